package ru.miverex.tslib.datavalue.av2obj;

import java.util.Date;

import ru.miverex.tslib.datavalue.IAtomicValue;

/**
 * Интерфейс преобразователя атомарного значения в объекты Java.
 * <p>
 * Данные атомарные значения содержатся в объекте {@link IAtomicValue}
 *
 */
public interface IAtomic2Object {

  /**
   * Конвертирует корректный {@link IAtomicValue} в объект требуемого класса.
   * <p>
   * Для {@link IAtomicValue#NULL} логические и числовые конвертеры возвращают false или 0, остальные - null (кроме
   * конвертера в {@link IAtomicValue}, возвращающего значение без изменений).
   *
   * @param aValue {@link IAtomicValue} - корректное атомарное значение
   * @return {@link Object} - порожденный объект
   */
  Object convert( IAtomicValue aValue );

  /**
   * конвертер из IAtomicValue в boolean, Boolean
   */
  static final IAtomic2Object A2O_BOOLEAN = new IAtomic2Object() {

    @Override
    public Object convert( IAtomicValue aValue ) {
      // Identity check: only the IAtomicValue.NULL instance gets the default, and FALSE is
      // returned instead of null.
      if( aValue == IAtomicValue.NULL ) {
        return Boolean.FALSE;
      }
      return Boolean.valueOf( aValue.asBool() );
    }

  };

  /**
   * конвертер из IAtomicValue в byte,Byte
   */
  static final IAtomic2Object A2O_BYTE = new IAtomic2Object() {

    @Override
    public Object convert( IAtomicValue aValue ) {
      if( aValue == IAtomicValue.NULL ) {
        return Byte.valueOf( (byte)0 );
      }
      // The cast keeps only the low 8 bits: 300 becomes 44, 200 becomes -56.
      int iVal = aValue.asInt();
      return Byte.valueOf( (byte)iVal );
    }

  };

  /**
   * конвертер из IAtomicValue в short,Short
   */
  static final IAtomic2Object A2O_SHORT = new IAtomic2Object() {

    @Override
    public Object convert( IAtomicValue aValue ) {
      if( aValue == IAtomicValue.NULL ) {
        return Short.valueOf( (short)0 );
      }
      // The cast keeps only the low 16 bits: 70000 becomes 4464.
      int iVal = aValue.asInt();
      return Short.valueOf( (short)iVal );
    }

  };

  /**
   * конвертер из IAtomicValue в int,Integer
   */
  static final IAtomic2Object A2O_INT = new IAtomic2Object() {

    @Override
    public Object convert( IAtomicValue aValue ) {
      if( aValue == IAtomicValue.NULL ) {
        return Integer.valueOf( 0 );
      }
      int iVal = aValue.asInt();
      return Integer.valueOf( iVal );
    }

  };

  /**
   * конвертер из IAtomicValue в long,Long
   */
  static final IAtomic2Object A2O_LONG = new IAtomic2Object() {

    @Override
    public Object convert( IAtomicValue aValue ) {
      if( aValue == IAtomicValue.NULL ) {
        // NULL maps to 0, so the caller cannot tell it apart from a real zero.
        return Long.valueOf( (long)0 );
      }
      long lVal = aValue.asLong();
      return Long.valueOf( lVal );
    }

  };

  /**
   * конвертер из IAtomicValue в float,Float
   */
  static final IAtomic2Object A2O_FLOAT = new IAtomic2Object() {

    @Override
    public Object convert( IAtomicValue aValue ) {
      if( aValue == IAtomicValue.NULL ) {
        return Float.valueOf( (float)0 );
      }
      float fVal = aValue.asFloat();
      return Float.valueOf( fVal );
    }

  };

  /**
   * конвертер из IAtomicValue в double,Double
   */
  static final IAtomic2Object A2O_DOUBLE = new IAtomic2Object() {

    @Override
    public Object convert( IAtomicValue aValue ) {
      if( aValue == IAtomicValue.NULL ) {
        return Double.valueOf( (double)0 );
      }
      double dVal = aValue.asDouble();
      return Double.valueOf( dVal );
    }

  };

  /**
   * конвертер из IAtomicValue в String
   */
  static final IAtomic2Object A2O_STRING = new IAtomic2Object() {

    @Override
    public Object convert( IAtomicValue aValue ) {
      if( aValue == IAtomicValue.NULL ) {
        // Unlike the numeric converters, NULL gives null here, not an empty string.
        return null;
      }
      String strVal = aValue.asString();
      return strVal;
    }

  };

  /**
   * конвертер из IAtomicValue в IAtomicValue - заглушка
   */
  static final IAtomic2Object A2O_ATOMIC_VALUE = new IAtomic2Object() {

    @Override
    public Object convert( IAtomicValue aValue ) {
      // No NULL check: IAtomicValue.NULL is returned as is, matching the interface contract.
      return aValue;
    }

  };

  /**
   * конвертер из IAtomicValue в java.util.Date
   */
  static final IAtomic2Object A2O_JAVA_UTIL_DATE = new IAtomic2Object() {

    @Override
    public Object convert( IAtomicValue aValue ) {
      if( aValue == IAtomicValue.NULL ) {
        return null;
      }
      // The long is taken as milliseconds since the epoch; a new mutable Date is created on every
      // call.
      Date d = new Date( aValue.asLong() );
      return d;
    }

  };

  /**
   * конвертер из IAtomicValue в java.sql.Date
   */
  static final IAtomic2Object A2O_JAVA_SQL_DATE = new IAtomic2Object() {

    @Override
    public Object convert( IAtomicValue aValue ) {
      if( aValue == IAtomicValue.NULL ) {
        return null;
      }
      // Same millisecond value as for java.util.Date, wrapped in the java.sql subclass.
      java.sql.Date d = new java.sql.Date( aValue.asLong() );
      return d;
    }

  };

}
