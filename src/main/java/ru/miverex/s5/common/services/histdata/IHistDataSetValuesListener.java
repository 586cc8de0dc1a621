/*
 * Callback receiving each batch of values that a read data set loads from the database, passed as
 * a list of cod indexes and a list of data sequences.
 */
package ru.miverex.s5.common.services.histdata;

import ru.miverex.s5.common.services.histdata.sequences.IHistDataSequence;
import ru.miverex.tslib.utils.collections.IIntList;
import ru.miverex.tslib.utils.collections.IList;

public interface IHistDataSetValuesListener {

  /**
   * Событие получения очередной пачки значений из БД
   */
  public void onHistDataValuesChanged( IReadHistDataSet aDataSet, IIntList aCodIndexes,
      IList<IHistDataSequence> aSequences );
}
