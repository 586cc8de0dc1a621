package ru.miverex.s5.sysaddons.common.services.alarms;

import ru.miverex.tslib.error.TsItemNotFoundRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.strids.stridable.INameable;

/**
 * Alarm priority, from the least to the most urgent.
 * <p>
 * The ids are IDpaths: {@link ru.miverex.s5.sysaddons.common.services.alarms.impl.S5AlarmPriorityKeeper} stores them.
 */
public enum EAlarmPriority
    implements INameable {

  /**
   * Information only.
   */
  INFO( "info", "Information only", "Info" ), //$NON-NLS-1$

  /**
   * Low priority.
   */
  LOW( "low", "Low priority alarm", "Low" ), //$NON-NLS-1$

  /**
   * Normal priority.
   */
  NORMAL( "normal", "Normal priority alarm", "Normal" ), //$NON-NLS-1$

  /**
   * High priority.
   */
  HIGH( "high", "High priority alarm", "High" ), //$NON-NLS-1$

  /**
   * Critical alarm.
   */
  CRITICAL( "critical", "Critical alarm", "Critical" ); //$NON-NLS-1$

  private final String id;
  private final String description;
  private final String nmName;

  EAlarmPriority( String aId, String aDescr, String aName ) {
    id = aId;
    description = aDescr;
    nmName = aName;
  }

  @Override
  public String id() {
    return id;
  }

  @Override
  public String description() {
    return description;
  }

  @Override
  public String nmName() {
    return nmName;
  }

  /**
   * Finds the priority by its identifier.
   *
   * @param aId String - the identifier
   * @return {@link EAlarmPriority} - the priority
   * @throws TsNullArgumentRtException aId = null
   * @throws TsItemNotFoundRtException no priority with such identifier
   */
  public static EAlarmPriority findById( String aId ) {
    TsNullArgumentRtException.checkNull( aId );
    for( EAlarmPriority item : values() ) {
      if( item.id.equals( aId ) ) {
        return item;
      }
    }
    throw new TsItemNotFoundRtException();
  }

}
