/*
 * Implements the unassigned value IAtomicValue.NULL: isAssigned is false, every getter but
 * asString throws DvUnassignedValueRtException, and its type comes from IDataType.NULL. Equality
 * is by identity, so readResolve keeps one shared instance.
 */
package ru.miverex.tslib.datavalue;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.nio.ByteBuffer;

import ru.miverex.tslib.datavalue.errors.DvUnassignedValueRtException;

/**
 * Реализация неопределенного значения {@link IAtomicValue#NULL}.
 */
class InternalNullDataValue
    implements IDataValue, Serializable {

  private static final long serialVersionUID = 157157L;

  // при десериализации сохраняется единственность экземпляра
  private Object readResolve()
      throws ObjectStreamException {
    // Without this, a deserialized copy would be a separate object, and equals, which compares
    // identity only, would reject it against NULL.
    return IAtomicValue.NULL;
  }

  @Override
  public boolean isAssigned() {
    return false;
  }

  @Override
  public String asBinaryString() {
    throw new DvUnassignedValueRtException();
  }

  @Override
  public boolean asBool() {
    throw new DvUnassignedValueRtException();
  }

  @Override
  public ByteBuffer asBuffer() {
    throw new DvUnassignedValueRtException();
  }

  @Override
  public double asDouble() {
    throw new DvUnassignedValueRtException();
  }

  @Override
  public float asFloat() {
    throw new DvUnassignedValueRtException();
  }

  @Override
  public int asInt() {
    throw new DvUnassignedValueRtException();
  }

  @Override
  public long asLong() {
    throw new DvUnassignedValueRtException();
  }

  @Override
  public String asString() {
    // Returns a placeholder instead of throwing, since the interface leaves asString usable on
    // unassigned values.
    return "???"; //$NON-NLS-1$
  }

  @Override
  public IDataType dataType() {
    return IDataType.NULL;
  }

  @Override
  public EAtomicType atomicType() {
    return IDataType.NULL.atomicType();
  }

  @Override
  public int hashCode() {
    return 1;
  }

  @Override
  public boolean equals( Object obj ) {
    if( obj == this ) {
      return true;
    }
    return false;
  }

  @Override
  public String toString() {
    return new StringBuilder( IAtomicValue.class.getSimpleName() ).append( ".NULL" ).toString(); //$NON-NLS-1$
  }

  @Override
  public int compareTo( IAtomicValue o ) {
    if( o == null ) {
      throw new NullPointerException();
    }
    // Any InternalNullDataValue compares as 0; any other value gives -1, so this method ranks NULL
    // below it.
    if( o instanceof InternalNullDataValue ) {
      return 0;
    }
    return -1;
  }
}
