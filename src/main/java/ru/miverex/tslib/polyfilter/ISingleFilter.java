package ru.miverex.tslib.polyfilter;

/**
 * Одинарный (без дочерних) фильтр объектов.
 *
 */
public interface ISingleFilter {

  /**
   * Возвращает параметры фильтра.
   *
   * @return {@link ISingleFilterParams} - параметры фильтра, <code>!=null</code>
   */
  ISingleFilterParams params();

  /**
   * Возвращает признак прохода аргумента через фильтр.
   * <p>
   * При невалидном аргументе (нет такого свойства или такого типа аргумента) генерируется ИСКЛЮЧЕНИЕ
   * {@link TsIllegalArgumentRtException}. Не валидные значения недопустимы методом.
   *
   * @param aObject Object - проверяемый объект
   * @return boolean - признак результата проверки (true = объект прошел через фильтр)
   * @throws TsNullArgumentRtException аргумент == null
   * @throws TsIllegalArgumentRtException аргумент неверного типа для фильтра
   */
  boolean accept( Object aObject );

}
