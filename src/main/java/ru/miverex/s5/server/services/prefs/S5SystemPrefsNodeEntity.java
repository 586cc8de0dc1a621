/*
 * JPA entity for system preference nodes that adds nothing to S5PrefsNodeEntity; its table
 * constraint makes nodeId unique on its own, with no user column.
 */
package ru.miverex.s5.server.services.prefs;

import javax.persistence.Entity;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;

/**
 * Сервис управления предпочтениями. Системный узел предпочтений
 *
 */
@Entity
@Table( uniqueConstraints = {
    @UniqueConstraint( name = "S5PrefsNodeEntity_user_nodeid_unique", columnNames = "nodeId" ) } )
public class S5SystemPrefsNodeEntity
    extends S5PrefsNodeEntity {

  private static final long serialVersionUID = 157_157L;

}
