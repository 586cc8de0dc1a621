package ru.miverex.s5.common.sequences;

import ru.miverex.tslib.datavalue.plexy.IPlexyType;

/**
 * Описание хранимой последовательности.
 *
 */
public interface ISequenceInfoEdit
    extends ISequenceInfo {

  /**
   * Уникальный идентификатор последовательности. Равно <code>null</code> - созданная инфа ещё не сохранена.
   *
   * @param aId Long null для не сохранённых последовательностей
   */
  void setId( Long aId );

  /**
   * Установить идентификатор типа данных.
   *
   * @param aDataId - идентификатор типа данных
   */
  void setDataId( String aDataId );

  /**
   * Установить тип значений.
   *
   * @param tsType - тип значений
   */
  void setType( IPlexyType tsType );

  /**
   * Признак сиронизации блока.
   *
   * @param aSync boolean - признак синхронизации
   */
  void setSync( boolean aSync );

  /**
   * Захардкоженная дельта между по времени между точками для синхронных блоков.
   *
   * @param aDataDelta long - millisec, дельта времени
   */
  void setDataDelta( long aDataDelta );

  /**
   * Максимальное число значений в блоке.
   *
   * @param aBlockSize int - размер блока
   */
  void setBlockSizeMax( int aBlockSize );

  /**
   * Размер одного значения в байтах.
   *
   * @param aValueSize int - размер значения
   */
  void setValueSizeMax( int aValueSize );

  /**
   * Ожидаемое количество значений.
   *
   * @param aExpected int - ожидаемое количество значений
   */
  void setExpectedValuesCount( int aExpected );

}
