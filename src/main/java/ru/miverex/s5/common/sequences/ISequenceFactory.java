package ru.miverex.s5.common.sequences;

import java.sql.ResultSet;
import java.util.List;

import ru.miverex.s5.server.impl.sequences.impl.S5SequenceBlock;
import ru.miverex.s5.utils.threads.impl.S5Lockable;
import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.time.IQueryInterval;
import ru.miverex.tslib.utils.time.ITemporal;

/**
 * Фабрика значений атрибутов.
 *
 * @param <I> - тип данных описания объекта временных данных
 * @param <E> - implementation of information type of time object data
 * @param <V> - тип значений данного информационного свойства
 */
public interface ISequenceFactory<I extends ISequenceInfo, E extends I, V extends ITemporal<?>>
    extends ISequenceValueFactory<I> {

  /**
   * Возвращает класс реализации описания последовательности.
   *
   * @return {@link Class} - класс реализации описания
   */
  Class<E> infoImplementation();

  /**
   * Возвращает список всех возможных реализаций типовых описаний значений
   *
   * @return {@link IList} - список действительных реализаций типов
   */
  IList<ISequenceImplementation<I, E, V>> implementations();

  /**
   * Возвращает реализацию по описанию информационного узла.
   *
   * @param aInfo {@link ISequenceInfo} - описание информационного узла
   *
   * @return {@link ISequenceImplementation} - реализация
   */
  ISequenceImplementation<I, E, V> implementation( I aInfo );

  /**
   * Создает последовательность для данных объекта.
   *
   * @param aInfo {@link ISequenceInfo} - описание значения
   * @param aInterval {@link IQueryInterval} - интервал кэширования (запроса) данных
   * @param aBlocks {@link IList}&lt;{@link ISequenceBlock}&gt; - блоки значений
   *
   * @return {@link ISequence} - значение атрибута
   */
  ISequenceEdit<I, E, V> createSequence( E aInfo, IQueryInterval aInterval, IList<ISequenceBlock<V>> aBlocks );

  /**
   * Создает последовательность для данных объекта (захватываем блоки для редактирования).
   *
   * @param aInfo {@link ISequenceInfo} - описание значения
   * @param aInterval {@link IQueryInterval} - интервал кэширования (запроса) данных
   * @param aBlocks {@link IList}&lt;{@link ISequenceBlock}&gt; - блоки значений
   * @param aLockable {@link S5Lockable} - блокировка
   *
   * @return {@link ISequence} - значение атрибута
   */
  ISequenceEdit<I, E, V> createSequence( E aInfo, IQueryInterval aInterval, IList<ISequenceBlock<V>> aBlocks,
      S5Lockable aLockable );

  /**
   * Создает последовательность для данных объекта.
   *
   * @param aInfo {@link ISequenceInfo} - описание значения
   * @param aInterval {@link IQueryInterval} - интервал кэширования (запроса) данных
   * @param aBlocks {@link List}&lt;{@link ISequenceBlock}&gt; - блоки значений
   *
   * @return {@link ISequence} - значение атрибута
   */
  ISequenceEdit<I, E, V> createSequence( E aInfo, IQueryInterval aInterval, List<ISequenceBlock<V>> aBlocks );

  /**
   * Создает последовательность для данных объекта (захватываем блоки для редактирования).
   *
   * @param aInfo {@link ISequenceInfo} - описание значения
   * @param aInterval {@link IQueryInterval} - интервал кэширования (запроса) данных
   * @param aBlocks {@link List}&lt;{@link ISequenceBlock}&gt; - блоки значений
   * @param aLockable {@link S5Lockable} - блокировка
   *
   * @return {@link ISequence} - значение атрибута
   */
  ISequenceEdit<I, E, V> createSequence( E aInfo, IQueryInterval aInterval, List<ISequenceBlock<V>> aBlocks,
      S5Lockable aLockable );

  /**
   * Создает синхронный блок значений.
   *
   * @param aSequenceInfo {@link ISequenceInfo} - описание последовательности
   * @param aData {@link IList} - блок данных
   *
   * @return {@link ISequenceBlock} - блок
   */
  ISequenceBlockEdit<I, E, V> createSyncBlock( I aSequenceInfo, IList<V> aData );

  /**
   * Создает асинхронный блок значений.
   *
   * @param aSequenceInfo {@link ISequenceInfo} - описание последовательности
   * @param aData {@link IList} - блок данных
   *
   * @return {@link ISequenceBlock} - блок
   */
  ISequenceBlockEdit<I, E, V> createAsyncBlock( I aSequenceInfo, IList<V> aData );

  /**
   * Создает блок значений.
   *
   * @param aClass - класс блока
   * @param aResultSet - результирующий набор
   *
   * @return {@link S5SequenceBlock} - блок
   */
  ISequenceBlockEdit<I, E, V> createBlock( Class<? extends S5SequenceBlock<I, E, V, ?, ?>> aClass,
      ResultSet aResultSet );

}
