package ru.miverex.s5.server.services.objs;

import ru.miverex.s5.common.bsobj.IBsObject;
import ru.miverex.s5.common.sysdescr.IClassInfo;
import ru.miverex.s5.server.impl.instrument.S5InstrumentUtils;
import ru.miverex.s5.server.services.sysdescr.S5ClassInfoFactory;
import ru.miverex.tslib.datavalue.IAtomicValue;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.utils.collections.IStringMap;
import ru.miverex.tslib.utils.misc.StringUtils;

/**
 * {@link IBsObject}'s factory.
 *
 */
public class S5ObjectFactory {

  /**
   * The null object instance.
   */
  public static final IBsObject NULL_OBJECT =
      create( IBsObject.OBJID_NULL_LONG, S5ClassInfoFactory.NULL_CLASS, StringUtils.EMPTY_STRING, IStringMap.EMPTY );

  /**
   * Returns new instance of {@link IBsObject}.
   *
   * @param <T> - the expected type of the object
   * @param aObjId {@link Long} - object ID
   * @param aClassInfo {@link IClassInfo} - the class information
   * @param aStrid {@link String} - object string ID
   * @param aAttrValues {@link IStringMap}&lt;{@link IAtomicValue}&gt; - object data container&lt;attribute ID, value&gt;
   * @return &lt;T&gt; - the object created
   */
  @SuppressWarnings( "unchecked" )
  public static <T extends IBsObject> T create( Long aObjId, IClassInfo aClassInfo, String aStrid,
      IStringMap<IAtomicValue> aAttrValues ) {
    // Null checks come first, so no implementation instance is created for bad arguments.
    TsNullArgumentRtException.checkNulls( aObjId, aClassInfo, aStrid, aAttrValues );
    // Get class
    String implClassName = aClassInfo.javaClassName();
    // The implementation class is the one named in the class info.
    S5ObjectEntity retValue = S5InstrumentUtils.create( implClassName );
    // Initialize retVal
    retValue.init( aClassInfo, aObjId, aStrid, aAttrValues );
    // Unchecked cast: if T does not match the created class, the ClassCastException surfaces at
    // the caller's assignment.
    return (T)retValue;
  }

}
