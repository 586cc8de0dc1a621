/*
 * Persistent entity for an action record that stores one column, its description, on top of the
 * superclass object fields, and exposes it through IWcAction. A static table describes five
 * attributes, objId, strid, visName, classId and description, under indexes 0 to 4, and is built
 * once in the static initializer. Index-based accessors look up a descriptor, validate the value
 * and then dispatch through a switch to a per-attribute getter or setter. Each instance shares the
 * static table until addExtensionAttribute$ gives it a private copy. The copy constructor copies
 * the attributes from the owner start index onward.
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
import ru.miverex.s5.sysaddons.common.services.wscfg.IWcAction;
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

@AS5ObjectImpl
@Entity( name = "S5WcActionEntity" )
@Access( AccessType.FIELD )
@S5Transformed( 1510892600917L )
public class S5WcActionEntity
    extends S5ObjectEntity
    implements IWcAction, IS5AttributeGetter$, IS5AttributeSetter$ {

  @Transient
  private static final long serialVersionUID = 157157L;

  /**
   * Starts as the empty string in both constructors, and setDescription maps null to empty. The
   * index-based setter assigns its value through a plain cast.
   */
  @Column( name = "description" )
  private String description;

  private static final transient long   staticAttributesId$ = 1510892600917L;

  /**
   * Becomes true after the first extension attribute, once this instance has its own map copy, so
   * later additions reuse that copy.
   */
  private transient boolean             extAttributesAdded$;

  /**
   * Shared by every instance until one of them adds an extension attribute, so it must not be
   * modified through an instance.
   */
  private static final transient StringMap staticAttributesMap$;

  /**
   * First index this class copies in setAttributesValues$. Indexes 0 to 3 are the attributes whose
   * accessors are not declared here.
   */
  private static transient int          staticOwnerStartIndex$ = 4;

  /**
   * These caches are transient. Every method that uses them re-points a null cache at the static
   * table before reading it.
   */
  private transient StringMap           attributesMap$  = staticAttributesMap$;

  private transient IList               attributesList$ = staticAttributesMap$.values();

  static {
    IOptionSetEdit val0 = null;
    IDataType int0 = null;
    IOptionSetEdit info0 = null;

    staticAttributesMap$ = new StringMap();

    {
      // Each block follows the same recipe: build the value options, derive the data type and a
      // validator from those same options, then register a descriptor whose last integer is the
      // index used by the switch dispatchers.
      val0 = OptionSetUtils.createOpSet();
      val0.setStr( "ts.NullAllowed", "false" );
      int0 = DvUtils.dt( EAtomicType.findById( "Integer" ), val0 );

      info0 = OptionSetUtils.createOpSet();
      S5SystemValidators$ validator0 = new S5SystemValidators$( "java.lang.Long", val0 );

      S5AttributeInfo$ info1 = new S5AttributeInfo$( "objId", "ATTR_D_OBJID", "ATTR_N_OBJID",  int0 , info0, "java.lang.Long", 0, validator0 );
      staticAttributesMap$.put( "objId", info1 );
    }
    {
      val0 = OptionSetUtils.createOpSet();
      val0.setStr( "ts.NullAllowed", "false" );
      int0 = DvUtils.dt( EAtomicType.findById( "String" ), val0 );

      info0 = OptionSetUtils.createOpSet();
      S5SystemValidators$ validator0 = new S5SystemValidators$( "java.lang.String", val0 );

      S5AttributeInfo$ info1 = new S5AttributeInfo$( "strid", "ATTR_D_STRID", "ATTR_N_STRID",  int0 , info0, "java.lang.String", 1, validator0 );
      staticAttributesMap$.put( "strid", info1 );
    }
    {
      val0 = OptionSetUtils.createOpSet();
      val0.setStr( "ts.NullAllowed", "false" );
      // Only visName carries a default value option.
      val0.setStr( "ts.DefaultValue", "\"\"" );
      int0 = DvUtils.dt( EAtomicType.findById( "String" ), val0 );

      info0 = OptionSetUtils.createOpSet();
      S5SystemValidators$ validator0 = new S5SystemValidators$( "java.lang.String", val0 );

      S5AttributeInfo$ info1 = new S5AttributeInfo$( "visName", "ATTR_D_VISNAME", "ATTR_N_VISNAME",  int0 , info0, "java.lang.String", 2, validator0 );
      staticAttributesMap$.put( "visName", info1 );
    }
    {
      val0 = OptionSetUtils.createOpSet();
      val0.setStr( "ts.NullAllowed", "false" );
      int0 = DvUtils.dt( EAtomicType.findById( "String" ), val0 );

      info0 = OptionSetUtils.createOpSet();
      S5SystemValidators$ validator0 = new S5SystemValidators$( "java.lang.String", val0 );

      S5AttributeInfo$ info1 = new S5AttributeInfo$( "classId", "ATTR_D_CLASSID", "ATTR_N_CLASSID",  int0 , info0, "java.lang.String", 3, validator0 );
      staticAttributesMap$.put( "classId", info1 );
    }
    {
      val0 = OptionSetUtils.createOpSet();
      // No null-forbidding option is set here, unlike the four blocks above.
      int0 = DvUtils.dt( EAtomicType.findById( "String" ), val0 );

      info0 = OptionSetUtils.createOpSet();
      S5SystemValidators$ validator0 = new S5SystemValidators$( "java.lang.String", val0 );

      S5AttributeInfo$ info1 = new S5AttributeInfo$( "description", "Описание действий, его предназначения и/или использования", "Описание",  int0 , info0, "java.lang.String", 4, validator0 );
      staticAttributesMap$.put( "description", info1 );
    }
  }

  /**
   * Sets description to the empty string so a fresh entity never returns null from getDescription.
   */
  public S5WcActionEntity() {
    super();
    description = StringUtils.EMPTY_STRING;
  }

  public S5WcActionEntity( S5WcActionEntity aSource ) {
    super( aSource );
    description = StringUtils.EMPTY_STRING;
    // Runs after description has been reset, so the value copied from aSource replaces the empty
    // default.
    setAttributesValues$( aSource );
  }

  // ------------------------------------------------------------------------------------
  // IWcAction
  //
  public String getDescription() {
    return description;
  }

  public void setDescription( String aDescription ) {
    description = (aDescription == null ? StringUtils.EMPTY_STRING : aDescription);
  }

  @Override
  public String id() {
    // The action id is the object's strid, and the name below is its visName. Neither accessor is
    // declared in this class.
    return strid();
  }

  @Override
  public String nmName() {
    return visName();
  }

  @Override
  public String description() {
    return getDescription();
  }

  // ------------------------------------------------------------------------------------
  // IS5AttributeGetter$
  //
  protected Object getAttributeValue$description() {
    return description;
  }

  protected void setAttributeValue$description( Object aAttrValue ) {
    // Reached only through setAttributeValue$$, after the public setter has run the validator for
    // index 4.
    description = (String)aAttrValue;
  }

  @Override
  public Object getAttributeValue$( int aAttrIndex ) {
    // Indexes 0 to 4 match the positions registered in the static initializer.
    switch( aAttrIndex ) {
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
      default: {
        if( attributesList$ == null ) {
          attributesMap$ = staticAttributesMap$;
          attributesList$ = attributesMap$.values();
        }

        // The message depends on the index. With one extension attribute the list holds 6 entries,
        // so index 5 reports a non-system attribute, while index 6 reports an out-of-range index.
        throw attributesList$.size() > aAttrIndex
            ? new TsIllegalArgumentRtException( "Попытка запросить значение несистемного атрибута. class = " + getClass().getName() + ", aIndex = " + aAttrIndex, null )
            : new TsIllegalArgumentRtException( "Индекс выходит за границы набора атрибутов. class = " + getClass().getName() + ", aIndex = " + aAttrIndex, null );
      }
    }
  }

  // ------------------------------------------------------------------------------------
  // IS5AttributeSetter$
  //
  @SuppressWarnings( "synthetic-access" )
  private void setAttributeValue$$( int aAttrIndex, Object aAttrValue ) {
    // Private dispatcher with no validation of its own. Callers are setAttributeValue$, which
    // validates first, and setAttributesValues$.
    switch( aAttrIndex ) {
      case 0: {
        setAttributeValue$objId( aAttrValue );
        break;
      }
      case 1: {
        setAttributeValue$strid( aAttrValue );
        break;
      }
      case 2: {
        setAttributeValue$visName( aAttrValue );
        break;
      }
      case 3: {
        setAttributeValue$classId( aAttrValue );
        break;
      }
      case 4: {
        setAttributeValue$description( aAttrValue );
        break;
      }
      default: {
        if( attributesList$ == null ) {
          attributesMap$ = staticAttributesMap$;
          attributesList$ = attributesMap$.values();
        }

        throw attributesList$.size() > aAttrIndex
            ? new TsIllegalArgumentRtException( "Попытка установить значение несистемного атрибута. class = " + getClass().getName() + ", aIndex = " + aAttrIndex, null )
            : new TsIllegalArgumentRtException( "Индекс выходит за границы набора атрибутов. class = " + getClass().getName() + ", aIndex = " + aAttrIndex, null );
      }
    }
  }

  @Override
  public long id$() {
    return staticAttributesId$;
  }

  @Override
  public int getOwnerIndex$() {
    // Always 4 here, the value of staticOwnerStartIndex$.
    return staticOwnerStartIndex$;
  }

  @Override
  public IList getAttributesInfoes$() {
    // Returns the instance list, which also contains any extension attributes this instance has
    // added.
    if( attributesMap$ == null ) {
      attributesMap$ = staticAttributesMap$;
      attributesList$ = attributesMap$.values();
    }

    return attributesList$;
  }

  @Override
  public IS5AttributeInfo getAttributeInfo$( String aAttrId ) {
    if( attributesMap$ == null ) {
      attributesMap$ = staticAttributesMap$;
      attributesList$ = attributesMap$.values();
    }

    // Looks the id up in the instance map, so extension attributes are found as well as the five
    // built-in ones.
    IS5AttributeInfo attr = (IS5AttributeInfo)attributesMap$.findByKey( aAttrId );

    if( attr == null ) {
      throw new TsItemNotFoundRtException( "Попытка получить описание несуществующего атрибута. class = " + getClass()
          .getName() + ", attrId = '" + aAttrId + "'", null );
    }

    return attr;
  }

  @Override
  public IS5AttributeInfo findAttributeInfo$( String aAttrId ) {
    if( attributesMap$ == null ) {
      attributesMap$ = staticAttributesMap$;
      attributesList$ = attributesMap$.values();
    }

    // Same lookup as getAttributeInfo$, but a missing id yields null instead of an exception.
    return (IS5AttributeInfo)attributesMap$.findByKey( aAttrId );
  }

  @Override
  public void setAttributeValue$( int aAttrIndex, Object aAttrValue ) {
    if( attributesList$ == null ) {
      attributesMap$ = staticAttributesMap$;
      attributesList$ = attributesMap$.values();
    }

    // Picks the descriptor by list position.
    IS5AttributeInfo attr = (IS5AttributeInfo)attributesList$.get( aAttrIndex );

    // Only descriptors that report isSystem may be set through this path.
    if( !attr.isSystem() ) {
      throw new TsIllegalArgumentRtException( "Попытка установить значение несистемного атрибута. class = " + getClass().getName() + ", aAttrIndex = " + aAttrIndex, null );
    }

    // The validator runs before any field changes, so a failed validation leaves the entity
    // untouched.
    attr.getSystemAttributeValidators().validate( attr, aAttrValue );
    // Dispatches on the descriptor's own index rather than on aAttrIndex.
    setAttributeValue$$( attr.index(), aAttrValue );
  }

  @Override
  public void addExtensionAttribute$( String aAttrId, EAtomicType aAttrType ) {
    if( attributesMap$ == null ) {
      attributesMap$ = staticAttributesMap$;
      attributesList$ = attributesMap$.values();
    }

    // Adding an id that is already known, built-in or extension, returns silently.
    if( findAttributeInfo$( aAttrId ) != null ) {
      return;
    }

    if( !extAttributesAdded$ ) {
      // Copy-on-write: the first addition clones the shared static map so that other instances
      // keep the original five attributes.
      attributesMap$ = new StringMap( staticAttributesMap$ );
      attributesList$ = attributesMap$.values();
      extAttributesAdded$ = true;
    }

    // The new attribute goes after the existing ones. The first extension gets index 5, the next
    // one 6.
    int index = attributesList$.size();

    IDataType attrType = DvUtils.dt( aAttrType, OptionSetUtils.createOpSet() );
    // The id also serves as the descriptor's two text fields. Its data type has an empty option
    // set, and IOptionSet.NULL is passed for the remaining options.
    S5AttributeInfo$ attr = new S5AttributeInfo$( aAttrId, aAttrId, aAttrId, attrType, IOptionSet.NULL, index );

    attributesMap$.put( aAttrId, attr );
  }

  private void setAttributesValues$( S5WcActionEntity aSource ) {
    if( attributesMap$ == null ) {
      attributesMap$ = staticAttributesMap$;
      attributesList$ = attributesMap$.values();
    }

    int owned = staticOwnerStartIndex$;

    // Runs from 4 to 4, so only description is copied from aSource. Descriptors that do not report
    // isSystem are skipped.
    for( int i = owned; i <= 4; i++ ) {
      if( !((IS5AttributeInfo)attributesList$.get( i )).isSystem() ) {
        continue;
      }

      // Reads from aSource through the public getter but writes through the private dispatcher, so
      // no validator runs during the copy.
      setAttributeValue$$( i, aSource.getAttributeValue$( i ) );
    }
  }
}
