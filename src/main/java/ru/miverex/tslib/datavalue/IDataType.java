package ru.miverex.tslib.datavalue;

import ru.miverex.tslib.patterns.opset.IOptionSet;

/**
 * Простой тип данных системы S5.
 * <p>
 * Помимо атомарного типа в качестве ограничений (constraints) может содержать имя единицы измерения и прочие аттрибуты,
 * определяющие тип данных.
 */
public interface IDataType {

  /**
   * Единственный экземпляр класса {@link InternalNullDataType}.
   */
  IDataType NULL = new InternalNullDataType();

  /**
   * Возвращает атомарный тип данных.
   *
   * @return {@link EAtomicType} атомарный тип данных
   */
  EAtomicType atomicType();

  /**
   * Возвращает набор ограничений типа данных как набор опций.
   * <p>
   * Ограничения исчисляются идентификаторами {@link IDvHardConstants#TS_CNID_MAX_BYTES} и т.п.
   *
   * @return {@link IOptionSet} - набор ограничений типа данных
   */
  IOptionSet typeConstraints();

}
