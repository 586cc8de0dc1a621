/*
 * Unset point: it reports 0,0 but prints as ITsPoint.NONE.
 */
package ru.miverex.tslib.utils.graphics;

import java.io.ObjectStreamException;
import java.io.Serializable;

/**
 * {@link ITsPoint#NONE} implementation: the unset point.
 */
class InternalNoneTsPoint
    implements ITsPoint, Serializable {

  private static final long serialVersionUID = 157157L;

  /**
   * Replaces each deserialized copy with the one NONE constant.
   */
  private Object readResolve()
      throws ObjectStreamException {
    return ITsPoint.NONE;
  }

  @Override
  public int x() {
    return 0;
  }

  @Override
  public int y() {
    return 0;
  }

  @Override
  public String toString() {
    return ITsPoint.class.getSimpleName() + ".NONE"; //$NON-NLS-1$
  }

}
