/*
 * Null-object implementation of ICommand, held as the ICommand.NULL constant and returned where no
 * command exists. Each data accessor throws TsNullObjectErrorRtException, so callers must compare
 * with ICommand.NULL before reading any field. Deserialization resolves back to the shared
 * constant, which keeps identity checks valid. Equality and ordering depend only on identity.
 */
package ru.miverex.s5.common.services.commands;

import java.io.ObjectStreamException;
import java.io.Serializable;

import ru.miverex.tslib.datavalue.IAtomicValue;
import ru.miverex.tslib.error.TsNullObjectErrorRtException;
import ru.miverex.tslib.utils.collections.IStringMap;
import ru.miverex.tslib.utils.time.ITimedList;

/**
 * {@link ICommand#NULL} implementation class.
 *
 */
class InternalNullCommand
    implements ICommand, Serializable {

  private static final long serialVersionUID = 157157;

  @SuppressWarnings( "static-method" )
  private Object readResolve()
      throws ObjectStreamException {
    // Replaces a deserialized copy with the single ICommand.NULL instance, so that == checks
    // against NULL still hold after a round trip through a stream.
    return ICommand.NULL;
  }

  @Override
  public String toString() {
    return ICommand.class.getSimpleName() + ".NULL"; //$NON-NLS-1$
  }

  @Override // hashCode
  public int hashCode() {
    return super.hashCode();
  }

  @Override // equals()
  public boolean equals( Object aObj ) {
    // Equality is by identity: it is true only for this exact instance, and any other object,
    // including null, gives false.
    if( aObj == this ) {
      return true;
    }
    if( aObj instanceof ICommand ) {
      ICommand that = (ICommand)aObj;
      if( that == this ) {
        return true;
      }
    }
    return false;
  }

  @Override
  public int compareTo( ICommand aCommand ) {
    // A null argument throws NullPointerException, as the Comparable contract requires.
    if( aCommand == null ) {
      throw new NullPointerException();
    }
    // Returns 0 only for itself and -1 for any other command, so from this side NULL orders before
    // every real command.
    return aCommand == this ? 0 : -1;
  }

  @Override
  public long timestamp() {
    // NULL has no timestamp, so this throws rather than return a fake time that could be mistaken
    // for a real one.
    throw new TsNullObjectErrorRtException( InternalNullCommand.class );
  }

  @Override
  public long objId() {
    throw new TsNullObjectErrorRtException( InternalNullCommand.class );
  }

  @Override
  public String id() {
    throw new TsNullObjectErrorRtException( InternalNullCommand.class );
  }

  @Override
  public long authorObjId() {
    throw new TsNullObjectErrorRtException( InternalNullCommand.class );
  }

  @Override
  public String cmdId() {
    throw new TsNullObjectErrorRtException( InternalNullCommand.class );
  }

  @Override
  public IStringMap<IAtomicValue> argValues() {
    throw new TsNullObjectErrorRtException( InternalNullCommand.class );
  }

  @Override
  public ITemporalCommandState state() {
    throw new TsNullObjectErrorRtException( InternalNullCommand.class );
  }

  @Override
  public ITimedList<ITemporalCommandState> statesHistory() {
    throw new TsNullObjectErrorRtException( InternalNullCommand.class );
  }

}
