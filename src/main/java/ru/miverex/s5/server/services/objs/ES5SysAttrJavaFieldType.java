/*
 * Converts between the Java wrapper types of entity fields and atomic values. Each constant pairs
 * a wrapper class with an IToObj converter, and its id is the class simple name, so
 * findById("Long") and findByClass(Long.class) reach the same constant. toJavaValue maps a NONE
 * value to null and otherwise delegates. toAtomicValue maps a null Java value to IAtomicValue.NULL
 * and otherwise delegates. There the converter rejects any atomic type other than its own with
 * TsIllegalArgumentRtException, and a Java value of another class fails its cast.
 */
package ru.miverex.s5.server.services.objs;

import ru.miverex.tslib.datavalue.EAtomicType;
import ru.miverex.tslib.datavalue.IAtomicValue;
import ru.miverex.tslib.datavalue.impl.DvUtils;
import ru.miverex.tslib.error.TsIllegalArgumentRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;

public enum ES5SysAttrJavaFieldType {

  J_Boolean( Boolean.class, new IToObj() {

    @Override
    public Object toObj( IAtomicValue aValue ) {
      return Boolean.valueOf( aValue.asBool() );
    }

    @Override
    public IAtomicValue toAv( Object aJavaValue, EAtomicType aAtomicType ) {
      TsIllegalArgumentRtException.checkFalse( aAtomicType == EAtomicType.BOOLEAN );
      // The value must be a Boolean; any other class throws ClassCastException in this cast, and
      // the same holds for each constant's own wrapper.
      return DvUtils.avBool( ((Boolean)aJavaValue).booleanValue() );
    }
  } ),

  J_Byte( Byte.class, new IToObj() {

    @Override
    public Object toObj( IAtomicValue aValue ) {
      // The narrowing cast keeps only the low 8 bits, so an integer value of 300 becomes 44 (300 -
      // 256).
      return Byte.valueOf( (byte)aValue.asInt() );
    }

    @Override
    public IAtomicValue toAv( Object aJavaValue, EAtomicType aAtomicType ) {
      TsIllegalArgumentRtException.checkFalse( aAtomicType == EAtomicType.INTEGER );
      return DvUtils.avInt( ((Byte)aJavaValue).byteValue() );
    }
  } ),

  J_Short( Short.class, new IToObj() {

    @Override
    public Object toObj( IAtomicValue aValue ) {
      // Same truncation to 16 bits: 70000 becomes 4464 (70000 - 65536).
      return Short.valueOf( (short)aValue.asInt() );
    }

    @Override
    public IAtomicValue toAv( Object aJavaValue, EAtomicType aAtomicType ) {
      TsIllegalArgumentRtException.checkFalse( aAtomicType == EAtomicType.INTEGER );
      return DvUtils.avInt( ((Short)aJavaValue).shortValue() );
    }
  } ),

  J_Integer( Integer.class, new IToObj() {

    @Override
    public Object toObj( IAtomicValue aValue ) {
      return Integer.valueOf( aValue.asInt() );
    }

    @Override
    public IAtomicValue toAv( Object aJavaValue, EAtomicType aAtomicType ) {
      TsIllegalArgumentRtException.checkFalse( aAtomicType == EAtomicType.INTEGER );
      return DvUtils.avInt( ((Integer)aJavaValue).intValue() );
    }
  } ),

  J_Long( Long.class, new IToObj() {

    @Override
    public Object toObj( IAtomicValue aValue ) {
      return Long.valueOf( aValue.asLong() );
    }

    @Override
    public IAtomicValue toAv( Object aJavaValue, EAtomicType aAtomicType ) {
      // Long is the only type that also accepts TIMESTAMP, and it builds the result of the requested
      // type.
      TsIllegalArgumentRtException.checkFalse( aAtomicType == EAtomicType.INTEGER || aAtomicType == EAtomicType.TIMESTAMP );
      if( aAtomicType == EAtomicType.TIMESTAMP ) {
        return DvUtils.avTimestamp( ((Long)aJavaValue).longValue() );
      }
      return DvUtils.avInt( ((Long)aJavaValue).longValue() );
    }
  } ),

  J_Float( Float.class, new IToObj() {

    @Override
    public Object toObj( IAtomicValue aValue ) {
      return Float.valueOf( aValue.asFloat() );
    }

    @Override
    public IAtomicValue toAv( Object aJavaValue, EAtomicType aAtomicType ) {
      TsIllegalArgumentRtException.checkFalse( aAtomicType == EAtomicType.FLOATING );
      return DvUtils.avFloat( ((Float)aJavaValue).floatValue() );
    }
  } ),

  J_Double( Double.class, new IToObj() {

    @Override
    public Object toObj( IAtomicValue aValue ) {
      return Double.valueOf( aValue.asDouble() );
    }

    @Override
    public IAtomicValue toAv( Object aJavaValue, EAtomicType aAtomicType ) {
      TsIllegalArgumentRtException.checkFalse( aAtomicType == EAtomicType.FLOATING );
      // Double and Float both produce FLOATING values; only the reverse direction picks the width.
      return DvUtils.avFloat( ((Double)aJavaValue).doubleValue() );
    }
  } ),

  J_String( String.class, new IToObj() {

    @Override
    public Object toObj( IAtomicValue aValue ) {
      return aValue.toString();
    }

    @Override
    public IAtomicValue toAv( Object aJavaValue, EAtomicType aAtomicType ) {
      TsIllegalArgumentRtException.checkFalse( aAtomicType == EAtomicType.STRING );
      return DvUtils.avStr( (String)aJavaValue );
    }
  } ),

  ;

  private final String     id;

  /**
   * Raw Class, compared by equals in findByClass, so only the exact wrapper class matches;
   * primitive classes such as int.class find nothing.
   */
  private final Class      clazz;

  private final IToObj     toObj;

  ES5SysAttrJavaFieldType( Class aClazz, IToObj aToObj ) {
    clazz = aClazz;
    // Ids are simple names such as "Integer" or "String"; the eight constants' names are distinct,
    // so findById cannot be ambiguous.
    id = aClazz.getSimpleName();
    toObj = aToObj;
  }

  public String id() {
    return id;
  }

  public Class clazz() {
    return clazz;
  }

  public Object toJavaValue( IAtomicValue aValue ) {
    TsNullArgumentRtException.checkNull( aValue );
    // NONE is handled here, so converters never receive an empty value to read through asInt or
    // similar.
    if( aValue.atomicType() == EAtomicType.NONE ) {
      return null;
    }
    return toObj.toObj( aValue );
  }

  public IAtomicValue toAtomicValue( Object aJavaValue, EAtomicType aAtomicType ) {
    TsNullArgumentRtException.checkNull( aAtomicType );
    // A null Java value yields NULL for any requested type; the type check in the converter is
    // reached only for non-null values.
    if( aJavaValue == null ) {
      return IAtomicValue.NULL;
    }
    return toObj.toAv( aJavaValue, aAtomicType );
  }

  public static ES5SysAttrJavaFieldType findById( String aId ) {
    TsNullArgumentRtException.checkNull( aId );
    for( ES5SysAttrJavaFieldType item : ES5SysAttrJavaFieldType.values() ) {
      if( item.id.equals( aId ) ) {
        return item;
      }
    }
    // Unknown ids give null rather than an exception, so callers must check the result.
    return null;
  }

  public static ES5SysAttrJavaFieldType findByClass( Class aClazz ) {
    TsNullArgumentRtException.checkNull( aClazz );
    for( ES5SysAttrJavaFieldType item : ES5SysAttrJavaFieldType.values() ) {
      if( item.clazz.equals( aClazz ) ) {
        return item;
      }
    }
    return null;
  }

}
