/*
 * Immutable integer point compared by value.
 */
package ru.miverex.tslib.utils.graphics.impl;

import java.io.Serializable;

import ru.miverex.tslib.utils.graphics.ITsPoint;

/**
 * Immutable {@link ITsPoint} implementation.
 */
public class TsPoint
    implements ITsPoint, Serializable {

  private static final long serialVersionUID = 157157L;

  private final int x;
  private final int y;

  /**
   * Constructor.
   *
   * @param aX int - x coordinate
   * @param aY int - y coordinate
   */
  public TsPoint( int aX, int aY ) {
    x = aX;
    y = aY;
  }

  @Override
  public int x() {
    return x;
  }

  @Override
  public int y() {
    return y;
  }

  @Override
  public boolean equals( Object aObj ) {
    // Only another TsPoint can be equal, so any other ITsPoint, including NONE at 0,0, compares
    // unequal.
    return aObj instanceof TsPoint that && x == that.x && y == that.y;
  }

  @Override
  public int hashCode() {
    // Example: point (2,3) hashes to 2 * 31 + 3 = 65; an int overflow just wraps.
    return x * 31 + y;
  }

  @Override
  public String toString() {
    return x + "," + y; //$NON-NLS-1$
  }

}
