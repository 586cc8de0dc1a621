package ru.miverex.tslib.datavalue.impl;

import java.io.Serializable;
import java.nio.ByteBuffer;

import ru.miverex.tslib.datavalue.EAtomicType;
import ru.miverex.tslib.datavalue.IAtomicValue;
import ru.miverex.tslib.datavalue.IDataType;
import ru.miverex.tslib.datavalue.IDataValue;
import ru.miverex.tslib.datavalue.errors.DvDataLossRtException;
import ru.miverex.tslib.datavalue.errors.DvTypeCastRtException;
import ru.miverex.tslib.error.TsInternalErrorRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;

/**
 * Значение целочисленного типа, внутренний тип хранения которого {@link Integer}.
 * <p>
 * Если указанное при создании значение может быть представлено Java типом {@link Integer} без потери данных,
 * то экземпляры данного типа создаются всегда с тем же внутренним хранением. <b>В противном случае
 * экземпляр данного класса не может быть создан.</b> Классы {@link DataValueIntegerIntImpl} и
 * {@link DataValueIntegerLongImpl} являются взаимоисключающими.
 * <p>
 * Назначение данного класса &mdash; обеспечение высокой производительности хранения целочисленных значений.
 * <p>
 * Тип данных, соответствующий данному значению <b>всегда</b> равен {@link EAtomicType#INTEGER}.
 *
 */
class DataValueIntegerIntImpl
    implements IDataValue, Serializable {

  private static final long serialVersionUID = 157157L;

  // ------------------------------------------------------------------------------------
  // Внутренние данные экземпляра
  //
  private final IDataType dataType;
  private final int       value;

  /**
   * Конструктор с явным указанием внутреннего значения.
   *
   * @param aValue long - внутреннее значение
   * @throws DvDataLossRtException значение не вписывается в {@link Integer}
   */
  DataValueIntegerIntImpl( long aValue ) {
    dataType = DvUtils.DT_INTEGER;
    // Any long outside the int range throws instead of being truncated. For example, 2147483648
    // throws, while 2147483647 is stored as is.
    if( aValue < Integer.MIN_VALUE || aValue > Integer.MAX_VALUE ) {
      throw new DvDataLossRtException();
    }
    value = (int)aValue;
  }

  /**
   * Конструктор с явным указанием внутреннего значения.
   *
   * @param aValue int - внутреннее значение
   */
  DataValueIntegerIntImpl( int aValue ) {
    dataType = DvUtils.DT_INTEGER;
    if( aValue < Integer.MIN_VALUE || aValue > Integer.MAX_VALUE ) {
      throw new DvDataLossRtException();
    }
    value = aValue;
  }

  /**
   * Конструктор с явным указанием внутреннего значения и типа данных.
   *
   * @param aValue int - внутреннее значение
   * @param aDataType {@link IDataType} - тип данных
   * @throws TsNullArgumentRtException аргумент = null
   * @throws TsInternalErrorRtException тип данных не поддерживается
   * @throws DvDataLossRtException значение не вписывается в {@link Integer}
   */
  DataValueIntegerIntImpl( int aValue, IDataType aDataType ) {
    TsNullArgumentRtException.checkNull( aDataType );
    // Rejects a data type whose atomic type is not INTEGER.
    TsInternalErrorRtException.checkTrue( aDataType.atomicType() != EAtomicType.INTEGER );
    dataType = aDataType;
    if( aValue < Integer.MIN_VALUE || aValue > Integer.MAX_VALUE ) {
      throw new DvDataLossRtException();
    }
    value = aValue;
  }

  /**
   * Конструктор с явным указанием внутреннего значения и типа данных.
   *
   * @param aValue long - внутреннее значение
   * @param aDataType {@link IDataType} - тип данных
   * @throws TsNullArgumentRtException аргумент = null
   * @throws TsInternalErrorRtException тип данных не поддерживается
   * @throws DvDataLossRtException значение не вписывается в {@link Integer}
   */
  DataValueIntegerIntImpl( long aValue, IDataType aDataType ) {
    TsNullArgumentRtException.checkNull( aDataType );
    TsInternalErrorRtException.checkTrue( aDataType.atomicType() != EAtomicType.INTEGER );
    dataType = aDataType;
    if( aValue < Integer.MIN_VALUE || aValue > Integer.MAX_VALUE ) {
      throw new DvDataLossRtException();
    }
    value = (int)aValue;
  }

  // ------------------------------------------------------------------------------------
  // Реализация IDataValue
  //
  @Override
  public EAtomicType atomicType() {
    return EAtomicType.INTEGER;
  }

  @Override
  public IDataType dataType() {
    return dataType;
  }

  @Override
  public boolean isAssigned() {
    return true;
  }

  @Override
  public String asBinaryString() {
    StringBuffer strBuf = new StringBuffer();
    // The int is widened to long with sign extension before it is passed, so -1 reaches the helper
    // as a long with all 64 bits set.
    DvUtils.appendLongBinStr( strBuf, value );
    return strBuf.toString();
  }

  @Override
  public boolean asBool() {
    throw new DvTypeCastRtException();
  }

  @Override
  public ByteBuffer asBuffer() {
    throw new DvTypeCastRtException();
  }

  @Override
  public double asDouble() {
    // Every int is exactly representable as a double.
    return value;
  }

  @Override
  public float asFloat() {
    // Int to float can round above 2^24. For example, 16777217 comes back as 16777216.0f, and
    // nothing is thrown here.
    return value;
  }

  @Override
  public int asInt() {
    if( value > Integer.MAX_VALUE || value < Integer.MIN_VALUE ) {
      throw new DvDataLossRtException();
    }
    return value;
  }

  @Override
  public long asLong() {
    return value;
  }

  @Override
  public String asString() {
    // Long.toString of the widened int gives the same digits as Integer.toString.
    return Long.toString( value );
  }

  @Override
  public String toString() {
    return asString();
  }

  @Override
  public boolean equals( Object aObj ) {
    if( aObj == this ) {
      return true;
    }
    // Any IDataValue with the same atomic type can be equal, compared through asLong. So a value
    // of another class holding the same number also matches here.
    if( aObj instanceof IDataValue ) {
      IDataValue that = (IDataValue)aObj;
      if( dataType.atomicType() == that.dataType().atomicType() ) {
        if( value == that.asLong() ) {
          return true;
        }
        return false;
      }
    }
    return false;
  }

  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    result = prime * result + dataType.atomicType().hashCode();
    // The int is folded as a long, as DataValueIntegerLongImpl does, so equal values hash alike.
    result = prime * result + Long.hashCode( value );
    return result;
  }

  @Override
  public int compareTo( IAtomicValue o ) {
    if( o == null ) {
      throw new NullPointerException();
    }
    EAtomicType atThis = dataType.atomicType();
    if( atThis != o.atomicType() ) {
      return atThis.ordinal() - o.atomicType().ordinal();
    }
    // The other value is read through asLong, so its asLong must not throw when its atomic type is
    // INTEGER.
    if( asLong() > o.asLong() ) {
      return 1;
    }
    if( asLong() < o.asLong() ) {
      return -1;
    }
    return 0;
  }

}
