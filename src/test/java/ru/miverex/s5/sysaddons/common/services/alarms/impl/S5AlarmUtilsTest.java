/*
 * Checks how S5AlarmUtils routes an alarm to listeners, each paired with a list of poly filters.
 * The filters come from factories that registerAlarmFilters adds to a fresh registry and are
 * configured by def id, timestamp, author object id and message text. Four do-nothing listeners
 * get different filter lists, one of them empty. createListenerAlarms returns a map keyed by the
 * listeners that receive the alarm. For two alarms the test expects a listener with several
 * filters to receive an alarm that passes any one of them, and the listener with no filters to
 * receive nothing.
 */
package ru.miverex.s5.sysaddons.common.services.alarms.impl;

import static org.junit.jupiter.api.Assertions.*;
import static ru.miverex.tslib.datavalue.impl.DvUtils.*;

import org.junit.jupiter.api.Test;

import ru.miverex.s5.sysaddons.common.services.alarms.EAlarmPriority;
import ru.miverex.s5.sysaddons.common.services.alarms.IAlarm;
import ru.miverex.s5.sysaddons.common.services.alarms.IAlarmServiceListener;
import ru.miverex.s5.sysaddons.common.services.alarms.IAnnounceThreadHistoryItem;
import ru.miverex.s5.sysaddons.common.services.alarms.filters.IS5AlarmFilterByAuthorObjId;
import ru.miverex.s5.sysaddons.common.services.alarms.filters.IS5AlarmFilterByDefId;
import ru.miverex.s5.sysaddons.common.services.alarms.filters.IS5AlarmFilterByMessage;
import ru.miverex.s5.sysaddons.common.services.alarms.filters.IS5AlarmFilterByTimestamp;
import ru.miverex.tslib.datavalue.math.EAvCompareOp;
import ru.miverex.tslib.polyfilter.IPolyFilter;
import ru.miverex.tslib.polyfilter.helpers.ETextMatchMode;
import ru.miverex.tslib.polyfilter.impl.FilterFactoriesRegistry;
import ru.miverex.tslib.polyfilter.impl.SingleFilterParams;
import ru.miverex.tslib.polyfilter.stdfilters.strid.EStridFilterKind;
import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.collections.IMapEdit;
import ru.miverex.tslib.utils.collections.impl.ElemArrayList;
import ru.miverex.tslib.utils.collections.impl.ElemMap;

class S5AlarmUtilsTest {

  /**
   * A listener with empty handlers; only its identity as a map key matters here.
   */
  static class Listener
      implements IAlarmServiceListener {

    @Override
    public void onAlarm( IAlarm aAlarm ) {
      // nop
    }

    @Override
    public void onAlarmStateChanged( IAlarm aAlarm, IAnnounceThreadHistoryItem aItem ) {
      // nop
    }
  }

  @Test
  void alarmGoesToListenersWithAnAcceptingFilter() {
    FilterFactoriesRegistry reg = new FilterFactoriesRegistry();
    // The factories must be registered before createPolyFilter is asked for these filter ids.
    S5AlarmUtils.registerAlarmFilters( reg );
    SingleFilterParams byDef = new SingleFilterParams( IS5AlarmFilterByDefId.FILTER_ID );
    // Matches the whole def id exactly against "boiler.overheat".
    IS5AlarmFilterByDefId.FILTER_KIND.setValue( byDef.params(), EStridFilterKind.WHOLE_STR );
    IS5AlarmFilterByDefId.TEXT_MATCH_MODE.setValue( byDef.params(), ETextMatchMode.EXACT );
    IS5AlarmFilterByDefId.STRING_CONST.setValue( byDef.params(), avStr( "boiler.overheat" ) );
    SingleFilterParams byTime = new SingleFilterParams( IS5AlarmFilterByTimestamp.FILTER_ID );
    // Passes alarms whose timestamp is greater than 2000.
    IS5AlarmFilterByTimestamp.COMPARE_OP.setValue( byTime.params(), EAvCompareOp.GT );
    IS5AlarmFilterByTimestamp.TIMESTAMP_CONST.setValue( byTime.params(), avTimestamp( 2000 ) );
    SingleFilterParams byAuthor = new SingleFilterParams( IS5AlarmFilterByAuthorObjId.FILTER_ID );
    // Passes alarms whose author object id is 6.
    IS5AlarmFilterByAuthorObjId.AUTHOR_OBJ_ID_CONST.setValue( byAuthor.params(), avInt( 6 ) );
    SingleFilterParams byMsg = new SingleFilterParams( IS5AlarmFilterByMessage.FILTER_ID );
    IS5AlarmFilterByMessage.TEXT_MATCH_MODE.setValue( byMsg.params(), ETextMatchMode.CONTAINS );
    // Passes alarms whose message contains "pressure".
    IS5AlarmFilterByMessage.STRING_CONST.setValue( byMsg.params(), avStr( "pressure" ) );

    Listener defOrLater = new Listener(), author6 = new Listener(), pressure = new Listener(), none = new Listener();
    IMapEdit<IAlarmServiceListener, IList<IPolyFilter>> listeners = new ElemMap<>();
    // Two filters on one listener, by time and by def id; the listener receives an alarm if either
    // one accepts it.
    listeners.put( defOrLater, new ElemArrayList<>( reg.createPolyFilter( byTime ), reg.createPolyFilter( byDef ) ) );
    listeners.put( author6, new ElemArrayList<>( reg.createPolyFilter( byAuthor ) ) );
    listeners.put( pressure, new ElemArrayList<>( reg.createPolyFilter( byMsg ) ) );
    listeners.put( none, new ElemArrayList<>() );

    // Timestamp 1000 is not greater than 2000, but the def id matches byDef, so defOrLater
    // receives it; author 5 and the text "Boiler overheat" fail the other two filters.
    IAlarm overheat = new S5Alarm( 1, 1000, EAlarmPriority.HIGH, (byte)0, 5, 5, "boiler.overheat", "Boiler overheat" );
    IList<IAlarmServiceListener> got = S5AlarmUtils.createListenerAlarms( listeners, overheat ).keys();
    assertEquals( 1, got.size() );
    assertSame( defOrLater, got.get( 0 ) );

    // Timestamp 3000 > 2000, author 6 and the text "Low pressure" each pass one listener's filter,
    // so three listeners receive this alarm, while "none" with its empty filter list receives
    // neither alarm.
    IAlarm lowPressure = new S5Alarm( 2, 3000, EAlarmPriority.LOW, (byte)1, 6, 6, "boiler.pressure", "Low pressure" );
    got = S5AlarmUtils.createListenerAlarms( listeners, lowPressure ).keys();
    assertEquals( 3, got.size() );
    assertFalse( got.hasElem( none ) );
  }

}
