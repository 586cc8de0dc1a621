package ru.miverex.s5.sysaddons.common.services.alarms.impl;

import ru.miverex.s5.sysaddons.common.services.alarms.EAlarmPriority;
import ru.miverex.s5.sysaddons.common.services.alarms.IAlarmDef;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.strids.stridable.impl.NameableBase;

/**
 * {@link IAlarmDef} value, passed between client and server.
 */
public class S5AlarmDef
    extends NameableBase
    implements IAlarmDef {

  private static final long serialVersionUID = 157157L;

  private final EAlarmPriority priority;
  private final String         message;

  /**
   * Constructor.
   *
   * @param aId String - definition identifier (IDpath)
   * @param aName String - name
   * @param aPriority {@link EAlarmPriority} - priority of the alarms
   * @param aMessage String - message of the alarms
   * @throws TsNullArgumentRtException any argument = null
   */
  public S5AlarmDef( String aId, String aName, EAlarmPriority aPriority, String aMessage ) {
    super( aId, "", aName, true ); //$NON-NLS-1$
    priority = TsNullArgumentRtException.checkNull( aPriority );
    message = TsNullArgumentRtException.checkNull( aMessage );
  }

  @Override
  public EAlarmPriority priority() {
    return priority;
  }

  @Override
  public String message() {
    return message;
  }

}
