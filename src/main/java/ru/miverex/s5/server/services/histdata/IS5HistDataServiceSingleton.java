package ru.miverex.s5.server.services.histdata;

import javax.ejb.Local;

import ru.miverex.s5.common.services.histdata.IHistDataService;
import ru.miverex.s5.common.services.histdata.IHistDataSetValuesListener;
import ru.miverex.s5.common.services.histdata.impl.S5ReadHistDataSet;
import ru.miverex.s5.common.services.histdata.sequences.IHistDataInfo;
import ru.miverex.s5.common.services.histdata.sequences.IHistDataSequence;
import ru.miverex.s5.server.impl.sequences.IS5SequenceServiceSingleton;
import ru.miverex.s5.server.services.histdata.sequences.S5HistDataInfoEntity;
import ru.miverex.tslib.datavalue.temporal.TemporalAtomicValue;
import ru.miverex.tslib.utils.collections.IIntList;
import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.time.IQueryInterval;

/**
 * Локальный интерфейс синглтона сервиса архивных данных
 */
@Local
public interface IS5HistDataServiceSingleton
    extends IHistDataService, IS5SequenceServiceSingleton<IHistDataInfo, S5HistDataInfoEntity, IHistDataSequence, TemporalAtomicValue> {

  /**
   * @return {@link S5ReadHistDataSet} корневой набор данных
   */
  S5ReadHistDataSet getRootHistDataSet();

  /**
   * Чтение архивных данных в асинхронном режиме
   *
   * @param aInfos {@link IList}&lt;{@link IHistDataInfo}> список инфо объектов коллекций значений
   * @param aInterval {@link IQueryInterval} диапазон запроса
   * @param aCodIndexes {@link IIntList} массив индексов компонентов идентификатора
   * @param aListener {@link IHistDataSetValuesListener} реализация слушателя
   */
  void readAsyncSequences( IList<IHistDataInfo> aInfos, IQueryInterval aInterval, IIntList aCodIndexes,
      IHistDataSetValuesListener aListener );

  /**
   * Чтение агрегированных данных
   *
   * @param aInfos {@link IList}&lt;{@link IHistDataInfo}> список инфо объектов коллекций значений
   * @param aAggregators {@link IList}&lt;{@link IS5HistDataAggregator}> используемые агрегаторы
   * @param aInterval {@link IQueryInterval} диапазон запроса
   * @return {@link IList}&lt;{@link IHistDataSequence}> массив последовательностей агрегированных данных
   */
  IList<IHistDataSequence> readAggregatedSequences(
      IList<IHistDataInfo> aInfos,
      IList<IS5HistDataAggregator> aAggregators,
      IQueryInterval aInterval );

}
