/*
 * Implements the IBsObject.NULL singleton, an object with OBJID_NULL as its numeric id, empty
 * strings for strid, visName and classId, and no attributes. readResolve returns the shared
 * constant, and equals compares by identity alone, so identity checks against IBsObject.NULL hold
 * after serialization.
 */
package ru.miverex.s5.common.bsobj;

import java.io.ObjectStreamException;
import java.io.Serializable;

import ru.miverex.tslib.datavalue.IAtomicValue;
import ru.miverex.tslib.error.TsItemNotFoundRtException;
import ru.miverex.tslib.utils.misc.StringUtils;

class InternalNullObject
    implements IBsObject, Serializable {

  private static final long serialVersionUID = 157157L;

  // keeps the singleton after deserialization
  private Object readResolve()
      throws ObjectStreamException {
    return IBsObject.NULL;
  }

  @SuppressWarnings( "synthetic-access" )
  @Override
  public long objId() {
    return IBsObject.OBJID_NULL;
  }

  @Override
  public String strid() {
    return StringUtils.EMPTY_STRING;
  }

  @Override
  public String visName() {
    return StringUtils.EMPTY_STRING;
  }

  @Override
  public String classId() {
    return StringUtils.EMPTY_STRING;
  }

  @SuppressWarnings( "synthetic-access" )
  @Override
  public IAtomicValue attrValue( final String aAttrId ) {
    // Every attribute id fails, including base ones such as objId, because this object holds no
    // attribute values.
    throw new TsItemNotFoundRtException();
  }

  @SuppressWarnings( "synthetic-access" )
  @Override
  public int hashCode() {
    // Gives the same hash as the boxed OBJID_NULL that objId() reports.
    return IBsObject.OBJID_NULL_LONG.hashCode();
  }

  @Override
  public boolean equals( final Object obj ) {
    // Only this exact instance is equal; another object whose objId is OBJID_NULL is not.
    if( obj == this ) {
      return true;
    }
    return false;
  }

  @Override
  public String toString() {
    return IBsObject.class.getSimpleName() + ".NULL"; //$NON-NLS-1$
  }

}
