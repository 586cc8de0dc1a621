package ru.miverex.tslib.datavalue.av2obj;

import java.util.Date;

import ru.miverex.tslib.datavalue.IAtomicValue;
import ru.miverex.tslib.datavalue.impl.DvUtils;

/**
 * Интерфейс преобразователя объектов Java в атомарные значения {@link IAtomicValue}.
 *
 */
public interface IObject2Atomic {

  /**
   * Конвертирует объект требуемого класса в IAtomicValue.
   * <p>
   * Объект aValue обязан иметь класс, ожидаемый конкретной реализацией {@link IObject2Atomic}, в противном случае
   * выбрасывается {@link ClassCastException}.
   *
   * @param aValue Object - исходный объект
   * @return {@link IAtomicValue} - порожденное атомарное значение
   */
  IAtomicValue convert( Object aValue );

  /**
   * конвертер из Boolean в IAtomicValue
   */
  static final IObject2Atomic O2A_BOOLEAN = new IObject2Atomic() {

    // The parameter is Object, so primitive entries receive boxed values; any other class fails at
    // the cast with ClassCastException.
    @Override
    public IAtomicValue convert( Object aValue ) {
      return DvUtils.avBool( (Boolean)aValue );
    }

  };

  /**
   * конвертер из Byte в IAtomicValue
   */
  static final IObject2Atomic O2A_BYTE = new IObject2Atomic() {

    @Override
    public IAtomicValue convert( Object aValue ) {
      // The byte is widened, so values stay in the range -128..127.
      return DvUtils.avInt( ((Byte)aValue).byteValue() );
    }

  };

  /**
   * конвертер из Short в IAtomicValue
   */
  static final IObject2Atomic O2A_SHORT = new IObject2Atomic() {

    @Override
    public IAtomicValue convert( Object aValue ) {
      return DvUtils.avInt( ((Short)aValue).shortValue() );
    }

  };

  /**
   * конвертер из Integer в IAtomicValue
   */
  static final IObject2Atomic O2A_INT = new IObject2Atomic() {

    @Override
    public IAtomicValue convert( Object aValue ) {
      return DvUtils.avInt( ((Integer)aValue).intValue() );
    }

  };

  /**
   * конвертер из Long в IAtomicValue
   */
  static final IObject2Atomic O2A_LONG = new IObject2Atomic() {

    @Override
    public IAtomicValue convert( Object aValue ) {
      // The full long range is passed through without narrowing.
      return DvUtils.avInt( ((Long)aValue).longValue() );
    }

  };

  /**
   * конвертер из Float в IAtomicValue
   */
  static final IObject2Atomic O2A_FLOAT = new IObject2Atomic() {

    @Override
    public IAtomicValue convert( Object aValue ) {
      return DvUtils.avFloat( ((Float)aValue).floatValue() );
    }

  };

  /**
   * конвертер из Double в IAtomicValue
   */
  static final IObject2Atomic O2A_DOUBLT = new IObject2Atomic() {

    @Override
    public IAtomicValue convert( Object aValue ) {
      // Float and Double both produce the FLOATING atomic type through avFloat.
      return DvUtils.avFloat( ((Double)aValue).doubleValue() );
    }

  };

  /**
   * конвертер из String в IAtomicValue
   */
  static final IObject2Atomic O2A_STRING = new IObject2Atomic() {

    @Override
    public IAtomicValue convert( Object aValue ) {
      return DvUtils.avStr( (String)aValue );
    }

  };

  /**
   * конвертер из IAtomicValue в IAtomicValue - заглушка
   */
  static final IObject2Atomic O2A_ATOMIC_VALUE = new IObject2Atomic() {

    @Override
    public IAtomicValue convert( Object aValue ) {
      // Cast only: the same instance is returned.
      return (IAtomicValue)aValue;
    }

  };

  /**
   * конвертер из java.util.Date в IAtomicValue
   */
  static final IObject2Atomic O2A_JAVA_UTIL_DATE = new IObject2Atomic() {

    @Override
    public IAtomicValue convert( Object aValue ) {
      // Stores milliseconds since the epoch; a null argument fails with NullPointerException at
      // getTime().
      return DvUtils.avTimestamp( ((Date)aValue).getTime() );
    }

  };

  /**
   * конвертер из java.sql.Date в IAtomicValue
   */
  static final IObject2Atomic O2A_JAVA_SQL_DATE = new IObject2Atomic() {

    @Override
    public IAtomicValue convert( Object aValue ) {
      // The same millisecond conversion as for java.util.Date; a null argument fails the same way.
      return DvUtils.avTimestamp( ((java.sql.Date)aValue).getTime() );
    }

  };

}
