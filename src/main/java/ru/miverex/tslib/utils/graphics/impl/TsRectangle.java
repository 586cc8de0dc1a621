package ru.miverex.tslib.utils.graphics.impl;

import java.io.Serializable;

import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.utils.graphics.ITsPoint;
import ru.miverex.tslib.utils.graphics.ITsRectangle;

/**
 * Immutable {@link ITsRectangle} implementation. Both corners {@link #a()} and {@link #b()} belong to the rectangle, so
 * a 1x1 rectangle has a() equal to b().
 */
public class TsRectangle
    implements ITsRectangle, Serializable {

  private static final long serialVersionUID = 157157L;

  private final ITsPoint a;
  private final ITsPoint b;

  /**
   * Creates the rectangle by its left top point and size.
   *
   * @param aX int - left x
   * @param aY int - top y
   * @param aWidth int - width
   * @param aHeight int - height
   */
  public TsRectangle( int aX, int aY, int aWidth, int aHeight ) {
    this( new TsPoint( aX, aY ), new TsPoint( aX + aWidth - 1, aY + aHeight - 1 ) );
  }

  /**
   * Creates the rectangle by its corners.
   *
   * @param aA {@link ITsPoint} - left top point
   * @param aB {@link ITsPoint} - right bottom point
   * @throws TsNullArgumentRtException any argument = null
   */
  public TsRectangle( ITsPoint aA, ITsPoint aB ) {
    TsNullArgumentRtException.checkNulls( aA, aB );
    a = aA;
    b = aB;
  }

  @Override
  public ITsPoint a() {
    return a;
  }

  @Override
  public ITsPoint b() {
    return b;
  }

  @Override
  public int x1() {
    return a.x();
  }

  @Override
  public int y1() {
    return a.y();
  }

  @Override
  public int x2() {
    return b.x();
  }

  @Override
  public int y2() {
    return b.y();
  }

  @Override
  public int width() {
    return b.x() - a.x() + 1;
  }

  @Override
  public int height() {
    return b.y() - a.y() + 1;
  }

  @Override
  public ITsPoint size() {
    return new TsPoint( width(), height() );
  }

  @Override
  public boolean equals( Object aObj ) {
    return aObj instanceof TsRectangle that && a.equals( that.a ) && b.equals( that.b );
  }

  @Override
  public int hashCode() {
    return a.hashCode() * 31 + b.hashCode();
  }

  @Override
  public String toString() {
    return a + "," + b; //$NON-NLS-1$
  }

}
