package ru.miverex.s5.common.services.events.impl;

import java.io.Serializable;
import java.util.Date;

import ru.miverex.s5.common.services.events.IEvent;
import ru.miverex.tslib.datavalue.IAtomicValue;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.strids.StridUtils;
import ru.miverex.tslib.utils.collections.IStringMap;
import ru.miverex.tslib.utils.collections.impl.StringMap;

/**
 * Реализация {@link IEvent}
 */
public final class S5Event
    implements IEvent, Serializable {

  private static final long serialVersionUID = 157157L;

  /**
   * {@link #objId()}
   */
  private final long objId;

  /**
   * {@link #eventId()}
   */
  private final String eventId;

  /**
   * {@link #timestamp()}
   */
  private final long timestamp;

  /**
   * {@link #params()}
   */
  private final IStringMap<IAtomicValue> params;

  /**
   * Конструктор.
   * <p>
   * Параметры события копируются.
   *
   * @param aObjId long - идентификатор объекта
   * @param aEventId String - идентификатор события
   * @param aTimestamp long - время возникновения события
   * @param aParams {@link IStringMap} - дополнительные параметры события
   * @throws TsNullArgumentRtException аргумент = null
   */
  public S5Event( long aObjId, String aEventId, long aTimestamp, IStringMap<IAtomicValue> aParams ) {
    // The map is copied, so later changes to the caller's map do not reach the event.
    TsNullArgumentRtException.checkNull( aParams );
    // The id is validated here and the returned value is stored.
    eventId = StridUtils.checkValidIdName( aEventId );
    objId = aObjId;
    timestamp = aTimestamp;
    params = new StringMap<>( aParams );
  }

  // ------------------------------------------------------------------------------------
  // IEvent
  //
  @Override
  public long objId() {
    return objId;
  }

  @Override
  public long timestamp() {
    return timestamp;
  }

  @Override
  public String eventId() {
    return eventId;
  }

  @Override
  public IStringMap<IAtomicValue> params() {
    return params;
  }

  // ------------------------------------------------------------------------------------
  // Методы Object
  //
  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append( getClass().getName() ).append( ':' ).append( ' ' );
    sb.append( new Date( timestamp ).toString() ).append( '=' ).append( eventId );
    return sb.toString();
  }

  /**
   * Возвращает <code>true</code>, если равны метка времени, идентификатор события и параметры.
   */
  @Override
  public boolean equals( final Object aObj ) {
    // objId is not compared: events of different objects with the same time, id and params are
    // equal.
    if( aObj == this ) {
      return true;
    }
    if( aObj instanceof IEvent && aObj != IEvent.NULL ) {
      IEvent other = (IEvent)aObj;
      // timestamp
      if( timestamp != other.timestamp() ) {
        return false;
      }
      // eventId
      if( !eventId.equals( other.eventId() ) ) {
        return false;
      }
      // params
      return params.equals( other.params() );
    }
    return false;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // The 64-bit time is folded into 32 bits, e.g. 0x1_0000_0002 gives 1 ^ 2 = 3.
    result = 31 * result + (int)(timestamp ^ (timestamp >>> 32));
    result = 31 * result + eventId.hashCode();
    // Uses the same three fields as equals, so objId is excluded here too, keeping hashCode
    // consistent with equals.
    result = 31 * result + params.hashCode();
    return result;
  }

  // ------------------------------------------------------------------------------------
  // Comparable
  //
  @Override
  public int compareTo( IEvent aEvent ) {
    // Ordering uses only time, then eventId. Events differing only in objId or params compare as 0
    // while equals may be false.
    int retCode = Long.compare( this.timestamp, aEvent.timestamp() );
    // если равны по времени, то сортировка по eventId
    if( retCode == 0 ) {
      return eventId.compareTo( aEvent.eventId() );
    }
    return retCode;
  }

}
