package ru.miverex.s5.common.services.currdata;

import ru.miverex.tslib.datavalue.IAtomicValue;
import ru.miverex.tslib.utils.collections.IList;

/**
 * Набор текущих данных только для записи - реализует работу с {@link #set} и {@link #write}.
 * <p>
 * Создается через {@link ICurrDataService#createWriteCurrDataSet(IList)}.
 */
public interface IWriteCurrDataSet
    extends IRtDataSet<IRtDataInfo> {

  /**
   * Устанавливает значение aValue текущего данного с индексом aIndex.
   * 
   * @param aIndex int индекс текущего данного
   * @param aValue {@link IAtomicValue} устанавливаемое значение ТД
   * @param aTimestamp long - метка времени текущего данного
   */
  void set( int aIndex, IAtomicValue aValue, long aTimestamp );

  /**
   * Устанавливает список значений aValues текущих данных с индексами от 0 до {@link IList#size() aValues.size()-1}.
   * 
   * @param aValues {@link IList}&lt;{@link IAtomicValue}&gt; устанавливаемые значения ТД
   * @param aTimestamp long - метка времени
   */
  void set( IList<IAtomicValue> aValues, long aTimestamp );

  /**
   * Запись текущих данных, установленных через {@link #set(int, IAtomicValue, long)} или {@link #set(IList, long)}.
   */
  void write();

  /**
   * Добавляет слушателя событий {@link IWriteCurrDataSetListener}, связанных с записью текущих данных.
   * 
   * @param aListener {@link IWriteCurrDataSetListener} слушатель событий
   */
  void addWriteCurrDataSetListener( IWriteCurrDataSetListener aListener );

  /**
   * Удаляет слушателя событий {@link IWriteCurrDataSetListener}, связанных с записью текущих данных.
   * 
   * @param aListener {@link IWriteCurrDataSetListener} удаляемый слушатель
   */
  void removeWriteCurrDataSetListener( IWriteCurrDataSetListener aListener );

}
