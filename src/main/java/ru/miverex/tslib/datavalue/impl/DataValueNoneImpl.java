/*
 * Represents the absence of a value: it carries a data type whose atomic type is NONE, reports
 * itself as unassigned, and every typed getter except asString throws DvUnassignedValueRtException
 * instead of returning a default. All instances with that atomic type are equal to one another,
 * hash alike and compare as zero, so a missing value acts as a single point in collections and
 * sorting. Against values of other atomic types it sorts by enum ordinal.
 */
package ru.miverex.tslib.datavalue.impl;

import java.io.Serializable;
import java.nio.ByteBuffer;

import ru.miverex.tslib.datavalue.EAtomicType;
import ru.miverex.tslib.datavalue.IAtomicValue;
import ru.miverex.tslib.datavalue.IDataType;
import ru.miverex.tslib.datavalue.IDataValue;
import ru.miverex.tslib.datavalue.errors.DvUnassignedValueRtException;
import ru.miverex.tslib.error.TsInternalErrorRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.utils.misc.StringUtils;

/**
 * Implementation of {@link IDataValue} with {@link EAtomicType#NONE}, uses to representing no assigned value.
 *
 * Value access methods throw {@link DvUnassignedValueRtException}, only {@link #atomicType()}, {@link #dataType()},
 * {@link #isAssigned()} and {@link #asString()} work without exceptions.
 *
 * @see EAtomicType#NONE
 * @see IDataValue
 */
@SuppressWarnings ( "nls" )
class DataValueNoneImpl
    implements IDataValue, Serializable {

  private static final long serialVersionUID = 157157L;

  private final IDataType dataType;

  /**
   * Constructor.
   */
  DataValueNoneImpl() {
    // The no-argument form takes the default NONE type held in DvUtils, so such instances differ
    // only in identity.
    dataType = DvUtils.DT_NONE;
  }

  /**
   * Constructor.
   *
   * @param aDataType {@link IDataType} - contained actual data type, not possible informally create
   */
  DataValueNoneImpl( IDataType aDataType ) {
    // A null type is rejected before atomicType() is called on it; the next check then fails for a
    // type whose atomic type is not NONE, keeping the invariant that equals and hashCode rely on.
    TsNullArgumentRtException.checkNull( aDataType );
    // check iff no data type unsuitable
    TsInternalErrorRtException.checkTrue( aDataType.atomicType() != EAtomicType.NONE );
    dataType = aDataType;
  }

  // ------------------------------------------------------------------------------------
  // Implementation of IDataValue
  //
  @Override
  public EAtomicType atomicType() {
    return EAtomicType.NONE;
  }

  @Override
  public IDataType dataType() {
    return dataType;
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
    // Returns an empty string instead of throwing, so toString and string output still work on an
    // unassigned value.
    return StringUtils.EMPTY_STRING;
  }

  @Override
  public String toString() {
    return asString();
  }

  // ------------------------------------------------------------------------------------
  // Object
  //
  @Override
  public boolean equals( Object aObj ) {
    if( aObj == this ) {
      return true;
    }
    if( aObj instanceof DataValueNoneImpl ) {
      DataValueNoneImpl that = (DataValueNoneImpl)aObj;
      // Both sides are instances of this class, so given the constructor checks both atomic types
      // are NONE and this comparison holds; any two unassigned values are therefore equal
      // whichever IDataType object they carry.
      if( dataType.atomicType() == that.dataType.atomicType() ) {
        return true;
      }
      return false;
    }
    return false;
  }

  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    // Only the atomic type feeds the hash, matching equals, which ignores the data type object
    // itself; every instance gives 31 + NONE.hashCode().
    result = prime * result + dataType.atomicType().hashCode();
    return result;
  }

  // ------------------------------------------------------------------------------------
  // Comparable
  //
  @Override
  public int compareTo( IAtomicValue aThat ) {
    if( aThat == null ) {
      throw new NullPointerException();
    }
    EAtomicType atThis = dataType.atomicType();
    // Different atomic types order by ordinal difference, so the sign tells which enum constant
    // comes first.
    if( atThis != aThat.atomicType() ) {
      return atThis.ordinal() - aThat.atomicType().ordinal();
    }
    // Another NONE value has no payload to compare, so the two tie.
    return 0;
  }

}
