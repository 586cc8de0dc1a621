package ru.miverex.tslib.datavalue.plexy;

import ru.miverex.tslib.datavalue.IAtomicValue;
import ru.miverex.tslib.patterns.opset.IOptionSet;
import ru.miverex.tslib.utils.collections.IList;

/**
 * Значение любой сложности и структуры.
 */
public interface IPlexyValue {

  // ------------------------------------------------------------------------------------
  // Constants
  //

  IPlexyValue NULL = new InternalNullPlexyValue();

  /**
   * Возвращает тип значения.
   *
   * @return {@link IPlexyType} - тип значения
   */
  IPlexyType type();

  /**
   * Возвращает значение, если тип данного значения {@link EPlexyKind#SINGLE_VALUE}.
   *
   * @return {@link IAtomicValue} - значение
   */
  IAtomicValue singleValue();

  /**
   * Возвращает значение как список, если тип данного значения {@link EPlexyKind#VALUE_LIST}.
   *
   * @return {@link IList} &lt;{@link IAtomicValue}&gt; - список значений
   */
  IList<IAtomicValue> valueList();

  /**
   * Возвращает опции если они установлены.
   *
   * @return {@link IOptionSet} - опции или null, если использовать опционный набор не определено
   */
  IOptionSet getOpset();

  /**
   * Возвращает единичную ссылку.
   *
   * @return Object - ссылка
   */
  Object singleRef();

  /**
   * Возвращает список ссылок.
   *
   * @return {@link IList} &lt;Object&gt; - список ссылок
   */
  IList<Object> refList();
}
