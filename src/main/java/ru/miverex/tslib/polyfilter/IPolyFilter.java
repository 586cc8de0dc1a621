package ru.miverex.tslib.polyfilter;

/**
 * Политипное функция фильтрации каких-либо объектов.
 * <p>
 * Для удобства существуют специальные константы:
 * <ul>
 * <li>{@link #NULL} - нулевой фильтр;</li>
 * <li>{@link #NONE} - фильтр, принимающий любой объект.</li>
 * </ul>
 *
 */
public interface IPolyFilter {

  /**
   * Null implementation designed to fill empty links instead of <code>null</code>s.
   */
  static public final IPolyFilter NULL = new InternalNullPolyFilter();

  /**
   * Фильтр без параметров, возвращающий <code>true</code> для любого объекта.
   * <p>
   * <b>Внимание:</b> ни в коем случае не пытайтесь кастить возвращаемое значение для {@link #params()} к реализации
   * и/или модифицировать это реализацию.
   */
  static public final IPolyFilter NONE = new InternalAllPolyFilter();

  /**
   * Возвращает парарметры фильтра.<br>
   * В данном методе не возвращают <code>null</code>, а при отсутствии параметров возвращаю
   * {@link IPolyFilterParams#NULL}.
   *
   * @return {@link IPolyFilterParams} - параметры фильтра
   */
  IPolyFilterParams params();

  /**
   * Выполняет фильтрацию объекта.
   *
   * @param aObject Object - фильтруемый объект
   * @return boolean - признак, что аргумент принят фильтром
   * @throws TsNullArgumentRtException аргмуент = null
   * @throws TsIllegalArgumentRtException аргмуент недопустимого тип или значение для фильтра
   */
  boolean accept( Object aObject );

}
