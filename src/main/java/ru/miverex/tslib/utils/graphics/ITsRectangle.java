package ru.miverex.tslib.utils.graphics;

import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.utils.graphics.impl.TsRectangle;

public interface ITsRectangle {

  /**
   * Shared instance for an unset rectangle; TsRectangleKeeper uses it as its default entity.
   */
  static ITsRectangle NONE    = new InternalNoneRctangle();

  static ITsRectangle MINRECT = new TsRectangle( 0, 0, 1, 1 );

  /**
   * Левая верхняя точка.
   *
   * @return левая верхняя точка
   */
  ITsPoint a();

  /**
   * Правая нижняя точка.
   *
   * @return правая нижняя точка
   */
  ITsPoint b();

  int x1();

  int y1();

  int x2();

  int y2();

  /**
   * Возвращает ширину.
   *
   * @return ширину
   */
  int width();

  /**
   * Возвращает высоту.
   *
   * @return высоту
   */
  int height();

  /**
   * Размер.
   *
   * @return размер
   */
  ITsPoint size();

  /**
   * Принадлежит ли точка х y прямоугольнику.
   *
   * @param aX int - координата по х
   * @param aY int - координата по y
   * @return boolean - принадлежит ли точка прямоугольнику
   */
  default boolean contains( int aX, int aY ) {
    // Both edges are inclusive. With x1 = 0 and x2 = 10, the points at x = 0 and x = 10 are inside
    // and x = 11 is not. The same holds for y.
    if( aX >= x1() && aX <= x2() && aY >= y1() && aY <= y2() ) {
      return true;
    }
    return false;
  }

  /**
   * Принадлежит ли точка прямоугольнику.
   *
   * @param aPoint {@link ITsPoint} - точка
   * @return boolean - принадлежит ли точка прямоугольнику
   */
  default boolean contains( ITsPoint aPoint ) {
    // A null point throws instead of returning false. The bounds test itself is the same as in the
    // int overload.
    TsNullArgumentRtException.checkNull( aPoint );
    if( aPoint.x() >= x1() && aPoint.x() <= x2() && aPoint.y() >= y1() && aPoint.y() <= y2() ) {
      return true;
    }
    return false;
  }

}
