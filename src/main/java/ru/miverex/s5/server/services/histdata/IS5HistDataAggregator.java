package ru.miverex.s5.server.services.histdata;

import ru.miverex.s5.server.services.histdata.sequences.ITemporalValueImporter;
import ru.miverex.tslib.datavalue.temporal.ITemporalAtomicValue;
import ru.miverex.tslib.utils.collections.IList;

/**
 * Интерфейс агрегатора архивных данных.
 */
public interface IS5HistDataAggregator {

  /**
   * Возвращает шаг агрегации.
   *
   * @return long шаг агрегации
   */
  long aggregationStep();

  /**
   * Метод агрегации значений.
   *
   * @param aImporter {@link ITemporalValueImporter} импортер временных значений, используемых для агрегации
   * @return {@link IList}&lt;{@link ITemporalAtomicValue}> массив агрегированных значений
   */
  IList<ITemporalAtomicValue> aggregate( ITemporalValueImporter aImporter );

}
