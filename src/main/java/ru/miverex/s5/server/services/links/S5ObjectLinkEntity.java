package ru.miverex.s5.server.services.links;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ForeignKey;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.OneToOne;

import ru.miverex.s5.common.bsobj.IBsObject;
import ru.miverex.s5.server.services.objs.S5ObjectEntity;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.utils.collections.impl.LongArrayList;

/**
 * One row per object. The primary key equals the object id, and the ids of the object's link items
 * are kept as a single LOB.
 */
@Entity
class S5ObjectLinkEntity
    implements Serializable {

  private static final long serialVersionUID = 157157L;

  public final static String FK_OBJID_TO_OBJ = "S5ObjectLinkEntity_objId_to_S5ObjectEntity_fk"; //$NON-NLS-1$

  /**
   * Константа для создания списка item-ов, если items-ы отсутствуют
   */
  static final LongArrayList EMPTY_ITEM_IDS = new LongArrayList();

  /**
   * Ключ - идентификатор объекта.
   */
  @Id
  @Column( insertable = true, updatable = false, nullable = false )
  private Long id;

  /**
   * Отображение для создания foreign key для поля {@link #objId}.
   */
  @OneToOne( targetEntity = S5ObjectEntity.class, optional = false, fetch = FetchType.LAZY )
  @JoinColumn( name = "objId", nullable = false, insertable = true, updatable = false,
      foreignKey = @ForeignKey( name = FK_OBJID_TO_OBJ ) )
  private IBsObject obj;

  /**
   * read-only-отображение для установки идентификатора по внешнему ключу.
   */
  @Column( insertable = false, updatable = false, nullable = false )
  private Long objId;

  /**
   * Массив идентификаторов item-ов связей объекта
   */
  @Column( nullable = false )
  @Lob
  private LongArrayList itemIds;

  /**
   * id, obj and objId all take the same value. objId is a read-only column, and setting it here
   * makes objId() usable before the entity is reloaded.
   */
  S5ObjectLinkEntity( Long aObjId, LongArrayList aItemIds ) {
    TsNullArgumentRtException.checkNulls( aObjId, aItemIds );
    id = aObjId;
    // Key-only reference that supplies the foreign key without loading the object entity.
    obj = S5ObjectEntity.createForeignKey( aObjId );
    objId = aObjId;
    itemIds = aItemIds;
  }

  /**
   * No-argument constructor for JPA.
   */
  @SuppressWarnings( "unused" )
  protected S5ObjectLinkEntity() {}

  long objId() {
    // Unboxes the value, so this throws if objId was never set.
    return objId.longValue();
  }

  /**
   * Returns the stored list itself. Changing it changes the entity's state.
   */
  LongArrayList linkItemIds() {
    return itemIds;
  }

  /**
   * Создает сущность, используемую только как ссылка для внешнего ключа.
   *
   * @param aObjId Long - идентификатор объекта
   * @return {@link S5ObjectLinkEntity} - сущность с пустым списком item-ов
   */
  public static S5ObjectLinkEntity createForeignKey( Long aObjId ) {
    TsNullArgumentRtException.checkNull( aObjId );
    S5ObjectLinkEntity retValue = new S5ObjectLinkEntity();
    retValue.id = aObjId;
    retValue.obj = S5ObjectEntity.createForeignKey( aObjId );
    retValue.objId = aObjId;
    // Every reference entity shares this one empty list, so it must never be modified.
    retValue.itemIds = EMPTY_ITEM_IDS;
    return retValue;
  }

}
