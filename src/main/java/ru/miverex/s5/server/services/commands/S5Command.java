package ru.miverex.s5.server.services.commands;

import java.io.Serializable;

import ru.miverex.s5.common.services.commands.ECommandState;
import ru.miverex.s5.common.services.commands.ICommand;
import ru.miverex.s5.common.services.commands.ITemporalCommandState;
import ru.miverex.s5.common.services.commands.impl.S5TemporalCommandState;
import ru.miverex.tslib.datavalue.IAtomicValue;
import ru.miverex.tslib.datavalue.validator.IValResList;
import ru.miverex.tslib.datavalue.validator.impl.ValidationResult;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.strids.StridUtils;
import ru.miverex.tslib.utils.collections.IStringMap;
import ru.miverex.tslib.utils.collections.impl.StringMap;
import ru.miverex.tslib.utils.time.ITimedList;
import ru.miverex.tslib.utils.time.ITimedListEdit;
import ru.miverex.tslib.utils.time.TimeUtils;
import ru.miverex.tslib.utils.time.TimedList;

/**
 * Command as API class
 *
 */
public final class S5Command
    implements ICommand, Serializable {

  /**
   * Change this when the serialized fields change, or previously serialized commands will fail to
   * deserialize.
   */
  private static final long serialVersionUID = 157157L;

  private final String                        id;
  private final long                          authorId;
  private final long                          objId;
  private final String                        cmdId;
  private final long                          timestamp;
  private final IStringMap<IAtomicValue>      args;
  private final ITimedListEdit<ITemporalCommandState> states;

  /**
   * Constructor.
   *
   * @param aAuthorId author id
   * @param aObjId object id
   * @param aCmdId command id
   * @param aSendTime send time of a command
   * @param aArgs command arguments
   */
  S5Command( long aAuthorId, long aObjId, String aCmdId, long aSendTime, IStringMap<IAtomicValue> aArgs ) {
    // The generated id has the form c_<sendTime>_<counter>_<objId>_<cmdId>. For example, time
    // 1000, counter 1, object -5 and command start give c_1000_1_n5_start.
    this( generateUniqueCmdId( aCmdId, aObjId, aSendTime ), aAuthorId, aObjId, aCmdId, aSendTime, aArgs );
  }

  /**
   * Constructor.
   *
   * @param aId unique command instance id
   * @param aAuthorId author id
   * @param aObjId object id
   * @param aCmdId command id
   * @param aSendTime send time of a command
   * @param aArgs command arguments
   */
  S5Command( String aId, long aAuthorId, long aObjId, String aCmdId, long aSendTime,
      IStringMap<IAtomicValue> aArgs ) {
    id = StridUtils.checkValidIdPath( aId );
    cmdId = StridUtils.checkValidIdName( aCmdId );
    authorId = aAuthorId;
    objId = aObjId;
    timestamp = aSendTime;
    args = new StringMap<>( aArgs );
    states = new TimedList<>();
  }

  /**
   * Changes the status to a specified one
   *
   * @param aState {@link ECommandState} - new status
   * @throws TsNullArgumentRtException argument = null
   */
  void changeState( ECommandState aState ) {
    TsNullArgumentRtException.checkNulls( aState );
    // The history is append-only, and each change is stamped with the current wall-clock time
    // rather than the send time.
    states.add( new S5TemporalCommandState( System.currentTimeMillis(), aState ) );
  }

  /**
   * Changes the status to a specified one with adding validation results
   *
   * @param aState {@link ECommandState} - new status
   * @param aResult {@link ValidationResult} - validation result
   * @throws TsNullArgumentRtException argument = null
   */
  void changeState( ECommandState aState, ValidationResult aResult ) {
    TsNullArgumentRtException.checkNulls( aState, aResult );
    states.add( new S5TemporalCommandState( System.currentTimeMillis(), aState, aResult ) );
  }

  /**
   * Changes the status to a specified one with adding validation results
   *
   * @param aState {@link ECommandState} - new status
   * @param aResults {@link IValResList} - validation result
   * @throws TsNullArgumentRtException argument = null
   */
  void changeState( ECommandState aState, IValResList aResults ) {
    TsNullArgumentRtException.checkNulls( aState, aResults );
    states.add( new S5TemporalCommandState( System.currentTimeMillis(), aState, aResults ) );
  }

  @Override
  public long timestamp() {
    return timestamp;
  }

  @Override
  public String id() {
    return id;
  }

  @Override
  public long authorObjId() {
    return authorId;
  }

  @Override
  public long objId() {
    return objId;
  }

  @Override
  public String cmdId() {
    return cmdId;
  }

  @Override
  public IStringMap<IAtomicValue> argValues() {
    return args;
  }

  @Override
  public ITemporalCommandState state() {
    // Before the first state change the history is empty, so the NULL state is returned instead of
    // indexing an empty list.
    if( states.size() == 0 ) {
      return ITemporalCommandState.NULL;
    }
    // The most recently added entry is the current state.
    return states.get( states.size() - 1 );
  }

  @Override
  public ITimedList<ITemporalCommandState> statesHistory() {
    // Returns the internal list itself, so later state changes show through it.
    return states;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append( TimeUtils.timestampToString( timestamp ) );
    sb.append( '=' );
    sb.append( cmdId );
    sb.append( '[' );
    sb.append( objId );
    sb.append( ']' );
    sb.append( ',' );
    // A command with no state yet prints NULL, e.g. <time>=start[42],NULL.
    sb.append( state() == ITemporalCommandState.NULL ? "NULL" : state().state().id() ); //$NON-NLS-1$
    return sb.toString();
  }

  @Override
  public boolean equals( Object aObj ) {
    if( aObj == this ) {
      return true;
    }
    // Equality rests on the id alone and accepts any ICommand implementation, not only S5Command.
    if( aObj instanceof ICommand && aObj != ICommand.NULL ) {
      ICommand other = (ICommand)aObj;
      return id.equals( other.id() );
    }
    return false;
  }

  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    result = prime * result + (int)(timestamp ^ (timestamp >>> 32));
    result = prime * result + cmdId.hashCode();
    result = prime * result + args.hashCode();
    return result;
  }

  @Override
  public int compareTo( ICommand aCommand ) {
    // Orders by send time, then by command id, so commands for different objects with equal time
    // and command id compare as 0.
    int retCode = Long.compare( timestamp, aCommand.timestamp() );
    if( retCode == 0 ) {
      return cmdId.compareTo( aCommand.cmdId() );
    }
    return retCode;
  }

  /**
   * This static counter is shared by all commands of this class loader and is only ever
   * incremented.
   */
  private static long internalCounter = 0;

  private static synchronized String generateUniqueCmdId( String aCmdId, long aObjId, long aSendTime ) {
    String correctObjId = Long.toString( aObjId );
    correctObjId = correctObjId.replace( '-', 'n' );

    // Id format: c_<sendTime>_<counter>_<objId>_<cmdId>, minus signs replaced by 'n'
    StringBuilder sb = new StringBuilder();
    sb.append( 'c' );
    sb.append( '_' );
    // Minus signs become 'n' so that negative numbers still yield an id that passes the id-path
    // check in the other constructor.
    sb.append( Long.toString( aSendTime ).replace( '-', 'n' ) );
    sb.append( '_' );
    // counter distinguishes commands sent within the same millisecond
    internalCounter++;
    sb.append( Long.toString( internalCounter ) );
    sb.append( '_' );
    sb.append( Long.toString( aObjId ).replace( '-', 'n' ) );
    sb.append( '_' );
    sb.append( aCmdId );

    return sb.toString();
  }

}
