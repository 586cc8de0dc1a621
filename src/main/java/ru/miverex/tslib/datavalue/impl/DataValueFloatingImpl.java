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
 * Значение вещественного типа.
 * <p>
 * Тип данных, соответствующий данному значению <b>всегда</b> равен {@link EAtomicType#FLOATING}.
 * <p>
 * Для хранения данных используется тип {@link Double}, поэтому перед использованием следует оценивать границы
 * применимости {@link Double}: {@link Double#MAX_VALUE}, {@link Double#MIN_VALUE}, то есть {@link Double#MIN_NORMAL} &mdash;
 * {@link Double#MAX_VALUE}, а также {@link Double#POSITIVE_INFINITY} и {@link Double#NEGATIVE_INFINITY}.
 * <p>
 * Следует помнить и о том, что представление десятичных дробей в двоичном формате не позволяет выражать
 * чиста десятичные дроби вроде 0.1. Поэтому при вычислениях надо преобразовывать дроби типа 0.1N к виду 1.0N/10N.
 *
 */
class DataValueFloatingImpl
    implements IDataValue, Serializable {

  private static final long serialVersionUID = 157157L;

  // ------------------------------------------------------------------------------------
  // Внутренние данные экземпляра
  //
  private final IDataType dataType;
  private final double value;

  /**
   * Конструктор с явным указанием внутреннего значения.
   *
   * @param aValue double - внутреннее значение
   */
  DataValueFloatingImpl( double aValue ) {
    dataType = DvUtils.DT_FLOATING;
    value = aValue;
  }

  /**
   * Конструктор с явным указанием внутреннего значения.
   *
   * @param aValue double - внутреннее значение
   * @param aDataType {@link IDataType} - тип данных
   * @throws TsNullArgumentRtException аргумент = null
   * @throws TsInternalErrorRtException тип данных не поддерживается
   */
  DataValueFloatingImpl( double aValue, IDataType aDataType ) {
    TsNullArgumentRtException.checkNull( aDataType );
    TsInternalErrorRtException.checkTrue( aDataType.atomicType() != EAtomicType.FLOATING );
    dataType = aDataType;
    value = aValue;
  }

  // ------------------------------------------------------------------------------------
  // Реализация IDataValue
  //
  @Override
  public EAtomicType atomicType() {
    return EAtomicType.FLOATING;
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
    // The string is built from the 64-bit IEEE 754 pattern of the double, not from its decimal
    // digits.
    DvUtils.appendLongBinStr( strBuf, Double.doubleToLongBits( value ) );
    return strBuf.toString();
  }

  @Override
  public boolean asBool() {
    // Only asDouble, asFloat and the string forms are available. The other getters throw.
    throw new DvTypeCastRtException();
  }

  @Override
  public ByteBuffer asBuffer() {
    throw new DvTypeCastRtException();
  }

  @Override
  public double asDouble() {
    return value;
  }

  @Override
  public float asFloat() {
    // Only values beyond plus or minus Float.MAX_VALUE throw, and that includes the infinities.
    // Precision loss inside the range is not reported: 0.1 becomes the nearest float, and values
    // below Float.MIN_VALUE become 0. NaN fails both comparisons and is returned as Float.NaN.
    if( value > Float.MAX_VALUE || value < -Float.MAX_VALUE ) {
      throw new DvDataLossRtException();
    }
    return (float)value;
  }

  @Override
  public int asInt() {
    throw new DvTypeCastRtException();
  }

  @Override
  public long asLong() {
    throw new DvTypeCastRtException();
  }

  @Override
  public String asString() {
    return Double.toString( value );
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
    if( aObj instanceof DataValueFloatingImpl ) {
      DataValueFloatingImpl that = (DataValueFloatingImpl)aObj;
      if( dataType.atomicType() == that.dataType.atomicType() ) {
        // Double.compare makes NaN equal to NaN, and 0.0 not equal to -0.0.
        if( Double.compare( value, that.value ) == 0 ) {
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
    // The 64 bits (any NaN in one form) are folded into an int by XOR of the high and low halves.
    long dblval = Double.doubleToLongBits( value );
    result = prime * result + (int)(dblval ^ (dblval >>> 32));
    return result;
  }

  @Override
  public int compareTo( IAtomicValue o ) {
    if( o == null ) {
      throw new NullPointerException();
    }
    EAtomicType atThis = dataType.atomicType();
    if( atThis != o.atomicType() ) {
      // Values of different atomic types are ordered by ordinal difference, the same as in the
      // other value classes.
      return atThis.ordinal() - o.atomicType().ordinal();
    }
    // Double.compareTo puts NaN above every other value and -0.0 below 0.0. The other side is read
    // through asDouble.
    Double thiz = Double.valueOf( value );
    return thiz.compareTo( Double.valueOf( o.asDouble() ) );
  }

}
