package ru.miverex.tslib.patterns;

import ru.miverex.tslib.patterns.opset.IOptionSet;

/**
 * Интерфейс параметрируемого чего-то.
 *
 */
public interface IParameterized {

  /**
   * Возвращает набор параметров объекта.
   * <p>
   * ВНИМАНИЕ: набор параметров не является клоном, то есть это внутренний набор параметров объекта.
   *
   * @return {@link IOptionSet} - набор параметров
   */
  public IOptionSet params();

}
