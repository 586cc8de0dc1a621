/*
 * A JPA entity that extends the base object entity with one persisted description column and
 * exposes strid, visName and description through the IWcConfig accessors. A static registry maps
 * attribute ids to five descriptors with fixed indexes 0 to 4, and every instance starts out
 * sharing it. Index-based getters and setters dispatch on those indexes, and setAttributeValue$
 * validates a value against its descriptor before writing it. Adding an extension attribute first
 * gives the instance a private copy of the registry, so the shared one is left unchanged.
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
import ru.miverex.s5.sysaddons.common.services.wscfg.IWcConfig;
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
 * Серверная сущность конфигурации АРМа
 */
@AS5ObjectImpl
@Entity( name = "S5WcConfigEntity" )
@Access( AccessType.FIELD )
@S5Transformed( 1510892601023L )
public class S5WcConfigEntity
    extends S5ObjectEntity
    implements IWcConfig, IS5AttributeGetter$, IS5AttributeSetter$ {

  /**
   * Marked transient so the persistence mapping does not treat the serialization constant as a
   * column.
   */
  @Transient
  private static final long           serialVersionUID = 157157L;

  /**
   * Описание конфигурации АРМа
   */

  @Column( name = "description" )
  private String                      // описание АРМа
      description;

  private static final transient long             staticAttributesId  = 1510892601023L;
  /**
   * Instances that have no extension attributes read this map directly, which is why
   * addExtensionAttribute$ copies it before adding anything.
   */
  private static final transient StringMap        staticAttributesMap = new StringMap<>();
  /**
   * Index of the first attribute this class declares rather than inherits; 4 is the index of
   * description, the only such attribute here.
   */
  private static transient int                    staticOwnerStartIndex = 4;
  static {
    {
      // These locals are reused by each block below, and every block reassigns all of them, so
      // nothing carries over from the previous attribute.
      IDataType dataType;
      IOptionSetEdit typeParams = null;
      IOptionSetEdit attrParams = null;
      S5SystemValidators$ attrValidator;
      S5AttributeInfo$ attrInfo;
      {
        // A fresh option set per attribute keeps one descriptor's null rule from reaching another
        // descriptor's validator.
        typeParams = OptionSetUtils.createOpSet();
        typeParams.setStr( "ts.NullAllowed", "false" );
        dataType = DvUtils.dt( EAtomicType.findById( "Integer" ), typeParams );
        attrParams = OptionSetUtils.createOpSet();
        attrValidator = new S5SystemValidators$( "java.lang.Long", typeParams );
        // Index 0 here is the position that getAttributeValue$ and setAttributeValueByIndex switch
        // on, so these indexes must stay in step with those cases.
        attrInfo = new S5AttributeInfo$( "objId", "ATTR_D_OBJID", "ATTR_N_OBJID", dataType, attrParams, "java.lang.Long",
            0, attrValidator );
        staticAttributesMap.put( "objId", attrInfo );
      }
      {
        typeParams = OptionSetUtils.createOpSet();
        typeParams.setStr( "ts.NullAllowed", "false" );
        dataType = DvUtils.dt( EAtomicType.findById( "String" ), typeParams );
        attrParams = OptionSetUtils.createOpSet();
        attrValidator = new S5SystemValidators$( "java.lang.String", typeParams );
        attrInfo = new S5AttributeInfo$( "strid", "ATTR_D_STRID", "ATTR_N_STRID", dataType, attrParams,
            "java.lang.String", 1, attrValidator );
        staticAttributesMap.put( "strid", attrInfo );
      }
      {
        typeParams = OptionSetUtils.createOpSet();
        typeParams.setStr( "ts.NullAllowed", "false" );
        // Only visName carries a default value option.
        typeParams.setStr( "ts.DefaultValue", "\"\"" );
        dataType = DvUtils.dt( EAtomicType.findById( "String" ), typeParams );
        attrParams = OptionSetUtils.createOpSet();
        attrValidator = new S5SystemValidators$( "java.lang.String", typeParams );
        attrInfo = new S5AttributeInfo$( "visName", "ATTR_D_VISNAME", "ATTR_N_VISNAME", dataType, attrParams,
            "java.lang.String", 2, attrValidator );
        staticAttributesMap.put( "visName", attrInfo );
      }
      {
        typeParams = OptionSetUtils.createOpSet();
        typeParams.setStr( "ts.NullAllowed", "false" );
        dataType = DvUtils.dt( EAtomicType.findById( "String" ), typeParams );
        attrParams = OptionSetUtils.createOpSet();
        attrValidator = new S5SystemValidators$( "java.lang.String", typeParams );
        attrInfo = new S5AttributeInfo$( "classId", "ATTR_D_CLASSID", "ATTR_N_CLASSID", dataType, attrParams,
            "java.lang.String", 3, attrValidator );
        staticAttributesMap.put( "classId", attrInfo );
      }
      {
        // No options are set for description, so unlike the four attributes above it does not get
        // the null-disallowed rule.
        typeParams = OptionSetUtils.createOpSet();
        dataType = DvUtils.dt( EAtomicType.findById( "String" ), typeParams );
        attrParams = OptionSetUtils.createOpSet();
        attrValidator = new S5SystemValidators$( "java.lang.String", typeParams );
        attrInfo = new S5AttributeInfo$( "description", "Описание конфигурации АРМа", "Описание", dataType, attrParams,
            "java.lang.String", 4, attrValidator );
        staticAttributesMap.put( "description", attrInfo );
      }
    }
  }

  /**
   * Flag: the extension attributes were added to this instance.
   */
  private transient boolean           extAttributesAdded;

  /**
   * Attributes description registry.
   */
  private transient StringMap         attributesMap  = staticAttributesMap;
  /**
   * Attributes description list.
   */
  private transient IList             attributesList = staticAttributesMap.values();

  /**
   * Default constructor.
   */
  public S5WcConfigEntity() {
    super();
    // Starts as the empty string so the field is not null after construction.
    description = StringUtils.EMPTY_STRING;
  }

  /**
   * Copy constructor.
   *
   * @param aSource S5WcConfigEntity - object source.
   */
  public S5WcConfigEntity( S5WcConfigEntity aSource ) {
    super( aSource );
    description = StringUtils.EMPTY_STRING;
    // Copies only the attributes this class declares from the source; see setAttributesValues.
    setAttributesValues( aSource );
  }

  public String getDescription() {
    return description;
  }

  public void setDescription( String aDescription ) {
    // Null is mapped to the empty string, so this setter never stores null.
    description = aDescription == null ? StringUtils.EMPTY_STRING : aDescription;
  }

  @Override
  public String id() { // IWcConfig
    // The configuration id is the object's strid.
    return strid();
  }

  @Override
  public String nmName() { // IWcConfig
    return visName();
  }

  @Override
  public String description() {
    return getDescription();
  }

  /**
   * Attribute value getter (attribute description).
   *
   * @return Object - current attribute value.
   */
  protected Object getAttributeValue$description() {
    return description;
  }

  /**
   * Attribute value setter (attribute description).
   *
   * @param aValue Object - attribute value to set.
   */
  protected void setAttributeValue$description( Object aValue ) {
    // Unlike setDescription, this cast passes null through unchanged, and a value that is not a
    // String fails with ClassCastException.
    description = (String)aValue;
  }

  @Override
  public Object getAttributeValue$( int aIndex ) {
    // Indexes 0 to 3 read the inherited system attributes, and 4 reads description.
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
      default:
        break;
    }
    // Java deserialization does not run field initializers, so these transient fields can be null
    // here; the shared registry is then reattached, and the same guard recurs in the other
    // attribute methods.
    if( attributesList == null ) {
      this.attributesMap = staticAttributesMap;
      this.attributesList = this.attributesMap.values();
    }
    // An index past 4 that still lies inside the attribute list, such as an extension attribute,
    // is reported as non-system; a negative index also lands here because it is below the size.
    // Any index at or past the size is out of bounds.
    if( aIndex < attributesList.size() ) {
      throw new TsIllegalArgumentRtException(
          "Попытка запросить значение несистемного атрибута. class = " + getClass().getName() + ", aIndex = " +
              aIndex );
    }
    throw new TsIllegalArgumentRtException(
        "Индекс выходит за границы набора атрибутов. class = " + getClass().getName() + ", aIndex = " + aIndex );
  }

  /**
   * Writes without validation; setAttributeValue$ validates before calling it, while the copy path
   * through setAttributesValues calls it directly.
   */
  private void setAttributeValueByIndex( int aIndex, Object aValue ) {
    switch( aIndex ) {
      case 0:
        setAttributeValue$objId( aValue );
        return;
      case 1:
        setAttributeValue$strid( aValue );
        return;
      case 2:
        setAttributeValue$visName( aValue );
        return;
      case 3:
        setAttributeValue$classId( aValue );
        return;
      case 4:
        setAttributeValue$description( aValue );
        return;
      default:
        break;
    }
    if( attributesList == null ) {
      this.attributesMap = staticAttributesMap;
      this.attributesList = this.attributesMap.values();
    }
    // Same split as in getAttributeValue$: an index inside the list is a non-system attribute,
    // anything else is out of bounds.
    if( aIndex < attributesList.size() ) {
      throw new TsIllegalArgumentRtException(
          "Попытка установить значение несистемного атрибута. class = " + getClass().getName() + ", aIndex = " +
              aIndex );
    }
    throw new TsIllegalArgumentRtException(
        "Индекс выходит за границы набора атрибутов. class = " + getClass().getName() + ", aIndex = " + aIndex );
  }

  @Override
  public long id$() {
    return 1510892601023L;
  }

  @Override
  public int getOwnerIndex$() {
    // Returns 4, the index where this class's own attributes start.
    return staticOwnerStartIndex;
  }

  @Override
  public IList getAttributesInfoes$() {
    // The guard checks the map here, while the value methods check the list; both are assigned
    // together, so either one detects the unset state.
    if( attributesMap == null ) {
      attributesMap = staticAttributesMap;
      attributesList = this.attributesMap.values();
    }
    return attributesList;
  }

  @Override
  public IS5AttributeInfo getAttributeInfo$( String aAttrId ) {
    if( attributesMap == null ) {
      attributesMap = staticAttributesMap;
      attributesList = this.attributesMap.values();
    }
    // Lookup is by attribute id; for example, "visName" yields the descriptor with index 2.
    IS5AttributeInfo retValue = (IS5AttributeInfo)attributesMap.findByKey( aAttrId );
    // Unlike findAttributeInfo$, which returns null for an unknown id, this method throws.
    if( retValue == null ) {
      throw new TsItemNotFoundRtException(
          "Попытка получить описание несуществующего атрибута. class = " + getClass().getName() + ", attrId = '" +
              aAttrId + "'" );
    }
    return retValue;
  }

  @Override
  public IS5AttributeInfo findAttributeInfo$( String aAttrId ) {
    if( attributesMap == null ) {
      attributesMap = staticAttributesMap;
      attributesList = this.attributesMap.values();
    }
    return (IS5AttributeInfo)attributesMap.findByKey( aAttrId );
  }

  @Override
  public void setAttributeValue$( int aAttrIndex, Object aAttrValue ) {
    if( attributesList == null ) {
      attributesMap = staticAttributesMap;
      attributesList = this.attributesMap.values();
    }
    // The position in the list selects the descriptor, but the write below is dispatched on the
    // descriptor's own index().
    IS5AttributeInfo attrInfo = (IS5AttributeInfo)attributesList.get( aAttrIndex );
    // Only system descriptors are writable here. Validation runs first and throws on a bad value,
    // so nothing is assigned in that case.
    if( attrInfo.isSystem() ) {
      // throw exception if error
      attrInfo.getSystemAttributeValidators().validate( attrInfo, aAttrValue );
      setAttributeValueByIndex( attrInfo.index(), aAttrValue );
    }
    else {
      throw new TsIllegalArgumentRtException(
          "Попытка установить значение несистемного атрибута. class = " + getClass().getName() + ", aAttrIndex = " +
              aAttrIndex );
    }
  }

  @Override
  public void addExtensionAttribute$( String aAttrId, EAtomicType aAttrType ) {
    if( attributesMap == null ) {
      attributesMap = staticAttributesMap;
      attributesList = this.attributesMap.values();
    }
    // A duplicate id is ignored, including the ids of the five static attributes.
    if( findAttributeInfo$( aAttrId ) != null )
      // attribute already exists
      return;
    // The copy is made once per instance, and later extensions reuse the private copy.
    if( !extAttributesAdded ) {
      // copy-on-write: the static registry is shared between instances
      this.attributesMap = new StringMap( staticAttributesMap );
      this.attributesList = this.attributesMap.values();
      extAttributesAdded = true;
    }
    // The new descriptor's index is the current list size, so on a fresh instance's first
    // extension it would be 5, just after description.
    int attrIndex = this.attributesList.size();
    IDataType dataType = DvUtils.dt( aAttrType, OptionSetUtils.createOpSet() );
    // The id serves as the descriptor's id, description and name; IOptionSet.NULL is passed as its
    // parameters, and no validator or Java class name is given.
    S5AttributeInfo$ attrInfo =
        new S5AttributeInfo$( aAttrId, aAttrId, aAttrId, dataType, IOptionSet.NULL, attrIndex );
    this.attributesMap.put( aAttrId, attrInfo );
  }

  private void setAttributesValues( S5WcConfigEntity aEntity ) {
    if( attributesMap == null ) {
      attributesMap = staticAttributesMap;
      attributesList = this.attributesMap.values();
    }
    int attrStart;
    int attrFinish;

    // The range 4..4 covers only description. The loop reads each value from the source through
    // getAttributeValue$ and writes it with setAttributeValueByIndex, so no validation runs.
    attrStart = 4;
    attrFinish = 4;
    for( int index = attrStart; index <= attrFinish; index++ ) {
      IS5AttributeInfo attrInfo = (IS5AttributeInfo)attributesList.get( index );
      // A descriptor at that position that is not a system attribute is skipped rather than
      // copied.
      if( attrInfo.isSystem() ) {
        setAttributeValueByIndex( index, aEntity.getAttributeValue$( index ) );
      }
    }
  }

}
