/*
 * Type of the null plexy value, kept as a serializable singleton: it reports a single-value kind
 * with the null data type and has no reference class.
 */
package ru.miverex.tslib.datavalue.plexy;

import java.io.ObjectStreamException;
import java.io.Serializable;

import ru.miverex.tslib.datavalue.IDataType;
import ru.miverex.tslib.error.TsUnsupportedFeatureRtException;

/**
 * Тип (тип 'null') значения {@link IPlexyValue#NULL}
 *
 */
class InternalNullPlexyType
    implements IPlexyType, Serializable {

  private static final long serialVersionUID = 157157L;

  // ------------------------------------------------------------------------------------
  // Singleton support
  //

  private Object readResolve()
      throws ObjectStreamException {
    // Deserialization hands back the shared NONE constant instead of a new copy.
    return NONE;
  }

  // ------------------------------------------------------------------------------------
  // IPlexyType
  //

  @Override
  public EPlexyKind kind() {
    return EPlexyKind.SINGLE_VALUE;
  }

  @Override
  public IDataType dataType() {
    return IDataType.NULL;
  }

  @Override
  public Class<?> refClass() {
    // This is not a reference type, so, as the interface states, the reference class cannot be
    // asked for.
    throw new TsUnsupportedFeatureRtException();
  }

}
