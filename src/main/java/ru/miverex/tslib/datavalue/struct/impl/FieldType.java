package ru.miverex.tslib.datavalue.struct.impl;

import ru.miverex.tslib.datavalue.IDataType;
import ru.miverex.tslib.datavalue.struct.IFieldType;
import ru.miverex.tslib.datavalue.struct.IStructType;
import ru.miverex.tslib.error.TsIllegalArgumentRtException;
import ru.miverex.tslib.error.TsIllegalStateRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.strids.stridable.impl.StridableBase;

/**
 * Определение поля в структурном типе {@link IStructType}.
 *
 */
class FieldType
    extends StridableBase
    implements IFieldType {

  /**
   * Same value as the other classes of this package; changing it makes previously serialized
   * instances unreadable.
   */
  private static final long serialVersionUID = 157157L;

  /**
   * Признак структурного типа
   */
  private final boolean    isStruct;

  /**
   * Простой тип значения, если поле не структура.<br>
   * Для структура {@link IDataType#NULL}.
   */
  private final IDataType  singleType;

  /**
   * Структурный тип значения, если поле не простое ({@link #isStruct} == <code>true</code>).<br>
   * Для простых полей {@link IStructType#NULL}
   */
  private final IStructType structType;

  /**
   * Длина массива значений: -1 - не массив, 0 - массив переменной длины, больше 0 - фиксированная длина.
   */
  private final int         maxArrayLength;

  /**
   * Конструктор для полей с простыми типами.
   *
   * @param aId String - идентификатор поля
   * @param aDescr String - описание поля
   * @param aDataType {@link IDataType} - тип поля
   * @param aMaxArrayLength int - количество значений в поле: -1 одиночное значение, 0 массив переменной длины, больше
   *          0 фиксированное количество значений, заданное параметром
   */
  FieldType( String aId, String aDescr, IDataType aDataType, int aMaxArrayLength ) {
    super( aId, aDescr, false );
    TsNullArgumentRtException.checkNull( aDataType );
    // Only -1, 0 or a positive length is allowed; -2 and below are rejected.
    TsIllegalArgumentRtException.checkTrue( aMaxArrayLength < -1 );
    isStruct = false;
    singleType = aDataType;
    // The unused kind holds its NULL object rather than null, so hashCode() can call hashCode() on
    // both slots.
    structType = IStructType.NULL;
    maxArrayLength = aMaxArrayLength;
  }

  /**
   * Конструктор для полей с структурным типом.
   *
   * @param aId String - идентификатор поля
   * @param aDescr String - описание поля
   * @param aStructType {@link IStructType} - тип поля
   * @param aMaxArrayLength int - количество значений в поле: -1 одиночное значение, 0 массив переменной длины, больше
   *          0 фиксированное количество значений, заданное параметром
   */
  FieldType( String aId, String aDescr, IStructType aStructType, int aMaxArrayLength ) {
    super( aId, aDescr, false );
    TsNullArgumentRtException.checkNull( aStructType );
    TsIllegalArgumentRtException.checkTrue( aMaxArrayLength < -1 );
    isStruct = true;
    singleType = IDataType.NULL;
    structType = aStructType;
    maxArrayLength = aMaxArrayLength;
  }

  // ------------------------------------------------------------------------------------
  // Реализация IFieldType
  //

  @Override
  public int fixedArrayLength() {
    // Returns the raw encoding, not only fixed lengths: -1 for a single value and 0 for a variable
    // array.
    return maxArrayLength;
  }

  @Override
  public boolean isArray() {
    // Both 0 (variable) and positive (fixed) lengths count as arrays.
    if( maxArrayLength >= 0 ) {
      return true;
    }
    return false;
  }

  @Override
  public boolean isFixedLength() {
    // Throws for a single-value field, so check isArray() first.
    TsIllegalStateRtException.checkTrue( maxArrayLength == -1 );
    if( maxArrayLength > 0 ) {
      return true;
    }
    return false;
  }

  @Override
  public boolean isStruct() {
    return isStruct;
  }

  @Override
  public IDataType simpleType() {
    // Throws for struct fields; only the accessor that matches isStruct() may be used.
    TsIllegalStateRtException.checkTrue( isStruct );
    return singleType;
  }

  @Override
  public IStructType structType() {
    // Throws for simple fields.
    TsIllegalStateRtException.checkFalse( isStruct );
    return structType;
  }

  // ------------------------------------------------------------------------------------
  // equals(), hashCode()
  //

  @Override
  public boolean equals( Object aObj ) {
    if( aObj == this ) {
      return true;
    }
    if( aObj instanceof IFieldType ) {
      // Id and description take part in equality, so two field types that differ only in
      // description are not equal.
      IFieldType obj = (IFieldType)aObj;
      // only the type matching isStruct may be queried, the other accessor throws
      if( (isStruct == obj.isStruct()) && (maxArrayLength == obj.fixedArrayLength()) && id().equals( obj.id() )
          && description().equals( obj.description() )
          && (isStruct ? structType.equals( obj.structType() ) : singleType.equals( obj.simpleType() )) ) {
        return true;
      }
      return false;
    }
    return false;
  }

  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    // Id and description are left out of the hash. Objects equal under equals() still hash alike,
    // because they share type, length and kind.
    result = prime * result + singleType.hashCode();
    result = prime * result + structType.hashCode();
    result = prime * result + maxArrayLength;
    result = prime * result + (isStruct ? 1 : 0);
    return result;
  }
}
