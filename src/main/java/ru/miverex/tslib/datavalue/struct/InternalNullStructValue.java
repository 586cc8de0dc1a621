/*
 * Supplies the structure value without fields. Its type is IStructType.NULL, every field lookup by
 * index or name throws, and readResolve turns a deserialized copy back into the shared
 * IStructValue.NULL.
 */
package ru.miverex.tslib.datavalue.struct;

import java.io.ObjectStreamException;
import java.io.Serializable;

import ru.miverex.tslib.error.TsNullObjectErrorRtException;

/**
 * Implementation of {@link IStructValue#NULL}.
 */
class InternalNullStructValue
    implements IStructValue, Serializable {

  private static final long serialVersionUID = 157157L;

  private Object readResolve()
      throws ObjectStreamException {
    return IStructValue.NULL;
  }

  @Override
  public IStructType structType() {
    return IStructType.NULL;
  }

  @Override
  public IField field( int aIndex ) {
    // No index is valid, since the NULL type has no fields.
    throw new TsNullObjectErrorRtException();
  }

  @Override
  public IField field( String aFieldName ) {
    throw new TsNullObjectErrorRtException();
  }

}
