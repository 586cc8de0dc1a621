package ru.miverex.s5.common.sequences;

import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.collections.IListEdit;
import ru.miverex.tslib.utils.time.IQueryInterval;
import ru.miverex.tslib.utils.time.ITemporal;
import ru.miverex.tslib.utils.time.ITimedList;

/**
 * Однородная последовательность значений атрибута/события.
 *
 * @param <I> - тип данных описания объекта временных данных
 * @param <E> - implementation of information type of time object data
 * @param <V> - тип данных значения в блоке
 */
public interface ISequenceEdit<I extends ISequenceInfo, E extends I, V extends ITemporal<?>>
    extends ISequence<I, E, V> {

  /**
   * Задает требуемый интервал данных для последовательности.
   *
   * @param aInterval {@link IQueryInterval} - новый интервал запроса данных
   */
  void setInterval( IQueryInterval aInterval );

  /**
   * Указывает, возможно ли отредактировать данную последовательность из переданной.
   *
   * @param aSequence - передаваемая последовательность
   *
   * @return boolean - признак возможности редактирования
   */
  boolean editable( ISequence<I, E, V> aSequence );

  /**
   * Полностью заменяет значения в данной последовательности значениями из списка.
   *
   * @param aTimedList {@link ITimedList} - новые значения данных объекта или события
   */
  void set( ITimedList<V> aTimedList );

  /**
   * Обновление данных из другой последовательности.
   *
   * @param aSourceSequence - исходная последовательность, откуда должны быть взяты обновлённые значения
   * @param aChangedBlocks - список дельта-блоков, содержащие изменённые значения
   *
   * @return boolean <b>true</b> - изменения применены удачно;<br>
   *         <b>false</b> - не удалось обновить значения
   */
  boolean edit( ISequence<I, E, V> aSourceSequence, IListEdit<ISequenceBlock<V>> aChangedBlocks );

  /**
   * Объединение мелких блоков в один
   *
   * @return возвращает список блоков
   */
  IList<ISequenceBlockEdit<I, E, V>> uniteBlocks();

  /**
   * Сброс значений объекта до пустой последовательности.
   */
  void clear();

}
