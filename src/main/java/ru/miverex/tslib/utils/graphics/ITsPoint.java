package ru.miverex.tslib.utils.graphics;

import ru.miverex.tslib.utils.graphics.impl.TsPoint;

/**
 * Точка описывается как пара целых чисел.
 */
public interface ITsPoint {

  /**
   * Shared instance for an unset point, kept distinct from ZERO.
   */
  static ITsPoint NONE = new InternalNoneTsPoint();

  /**
   * The origin point; TsPointKeeper also uses it as its default entity.
   */
  static ITsPoint ZERO = new TsPoint( 0, 0 );

  int x();

  int y();
}
