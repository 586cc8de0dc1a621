package ru.miverex.tslib.polyfilter;

import ru.miverex.tslib.patterns.opset.IOptionSet;

/**
 * Параметры {@link ISingleFilter}.
 *
 */
public interface ISingleFilterParams {

  /**
   * Возвращает идентификатор типа фильтра {@link ISingleFilter} для создания.
   * <p>
   * Поскольку существует вариативность фильтров {@link ISingleFilter} (один тип - одно свойство), для них применяются
   * фабрики {@link ISingleFilterFactory}.
   *
   * @return String - идентификатор типа одинарных фильтров
   */
  String typeId();

  /**
   * Возвращает набор параметров фильтра.
   * <p>
   * Метод не возвращает <code>null</code>.
   *
   * @return {@link IOptionSet} - набор параметров фильтра, <code>!=null</code>
   */
  IOptionSet params();

}
