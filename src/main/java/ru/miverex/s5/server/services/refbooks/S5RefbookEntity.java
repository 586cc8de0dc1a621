/*
 * Maps a stored reference book (a persisted list of objects whose items all share one class) onto
 * a JPA entity built on the common object entity, and exposes it through the reference book
 * interface. Attribute access is index based: a static table built once in the static initializer
 * describes six system attributes, indexes 0–3 going to inherited accessors and 4–5 to this
 * class's own description and item class id. Each instance starts by sharing that static table and
 * takes a private copy only when an extension attribute is first added. Custom serialization drops
 * the lazily loaded item class reference, so after reading only the item class id string remains.
 */
package ru.miverex.s5.server.services.refbooks;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import javax.persistence.Access;
import javax.persistence.AccessType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ForeignKey;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.persistence.UniqueConstraint;

import ru.miverex.s5.common.annotations.AS5ObjectImpl;
import ru.miverex.s5.common.services.refbooks.IRefbook;
import ru.miverex.s5.common.sysdescr.IClassInfo;
import ru.miverex.s5.server.impl.instrument.IS5AttributeGetter$;
import ru.miverex.s5.server.impl.instrument.IS5AttributeInfo;
import ru.miverex.s5.server.impl.instrument.IS5AttributeSetter$;
import ru.miverex.s5.server.impl.instrument.S5AttributeInfo$;
import ru.miverex.s5.server.impl.instrument.S5SystemValidators$;
import ru.miverex.s5.server.impl.instrument.S5Transformed;
import ru.miverex.s5.server.services.objs.S5ObjectEntity;
import ru.miverex.s5.server.services.sysdescr.S5ClassEntity;
import ru.miverex.tslib.datavalue.EAtomicType;
import ru.miverex.tslib.datavalue.IDataType;
import ru.miverex.tslib.datavalue.impl.DvUtils;
import ru.miverex.tslib.error.TsIllegalArgumentRtException;
import ru.miverex.tslib.error.TsItemNotFoundRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.patterns.opset.IOptionSet;
import ru.miverex.tslib.patterns.opset.IOptionSetEdit;
import ru.miverex.tslib.patterns.opset.OptionSetUtils;
import ru.miverex.tslib.strids.StridUtils;
import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.collections.impl.StringMap;

/**
 * Хранимый справочник.
 * <p>
 * Справочник представляет собой хранимый перечень объектов (элементов справочника). Все элементы справочника имеют
 * одинаковый класс {@link IClassInfo}.
 */
@AS5ObjectImpl
@Table(uniqueConstraints = {
    @UniqueConstraint( name = "S5RefbookEntity_refBookId_unique", columnNames = { "refBookId" } ) } )
@Entity(name = "S5RefbookEntity")
@Access(AccessType.FIELD)
@S5Transformed( 1510892598376L )
public class S5RefbookEntity
    extends S5ObjectEntity
    implements IRefbook, IS5AttributeGetter$, IS5AttributeSetter$ {

  @Transient
  private static final long serialVersionUID = 157157L;

  /**
   * Код внешнего ключа, ссылающегося на таблицу описаний классов.
   */
  @Transient
  public static final String FK_ITEMCLASSID_TO_CLASS = "S5RefbookEntity_itemClassId_to_S5ClassEntity_fk";

  /**
   * Информация о классе элементов справочника.
   */
  @ManyToOne( targetEntity = S5ClassEntity.class, optional = false, fetch = FetchType.LAZY )
  @JoinColumn( name = "itemClassId", referencedColumnName = "id", nullable = false,
      foreignKey = @ForeignKey( name = FK_ITEMCLASSID_TO_CLASS ) )
  private IClassInfo itemClass;

  /**
   * Идентификатор класса элементов справочника.
   */
  @Column( nullable = false, columnDefinition = "varchar(255) character set utf8 collate utf8_bin not null",
      insertable = false, updatable = false )
  private String itemClassId;

  /**
   * Идентификатор справочника.
   */
  @Column( insertable = true, updatable = true, nullable = false,
      columnDefinition = "varchar(255) character set utf8 collate utf8_bin not null" )
  private String refBookId;

  /**
   * Описание справочника.
   */
  @Column( name = "description", nullable = false, length = 256, columnDefinition = "VARCHAR(256) DEFAULT '\"\"'" )
  private String description;

  // ------------------------------------------------------------------------------------
  // Конструкторы
  //

  /**
   * Создать пустой справочник.
   */
  public S5RefbookEntity() {
    // Starts non-null because the column and the attribute metadata both forbid null descriptions.
    description = "";
  }

  /**
   * Создать копию справочника.
   *
   * @param aSource S5RefbookEntity - справочник - источник.
   */
  public S5RefbookEntity( S5RefbookEntity aSource ) {
    // Copies inherited state first, then the id mirror, then this class's own attributes through
    // the indexed accessors; the item class reference itself is not copied, only its id string.
    super( aSource );
    refBookId = aSource.refBookId;
    setAttributesValues$( aSource );
  }

  // ------------------------------------------------------------------------------------
  // Реализация IRefbook
  //

  @Override
  public String id() {
    // The reference book id is the object's strid, which setStrid also mirrors into refBookId.
    return strid();
  } // strid

  @Override
  public String nmName() {
    return visName();
  }

  @Override
  public String description() {
    return description;
  }

  @Override
  public String itemClassId() {
    return itemClassId;
  }

  // ------------------------------------------------------------------------------------
  // Переопределенные методы
  //

  @Override
  protected void setStrid( String aStrid ) {
    // Rejects ids that are not valid id paths before anything is changed, so on failure neither
    // the inherited strid nor refBookId is touched.
    StridUtils.checkValidIdPath( aStrid );
    super.setStrid( aStrid );
    // Keeps the unique refBookId column equal to the strid on every id change.
    refBookId = aStrid;
  }

  // ------------------------------------------------------------------------------------
  // Внутренние методы
  //

  /*
   * setDescription - установить значение атрибута description.
   *
   * @param aDescription - новое значение.
   */
  protected void setDescription( String aDescription ) {
    // Only the null check is done here; the 256-character limit is enforced by validators only on
    // the setAttributeValue$ path.
    TsNullArgumentRtException.checkNull( aDescription );
    description = aDescription;
  }

  /**
   * Устанавливает информацию о классе отдельных элементов справочника.
   *
   * @param aItemClass IClassInfo - класс элементов справочника.
   */
  protected void setItemClass( IClassInfo aItemClass ) {
    // A null class would leave the non-null itemClassId column without a value, so it is rejected
    // up front.
    TsNullArgumentRtException.checkNull( aItemClass );
    itemClass = aItemClass;
    // Taking the id from the class info keeps the string mirror consistent with the relation,
    // including for instances whose relation is later dropped by serialization.
    itemClassId = aItemClass.id();
  }

  private void writeObject( ObjectOutputStream aOut )
      throws IOException {
    // описание класса элементов не сериализуется
    IClassInfo savedItemClass = itemClass;
    // The class info is cleared for the duration of default serialization so that it is not
    // written out with the entity's fields.
    itemClass = null;
    try {
      aOut.defaultWriteObject();
    }
    finally {
      // Restored in finally so the live object keeps its item class even when writing throws.
      itemClass = savedItemClass;
    }
  }

  private void readObject( ObjectInputStream aIn )
      throws IOException, ClassNotFoundException {
    // Field initializers do not run on deserialization, so the transient attribute map and list
    // come back null and are rebuilt lazily by the accessors below.
    aIn.defaultReadObject();
    // описание класса элементов не восстанавливается
    itemClass = null;
  }

  // ------------------------------------------------------------------------------------
  // Методы создания экземпляров
  //

  /**
   * Создать ссылку на справочник.
   *
   * @param aObjId Long - идентификатор объекта.
   * @param aRefbookId String - идентификатор справочника.
   * @return S5RefbookEntity - ссылка на справочник.
   */
  public static S5RefbookEntity createForeignKey( Long aObjId, String aRefbookId ) {
    // Builds a bare entity carrying only object id and reference book id, for use as a reference
    // target; description is "" from the default constructor and the item class stays unset.
    TsNullArgumentRtException.checkNulls( aObjId, aRefbookId );
    S5RefbookEntity key = new S5RefbookEntity();
    key.objId = aObjId;
    // Goes through setStrid so the id is validated and refBookId is filled as well.
    key.setStrid( aRefbookId );
    return key;
  }

  // ------------------------------------------------------------------------------------
  // Реализация IS5AttributeGetter
  //

  protected Object getAttributeValue$description() {
    // Accessors for the two attributes owned by this class, reached through the index switches at
    // indexes 4 and 5.
    return description;
  }

  protected void setAttributeValue$description( Object aValue ) {
    description = (String)aValue;
  }

  protected Object getAttributeValue$itemClassId() {
    return itemClassId;
  }

  protected void setAttributeValue$itemClassId( Object aValue ) {
    itemClassId = (String)aValue;
  }

  @Override
  public Object getAttributeValue$( int aIndex ) {
    // Indexes 0–5 are the system attributes in the order given to S5AttributeInfo$ in the static
    // initializer; 0–3 use inherited accessors.
    switch( aIndex ) {
      case 0:
        return getAttributeValue$objId();
      case 1:
        return getAttributeValue$strid();
      case 2:
        return getAttributeValue$visName();
      case 3:
        return getAttributeValue$classId();
      case 4:
        return getAttributeValue$description();
      case 5:
        return getAttributeValue$itemClassId();
    }
    // Restores the shared static table when the transient fields are null, as they are after
    // deserialization.
    if( ( attributesList$ == null ) ) {
      attributesMap$ = staticAttributesMap$;
      attributesList$ = attributesMap$.values();
    }
    // An index past 5 but still within the list belongs to an extension attribute, which has no
    // field and cannot be read here; for example index 6 after one extension was added.
    if( aIndex < attributesList$.size() ) {
      throw new TsIllegalArgumentRtException(
          "Попытка запросить значение несистемного атрибута. class = " + getClass().getName() + ", aIndex = "
              + aIndex,
          null );
    }
    // Anything else is beyond the known attributes; with no extensions the list has six entries,
    // so index 6 lands here.
    throw new TsIllegalArgumentRtException( "Индекс выходит за границы набора атрибутов. class = " + getClass().getName()
        + ", aIndex = " + aIndex, null );
  }

  // ------------------------------------------------------------------------------------
  // Реализация IS5AttributeSetter
  //

  private void setAttributeValue$$( int aIndex, Object aValue ) {
    // Raw dispatch with no validation; setAttributeValue$ validates before calling it, while
    // setAttributesValues$ copies already stored values through it directly.
    switch( aIndex ) {
      case 0: {
        setAttributeValue$objId( aValue );
        return;
      }
      case 1: {
        setAttributeValue$strid( aValue );
        return;
      }
      case 2: {
        setAttributeValue$visName( aValue );
        return;
      }
      case 3: {
        setAttributeValue$classId( aValue );
        return;
      }
      case 4: {
        setAttributeValue$description( aValue );
        return;
      }
      case 5: {
        setAttributeValue$itemClassId( aValue );
        return;
      }
    }
    // The same two-way error split as in the getter: extension index versus index beyond the list.
    if( attributesList$ == null ) {
      attributesMap$ = staticAttributesMap$;
      attributesList$ = attributesMap$.values();
    }
    if( aIndex < attributesList$.size() ) {
      throw new TsIllegalArgumentRtException(
          "Попытка установить значение несистемного атрибута. class = " + getClass().getName() + ", aIndex = "
              + aIndex,
          null );
    }
    throw new TsIllegalArgumentRtException( "Индекс выходит за границы набора атрибутов. class = " + getClass().getName()
        + ", aIndex = " + aIndex, null );
  }

  // ------------------------------------------------------------------------------------
  // Кэширование и список системных атрибутов
  //

  @Override
  public long id$() {
    // Returns the same number that the class carries in its S5Transformed annotation.
    return staticAttributesId$;
  }

  @Override
  public int getOwnerIndex$() {
    // First attribute index owned by this class; indexes below it belong to the inherited entity.
    return staticOwnerStartIndex$;
  }

  private static final transient long      staticAttributesId$    = 1510892598376L;
  private static transient int             staticOwnerStartIndex$ = 4;
  // Per-instance view of the attribute table; it points at the shared static map until the first
  // extension attribute forces a private copy.
  private transient StringMap              attributesMap$         = S5RefbookEntity.staticAttributesMap$;
  private static final transient StringMap staticAttributesMap$   = new StringMap<>();
  private transient IList                  attributesList$        = S5RefbookEntity.staticAttributesMap$.values();

  @Override
  public IList getAttributesInfoes$() {
    // Lazy rebuild for instances whose transient fields were left null by deserialization.
    if( ( attributesMap$ == null ) ) {
      attributesMap$ = staticAttributesMap$;
      attributesList$ = attributesMap$.values();
    }
    return attributesList$;
  }

  @Override
  public IS5AttributeInfo getAttributeInfo$( String aAttrId ) {
    if( ( attributesMap$ == null ) ) {
      attributesMap$ = staticAttributesMap$;
      attributesList$ = attributesMap$.values();
    }
    // Returns the info or throws; findAttributeInfo$ is the variant that returns null when the id
    // is unknown.
    IS5AttributeInfo result = (IS5AttributeInfo)attributesMap$.findByKey( aAttrId );
    if( result != null ) {
      return result;
    }
    throw new TsItemNotFoundRtException(
        "Попытка получить описание несуществующего атрибута. class = " + getClass().getName() + ", attrId = '" + aAttrId
            + "'",
        null );
  }

  @Override
  public IS5AttributeInfo findAttributeInfo$( String aAttrId ) {
    if( ( attributesMap$ == null ) ) {
      attributesMap$ = staticAttributesMap$;
      attributesList$ = attributesMap$.values();
    }
    return (IS5AttributeInfo)attributesMap$.findByKey( aAttrId );
  }

  static {
    // Runs once per class load and fills the shared table with six entries, keyed by attribute id
    // and indexed 0–5; every entry forbids null, visName and description default to an empty
    // string, and description is limited to 256 characters.
    IS5AttributeInfo attrInfo = null;
    IDataType itemType = null;
    S5SystemValidators$ itemValidator = null;
    IOptionSetEdit attrArgs = null;
    // objId
    IOptionSetEdit opts1 = OptionSetUtils.createOpSet();
    opts1.setStr( "ts.NullAllowed", "false" );
    itemType = DvUtils.dt( EAtomicType.findById( "Integer" ), opts1 );
    attrArgs = OptionSetUtils.createOpSet();
    itemValidator = new S5SystemValidators$( "java.lang.Long", opts1 );
    // The second and third arguments are resource keys for the attribute's description and name;
    // the 0 here is the index that setAttributeValue$ later dispatches on.
    attrInfo = new S5AttributeInfo$( "objId", "ATTR_D_OBJID", "ATTR_N_OBJID", itemType, attrArgs, "java.lang.Long", 0,
        itemValidator );
    staticAttributesMap$.put( "objId", attrInfo );
    // strid
    IOptionSetEdit opts2 = OptionSetUtils.createOpSet();
    opts2.setStr( "ts.NullAllowed", "false" );
    itemType = DvUtils.dt( EAtomicType.findById( "String" ), opts2 );
    attrArgs = OptionSetUtils.createOpSet();
    itemValidator = new S5SystemValidators$( "java.lang.String", opts2 );
    attrInfo = new S5AttributeInfo$( "strid", "ATTR_D_STRID", "ATTR_N_STRID", itemType, attrArgs, "java.lang.String", 1,
        itemValidator );
    staticAttributesMap$.put( "strid", attrInfo );
    // visName
    IOptionSetEdit opts3 = OptionSetUtils.createOpSet();
    opts3.setStr( "ts.NullAllowed", "false" );
    opts3.setStr( "ts.DefaultValue", "\"\"" );
    itemType = DvUtils.dt( EAtomicType.findById( "String" ), opts3 );
    attrArgs = OptionSetUtils.createOpSet();
    itemValidator = new S5SystemValidators$( "java.lang.String", opts3 );
    attrInfo = new S5AttributeInfo$( "visName", "ATTR_D_VISNAME", "ATTR_N_VISNAME", itemType, attrArgs,
        "java.lang.String", 2, itemValidator );
    staticAttributesMap$.put( "visName", attrInfo );
    // classId
    IOptionSetEdit opts4 = OptionSetUtils.createOpSet();
    opts4.setStr( "ts.NullAllowed", "false" );
    itemType = DvUtils.dt( EAtomicType.findById( "String" ), opts4 );
    attrArgs = OptionSetUtils.createOpSet();
    itemValidator = new S5SystemValidators$( "java.lang.String", opts4 );
    attrInfo = new S5AttributeInfo$( "classId", "ATTR_D_CLASSID", "ATTR_N_CLASSID", itemType, attrArgs,
        "java.lang.String", 3, itemValidator );
    staticAttributesMap$.put( "classId", attrInfo );
    // description
    IOptionSetEdit opts5 = OptionSetUtils.createOpSet();
    opts5.setStr( "ts.NullAllowed", "false" );
    opts5.setStr( "ts.DefaultValue", "\"\"" );
    opts5.setStr( "ts.MaxChars", "256" );
    itemType = DvUtils.dt( EAtomicType.findById( "String" ), opts5 );
    attrArgs = OptionSetUtils.createOpSet();
    itemValidator = new S5SystemValidators$( "java.lang.String", opts5 );
    attrInfo = new S5AttributeInfo$( "description", "STR_D_REFBOOK_DESCRIPTION", "STR_N_REFBOOK_DESCRIPTION", itemType,
        attrArgs, "java.lang.String", 4, itemValidator );
    staticAttributesMap$.put( "description", attrInfo );
    // itemClassId
    IOptionSetEdit opts6 = OptionSetUtils.createOpSet();
    opts6.setStr( "ts.NullAllowed", "false" );
    itemType = DvUtils.dt( EAtomicType.findById( "String" ), opts6 );
    attrArgs = OptionSetUtils.createOpSet();
    itemValidator = new S5SystemValidators$( "java.lang.String", opts6 );
    attrInfo = new S5AttributeInfo$( "itemClassId", "STR_D_ITEM_CLASS_ID", "STR_N_ITEM_CLASS_ID", itemType, attrArgs,
        "java.lang.String", 5, itemValidator );
    staticAttributesMap$.put( "itemClassId", attrInfo );
  }

  @Override
  public void setAttributeValue$( int aAttrIndex, Object aAttrValue ) {
    if( ( attributesList$ == null ) ) {
      attributesMap$ = staticAttributesMap$;
      attributesList$ = attributesMap$.values();
    }
    // Looks the info up by position in the list, then dispatches on the info's own index, after
    // its validators accept the value.
    IS5AttributeInfo attrInfo = (IS5AttributeInfo)attributesList$.get( aAttrIndex );
    if( attrInfo.isSystem() ) {
      attrInfo.getSystemAttributeValidators().validate( attrInfo, aAttrValue );
      setAttributeValue$$( attrInfo.index(), aAttrValue );
      return;
    }
    // Reached when the info at that position is not a system attribute.
    throw new TsIllegalArgumentRtException(
        "Попытка установить значение несистемного атрибута. class = " + getClass().getName() + ", aAttrIndex = "
            + aAttrIndex,
        null );
  }

  // Set once this instance owns a private copy of the attribute map; being transient it is false
  // again after deserialization, when the map falls back to the shared one.
  private transient boolean extAttributesAdded$;

  @Override
  public void addExtensionAttribute$( String aAttrId, EAtomicType aAttrType ) {
    if( ( attributesMap$ == null ) ) {
      attributesMap$ = staticAttributesMap$;
      attributesList$ = attributesMap$.values();
    }
    IS5AttributeInfo attrInfo = findAttributeInfo$( aAttrId );
    // An id that is already known, whether system or extension, is ignored without comparing its
    // type.
    if( attrInfo != null ) {
      return;
    }
    // при первом расширении создается собственная копия карты атрибутов
    if( !extAttributesAdded$ ) {
      // Copying before the first put keeps extensions local to this instance instead of adding
      // them to the shared static table seen by every reference book.
      attributesMap$ = new StringMap<>( staticAttributesMap$ );
      attributesList$ = attributesMap$.values();
      extAttributesAdded$ = true;
    }
    // New attributes take the next free index, e.g. 6 for the first extension and 7 for the
    // second.
    int attrIndex = attributesList$.size();
    IDataType itemType = DvUtils.dt( aAttrType, OptionSetUtils.createOpSet() );
    // The id is reused as the description and name keys, and the data type gets an empty option
    // set, so no null or length limit is attached.
    attrInfo = new S5AttributeInfo$( aAttrId, aAttrId, aAttrId, itemType, IOptionSet.NULL, attrIndex );
    attributesMap$.put( aAttrId, attrInfo );
  }

  private void setAttributesValues$( S5RefbookEntity aEntity ) {
    if( ( attributesMap$ == null ) ) {
      attributesMap$ = staticAttributesMap$;
      attributesList$ = attributesMap$.values();
    }
    // Copies only indexes 4 and 5, the attributes this class declares, reading each from the
    // source entity and writing it to this one without validation.
    for( int index = 4; index <= 5; index++ ) {
      if( ( (IS5AttributeInfo)attributesList$.get( index ) ).isSystem() ) {
        setAttributeValue$$( index, aEntity.getAttributeValue$( index ) );
      }
    }

  }

}
