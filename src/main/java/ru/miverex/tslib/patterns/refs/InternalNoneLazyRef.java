/*
 * Backs the shared ILazyRef.NONE handle, whose ref() throws rather than yielding an object.
 */
package ru.miverex.tslib.patterns.refs;

import ru.miverex.tslib.error.TsNullObjectErrorRtException;

/**
 * {@link ILazyRef#NONE} implementation.
 */
class InternalNoneLazyRef
    implements ILazyRef {

  @SuppressWarnings( "unchecked" )
  @Override
  public Object ref() {
    // Throwing instead of returning null makes any use of NONE fail at its first access.
    throw new TsNullObjectErrorRtException();
  }
}
