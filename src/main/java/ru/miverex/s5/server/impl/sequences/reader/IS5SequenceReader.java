package ru.miverex.s5.server.impl.sequences.reader;

import ru.miverex.s5.common.sequences.ISequence;
import ru.miverex.s5.common.sequences.ISequenceInfo;
import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.collections.ILongList;
import ru.miverex.tslib.utils.time.IQueryInterval;
import ru.miverex.tslib.utils.time.ITemporal;

/**
 * Чтение последовательностей значений.
 *
 * @param <I> тип описания данного
 * @param <E> тип реализации описания данного
 * @param <S> тип последовательности
 * @param <V> тип значения последовательности
 */
public interface IS5SequenceReader<I extends ISequenceInfo, E extends I, S extends ISequence<I, E, V>, V extends ITemporal<?>> {

  /**
   * Читает последовательности значений данных на интервале.
   *
   * @param aInfoes {@link IList}&lt;I&gt; описания данных
   * @param aInterval {@link IQueryInterval} интервал запроса
   * @return {@link IList}&lt;S&gt; последовательности: одна на каждое описание, в порядке описаний
   */
  IList<S> readSequences( IList<I> aInfoes, IQueryInterval aInterval );

  /**
   * Читает последовательности значений данных на части интервала запроса.
   *
   * @param aInfoes {@link IList}&lt;I&gt; описания данных
   * @param aSubInterval {@link IQueryInterval} читаемая часть интервала запроса
   * @param aQueryInterval {@link IQueryInterval} интервал запроса
   * @return {@link IList}&lt;S&gt; последовательности: одна на каждое описание, в порядке описаний
   */
  IList<S> readSequences( IList<I> aInfoes, IQueryInterval aSubInterval, IQueryInterval aQueryInterval );

  /**
   * Возвращает времена начала блоков, содержащих указанное время.
   *
   * @param aInfoes {@link IList}&lt;I&gt; описания данных
   * @param aTime long время (мсек с начала эпохи)
   * @return {@link ILongList} времена: одно на каждое описание, в порядке описаний
   */
  ILongList findStartTimes( IList<I> aInfoes, long aTime );

  /**
   * Возвращает время последнего значения указанных данных.
   *
   * @param aInfoes {@link IList}&lt;I&gt; описания данных
   * @param aDefault long время, возвращаемое при отсутствии значений
   * @return long время последнего значения (мсек с начала эпохи)
   */
  long findEndTime( IList<I> aInfoes, long aDefault );
}
