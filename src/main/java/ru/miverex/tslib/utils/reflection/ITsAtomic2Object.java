package ru.miverex.tslib.utils.reflection;

import java.util.Date;

import ru.miverex.tslib.datavalue.IAtomicValue;

/**
 * Функция преобразования из DvAtomicValue в объект (основной тип Java).
 *
 * @see ITsObject2Atomic
 */
public interface ITsAtomic2Object {

  /**
   * Получение соответствующего объекта по элементу данных.
   *
   * @param aValue {@link IAtomicValue} - элемент данных
   * @return {@link Object} - соответствующий объект
   */
  Object convert( IAtomicValue aValue );

  // ------------------------------------------------------------------------------------
  // Набор встроенных методов преобразования
  //
  /**
   * Преобразование в {@link Boolean}.
   */
  ITsAtomic2Object A2O_BOOLEAN = aValue -> {
    // IAtomicValue.NULL is compared by identity, so only that exact object counts as absent. It
    // maps to FALSE here and to zero in the numeric converters. A Java null argument passes this
    // check and fails on the call below.
    if( aValue == IAtomicValue.NULL ) {
      return Boolean.FALSE;
    }
    return Boolean.valueOf( aValue.asBool() );
  };

  /**
   * Преобразование в {@link Byte}
   */
  ITsAtomic2Object A2O_BYTE = aValue -> {
    if( aValue == IAtomicValue.NULL ) {
      return Byte.valueOf( (byte)0 );
    }
    // Narrowing keeps the low 8 bits: 300 becomes 44 and -129 becomes 127.
    return Byte.valueOf( (byte)aValue.asInt() );
  };

  /**
   * Преобразование в {@link Short}
   */
  ITsAtomic2Object A2O_SHORT = aValue -> {
    if( aValue == IAtomicValue.NULL ) {
      return Short.valueOf( (short)0 );
    }
    // Narrowing keeps the low 16 bits: 40000 becomes -25536.
    return Short.valueOf( (short)aValue.asInt() );
  };

  /**
   * Преобразование в {@link Integer}
   */
  ITsAtomic2Object A2O_INT = aValue -> {
    if( aValue == IAtomicValue.NULL ) {
      return Integer.valueOf( 0 );
    }
    return Integer.valueOf( aValue.asInt() );
  };

  /**
   * Преобразование в тип {@link Long}
   */
  ITsAtomic2Object A2O_LONG = aValue -> {
    if( aValue == IAtomicValue.NULL ) {
      return Long.valueOf( 0 );
    }
    return Long.valueOf( aValue.asLong() );
  };

  /**
   * Преобразование в тип {@link Long} - время
   */
  ITsAtomic2Object A2O_LONG_TIME = aValue -> {
    // Gives the same result as A2O_LONG. The time meaning matters only on the reverse side, where
    // O2A_LONG_TIME builds a timestamp.
    if( aValue == IAtomicValue.NULL ) {
      return Long.valueOf( 0 );
    }
    return Long.valueOf( aValue.asLong() );
  };

  /**
   * Преобразование в тип {@link Float}
   */
  ITsAtomic2Object A2O_FLOAT = aValue -> {
    if( aValue == IAtomicValue.NULL ) {
      return Float.valueOf( 0 );
    }
    return Float.valueOf( aValue.asFloat() );
  };

  /**
   * Преобразование в тип {@link Double}
   */
  ITsAtomic2Object A2O_DOUBLE = aValue -> {
    if( aValue == IAtomicValue.NULL ) {
      return Double.valueOf( 0 );
    }
    return Double.valueOf( aValue.asDouble() );

  };
  /**
   * Преобразование в {@link String}
   */
  ITsAtomic2Object A2O_STRING = aValue -> {
    // For String and both date types, NULL gives Java null rather than an empty value.
    if( aValue == IAtomicValue.NULL ) {
      return null;
    }
    return aValue.asString();
  };

  /**
   * Преобразование в {@link IAtomicValue}
   */
  ITsAtomic2Object A2O_ATOMIC_VALUE = aValue -> aValue;

  /**
   * Преобразование в {@link java.util.Date}
   */
  ITsAtomic2Object A2O_JAVA_UTIL_DATE = aValue -> {
    if( aValue == IAtomicValue.NULL ) {
      return null;
    }
    // The long is taken as milliseconds since the epoch, as the Date constructor expects.
    return new Date( aValue.asLong() );
  };

  /**
   * Преобразование в {@link java.sql.Date}
   */
  ITsAtomic2Object A2O_JAVA_SQL_DATE = aValue -> {
    if( aValue == IAtomicValue.NULL ) {
      return null;
    }
    return new java.sql.Date( aValue.asLong() );
  };

}
