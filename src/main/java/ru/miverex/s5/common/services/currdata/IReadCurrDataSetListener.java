package ru.miverex.s5.common.services.currdata;

import javax.ejb.Local;

import ru.miverex.tslib.datavalue.IAtomicValue;
import ru.miverex.tslib.utils.collections.IIntList;
import ru.miverex.tslib.utils.collections.IList;

/**
 * Интерфейс слушателя событий отсносящихся к набору текущих данных на чтение.
 */
@Local
public interface IReadCurrDataSetListener
    extends IRtDataSetListener {

  /**
   * Выполняется при переходе текущего набора текущих данных в состояние готовности.
   * 
   * @param aAnyReadCurrDataSet - набор значений: изменившийся в сторону готовности.
   */
  void onReady( IReadCurrDataSet aAnyReadCurrDataSet );

  /**
   * Выполняется при изменении значений текущих данных набора.
   * 
   * @param aAnyReadCurrDataSet - набор значений, которому принадлежат значения.
   * @param aChangedIndexes {@link IIntList} - индексы измененных тек данных в {@link IReadCurrDataSet#cods()}.
   * @param aChangedValues {@link IList}&lt;{@link IAtomicValue}&gt; - значения измененных тек данных в том же
   *          порядке, что и aChangedIndexes.
   */
  void onCurrDataValuesChanged( IReadCurrDataSet aAnyReadCurrDataSet, IIntList aChangedIndexes,
      IList<IAtomicValue> aChangedValues );

}
