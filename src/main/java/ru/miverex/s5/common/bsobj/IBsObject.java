package ru.miverex.s5.common.bsobj;

import ru.miverex.s5.common.annotations.AS5Attribute;
import ru.miverex.s5.common.annotations.AS5Class;
import ru.miverex.tslib.datavalue.EAtomicType;
import ru.miverex.tslib.datavalue.IAtomicValue;
import ru.miverex.tslib.utils.annotations.ADataType;
import ru.miverex.tslib.utils.annotations.AIdValue;
import ru.miverex.tslib.utils.annotations.ANameable;

/**
 * Minimal data structure of an instance of any S5-class.<br>
 * Each object has a numeric identifier, a string identifier, a human readable name, the identifier of the S5-class it
 * belongs to and values of the attributes of its class.
 */
@SuppressWarnings( "javadoc" )
@AS5Class( //
    nm = @ANameable( //
        id = "S5Object", //$NON-NLS-1$
        description = "STR_D_ROOT_CLASS", //$NON-NLS-1$
        nmName = "STR_N_ROOT_CLASS" //$NON-NLS-1$
        ), //
    isSystem = true, //
    parentId = "" //$NON-NLS-1$
)
public interface IBsObject {

  /**
   * The unique object identifier to indicate the absence of object.
   */
  long   OBJID_NULL      = Long.MIN_VALUE;

  /**
   * Same of {@link IBsObject#OBJID_NULL} but as boxed Long instance.
   */
  Long   OBJID_NULL_LONG = Long.MIN_VALUE;

  /**
   * Null-object is the special singleton of IBsObject implementation - object that really does not exist.
   */
  IBsObject NULL = new InternalNullObject();

  /**
   * Attribute identifier: numeric identifier of the object.
   */
  @AS5Attribute(
      nm = @ANameable( id = IBsObject.ATTR_ID_OBJID, description = "ATTR_D_OBJID", nmName = "ATTR_N_OBJID" ),
      type = @ADataType( atomicType = EAtomicType.INTEGER, constraints = @AIdValue( name = "ts.NullAllowed", value = "false" ) )
  )
  String ATTR_ID_OBJID  = "objId"; //$NON-NLS-1$

  /**
   * Attribute identifier: object string identifier.
   */
  @AS5Attribute(
      nm = @ANameable( id = IBsObject.ATTR_ID_STRID, description = "ATTR_D_STRID", nmName = "ATTR_N_STRID" ),
      type = @ADataType( atomicType = EAtomicType.STRING, constraints = @AIdValue( name = "ts.NullAllowed", value = "false" ) )
  )
  String ATTR_ID_STRID  = "strid"; //$NON-NLS-1$

  /**
   * Attribute identifier: Name meaningful to the user (predefined visualization name).
   */
  @AS5Attribute(
      nm = @ANameable( id = IBsObject.ATTR_ID_VISNAME, description = "ATTR_D_VISNAME", nmName = "ATTR_N_VISNAME" ),
      type = @ADataType( atomicType = EAtomicType.STRING,
          constraints = { @AIdValue( name = "ts.NullAllowed", value = "false" ),
              @AIdValue( name = "ts.DefaultValue", value = "\"\"" ) } )
  )
  String ATTR_ID_VISNAME = "visName"; //$NON-NLS-1$

  /**
   * Attribute identifier: Identifier of the S5-class to which object belongs.
   */
  @AS5Attribute(
      nm = @ANameable( id = IBsObject.ATTR_ID_CLASSID, description = "ATTR_D_CLASSID", nmName = "ATTR_N_CLASSID" ),
      type = @ADataType( atomicType = EAtomicType.STRING, constraints = @AIdValue( name = "ts.NullAllowed", value = "false" ) )
  )
  String ATTR_ID_CLASSID = "classId"; //$NON-NLS-1$

  /**
   * Returns an unique numeric identifier of this object.
   *
   * @return long - object identifier in the S5 context
   */
  long objId();

  /**
   * Returns the string identifier of this object.
   *
   * @return String - object string identifier
   */
  String strid();

  /**
   * Returns the human readable name of an object.<br>
   * Used for convenient object representing in a visual form (list labels etc.). Default value is an empty string.
   *
   * @return String - human readable name of the object
   */
  String visName();

  /**
   * Returns identifier of a class to which this object belongs.
   *
   * @return String - the class identifier
   */
  String classId();

  /**
   * Returns value of a specified object's attribute.
   *
   * @param aAttrId String - the attribute identifier
   * @return {@link IAtomicValue} - the attribute value
   * @throws TsItemNotFoundRtException attribute does not exists in class attributes set
   */
  IAtomicValue attrValue( String aAttrId );

}
