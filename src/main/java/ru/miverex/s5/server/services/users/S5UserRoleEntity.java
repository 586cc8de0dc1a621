/*
 * Persistent entity for a user role that also exposes its attributes by index and by name through
 * the instrumentation getter and setter interfaces. A static block builds one shared map of four
 * system attributes, objId, strid, visName and classId, at indices 0 to 3, each with a data type,
 * a non-null option and validators. Each instance starts out pointing at that shared map and its
 * values list, and every accessor points back to it whenever the transient references are found
 * null. Getters and setters switch on the attribute index to per-attribute accessor methods.
 * Adding an extension attribute first gives the instance its own copy of the map, so the shared
 * one keeps only the system attributes.
 */
package ru.miverex.s5.server.services.users;

import javax.persistence.Access;
import javax.persistence.AccessType;
import javax.persistence.Entity;
import javax.persistence.Transient;

import ru.miverex.s5.common.annotations.AS5ObjectImpl;
import ru.miverex.s5.common.services.users.IUserRole;
import ru.miverex.s5.server.impl.instrument.IS5AttributeGetter$;
import ru.miverex.s5.server.impl.instrument.IS5AttributeInfo;
import ru.miverex.s5.server.impl.instrument.IS5AttributeSetter$;
import ru.miverex.s5.server.impl.instrument.S5AttributeInfo$;
import ru.miverex.s5.server.impl.instrument.S5SystemValidators$;
import ru.miverex.s5.server.impl.instrument.S5Transformed;
import ru.miverex.s5.server.services.objs.S5ObjectEntity;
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

/**
 * Реализация класса сущности пользовательской роли
 *
 */
@AS5ObjectImpl
@Entity(name = "S5UserRoleEntity")
@Access(AccessType.FIELD)
@S5Transformed(1510892598492L)
public class S5UserRoleEntity
    extends S5ObjectEntity
    implements IUserRole, IS5AttributeGetter$, IS5AttributeSetter$ {

  @Transient
  private static final long             serialVersionUID  = 157157L;

  // ------------------------------------------------------------------------------------
  // IS5AttributeGetter$, IS5AttributeSetter$
  //
  private static final transient long             staticAttributesId$  = 1510892598492L;
  /**
   * Shared by every instance and filled once by the static block; keys are attribute names and
   * values are IS5AttributeInfo descriptors, and each new entry is given the current list size as
   * its index.
   */
  private static final transient StringMap        staticAttributesMap$ = new StringMap();
  /**
   * Index at which owner-defined attributes begin: the static block registers system attributes at
   * 0 to 3, so the next free index is 4, which getOwnerIndex$ returns.
   */
  private static transient int                    staticOwnerStartIndex$ =  4 ;
  /**
   * Set once addExtensionAttribute$ has replaced the shared map with a per-instance copy, so later
   * additions go into that copy instead of copying again.
   */
  private transient boolean                       extAttributesAdded$;
  /**
   * Per-instance view that points at the shared static map until an extension attribute is added;
   * because it is transient, the null checks in the accessors re-point it and attributesList$ at
   * the static map.
   */
  private transient StringMap                     attributesMap$  = staticAttributesMap$;
  private transient IList                         attributesList$ = staticAttributesMap$.values();

  @Override
  public Object getAttributeValue$( int aIndex ) {
    // Indices 0 to 3 map to the four attributes registered in the static block; any other index
    // throws, and the message says whether it lies beyond the attribute list or names a non-system
    // attribute.
    switch( aIndex ) {
      case     0 : return getAttributeValue$objId();
      case     1 : return getAttributeValue$strid();
      case     2 : return getAttributeValue$visName();
      case     3 : return getAttributeValue$classId();
      default    :
        // Restores the transient references to the shared map when they are null; every accessor
        // in this class makes the same check before reading the list.
        if( attributesList$ == null ) {
          attributesMap$  = staticAttributesMap$;
          attributesList$ = attributesMap$.values();
        }
        // With only the four system attributes, index 4 or more is out of range; an index still
        // inside the list here can only belong to an extension attribute, which this switch does
        // not handle.
        if( aIndex >= attributesList$.size() ) {
          throw new TsIllegalArgumentRtException( "Индекс выходит за границы набора атрибутов. class = "
              + getClass().getName() + ", aIndex = " + aIndex, null );
        }
        throw new TsIllegalArgumentRtException( "Попытка запросить значение несистемного атрибута. class = "
            + getClass().getName() + ", aIndex = " + aIndex, null );
    }
  }

  /**
   * Private dispatcher that setAttributeValue$ calls after validation; it mirrors
   * getAttributeValue$ index for index, so a new system attribute needs a case in both.
   */
  private void setAttributeValue$$( int aIndex, Object value ) {
    switch( aIndex ) {
      case     0 : setAttributeValue$objId( value ); return;
      case     1 : setAttributeValue$strid( value ); return;
      case     2 : setAttributeValue$visName( value ); return;
      case     3 : setAttributeValue$classId( value ); return;
      default    :
        if( attributesList$ == null ) {
          attributesMap$  = staticAttributesMap$;
          attributesList$ = attributesMap$.values();
        }
        if( aIndex >= attributesList$.size() ) {
          throw new TsIllegalArgumentRtException( "Индекс выходит за границы набора атрибутов. class = "
              + getClass().getName() + ", aIndex = " + aIndex, null );
        }
        throw new TsIllegalArgumentRtException( "Попытка установить значение несистемного атрибута. class = "
            + getClass().getName() + ", aIndex = " + aIndex, null );
    }
  }

  @Override
  public long id$() {
    // Same constant as staticAttributesId$ and the value in the @S5Transformed annotation.
    return 1510892598492L;
  }

  @Override
  public int getOwnerIndex$() {
    return staticOwnerStartIndex$;
  }

  @Override
  public IList getAttributesInfoes$() {
    if( attributesMap$ == null ) {
      attributesMap$  = staticAttributesMap$;
      attributesList$ = attributesMap$.values();
    }
    return attributesList$;
  }

  /**
   * Throws TsItemNotFoundRtException for an unknown name, whereas findAttributeInfo$ returns null
   * in the same case; addExtensionAttribute$ relies on the null-returning form to detect
   * duplicates.
   */
  @Override
  public IS5AttributeInfo getAttributeInfo$( String attrId ) {
    if( attributesMap$ == null ) {
      attributesMap$  = staticAttributesMap$;
      attributesList$ = attributesMap$.values();
    }
    IS5AttributeInfo ret = (IS5AttributeInfo)attributesMap$.findByKey( attrId );
    if( ret == null ) {
      throw new TsItemNotFoundRtException( "Попытка получить описание несуществующего атрибута. class = "
          + getClass().getName() + ", attrId = '" + attrId + "'", null );
    }
    return ret;
  }

  @Override
  public IS5AttributeInfo findAttributeInfo$( String attrId ) {
    if( attributesMap$ == null ) {
      attributesMap$  = staticAttributesMap$;
      attributesList$ = attributesMap$.values();
    }
    IS5AttributeInfo ret = (IS5AttributeInfo)attributesMap$.findByKey( attrId );
    return ret;
  }

  @Override
  public void setAttributeValue$( int aAttrIndex, Object value ) {
    if( attributesList$ == null ) {
      attributesMap$  = staticAttributesMap$;
      attributesList$ = attributesMap$.values();
    }

    // The descriptor is looked up by its position in the list, but the value is written through
    // info.index(), so dispatch uses the descriptor's own index.
    IS5AttributeInfo info = (IS5AttributeInfo)attributesList$.get( aAttrIndex );
    // Only system attributes can be written here; a descriptor without the system flag is rejected
    // before any validation.
    if( !info.isSystem() ) {
      throw new TsIllegalArgumentRtException( "Попытка установить значение несистемного атрибута. class = "
          + getClass().getName() + ", aAttrIndex = " + aAttrIndex, null );
    }

    // The validators built in the static block from the Java class name and the non-null option
    // run first, so the write happens only after validation returns.
    info.getSystemAttributeValidators().validate( info, value );

    setAttributeValue$$(info.index(), value);
  }


  /**
   * A name that already exists returns silently, so calling this twice with the same name adds one
   * attribute.
   */
  @Override
  public void addExtensionAttribute$( String name, EAtomicType type ) {
    if( attributesMap$ == null ) {
      attributesMap$  = staticAttributesMap$;
      attributesList$ = attributesMap$.values();
    }

    IS5AttributeInfo info = findAttributeInfo$( name );
    if( info != null ) {
      return;
    }

    // Copy-on-write: the first extension copies the shared map into a private StringMap, so other
    // instances keep seeing only the four system attributes.
    if( !extAttributesAdded$ ) {
      attributesMap$ = new StringMap( staticAttributesMap$ );
      attributesList$ = attributesMap$.values();
      extAttributesAdded$ = true;
    }

    // The new attribute takes the next free position: with only the four system attributes the
    // first extension gets index 4 and the next gets 5.
    int index = attributesList$.size();
    IDataType attrType = DvUtils.dt( type, OptionSetUtils.createOpSet());
    // The name serves as id, description and display name; the descriptor gets IOptionSet.NULL and
    // is built through a constructor that takes no Java class and no validators.
    info = new S5AttributeInfo$( name, name, name, attrType, IOptionSet.NULL, index );
    attributesMap$.put( name, info );
  }
  //
  // IS5AttributeGetter$, IS5AttributeSetter$
  // ------------------------------------------------------------------------------------

  // ------------------------------------------------------------------------------------
  // Конструкторы
  //
  public S5UserRoleEntity() {
  }

  /**
   * Copy constructor: the superclass copies the base state, then setAttributesValues$ applies the
   * attribute copy step through the getter and setter dispatchers.
   */
  public S5UserRoleEntity( S5UserRoleEntity aSource ) {
    super( aSource );
    setAttributesValues$( aSource );
  }

  // ------------------------------------------------------------------------------------
  // Вспомогательные методы
  //
  private void setAttributesValues$( S5UserRoleEntity aSource ) {
    if( attributesMap$ == null ) {
      attributesMap$  = staticAttributesMap$;
      attributesList$ = attributesMap$.values();
    }

    for( int i = 4; i <= 3; i++ ) {
      if( ((IS5AttributeInfo)attributesList$.get( i )).isSystem() ) {
        setAttributeValue$$(i, aSource.getAttributeValue$( i ) );
      }
    }
  }
  //
  // Вспомогательные методы
  // ------------------------------------------------------------------------------------

  static {
    // Locals reused for each attribute below, each built the same way: a fresh option set marking
    // the value as non-null, a data type from the atomic type id, an empty info option set,
    // validators for the Java class, and a descriptor registered under its name with a fixed
    // index.
    IOptionSetEdit attrOps = null;
    IDataType attrType = null;
    IOptionSetEdit attrInfoOps = null;
    S5SystemValidators$ validators = null;
    IS5AttributeInfo attributeInfo = null;


// ------------------------------------------------------------------------------------
// Атрибут: objId

    attrOps = OptionSetUtils.createOpSet();
    attrOps.setStr( "ts.NullAllowed", "false" );
    attrType = DvUtils.dt( EAtomicType.findById("Integer"), attrOps );

    attrInfoOps = OptionSetUtils.createOpSet();

    validators = new S5SystemValidators$( "java.lang.Long", attrOps );

    // Index 0 here must match case 0 in both getAttributeValue$ and setAttributeValue$$; the same
    // holds for indices 1 to 3 below.
    attributeInfo =
      new S5AttributeInfo$("objId", "ATTR_D_OBJID", "ATTR_N_OBJID", attrType, attrInfoOps, "java.lang.Long", 0, validators);
    staticAttributesMap$.put("objId", attributeInfo);

// ------------------------------------------------------------------------------------
// Атрибут: strid

    attrOps = OptionSetUtils.createOpSet();
    attrOps.setStr( "ts.NullAllowed", "false" );
    attrType = DvUtils.dt( EAtomicType.findById("String"), attrOps );

    attrInfoOps = OptionSetUtils.createOpSet();

    validators = new S5SystemValidators$( "java.lang.String", attrOps );

    attributeInfo =
      new S5AttributeInfo$("strid", "ATTR_D_STRID", "ATTR_N_STRID", attrType, attrInfoOps, "java.lang.String", 1, validators);
    staticAttributesMap$.put("strid", attributeInfo);

// ------------------------------------------------------------------------------------
// Атрибут: visName

    attrOps = OptionSetUtils.createOpSet();
    attrOps.setStr( "ts.NullAllowed", "false" );
    // Unlike the other three attributes, visName also gets a default-value option.
    attrOps.setStr("ts.DefaultValue", "\"\"" );
    attrType = DvUtils.dt( EAtomicType.findById("String"), attrOps );

    attrInfoOps = OptionSetUtils.createOpSet();

    validators = new S5SystemValidators$( "java.lang.String", attrOps );

    attributeInfo =
      new S5AttributeInfo$("visName", "ATTR_D_VISNAME", "ATTR_N_VISNAME", attrType, attrInfoOps, "java.lang.String", 2, validators);
    staticAttributesMap$.put("visName", attributeInfo);

// ------------------------------------------------------------------------------------
// Атрибут: classId

    attrOps = OptionSetUtils.createOpSet();
    attrOps.setStr( "ts.NullAllowed", "false" );
    attrType = DvUtils.dt( EAtomicType.findById("String"), attrOps );

    attrInfoOps = OptionSetUtils.createOpSet();

    validators = new S5SystemValidators$( "java.lang.String", attrOps );

    attributeInfo =
      new S5AttributeInfo$("classId", "ATTR_D_CLASSID", "ATTR_N_CLASSID", attrType, attrInfoOps, "java.lang.String", 3, validators);
    // Four entries in total, which is why staticOwnerStartIndex$ is 4.
    staticAttributesMap$.put("classId", attributeInfo);


  }

}
