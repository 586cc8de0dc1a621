/*
 * A data type with no atomic type and no constraints; deserialization replaces each copy read with
 * IDataType.NULL, so identity comparisons with that constant keep working.
 */
package ru.miverex.tslib.datavalue;

import java.io.ObjectStreamException;
import java.io.Serializable;

import ru.miverex.tslib.patterns.opset.IOptionSet;

/**
 * Implementation of {@link IDataType#NULL}: type {@link EAtomicType#NONE} without constraints.
 */
class InternalNullDataType
    implements IDataType, Serializable {

  private static final long serialVersionUID = 157157L;

  private Object readResolve()
      throws ObjectStreamException {
    return IDataType.NULL;
  }

  @Override
  public EAtomicType atomicType() {
    return EAtomicType.NONE;
  }

  @Override
  public IOptionSet typeConstraints() {
    return IOptionSet.NULL;
  }

  @Override
  public String toString() {
    return IDataType.class.getSimpleName() + ".NULL"; //$NON-NLS-1$
  }

}
