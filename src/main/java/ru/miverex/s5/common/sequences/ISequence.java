package ru.miverex.s5.common.sequences;

import java.io.Serializable;

import ru.miverex.tslib.utils.time.IQueryInterval;
import ru.miverex.tslib.utils.time.ITemporal;
import ru.miverex.tslib.utils.time.ITimedList;

/**
 * Последовательность значений данного на интервале времени, хранимая в блоках {@link ISequenceBlock}.
 * <p>
 * Значения читаются курсором: {@link #setCurrTime(long)}, затем {@link #hasNext()} и {@link #nextValue()}.
 *
 * @param <I> тип описания последовательности
 * @param <E> тип реализации описания
 * @param <V> тип значения
 */
public interface ISequence<I extends ISequenceInfo, E extends I, V extends ITemporal<?>>
    extends Serializable {

  /**
   * @return I описание последовательности
   */
  I info();

  /**
   * @return {@link IQueryInterval} интервал последовательности
   */
  IQueryInterval interval();

  /**
   * @return int количество блоков
   */
  int blockCount();

  /**
   * Возвращает блок последовательности.
   *
   * @param aIndex int номер блока в [0, blockCount), блоки упорядочены по времени
   * @return {@link ISequenceBlock} блок
   */
  ISequenceBlock<V> block( int aIndex );

  /**
   * Возвращает значения на интервале.
   *
   * @param aInterval {@link IQueryInterval} интервал запроса (подмножество {@link #interval()})
   * @return {@link ITimedList} значения, упорядоченные по времени
   */
  ITimedList<V> get( IQueryInterval aInterval );

  /**
   * Устанавливает курсор на первое значение с меткой времени не раньше заданной.
   *
   * @param aTime long время (мсек с начала эпохи)
   */
  void setCurrTime( long aTime );

  /**
   * @return boolean <b>true</b> у курсора есть следующее значение
   */
  boolean hasNext();

  /**
   * Возвращает значение курсора и переводит курсор на следующее.
   *
   * @return V значение
   * @throws ru.miverex.tslib.error.TsIllegalStateRtException нет следующего значения
   */
  V nextValue();
}
