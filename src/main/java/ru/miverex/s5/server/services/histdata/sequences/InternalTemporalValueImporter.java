/*
 * Implements an importer that always reports an unassigned value. Its timestamp is Long.MIN_VALUE
 * and isAssigned is false. Every typed accessor except asString throws
 * DvUnassignedValueRtException. Deserialization resolves each copy back to
 * ITemporalValueImporter.NULL, so identity-based equals still holds after serialization.
 */
package ru.miverex.s5.server.services.histdata.sequences;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.nio.ByteBuffer;

import ru.miverex.tslib.datavalue.errors.DvUnassignedValueRtException;

/**
 * Default internal implementation of the {@link ITemporalValueImporter}
 * <p>
 * Represents undefined (unsassigned) value.
 * <p>
 * The only one instance of this class is {@link ITemporalValueImporter#NULL}
 */
class InternalTemporalValueImporter
    implements ITemporalValueImporter, Serializable {

  private static final long serialVersionUID = 157157L;

  /**
   * Returning the shared NULL constant replaces a deserialized copy, so equals, which compares
   * identity only, still matches it.
   */
  private Object readResolve()
      throws ObjectStreamException {
    return ITemporalValueImporter.NULL;
  }

  // --------------------------------------------------------------------------
  // ITemporalValueReader
  //

  @Override
  public long timestamp() {
    // Long.MIN_VALUE lies below every other long timestamp.
    return Long.MIN_VALUE;
  }

  @Override
  public boolean isAssigned() {
    return false;
  }

  @Override
  public boolean asBool() {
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
  public float asFloat() {
    throw new DvUnassignedValueRtException();
  }

  @Override
  public double asDouble() {
    throw new DvUnassignedValueRtException();
  }

  @Override
  public String asString() {
    // Unlike the other accessors this does not throw; it yields the toString text,
    // "ITemporalValueImporter.NULL".
    return toString();
  }

  @Override
  public ByteBuffer asBuffer() {
    throw new DvUnassignedValueRtException();
  }

  // --------------------------------------------------------------------------
  // Методы API класса
  //

  @Override
  public String asBinaryString() {
    throw new DvUnassignedValueRtException();
  }

  // --------------------------------------------------------------------------
  // Метод java.lang.Object
  //

  @Override
  public int hashCode() {
    // A constant hash stays consistent with equals, since this instance equals only itself.
    return 1;
  }

  @Override
  public boolean equals( Object aObject ) {
    if( aObject == this ) {
      return true;
    }
    return false;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append( ITemporalValueImporter.class.getSimpleName() );
    sb.append( ".NULL" );
    return sb.toString();
  }

}
