package ru.miverex.s5.sysaddons.server.services.alarms.impl.entities;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQuery;

import ru.miverex.s5.sysaddons.common.services.alarms.EAlarmPriority;
import ru.miverex.s5.sysaddons.common.services.alarms.IAlarmDef;

/**
 * Сущность описания тревоги
 */
@Entity
@NamedQuery( name = S5AlarmEntitiesUtils.QUERY_GET, query = "SELECT d FROM S5AlarmDefEntity d" ) //$NON-NLS-1$
public class S5AlarmDefEntity
    implements IAlarmDef, Serializable {

  private static final long serialVersionUID = 157157L;

  @Id
  private String id;
  private String name;
  private String description;
  private String priority;
  private String message;

  /**
   * Конструктор без параметров для JPA
   */
  protected S5AlarmDefEntity() {
    // nop
  }

  /**
   * Конструктор
   *
   * @param aDef {@link IAlarmDef} - описание тревоги
   */
  public S5AlarmDefEntity( IAlarmDef aDef ) {
    id = aDef.id();
    update( aDef );
  }

  /**
   * Replaces all but the identifier by the values of the definition.
   *
   * @param aDef {@link IAlarmDef} - описание тревоги
   */
  public void update( IAlarmDef aDef ) {
    name = aDef.nmName();
    description = aDef.description();
    priority = aDef.priority().id();
    message = aDef.message();
  }

  @Override
  public String id() {
    return id;
  }

  @Override
  public String description() {
    return description;
  }

  @Override
  public String nmName() {
    return name;
  }

  @Override
  public EAlarmPriority priority() {
    return EAlarmPriority.findById( priority );
  }

  @Override
  public String message() {
    return message;
  }

}
