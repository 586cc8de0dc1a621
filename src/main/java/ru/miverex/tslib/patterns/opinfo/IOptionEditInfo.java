package ru.miverex.tslib.patterns.opinfo;

import ru.miverex.tslib.patterns.keepers.IEntityKeeper;
import ru.miverex.tslib.patterns.opset.IOptionSet;
import ru.miverex.tslib.strids.stridable.INameable;
import ru.miverex.tslib.utils.IItemNameProvider;
import ru.miverex.tslib.utils.collections.IList;

/**
 * Параметры редактирования опции.
 *
 * @param <T> класс значения опции
 */
public interface IOptionEditInfo<T>
    extends INameable {

  /**
   * Класс значения данной опции.
   *
   * @return Class&lt;T&gt; класс значения
   */
  Class<T> valueClass();

  /**
   * Значение опции по умолчанию.
   *
   * @return &lt;T&gt; значение опции по умолчанию
   */
  T defaultValue();

  /**
   * Перечень допустимых значений для данной опции.
   *
   * @return {@link IList}&lt;T&gt; допустимые значения опции
   */
  IList<T> allowedValues();

  /**
   * Провайдер наименования значения опции.
   *
   * @return {@link IItemNameProvider} - провайдер наименования значение данной опции
   */
  IItemNameProvider<T> nameProvider();

  /**
   * Значение данной опции, если для нее нет значения в наборе.
   *
   * @return &lt;T&gt; значение данной опции, если ее нет в наборе
   */
  T noneValue();

  /**
   * Допускается ли отсутствие значения данной опции.
   *
   * @return boolean - отсутствие значения данной опции
   */
  boolean isNoneAllowed();

  /**
   * Определяет, является ли параметр обязательным.
   *
   * @return boolean - признак обязательности
   */
  boolean isMandatory();

  /**
   * Возвращает основной хранитель значения данной опции.
   *
   * @return {@link IEntityKeeper} - основной хранитель значения данной опции.
   */
  IEntityKeeper<T> keeper();

  /**
   * Набор дополнительных настроек для данной опции.
   *
   * @return {@link IOptionSet} - дополнительные параметры опции.
   */
  IOptionSet extraParams();

}
