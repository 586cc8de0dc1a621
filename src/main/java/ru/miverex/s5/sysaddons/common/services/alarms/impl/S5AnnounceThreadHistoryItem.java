/*
 * Holds one announce-thread history record: a timestamp, the thread id, and parameters kept as the
 * option set keeper's text form, re-parsed by params() on every call, plus an alarm back-reference
 * set after construction.
 */
package ru.miverex.s5.sysaddons.common.services.alarms.impl;

import java.io.Serializable;

import ru.miverex.s5.sysaddons.common.services.alarms.IAlarm;
import ru.miverex.s5.sysaddons.common.services.alarms.IAnnounceThreadHistoryItem;
import ru.miverex.tslib.patterns.opset.IOptionSet;
import ru.miverex.tslib.patterns.opset.OptionSetKeeper;

/**
 * A single record of an alarm announce thread history record
 *
 */
public class S5AnnounceThreadHistoryItem
  implements IAnnounceThreadHistoryItem, Serializable {

  private static final long serialVersionUID = 157157L;

  // Fields for serialization
  private Long timestamp;
  private String threadId;
  private String params;
  private IAlarm alarm;

  public S5AnnounceThreadHistoryItem( Long aTimestamp, String aThreadId, IOptionSet aParams ) {
    this.timestamp = aTimestamp;
    this.threadId = aThreadId;
    this.params = OptionSetKeeper.KEEPER.toStr( aParams );
  }

  protected S5AnnounceThreadHistoryItem() {
  }

  @Override
  public long timestamp() {
    // The Long field is unboxed here, so a null timestamp, passed in or left by the no-argument
    // constructor, throws NullPointerException.
    return timestamp;
  }

  @Override
  public String announceThreadId() {
    return threadId;
  }

  @Override
  public IOptionSet params() {
    IOptionSet result = OptionSetKeeper.KEEPER.fromStr( params );
    return result;
  }

  /**
   * @return {@link IAlarm} - the alarm this announce thread history items belongs to.
   */
  public IAlarm alarm() {
    return alarm;
  }

  /**
   * The constructors never set the alarm, so alarm() returns null until this is called.
   */
  public void setAlarm( IAlarm aAlarm ) {
    this.alarm = aAlarm;
  }
}
