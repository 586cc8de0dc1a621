/*
 * Immutable, serializable snapshot of server state. It holds a start time from the caller, a
 * current time read from the system clock at construction, text descriptions of memory and the
 * operating system, and session and transaction state objects. Equality, hashing and toString all
 * rely on the captured current time alone.
 */
package ru.miverex.s5.server.impl;

import java.io.Serializable;

import ru.miverex.s5.common.info.IServerState;
import ru.miverex.s5.common.info.ISessionState;
import ru.miverex.s5.common.info.ITransactionState;
import ru.miverex.tslib.error.TsNullArgumentRtException;

/**
 * {@link IServerState} implementation.
 *
 */
public class S5ServerState
    implements IServerState, Serializable {

  private static final long serialVersionUID = 157157;

  private final long                startTime;
  private final long                currentTime;
  private final String              heapMemoryInfo;
  private final String              nonHeapMemoryInfo;
  private final String              operationSystemInfo;
  private final ISessionState       sessionState;
  private final ITransactionState   transactionState;

  /**
   * Constructor.
   *
   * @param aStartTime long - server start time
   * @param aHeapMemoryInfo String - heap memory info
   * @param aNonHeapMemoryInfo String - info about non-heap memory
   * @param aOperationSystemInfo String - Information about the operating system
   * @param aSessionState ISessionState - session state
   * @param aTransactionState ITransactionState - transaction state
   */
  public S5ServerState( long aStartTime, String aHeapMemoryInfo, String aNonHeapMemoryInfo, String aOperationSystemInfo,
      ISessionState aSessionState, ITransactionState aTransactionState ) {
    // Every reference argument is checked for null; aStartTime is a primitive and needs no check.
    TsNullArgumentRtException.checkNulls( aHeapMemoryInfo, aNonHeapMemoryInfo, aOperationSystemInfo, aSessionState,
        aTransactionState );

    startTime = aStartTime;
    // Read once here, so the object describes the server at the moment it was built and never
    // updates afterwards.
    currentTime = System.currentTimeMillis();
    heapMemoryInfo = aHeapMemoryInfo;
    nonHeapMemoryInfo = aNonHeapMemoryInfo;
    operationSystemInfo = aOperationSystemInfo;
    sessionState = aSessionState;
    transactionState = aTransactionState;
  }

  // ------------------------------------------------------------------------------------
  // -- interface IServerState
  //

  @Override
  public long startTime() {
    return this.startTime;
  }

  @Override
  public long currentTime() {
    return this.currentTime;
  }

  @Override
  public String heapMemoryInfo() {
    return this.heapMemoryInfo;
  }

  @Override
  public String nonHeapMemoryInfo() {
    return this.nonHeapMemoryInfo;
  }

  @Override
  public String operationSystemInfo() {
    return this.operationSystemInfo;
  }

  @Override
  public ISessionState sessionState() {
    return sessionState;
  }

  @Override
  public ITransactionState transactionState() {
    return transactionState;
  }

  // ------------------------------------------------------------------------------------
  // -- Object
  //

  @Override
  public String toString() {
    // %tF prints the date as year-month-day and %tT the time as hours:minutes:seconds in the
    // default time zone; each specifier consumes one argument, so the same value is passed twice.
    return String.format( "server state: %tF %tT", Long.valueOf( currentTime ), Long.valueOf( currentTime ) );
  }

  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    // Folds the 64-bit time into an int by XOR of its high and low halves; for currentTime =
    // 1L<<32 the XOR is (1L<<32)|1, the cast keeps 1, and the result is 31*1+1 = 32.
    result = prime * result + (int)(currentTime ^ (currentTime >>> 32));
    return result;
  }

  @Override
  public boolean equals( Object obj ) {
    if( this == obj ) {
      return true;
    }
    if( obj == null ) {
      return false;
    }
    // The exact class comparison means a subclass instance never equals an S5ServerState.
    if( getClass() != obj.getClass() ) {
      return false;
    }
    S5ServerState other = (S5ServerState)obj;
    // Only currentTime is compared, matching hashCode; two snapshots taken in the same millisecond
    // are equal even if their other fields differ.
    if( currentTime != other.currentTime ) {
      return false;
    }
    return true;
  }

} // class S5ServerState
