/*
 * A persistent entity that adds a view's description text to the base object entity and keeps a
 * registry of attribute descriptors, reachable both by attribute id and by position. A static
 * block fills one shared map with five system descriptors: indices 0 to 3 dispatch to inherited
 * accessors, and index 4 dispatches to the description field. Each instance reads that shared map
 * until its first extension attribute is added, and from then on it uses a private copy. The
 * index-based getter and setter route through switch statements to per-field accessors. The public
 * setter runs the descriptor's system validators before storing anything, and the clone
 * constructor copies this class's own attributes through the same dispatch.
 */
package ru.miverex.s5.sysaddons.server.services.wscfg.impl.entities;

import javax.persistence.Access;
import javax.persistence.AccessType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Transient;

import ru.miverex.s5.common.annotations.AS5ObjectImpl;
import ru.miverex.s5.server.impl.instrument.IS5AttributeGetter$;
import ru.miverex.s5.server.impl.instrument.IS5AttributeInfo;
import ru.miverex.s5.server.impl.instrument.IS5AttributeSetter$;
import ru.miverex.s5.server.impl.instrument.S5AttributeInfo$;
import ru.miverex.s5.server.impl.instrument.S5SystemValidators$;
import ru.miverex.s5.server.impl.instrument.S5Transformed;
import ru.miverex.s5.server.services.objs.S5ObjectEntity;
import ru.miverex.s5.sysaddons.common.services.wscfg.IWcView;
import ru.miverex.tslib.datavalue.EAtomicType;
import ru.miverex.tslib.datavalue.IDataType;
import ru.miverex.tslib.datavalue.impl.DvUtils;
import ru.miverex.tslib.error.TsIllegalArgumentRtException;
import ru.miverex.tslib.error.TsItemNotFoundRtException;
import ru.miverex.tslib.patterns.opset.IOptionSet;
import ru.miverex.tslib.patterns.opset.IOptionSetEdit;
import ru.miverex.tslib.patterns.opset.OptionSetUtils;
import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.collections.impl.StringMap;
import ru.miverex.tslib.utils.misc.StringUtils;

/**
 * Параметры визуальной подсистемы - описание.
 */
@AS5ObjectImpl
@Entity( name = "S5WcViewEntity" )
@Access( AccessType.FIELD )
@S5Transformed( 1510892601077L )
public class S5WcViewEntity
    extends S5ObjectEntity
    implements IWcView, IS5AttributeGetter$, IS5AttributeSetter$ {

  /**
   * {@link Serializable}. Version: {@inheritDoc}
   */
  @Transient
  private static final long serialVersionUID = 157157L;

  /**
   * Описание вью (зоны), его предназначения и/или содержания
   */
  @Column( name = "description" )
  private String description;

  /**
   * Returned by id$() as the identifier of this attribute set; it holds the same number as the
   * class's S5Transformed annotation.
   */
  private static final transient long      staticAttributesId$    = 1510892601077L;
  /**
   * Filled once in the static block and shared by every instance that has no extension attributes;
   * positional lookups rely on its values list.
   */
  private static final transient StringMap staticAttributesMap$   = new StringMap<>();
  /**
   * First attribute index that belongs to this class rather than to the base entity; it matches
   * case 4 in both switches and the start of the copy loop.
   */
  private static transient int             staticOwnerStartIndex$ = 4;

  /**
   * Instances share the static map until addExtensionAttribute$ replaces this with a private copy;
   * being transient, the field comes back null after Java deserialization, which is why every
   * accessor below re-initialises it lazily.
   */
  private transient StringMap attributesMap$ = staticAttributesMap$;
  /**
   * Values list of the current map, used for index lookups and for the size checks that tell
   * extension indices from out-of-range ones.
   */
  private transient IList     attributesList$ = staticAttributesMap$.values();
  /**
   * Becomes true once this instance owns a private map copy, so later extension attributes reuse
   * that copy instead of copying again.
   */
  private transient boolean   extAttributesAdded$;

  // ------------------------------------------------------------------------------
  // Конструкторы
  //
  /**
   * Конструктор без аргументов.
   */
  public S5WcViewEntity() {
    super();
    // Starts as the empty string rather than null, so a fresh entity always reports a non-null
    // description.
    description = StringUtils.EMPTY_STRING;
  }

  /**
   * Конструктор-клон
   *
   * @param aSource {@link S5WcViewEntity} - образец для копирования
   */
  public S5WcViewEntity( final S5WcViewEntity aSource ) {
    super( aSource );
    // The description is reset first and then filled from the source by the copy below, which
    // walks only this class's own system attributes.
    description = StringUtils.EMPTY_STRING;
    setAttributesValues$( aSource );
  }

  // ------------------------------------------------------------------------------
  // IWcView
  //
  /**
   * Возвращает description - Описание вью (зоны), его предназначения и/или содержания
   *
   * @return {@link String} - description
   */
  public String getDescription() {
    return description;
  }

  /**
   * Устанавливает description - Описание вью (зоны), его предназначения и/или содержания
   *
   * @param aDescription String
   */
  public void setDescription( final String aDescription ) {
    // Null is normalised to the empty string; setDescription(null) followed by getDescription()
    // returns "".
    description = aDescription == null ? StringUtils.EMPTY_STRING : aDescription;
  }

  @Override
  public String id() {
    // The view identifier is the base entity's string id.
    return strid();
  }

  @Override
  public String nmName() {
    // The view name is the base entity's visible name.
    return visName();
  }

  @Override
  public String description() {
    return getDescription();
  }

  /**
   * Raw read used by index dispatch for attribute 4.
   */
  protected Object getAttributeValue$description() {
    return this.description;
  }

  /**
   * Raw write used by index dispatch for attribute 4; a value that is not a String fails the cast
   * with ClassCastException.
   */
  protected void setAttributeValue$description( final Object aValue ) {
    this.description = (String)aValue;
  }

  // ------------------------------------------------------------------------------
  // Реализация интерфейса IS5AttributeGetter
  //
  /**
   * Возвращает значение атрибута с заданным индексом
   *
   * @param aIndex int индекс запрашиваемого атрибута
   * @throws TsIllegalArgumentRtException аргумент не указывает на атрибут
   * @return значение атрибута
   */
  @Override
  public Object getAttributeValue$( final int aIndex ) {
    // Indices 0 to 3 go to accessors inherited from the base entity, and index 4 goes to this
    // class's description.
    switch( aIndex ) {
      case 0: {
        return getAttributeValue$objId();
      }
      case 1: {
        return getAttributeValue$strid();
      }
      case 2: {
        return getAttributeValue$visName();
      }
      case 3: {
        return getAttributeValue$classId();
      }
      case 4: {
        return getAttributeValue$description();
      }
      default:
        // Restores the shared registry if the transient list is null, so the size check below has
        // a list to read.
        if( attributesList$ == null ) {
          attributesMap$ = staticAttributesMap$;
          attributesList$ = attributesMap$.values();
        }
        // An index inside the registry but past 4 can only be an extension attribute, which stores
        // no value here; anything else is out of range. With one extension attribute the size is
        // 6, so index 5 takes this branch and 9 takes the next, and a negative index also lands
        // here because it is below the size.
        if( aIndex < attributesList$.size() ) {
          throw new TsIllegalArgumentRtException(
              new StringBuffer().append( "Попытка запросить значение несистемного атрибута. class = " )
                  .append( getClass().getName() ).append( ", aIndex = " ).append( aIndex )
                  .toString(),
              null );
        }
        throw new TsIllegalArgumentRtException(
            new StringBuffer().append( "Индекс выходит за границы набора атрибутов. class = " )
                .append( getClass().getName() ).append( ", aIndex = " ).append( aIndex )
                .toString(),
            null );
    }
  }

  // ------------------------------------------------------------------------------
  // Реализация интерфейса IS5AttributeSetter
  //
  /**
   * Устанавливает значение атрибута с заданным индексом
   *
   * @param aIndex int индекс устанавливаемого атрибута
   * @param aValue Object значение устанавливаемого атрибута
   * @throws TsIllegalArgumentRtException аргумент не указывает на атрибут
   */
  private void setAttributeValue$$( final int aIndex, final Object aValue ) {
    // Stores without validation; it is reached only from setAttributeValue$, after validation, and
    // from the clone copy.
    switch( aIndex ) {
      case 0: {
        setAttributeValue$objId( aValue );
        break;
      }
      case 1: {
        setAttributeValue$strid( aValue );
        break;
      }
      case 2: {
        setAttributeValue$visName( aValue );
        break;
      }
      case 3: {
        setAttributeValue$classId( aValue );
        break;
      }
      case 4: {
        setAttributeValue$description( aValue );
        break;
      }
      default:
        // Same lazy restore and same error split as in the getter: in-range extension indices get
        // the non-system message, and the rest get the out-of-range message.
        if( attributesList$ == null ) {
          attributesMap$ = staticAttributesMap$;
          attributesList$ = attributesMap$.values();
        }
        if( aIndex < attributesList$.size() ) {
          throw new TsIllegalArgumentRtException(
              new StringBuffer().append( "Попытка установить значение несистемного атрибута. class = " )
                  .append( getClass().getName() ).append( ", aIndex = " ).append( aIndex )
                  .toString(),
              null );
        }
        throw new TsIllegalArgumentRtException(
            new StringBuffer().append( "Индекс выходит за границы набора атрибутов. class = " )
                .append( getClass().getName() ).append( ", aIndex = " ).append( aIndex )
                .toString(),
            null );
    }
  }

  // ------------------------------------------------------------------------------
  // Описания атрибутов
  //

  @Override
  public IList getAttributesInfoes$() {
    // Both fields are always reset together, so testing the map here is equivalent to testing the
    // list elsewhere.
    if( attributesMap$ == null ) {
      attributesMap$ = staticAttributesMap$;
      attributesList$ = attributesMap$.values();
    }
    return attributesList$;
  }

  @Override
  public IS5AttributeInfo getAttributeInfo$( final String aAttrId ) {
    if( attributesMap$ == null ) {
      attributesMap$ = staticAttributesMap$;
      attributesList$ = attributesMap$.values();
    }
    // Looks the id up in this instance's current map, so extension attributes added to this object
    // are found as well.
    IS5AttributeInfo retVal = (IS5AttributeInfo)attributesMap$.findByKey( aAttrId );
    // An unknown id is an error here, whereas findAttributeInfo$ returns null for the same case.
    if( retVal == null ) {
      throw new TsItemNotFoundRtException(
          new StringBuffer().append( "Попытка получить описание несуществующего атрибута. class = " )
              .append( getClass().getName() ).append( ", attrId = '" ).append( aAttrId ).append( "'" )
              .toString(),
          null );
    }
    return retVal;
  }

  @Override
  public IS5AttributeInfo findAttributeInfo$( final String aAttrId ) {
    if( attributesMap$ == null ) {
      attributesMap$ = staticAttributesMap$;
      attributesList$ = attributesMap$.values();
    }
    // Returns null for an unknown id instead of throwing.
    return (IS5AttributeInfo)attributesMap$.findByKey( aAttrId );
  }

  @Override
  public void setAttributeValue$( final int aIndex, final Object aValue ) {
    if( attributesList$ == null ) {
      attributesMap$ = staticAttributesMap$;
      attributesList$ = attributesMap$.values();
    }
    // The descriptor is chosen by list position, but the store below dispatches on the
    // descriptor's own index().
    IS5AttributeInfo attInfo = (IS5AttributeInfo)attributesList$.get( aIndex );
    // Only descriptors that report themselves as system are writable; anything else is rejected
    // with an exception.
    if( attInfo.isSystem() ) {
      // Validation comes before the store, so the value reaches the field only after the
      // descriptor's validators have been applied to it.
      attInfo.getSystemAttributeValidators().validate( attInfo, aValue );
      setAttributeValue$$( attInfo.index(), aValue );
    }
    else {
      throw new TsIllegalArgumentRtException(
          new StringBuffer().append( "Попытка установить значение несистемного атрибута. class = " )
              .append( getClass().getName() ).append( ", aAttrIndex = " ).append( aIndex )
              .toString(),
          null );
    }
  }

  @Override
  public long id$() {
    return staticAttributesId$;
  }

  @Override
  public int getOwnerIndex$() {
    return staticOwnerStartIndex$;
  }

  /**
   * Registers a named attribute with only an atomic type on this instance alone.
   */
  @Override
  public void addExtensionAttribute$( final String aAttrId, final EAtomicType aAttrType ) {
    if( attributesMap$ == null ) {
      attributesMap$ = staticAttributesMap$;
      attributesList$ = attributesMap$.values();
    }
    // Adding an id that already exists is silently ignored, so repeated calls are harmless.
    if( findAttributeInfo$( aAttrId ) != null ) {
      return;
    }
    // first extension attribute: switch from the shared static map to an own copy
    if( !extAttributesAdded$ ) {
      attributesMap$ = new StringMap<>( staticAttributesMap$ );
      attributesList$ = attributesMap$.values();
      extAttributesAdded$ = true;
    }
    // The new index equals the current size, so indices stay contiguous: the first extension gets
    // 5 and the next gets 6.
    int attrIndex = attributesList$.size();
    IOptionSetEdit atomicTypeOptions = OptionSetUtils.createOpSet();
    // The type is built with an empty option set, and the descriptor below uses the id as its name
    // and its description.
    IDataType atomicType = DvUtils.dt( aAttrType, atomicTypeOptions );
    S5AttributeInfo$ attrInfo = new S5AttributeInfo$( aAttrId, aAttrId, aAttrId, atomicType, IOptionSet.NULL,
        attrIndex );
    attributesMap$.put( aAttrId, attrInfo );
  }

  // ------------------------------------------------------------------------------
  // Копирование атрибутов
  //
  /**
   * Копирует значения собственных системных атрибутов из образца
   *
   * @param aSource {@link S5WcViewEntity} - образец для копирования
   */
  private void setAttributesValues$( final S5WcViewEntity aSource ) {
    if( attributesMap$ == null ) {
      attributesMap$ = staticAttributesMap$;
      attributesList$ = attributesMap$.values();
    }
    // The loop runs from the owner start index to the last own attribute, which is only index 4
    // here, and skips any descriptor that is not system.
    for( int i = 4; i <= 4; i++ ) {
      if( ((IS5AttributeInfo)attributesList$.get( i )).isSystem() ) {
        setAttributeValue$$( i, aSource.getAttributeValue$( i ) );
      }
    }
  }

  // ------------------------------------------------------------------------------
  // Инициализация статического набора атрибутов
  //
  static {
    // Builds each descriptor from a data type with its options, a validator bound to the stored
    // Java class, and a fixed index that must match the switch cases above.
    IDataType atomicType;
    S5SystemValidators$ sysValidator;
    IOptionSetEdit atomicTypeOptions;
    IOptionSetEdit sysAttrOptions;
    S5AttributeInfo$ attrInfo;
    // 0. objId: Integer
    atomicTypeOptions = OptionSetUtils.createOpSet();
    // Entries 0 to 3 mark the type as not allowing null.
    atomicTypeOptions.setStr( "ts.NullAllowed", "false" );
    atomicType = DvUtils.dt( EAtomicType.findById( "Integer" ), atomicTypeOptions );
    sysAttrOptions = OptionSetUtils.createOpSet();
    sysValidator = new S5SystemValidators$( "java.lang.Long", atomicTypeOptions );
    attrInfo = new S5AttributeInfo$( "objId", "ATTR_D_OBJID", "ATTR_N_OBJID", atomicType, sysAttrOptions,
        "java.lang.Long", 0, sysValidator );
    staticAttributesMap$.put( "objId", attrInfo );

    // 1. strid: String
    atomicTypeOptions = OptionSetUtils.createOpSet();
    atomicTypeOptions.setStr( "ts.NullAllowed", "false" );
    atomicType = DvUtils.dt( EAtomicType.findById( "String" ), atomicTypeOptions );
    sysAttrOptions = OptionSetUtils.createOpSet();
    sysValidator = new S5SystemValidators$( "java.lang.String", atomicTypeOptions );
    attrInfo = new S5AttributeInfo$( "strid", "ATTR_D_STRID", "ATTR_N_STRID", atomicType, sysAttrOptions,
        "java.lang.String", 1, sysValidator );
    staticAttributesMap$.put( "strid", attrInfo );

    // 2. visName: String
    atomicTypeOptions = OptionSetUtils.createOpSet();
    atomicTypeOptions.setStr( "ts.NullAllowed", "false" );
    // visName additionally declares an empty-string default value.
    atomicTypeOptions.setStr( "ts.DefaultValue", "\"\"" );
    atomicType = DvUtils.dt( EAtomicType.findById( "String" ), atomicTypeOptions );
    sysAttrOptions = OptionSetUtils.createOpSet();
    sysValidator = new S5SystemValidators$( "java.lang.String", atomicTypeOptions );
    attrInfo = new S5AttributeInfo$( "visName", "ATTR_D_VISNAME", "ATTR_N_VISNAME", atomicType,
        sysAttrOptions, "java.lang.String", 2, sysValidator );
    staticAttributesMap$.put( "visName", attrInfo );

    // 3. classId: String
    atomicTypeOptions = OptionSetUtils.createOpSet();
    atomicTypeOptions.setStr( "ts.NullAllowed", "false" );
    atomicType = DvUtils.dt( EAtomicType.findById( "String" ), atomicTypeOptions );
    sysAttrOptions = OptionSetUtils.createOpSet();
    sysValidator = new S5SystemValidators$( "java.lang.String", atomicTypeOptions );
    attrInfo = new S5AttributeInfo$( "classId", "ATTR_D_CLASSID", "ATTR_N_CLASSID", atomicType,
        sysAttrOptions, "java.lang.String", 3, sysValidator );
    staticAttributesMap$.put( "classId", attrInfo );

    // 4. Описание вью (зоны), его предназначения и/или содержания
    atomicTypeOptions = OptionSetUtils.createOpSet();
    // Unlike entries 0 to 3, the description type is given no options at all.
    atomicType = DvUtils.dt( EAtomicType.findById( "String" ), atomicTypeOptions );
    sysAttrOptions = OptionSetUtils.createOpSet();
    sysValidator = new S5SystemValidators$( "java.lang.String", atomicTypeOptions );
    // The description descriptor carries human-readable text as its description and short name
    // instead of resource keys.
    attrInfo = new S5AttributeInfo$( "description", "Описание вью (зоны), его предназначения и/или содержания",
        "Описание", atomicType, sysAttrOptions, "java.lang.String", 4, sysValidator );
    staticAttributesMap$.put( "description", attrInfo );

  }

}
