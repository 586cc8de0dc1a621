/*
 * Holds a logical value as a single byte, 0 for false and 1 for true, alongside a data type whose
 * atomic type is BOOLEAN. Every reading method goes through internValue, so the numeric
 * conversions all map true to 1 and false to 0, while a byte buffer cannot be produced. Equality,
 * hashing and ordering use only the atomic type and the stored byte, so constraints in the data
 * type never affect them.
 */
package ru.miverex.tslib.datavalue.impl;

import java.io.Serializable;
import java.nio.ByteBuffer;

import ru.miverex.tslib.datavalue.EAtomicType;
import ru.miverex.tslib.datavalue.IAtomicValue;
import ru.miverex.tslib.datavalue.IDataType;
import ru.miverex.tslib.datavalue.IDataValue;
import ru.miverex.tslib.datavalue.errors.DvTypeCastRtException;
import ru.miverex.tslib.error.TsInternalErrorRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;

/**
 * Значение логического типа.
 * <p>
 * Тип данных, соответствующий данному значению <b>всегда</b> равен {@link EAtomicType#BOOLEAN}.
 *
 */
class DataValueBooleanImpl
    implements IDataValue, Serializable {

  private static final long serialVersionUID = 157157L;

  /**
   * The constructors store only these two bytes, and internValue treats anything other than
   * FALSE_BYTE as true.
   */
  private static final byte FALSE_BYTE = 0;
  private static final byte TRUE_BYTE  = 1;

  // ------------------------------------------------------------------------------------
  // Внутренние данные экземпляра
  //
  private final IDataType dataType;
  private final byte      value;

  /**
   * Конструктор с явным указанием внутреннего значения.
   *
   * @param aValue boolean - внутреннее значение
   */
  DataValueBooleanImpl( boolean aValue ) {
    // Values built without an explicit type share the common DT_BOOLEAN type with no constraints.
    dataType = DvUtils.DT_BOOLEAN;
    value = aValue ? TRUE_BYTE : FALSE_BYTE;
  }

  /**
   * Конструктор с явным указанием внутреннего значения и типа данных.
   *
   * @param aValue boolean - внутреннее значение
   * @param aDataType {@link IDataType} - тип данных
   * @throws TsNullArgumentRtException аргумент = null
   * @throws TsInternalErrorRtException тип данных не поддерживается
   */
  DataValueBooleanImpl( boolean aValue, IDataType aDataType ) {
    TsNullArgumentRtException.checkNull( aDataType );
    // An explicit type may carry constraints, but it is rejected if its atomic type is not
    // BOOLEAN.
    TsInternalErrorRtException.checkTrue( aDataType.atomicType() != EAtomicType.BOOLEAN );
    dataType = aDataType;
    value = aValue ? TRUE_BYTE : FALSE_BYTE;
  }

  /**
   * Возвращает внутреннее хранимое значение.
   *
   * @return boolean - внутреннее хранимое значение
   */
  private final boolean internValue() {
    return value != FALSE_BYTE;
  }

  // ------------------------------------------------------------------------------------
  // Реализация IDataValue
  //
  @Override
  public EAtomicType atomicType() {
    return EAtomicType.BOOLEAN;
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
    // Two-character form: true gives "01", false gives "00".
    return internValue() ? "01" : "00"; //$NON-NLS-1$//$NON-NLS-2$
  }

  @Override
  public boolean asBool() {
    return internValue();
  }

  @Override
  public ByteBuffer asBuffer() {
    // A logical value has no buffer form, so this conversion always fails.
    throw new DvTypeCastRtException();
  }

  @Override
  public double asDouble() {
    return internValue() ? 1.0 : 0.0;
  }

  @Override
  public float asFloat() {
    return internValue() ? 1.0f : 0.0f;
  }

  @Override
  public int asInt() {
    return internValue() ? 1 : 0;
  }

  @Override
  public long asLong() {
    return internValue() ? 1L : 0L;
  }

  @Override
  public String asString() {
    return Boolean.toString( internValue() );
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
    if( aObj instanceof DataValueBooleanImpl ) {
      DataValueBooleanImpl that = (DataValueBooleanImpl)aObj;
      // The constructors make both atomic types BOOLEAN, so the result depends only on the byte:
      // two true values with different constraint sets are equal.
      if( dataType.atomicType() == that.dataType.atomicType() ) {
        if( value == that.value ) {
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
    // Uses the same fields as equals, so equal values always get equal hash codes.
    result = prime * result + value;
    return result;
  }

  @Override
  public int compareTo( IAtomicValue o ) {
    if( o == null ) {
      throw new NullPointerException();
    }
    EAtomicType atThis = dataType.atomicType();
    // Values of different atomic types are ordered by enum ordinal, so mixed values can still be
    // sorted together.
    if( atThis != o.atomicType() ) {
      return atThis.ordinal() - o.atomicType().ordinal();
    }
    // False sorts before true: this true and o false gives 1, the reverse gives -1.
    return (o.asBool() == internValue()) ? 0 : (internValue()) ? 1 : -1;
  }

}
