package ru.miverex.tslib.patterns;

import ru.miverex.tslib.patterns.opset.IOptionSetEdit;

/**
 * Интерфейс параметрируемого чего-то, позволяющего менять параметры.
 *
 */
public interface IParameterizedEdit
    extends IParameterized {

  /**
   * Возвращает набор параметров объекта.
   * <p>
   * ВНИМАНИЕ: набор параметров не является клоном, то есть это внутренний набор параметров объекта.
   *
   * @return {@link IOptionSetEdit} - набор параметров
   */
  @Override
  public IOptionSetEdit params();
}
