/*
 * Single unset-rectangle object whose corners form an empty area. x1 and y1 are 0 while x2 and y2
 * are -1, so the width rule x2 - x1 + 1 gives -1 - 0 + 1 = 0, matching width() and height().
 */
package ru.miverex.tslib.utils.graphics;

import java.io.ObjectStreamException;
import java.io.Serializable;

/**
 * {@link ITsRectangle#NONE} implementation: the unset rectangle, contains no point.
 */
class InternalNoneRctangle
    implements ITsRectangle, Serializable {

  private static final long serialVersionUID = 157157L;

  /**
   * Deserialization returns the shared NONE constant instead of the new copy, so identity checks
   * against NONE still hold after reading it back.
   */
  private Object readResolve()
      throws ObjectStreamException {
    return ITsRectangle.NONE;
  }

  @Override
  public ITsPoint a() {
    return ITsPoint.NONE;
  }

  @Override
  public ITsPoint b() {
    return ITsPoint.NONE;
  }

  @Override
  public int x1() {
    return 0;
  }

  @Override
  public int y1() {
    return 0;
  }

  @Override
  public int x2() {
    return -1;
  }

  @Override
  public int y2() {
    return -1;
  }

  @Override
  public int width() {
    return 0;
  }

  @Override
  public int height() {
    return 0;
  }

  @Override
  public ITsPoint size() {
    return ITsPoint.ZERO;
  }

  @Override
  public String toString() {
    return ITsRectangle.class.getSimpleName() + ".NONE"; //$NON-NLS-1$
  }

}
