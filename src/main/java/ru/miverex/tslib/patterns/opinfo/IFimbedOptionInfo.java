package ru.miverex.tslib.patterns.opinfo;

import ru.miverex.tslib.patterns.keepers.IEntityKeeper;

/**
 * Описание параметра встраивания (т.е., значением параметра является встраемый тип, тип экземплярна которого
 * представляется в текстовом виде).
 *
 * @param <T> класс значения опции
 */
public interface IFimbedOptionInfo<T>
    extends IOptionInfo<T> {

  /**
   * Возвращает хранитель значения данного параметра встраивания
   *
   * @return {@link IEntityKeeper} - хранитель значения параметра
   */
  IEntityKeeper<T> keeper();

}
