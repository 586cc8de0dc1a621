/*
 * Pairs a Cod with its IDataType as an immutable, serializable description of one real-time data.
 * Equality and hash code rest on the Cod alone, so two infos with the same Cod and different types
 * are equal.
 */
package ru.miverex.s5.common.services.currdata.impl;

import java.io.Serializable;

import ru.miverex.s5.common.services.currdata.IRtDataInfo;
import ru.miverex.s5.common.services.histdata.Cod;
import ru.miverex.tslib.datavalue.IDataType;
import ru.miverex.tslib.error.TsNullArgumentRtException;

/**
 * Description of a real-time data identified with {@link Cod}.
 */
public class S5RtDataInfo
    implements IRtDataInfo, Serializable {

  private static final long serialVersionUID = 157157L;

  private final Cod         cod;
  private final IDataType   type;

  public S5RtDataInfo( Cod aCod, IDataType aType ) {
    // Both arguments are required; a null one throws before any field is set.
    TsNullArgumentRtException.checkNulls( aCod, aType );
    cod = aCod;
    type = aType;
  }

  @Override
  public Cod cod() {
    return cod;
  }

  @Override
  public IDataType dataType() {
    return type;
  }

  @Override
  public String toString() {
    return String.format( "%s [cod=%s, type=%s]", getClass().getSimpleName(), cod, type ); //$NON-NLS-1$
  }

  /**
   * Хеш-код определяется только идентификатором данного.
   */
  @Override
  public int hashCode() {
    return cod.hashCode();
  }

  @Override
  public boolean equals( Object aObject ) {
    if( aObject == this ) {
      return true;
    }
    // Only S5RtDataInfo instances can match, so another IRtDataInfo implementation with the same
    // Cod is never equal to this one.
    if( !(aObject instanceof S5RtDataInfo) ) {
      return false;
    }
    return cod.equals( ((S5RtDataInfo)aObject).cod );
  }

}
