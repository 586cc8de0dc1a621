/*
 * Supplies the structure type without fields: fieldTypes always returns the empty list, and
 * deserialization resolves back to the shared IStructType.NULL instance, so identity comparisons
 * still work.
 */
package ru.miverex.tslib.datavalue.struct;

import java.io.ObjectStreamException;
import java.io.Serializable;

import ru.miverex.tslib.strids.stridable.IStridablesList;

/**
 * Implementation of {@link IStructType#NULL}.
 */
class InternalNullStructType
    implements IStructType, Serializable {

  private static final long serialVersionUID = 157157L;

  private Object readResolve()
      throws ObjectStreamException {
    return IStructType.NULL;
  }

  @SuppressWarnings( "unchecked" )
  @Override
  public IStridablesList<IFieldType> fieldTypes() {
    return IStridablesList.EMPTY;
  }

}
