/*
 * Records a command state reached at a given timestamp, together with the validation results
 * attached to it. Each constructor builds its own ValResList, either empty or filled from the
 * arguments. Equality and hashing cover the timestamp, the state and the results, while ordering
 * uses the timestamp and then the state.
 */
package ru.miverex.s5.common.services.commands.impl;

import java.io.Serializable;
import java.util.Date;

import ru.miverex.s5.common.services.commands.ECommandState;
import ru.miverex.s5.common.services.commands.ITemporalCommandState;
import ru.miverex.tslib.datavalue.validator.IValResList;
import ru.miverex.tslib.datavalue.validator.impl.ValResList;
import ru.miverex.tslib.datavalue.validator.impl.ValidationResult;

/**
 * The implementation of {@link ITemporalCommandState}
 */
public final class S5TemporalCommandState
    implements ITemporalCommandState, Serializable {

  private static final long serialVersionUID = 157157L;

  private final long            timestamp;
  private final ECommandState   state;
  /**
   * Always a list created by this object; the constructor without results leaves it empty rather
   * than null.
   */
  private final ValResList      results;

  /**
   * Constructor
   *
   * @param aTimestamp long - the state timestamp
   * @param aState {@link ECommandState} - the state
   */
  public S5TemporalCommandState( long aTimestamp, ECommandState aState ) {
    timestamp = aTimestamp;
    state = aState;
    results = new ValResList();
  }

  /**
   * Constructor
   *
   * @param aTimestamp long - the state timestamp
   * @param aState {@link ECommandState} - the state
   * @param aResult {@link ValidationResult} validation result of the state
   */
  public S5TemporalCommandState( long aTimestamp, ECommandState aState, ValidationResult aResult ) {
    timestamp = aTimestamp;
    state = aState;
    results = new ValResList();
    results.add( aResult );
  }

  /**
   * Constructor
   *
   * @param aTimestamp long - the state timestamp
   * @param aState {@link ECommandState} - the state
   * @param aResults {@link IValResList} - validation results of the state
   */
  public S5TemporalCommandState( long aTimestamp, ECommandState aState, IValResList aResults ) {
    timestamp = aTimestamp;
    state = aState;
    results = new ValResList();
    // Copies each result one by one into the new list, so the held list is not the argument
    // itself; a null aResults fails here with a NullPointerException.
    for( ValidationResult result : aResults.results() ) {
      results.add( result );
    }
  }

  // ------------------------------------------------------------------------------------
  // Interface ITemporalCommandState
  //
  @Override
  public long timestamp() {
    return timestamp;
  }

  @Override
  public ECommandState state() {
    return state;
  }

  @Override
  public IValResList results() {
    return results;
  }

  // ------------------------------------------------------------------------------------
  // Object
  //
  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder( getClass().getName() );
    sb.append( ':' );
    sb.append( ' ' );
    // Date.toString renders the millisecond timestamp in the default time zone, and the state id
    // follows after '='.
    sb.append( new Date( timestamp ).toString() );
    sb.append( '=' );
    sb.append( state.id() );
    return sb.toString();
  }

  @Override
  public boolean equals( Object aObj ) {
    if( aObj == this ) {
      return true;
    }
    // The shared NULL instance never equals a real state, even if its fields would match.
    if( aObj instanceof ITemporalCommandState && aObj != ITemporalCommandState.NULL ) {
      ITemporalCommandState other = (ITemporalCommandState)aObj;
      if( timestamp != other.timestamp() ) {
        return false;
      }
      // Reference comparison suffices because states are enum constants.
      if( state != other.state() ) {
        return false;
      }
      return results.equals( other.results() );
    }
    return false;
  }

  @SuppressWarnings( "nls" )
  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    // Folds the 64-bit timestamp into an int by XORing its halves: for 4294967297, whose high and
    // low words are both 1, this gives 0.
    result = prime * result + (int)(timestamp ^ (timestamp >>> 32));
    result = prime * result + state.hashCode();
    result = prime * result + results.hashCode();
    return result;
  }

  // ------------------------------------------------------------------------------------
  // Comparable
  //
  @Override
  public int compareTo( ITemporalCommandState aState ) {
    int retCode = Long.compare( timestamp, aState.timestamp() );
    if( retCode == 0 ) {
      // Equal timestamps fall back to the declaration order of the enum states, so sort order is
      // by time, then by state.
      return state.compareTo( aState.state() );
    }
    return retCode;
  }

}
