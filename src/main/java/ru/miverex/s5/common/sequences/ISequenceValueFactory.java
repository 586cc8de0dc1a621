package ru.miverex.s5.common.sequences;

/**
 * Фабрика создания массивов значений последовательностьей.
 *
 * @param <I> - тип данных описания объекта временных данных
 */
public interface ISequenceValueFactory<I extends ISequenceInfo> {

  /**
   * Создает массив значений
   *
   * @param aSequenceInfo {@link ISequenceInfo} - описание значения
   * @param aSize int - размер массива (количество элементов)
   *
   * @return массив значений
   */
  <BLOB_ARRAY> BLOB_ARRAY createValueArray( I aSequenceInfo, int aSize );

  /**
   * Дефолтовое значение
   *
   * @param aSequenceInfo {@link ISequenceInfo} - описание значения
   *
   * @return - значение
   */
  Object getSyncDefaultValue( I aSequenceInfo );

  /**
   * Значение, обозначающее отсутствие значения
   *
   * @param aSequenceInfo {@link ISequenceInfo} - описание значения
   *
   * @return - значение
   */
  Object getSyncNullValue( I aSequenceInfo );

}
