package ru.miverex.tslib.polyfilter;

/**
 * Параметры {@link IPolyFilter}.
 * <p>
 * Для удобства существуют специальные константы:
 * <ul>
 * <li>{@link #NULL} - пустые параметры, для которых {@link #isEmpty()} возвращает <code>true</code>;</li>
 * </ul>
 *
 */
public interface IPolyFilterParams {

  /**
   * Null implementation to fill empty links instead of <code>null</code>-s.
   */
  static final IPolyFilterParams NULL = new InternalNullPolyFilterParams();

  /**
   * Возвращает признак фильтра без устновленных параметров (фильтр нулевой, не фильтрует ничего).
   * <p>
   * При единственном параметре {@link #NULL} вернет <code>true</code>.
   *
   * @return boolean - признак пустого фильтра
   */
  boolean isEmpty();

  /**
   * Возвращает признак одинарного фильтра.
   * <p>
   * Одинарный фильтр (без дочерних) - это тип фильтрации, когда конкретный фильтр {@link ISingleFilter} реализует
   * отношение к объекту по одному свойству, остальные фильтры провреяют набор параметров, создавая композитные
   * фильтры.
   * <p>
   * Для {@link #NULL} кидает ИСКЛЮЧЕНИЕ {@link TsNullObjectErrorRtException}.
   *
   * @return boolean - признак одинарного фильтра
   * @throws TsNullObjectErrorRtException нулевой фильтр
   */
  boolean isSingle();

  /**
   * Возвращает параметры одинарного фильтра.
   * <p>
   * Для {@link #NULL} кидает ИСКЛЮЧЕНИЕ {@link TsNullObjectErrorRtException}.
   *
   * @return {@link ISingleFilterParams} - параметры одинарного фильтра
   * @throws TsNullObjectErrorRtException нулевой фильтр
   */
  ISingleFilterParams singleParams();

  /**
   * Возврщает фильтр левого узла дерева {@link IPolyFilter}.
   * <p>
   * Неактивен для одинарного или нулевого фильтров.
   *
   * @return {@link IPolyFilterParams} - параметры левого узла дерева фильтров
   * @throws TsNullObjectErrorRtException не композитный или нулевой фильтр
   */
  IPolyFilterParams leftParams();

  /**
   * Возвращает допустимую операцию между фильтрами.
   *
   * @return {@link EFilterOperation} - значение операции, <code>!=null</code>
   * @throws TsNullObjectErrorRtException не композитный или нулевой фильтр
   */
  EFilterOperation op();

  /**
   * Возвращает фильтр правого узла дерева {@link IPolyFilter}.
   * <p>
   * Неактивен для одинарного или нулевого фильтров.
   *
   * @return {@link IPolyFilterParams} - параметры правого узла дерева фильтров
   * @throws TsUnsupportedFeatureRtException не композитный или нулевой фильтр
   */
  IPolyFilterParams rightParams();

  /**
   * Возвращает признак того, что фильтр создаваемый на основе это параметров нужно инвертировать.
   *
   * @return boolean - признак инвертирования результата выполнения операций на уровне данной конструкции
   *         <code>true</code>
   */
  boolean isResultInverted();

}
