/*
 * Implements the shared empty event held in IEvent.NULL. Every data accessor throws
 * TsNullObjectErrorRtException, while equality, ordering and deserialization keep one instance as
 * the only null value.
 */
package ru.miverex.s5.common.services.events;

import java.io.ObjectStreamException;
import java.io.Serializable;

import ru.miverex.tslib.datavalue.IAtomicValue;
import ru.miverex.tslib.error.TsNullObjectErrorRtException;
import ru.miverex.tslib.utils.collections.IStringMap;

/**
 * Нулевое событие
 */
class InternalNullEvent
    implements IEvent, Serializable {

  private static final long serialVersionUID = 157157L;

  /**
   * Serialization swaps a read copy for IEvent.NULL, so reference checks such as that ==
   * IEvent.NULL stay true after a round trip.
   */
  private Object readResolve()
      throws ObjectStreamException {
    return IEvent.NULL;
  }

  @Override
  public String toString() {
    return new StringBuilder( IEvent.class.getSimpleName() ).append( ".NULL" ).toString(); //$NON-NLS-1$
  }

  @Override
  public int hashCode() {
    return super.hashCode();
  }

  @Override
  public boolean equals( final Object aObj ) {
    if( aObj == this ) {
      return true;
    }
    if( aObj instanceof IEvent ) {
      IEvent that = (IEvent)aObj;
      // Another IEvent is equal only if it is the IEvent.NULL reference itself.
      if( that == IEvent.NULL ) {
        return true;
      }
      return false;
    }
    return false;
  }

  // temporal

  @Override
  public int compareTo( final IEvent aEvent ) {
    if( aEvent == null ) {
      throw new NullPointerException();
    }
    // Returns 0 only for itself and -1 for any other event, so sorting puts the null event first.
    return aEvent == this ? 0 : -1;
  }

  @Override
  public long timestamp() {
    throw new TsNullObjectErrorRtException( InternalNullEvent.class );
  }

  // IEvent

  @Override
  public long objId() {
    throw new TsNullObjectErrorRtException( InternalNullEvent.class );
  }

  @Override
  public String eventId() {
    throw new TsNullObjectErrorRtException( InternalNullEvent.class );
  }

  @Override
  public IStringMap<IAtomicValue> params() {
    throw new TsNullObjectErrorRtException( InternalNullEvent.class );
  }

}
