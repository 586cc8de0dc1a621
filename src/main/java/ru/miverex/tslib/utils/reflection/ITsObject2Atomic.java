package ru.miverex.tslib.utils.reflection;

import java.util.Date;

import ru.miverex.tslib.datavalue.IAtomicValue;
import ru.miverex.tslib.datavalue.impl.DvUtils;

/**
 * Функция преобразования из объекта в DvAtomicValue.
 *
 * @see ITsAtomic2Object
 */
public interface ITsObject2Atomic {

  /**
   * Получение соответствующего элемента данных по объекту.
   *
   * @param aValue {@link Object} - объект
   * @return {@link IAtomicValue} - соответствующий элемент данных
   */
  IAtomicValue convert( Object aValue );

  // ------------------------------------------------------------------------------------
  // Набор встроенных методов преобразования
  //
  /**
   * Преобразование объекта {@link Boolean}.
   */
  ITsObject2Atomic O2A_BOOLEAN = aValue -> {
    // Each converter casts without a check. An argument of another type throws ClassCastException,
    // and null throws NullPointerException on unboxing.
    return DvUtils.avBool( ((Boolean)aValue).booleanValue() );
  };

  /**
   * Преобразование объекта {@link Byte}
   */
  ITsObject2Atomic O2A_BYTE = aValue -> {
    return DvUtils.avInt( ((Byte)aValue).byteValue() );
  };

  /**
   * Преобразование объекта {@link Short}
   */
  ITsObject2Atomic O2A_SHORT = aValue -> {
    return DvUtils.avInt( ((Short)aValue).shortValue() );
  };

  /**
   * Преобразование объекта {@link Integer}
   */
  ITsObject2Atomic O2A_INT = aValue -> {
    return DvUtils.avInt( ((Integer)aValue).intValue() );
  };

  /**
   * Преобразование объекта тип {@link Long}
   */
  ITsObject2Atomic O2A_LONG = aValue -> {
    // The long goes to avInt, not avTimestamp; O2A_LONG_TIME is the timestamp variant.
    return DvUtils.avInt( ((Long)aValue).longValue() );
  };

  /**
   * Преобразование объекта тип {@link Long} - время
   */
  ITsObject2Atomic O2A_LONG_TIME = aValue -> {
    return DvUtils.avTimestamp( ((Long)aValue).longValue() );
  };

  /**
   * Преобразование объекта тип {@link Float}
   */
  ITsObject2Atomic O2A_FLOAT = aValue -> {
    return DvUtils.avFloat( ((Float)aValue).floatValue() );
  };

  /**
   * Преобразование в тип {@link Double}
   */
  ITsObject2Atomic O2A_DOUBLE = aValue -> {
    // Double and Float both go through avFloat, so reading the result back with A2O_FLOAT narrows
    // it to float precision.
    return DvUtils.avFloat( ((Double)aValue).doubleValue() );

  };
  /**
   * Преобразование в {@link String}
   */
  ITsObject2Atomic O2A_STRING = aValue -> {
    // Unlike in the numeric converters, a null argument passes the cast and reaches avStr.
    return DvUtils.avStr( (String)aValue );
  };

  /**
   * Преобразование в {@link IAtomicValue}
   */
  ITsObject2Atomic O2A_ATOMIC_VALUE = aValue -> {
    // A null argument is returned as null, not as IAtomicValue.NULL.
    return (IAtomicValue)aValue;
  };

  /**
   * Преобразование в {@link java.util.Date}
   */
  ITsObject2Atomic O2A_JAVA_UTIL_DATE = aValue -> {
    // java.sql.Date is a subclass of java.util.Date, so this converter also accepts it; getTime
    // gives epoch milliseconds.
    return DvUtils.avTimestamp( ((Date)aValue).getTime() );
  };

  /**
   * Преобразование в {@link java.sql.Date}
   */
  ITsObject2Atomic O2A_JAVA_SQL_DATE = aValue -> {
    return DvUtils.avTimestamp( ((java.sql.Date)aValue).getTime() );
  };
}
