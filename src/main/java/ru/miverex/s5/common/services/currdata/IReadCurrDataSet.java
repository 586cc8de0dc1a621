package ru.miverex.s5.common.services.currdata;

import ru.miverex.tslib.datavalue.IAtomicValue;
import ru.miverex.tslib.utils.collections.IIntList;
import ru.miverex.tslib.utils.collections.IList;

/**
 * Набор текущих данных только для чтения.
 */
public interface IReadCurrDataSet
    extends IRtDataSet<IRtDataInfo>, ICurrDataTimeStampProvider {

  /**
   * Возвращает признак готовности текущего набора данных.
   * 
   * @return true набор данных готов для чтения (работы функций {@link #values()} и {@link #values(IIntList)} )
   */
  boolean ready();

  /**
   * Возвращает значение текущих данных в наборе.
   * 
   * @return IList&lt;IAtomicValue&gt; - список значений ТД, находящихся в наборе.
   */
  IList<IAtomicValue> values();

  /**
   * Возвращает значения текущих данных по их индексам в наборе.
   * 
   * @param aIndexes {@link IIntList} список индексов текущих данных в наборе.
   * @return {@link IList}&lt;{@link IAtomicValue}&gt; список значений ТД в порядке следования индексов в aIndexes.
   */
  IList<IAtomicValue> values( IIntList aIndexes );

  /**
   * Добавляет слушателя событий набора.
   * 
   * @param aListener IReadCurrDataSetListener слушатель событий
   */
  void addReadCurrDataSetListener( IReadCurrDataSetListener aListener );

  /**
   * Удаляет слушателя событий набора.
   * 
   * @param aListener IReadCurrDataSetListener слушатель событий
   */
  void removeReadCurrDataSetListener( IReadCurrDataSetListener aListener );

}
