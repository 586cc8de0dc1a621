package ru.miverex.tslib.datavalue.struct.impl;

import ru.miverex.tslib.datavalue.IDataType;
import ru.miverex.tslib.datavalue.struct.IField;
import ru.miverex.tslib.datavalue.struct.IFieldEdit;
import ru.miverex.tslib.datavalue.struct.IFieldType;
import ru.miverex.tslib.datavalue.struct.IStructType;
import ru.miverex.tslib.datavalue.struct.IStructValue;
import ru.miverex.tslib.datavalue.struct.IStructValueEdit;
import ru.miverex.tslib.error.ErrorUtils;
import ru.miverex.tslib.error.TsIllegalArgumentRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.strids.stridable.IStridablesList;
import ru.miverex.tslib.utils.collections.IList;

/**
 * Фабрика для создания конкретных экземпляров данных структур.
 *
 */
@SuppressWarnings( { "javadoc", "nls" })
public class DvStructUtils {

  /**
   * Конструктор по умолчанию запрещен.
   */
  DvStructUtils() {
    // nop
  }

  // ------------------------------------------------------------------------------------
  // Типы полей
  //

  /**
   * Создает описатель поля простого типа {@link IDataType} с одиночным значением.
   *
   * @param aId String - идентефикатор типа поля
   * @param aDescr String - описание типа поля
   * @param aFieldType {@link IDataType} - тип поля
   * @return {@link IFieldType} - описатель поля
   */
  public static IFieldType createFieldTypeSingle( String aId, String aDescr, IDataType aFieldType ) {
    // An array length of -1 marks a single value, not an array, so isArray() is false for this
    // field type.
    return new FieldType( aId, aDescr, aFieldType, -1 );
  }

  /**
   * Создает описатель поля простого типа {@link IDataType} с фиксированным размером.
   *
   * @param aId String - идентефикатор типа поля
   * @param aDescr String - описание типа поля
   * @param aFieldType {@link IDataType} - тип поля
   * @param aArrayLength int - размер поля (фиксированный)
   * @return {@link IFieldType} - описатель поля
   */
  public static IFieldType createFieldTypeSingleFiexdArray( String aId, String aDescr, IDataType aFieldType,
      int aArrayLength ) {
    // Zero and negative lengths are rejected, since 0 would make a variable-length array and -1 a
    // single value. A length of 3 gives fixedArrayLength() 3 and isFixedLength() true.
    TsIllegalArgumentRtException.checkTrue( aArrayLength <= 0 );
    return new FieldType( aId, aDescr, aFieldType, aArrayLength );
  }

  /**
   * Создает описатель поля простого типа {@link IDataType} с переменным размером.
   *
   * @param aId String - идентефикатор типа поля
   * @param aDescr String - описание типа поля
   * @param aFieldType {@link IDataType} - тип поля
   * @return {@link IFieldType} - описатель поля
   */
  public static IFieldType createFieldTypeSingleVarArray( String aId, String aDescr, IDataType aFieldType ) {
    // A length of 0 encodes a variable-length array: isArray() is true and isFixedLength() is
    // false.
    return new FieldType( aId, aDescr, aFieldType, 0 );
  }

  /**
   * Создает описатель поля структурного типа с одиночным значением.
   *
   * @param aId String - идентефикатор типа поля
   * @param aDescr String - описание поля
   * @param aFieldType {@link IStructType} - структурный тип поля
   * @return {@link IFieldType} - описатель поля
   */
  public static IFieldType createFieldTypeStruct( String aId, String aDescr, IStructType aFieldType ) {
    // Same -1 encoding as the simple variant; the field holds one struct value.
    return new FieldType( aId, aDescr, aFieldType, -1 );
  }

  /**
   * Создает описатель поля структурного типа с фиксированным размером.
   *
   * @param aId String - идентефикатор типа поля
   * @param aDescr String - описание типа поля
   * @param aFieldType {@link IStructType} - структурный тип поля
   * @param aArrayLength int - размер поля (фиксированный)
   * @return {@link IFieldType} - описатель поля
   */
  public static IFieldType createFieldTypeStructFiexdArray( String aId, String aDescr, IStructType aFieldType,
      int aArrayLength ) {
    // Same rule as the simple fixed-array factory: only lengths of 1 or more are accepted.
    TsIllegalArgumentRtException.checkTrue( aArrayLength <= 0 );
    return new FieldType( aId, aDescr, aFieldType, aArrayLength );
  }

  /**
   * Создает описатель поля структурного типа с переменным размером.
   *
   * @param aId String - идентефикатор типа поля
   * @param aDescr String - описание типа поля
   * @param aFieldType {@link IStructType} - структурный тип поля
   * @return {@link IFieldType} - описатель поля
   */
  public static IFieldType createFieldTypeStructVarArray( String aId, String aDescr, IStructType aFieldType ) {
    return new FieldType( aId, aDescr, aFieldType, 0 );
  }

  // ------------------------------------------------------------------------------------
  // Структурные типы
  //

  /**
   * Создает структурный тип.
   *
   * @param aFieldTypes {@link IStridablesList}&lt;{@link IFieldType}&gt; - список типов полей
   * @return {@link IStructType} - описатель структурного типа
   */
  public static IStructType createStructType( IStridablesList<IFieldType> aFieldTypes ) {
    // An empty list is not an error. It yields the shared IStructType.NULL instead of a new
    // StructType, so callers must not expect a distinct instance per call.
    TsNullArgumentRtException.checkNull( aFieldTypes );
    if( aFieldTypes.size() == 0 ) {
      return IStructType.NULL;
    }
    return new StructType( aFieldTypes );
  }

  /**
   * Создает структурный тип.
   *
   * @param aFieldTypes {@link IList}&lt;{@link IFieldType}&gt; - список типов полей
   * @return {@link IStructType} - описатель структурного типа
   */
  public static IStructType createStructType( IList<IFieldType> aFieldTypes ) {
    TsNullArgumentRtException.checkNull( aFieldTypes );
    if( aFieldTypes.size() == 0 ) {
      return IStructType.NULL;
    }
    return new StructType( aFieldTypes );
  }

  /**
   * Создает структурный тип.
   *
   * @param aFieldTypes {@link IFieldType}[] - массив типов полей
   * @return {@link IStructType} - описатель структурного типа
   */
  public static IStructType createStructType( IFieldType... aFieldTypes ) {
    // The argument is validated before the length test; an empty array that passes yields
    // IStructType.NULL.
    ErrorUtils.checkArrayArg( aFieldTypes );
    if( aFieldTypes.length == 0 ) {
      return IStructType.NULL;
    }
    return new StructType( aFieldTypes );
  }

  // ------------------------------------------------------------------------------------
  // Поля
  //

  /**
   * Создает поле указанного типа.
   *
   * @param aFieldType {@link IFieldType} - описание типа поля
   * @return {@link IFieldEdit} - поле структуры данных
   */
  public static IFieldEdit createField( IFieldType aFieldType ) {
    // The struct flag is tested before the array flag, which picks one of four implementations:
    // struct array, single struct, simple array or single simple.
    TsNullArgumentRtException.checkNull( aFieldType );
    if( aFieldType.isStruct() ) {
      if( aFieldType.isArray() ) {
        return new ArrayStructFieldImpl( aFieldType );
      }
      return new SingleStructFieldImpl( aFieldType );
    }
    if( aFieldType.isArray() ) {
      return new ArraySimpleFieldImpl( aFieldType );
    }
    return new SingleSimpleFieldImpl( aFieldType );
  }

  /**
   * Создает копию с полным освоением содержимого указанного поля.
   *
   * @param aSrc {@link IField} - исходное поле
   * @return {@link IFieldEdit} - наследник {@link IFieldEdit} своим типом соответствующий типу поля
   */
  public static IFieldEdit createField( IField aSrc ) {
    // The implementation is chosen from the source's field type, not from the source's class, so
    // any IField can serve as a source.
    TsNullArgumentRtException.checkNull( aSrc );
    IFieldType fType = aSrc.fieldType();
    if( fType.isStruct() ) {
      if( fType.isArray() ) {
        return new ArrayStructFieldImpl( aSrc );
      }
      return new SingleStructFieldImpl( aSrc );
    }
    if( fType.isArray() ) {
      return new ArraySimpleFieldImpl( aSrc );
    }
    return new SingleSimpleFieldImpl( aSrc );
  }

  /**
   * Создает структуру данных описанного типа.
   *
   * @param aStructType {@link IStructType} - описание структуры данных
   * @return {@link IStructValueEdit} - структура данных
   */
  public static IStructValueEdit createStruct( IStructType aStructType ) {
    // Every field of the new value is created through createField(IFieldType), one per field type
    // and in the same order.
    return new StructValue( aStructType );
  }

  /**
   * Создает копию указанной структуры данных с полным освоением данных.
   *
   * @param aSrc {@link IStructValue } - исходная структура данных
   * @return {@link IStructValueEdit } - структура данных того же типа
   */
  public static IStructValueEdit createStruct( IStructValue aSrc ) {
    // The copy keeps the source's struct type object and rebuilds each field through
    // createField(IField).
    return new StructValue( aSrc );
  }

}
