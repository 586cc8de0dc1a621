package ru.miverex.s5.server.impl.sequences.reader;

import ru.miverex.s5.common.sequences.ISequence;
import ru.miverex.s5.common.sequences.ISequenceInfo;
import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.time.ITemporal;

/**
 * Интерфейс обработки асинхронного запроса к базе данных.
 *
 */
public interface IS5SequenceQueryCallback<I extends ISequenceInfo, E extends I, S extends ISequence<I, E, V>, V extends ITemporal<?>> {

  /**
   * Метод вызывается когда в результате запроса {@link IS5SequenceQuery} получены данные в виде {@link IList} списка
   * {@link ISequence} последовательностей.
   *
   * @param query {@link IS5SequenceQuery} - запрос
   * @param startTime long - начало интервала
   * @param endTime long - конец интервала
   * @param sequences {@link IList} - полученные данные
   */
  void onReadSequencesQueryData( IS5SequenceQuery query, long startTime, long endTime, IList<S> sequences );

  /**
   * Метод вызывается, когда все значения (в разных событиях
   * {@link #onReadSequencesQueryData(IS5SequenceQuery, long, long, IList)}) были получены и не будет больше событий.
   *
   * @param query {@link IS5SequenceQuery} - запрос
   */
  void onSequencesQueryClosed( IS5SequenceQuery query );

  /**
   * Метод вызывается, когда произошла ошибка во время формирования запроса или при его обработке.
   *
   * @param query {@link IS5SequenceQuery} - запрос
   * @param ex {@link Throwable} - исключение
   */
  void onSequencesQueryError( IS5SequenceQuery query, Throwable ex );

}
