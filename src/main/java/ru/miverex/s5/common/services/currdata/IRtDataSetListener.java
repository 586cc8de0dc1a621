package ru.miverex.s5.common.services.currdata;

/**
 * Интерфейс слушателя событий связанных с текущими данными.
 */
public interface IRtDataSetListener {

  /**
   * Выполняется при изменении списка кодов данных набора.
   * 
   * @param aOldDataSet набор ТД, список кодов которого изменился.
   */
  void onDataSetCodsChanged( IRtDataSet<?> aOldDataSet );

  /**
   * Выполняется перед закрытием набора данных.
   * 
   * @param aOpenedDataSet закрываемый набор ТД.
   */
  void onBeforeClose( IRtDataSet<?> aOpenedDataSet );

}
