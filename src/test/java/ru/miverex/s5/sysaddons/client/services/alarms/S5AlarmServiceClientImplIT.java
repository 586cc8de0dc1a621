/*
 * Runs against a live server. The root client defines a class with a floating current data item,
 * creates an object and registers an S5AlarmGenerator alarm that fires when the value exceeds 100,
 * while a separate guest connection listens for alarms with no filter. The test writes 90 and then
 * 120, calling the generator's doJob inside the polling loop. It expects no alarm after the first
 * value and exactly one after the second, both in the listener and in the alarm history. The
 * created class and object are removed only when the test passes, but the finally block always
 * closes both sessions.
 */
package ru.miverex.s5.sysaddons.client.services.alarms;

import static org.junit.jupiter.api.Assertions.*;
import static ru.miverex.tslib.datavalue.impl.DvUtils.*;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.jupiter.api.Test;

import ru.miverex.s5.client.IServerClientApi;
import ru.miverex.s5.client.connection.S5Connection;
import ru.miverex.s5.client.connection.S5SessionArgsEditor;
import ru.miverex.s5.common.services.currdata.IWriteCurrDataSet;
import ru.miverex.s5.common.services.histdata.Cod;
import ru.miverex.s5.common.services.objs.IBsObjectEditor;
import ru.miverex.s5.common.services.sysdescr.IClassInfoEditor;
import ru.miverex.s5.common.sysdescr.IBasicClassInfo;
import ru.miverex.s5.common.sysdescr.impl.DataInfo;
import ru.miverex.s5.server.IS5ServerApiRemote;
import ru.miverex.s5.sysaddons.client.services.S5SysaddonsClientServicesInitializer;
import ru.miverex.s5.sysaddons.common.services.alarms.*;
import ru.miverex.s5.sysaddons.common.services.alarms.generator.S5AlarmGenerator;
import ru.miverex.tslib.datavalue.IAtomicValue;
import ru.miverex.tslib.patterns.opset.IOptionSet;
import ru.miverex.tslib.polyfilter.IPolyFilterParams;
import ru.miverex.tslib.utils.collections.impl.ElemArrayList;
import ru.miverex.tslib.utils.collections.impl.LongArrayList;
import ru.miverex.tslib.utils.login.LoginInfo;
import ru.miverex.tslib.utils.time.TimeInterval;

/**
 * Alarms through the client library against the server on 127.0.0.1:8080 (module s5): a generator on the root
 * client watches a current data value, the alarm reaches a listening guest client and the alarm history.
 */
class S5AlarmServiceClientImplIT {

  /**
   * Polls the condition every 200 ms for up to 30 seconds and checks it once more after the
   * deadline, so a condition that turns true at the very end still passes.
   */
  static boolean await( BooleanSupplier aCondition )
      throws InterruptedException {
    for( long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end; Thread.sleep( 200 ) ) {
      if( aCondition.getAsBoolean() ) {
        return true;
      }
    }
    return aCondition.getAsBoolean();
  }

  /**
   * Opens a session on the local server with password "1", an empty cache directory and the
   * sysaddons client services, which supply the connection's alarm service.
   */
  static S5Connection open( String aLogin )
      throws Exception {
    S5SessionArgsEditor args = new S5SessionArgsEditor( "s5", IS5ServerApiRemote.class.getName(), "S5ServerApiSession" );
    args.setHostName( "127.0.0.1" );
    args.setPortNo( 8080 );
    args.setCacheDir( "" );
    args.setClientServicesInitializer( new S5SysaddonsClientServicesInitializer() );
    S5Connection connection = new S5Connection();
    connection.openSession( args.saveChanges(), new LoginInfo( aLogin, "1" ) );
    return connection;
  }

  @Test
  void currDataAlarmFiresOnlyWhenItsConditionIsMetAndReachesListenerAndHistory()
      throws Exception {
    S5Connection connection = open( "root" );
    S5Connection listening = open( "guest" );
    // The nanoTime suffix keeps the class and alarm definition ids distinct between runs against
    // the same server.
    String n = Long.toString( System.nanoTime() );
    String classId = "it.alarm.Class" + n;
    try {
      IServerClientApi api = connection.serverApi();
      IAlarmService alarms = (IAlarmService)api.services().get( IAlarmService.SERVICE_ID );
      IClassInfoEditor ce = api.classService().createClass( classId, IBasicClassInfo.ROOT_CLASS_ID,
          "ru.miverex.s5.server.services.objs.S5ObjectEntity", false );
      ce.dataInfoes().add( new DataInfo( "t", "t", "t", true, false, DT_FLOATING, IOptionSet.NULL ) );
      ce.saveChanges();
      IBsObjectEditor oe = api.objectService().createObject( classId );
      oe.setStrid( "boiler" );
      long objId = oe.saveChanges().objId();

      // A concurrent list, because listener callbacks may append to it while the test thread reads
      // it.
      List<IAlarm> received = new CopyOnWriteArrayList<>();
      ((IAlarmService)listening.serverApi().services().get( IAlarmService.SERVICE_ID ))
          .addAlarmServiceListener( IPolyFilterParams.NULL, new IAlarmServiceListener() {

        @Override
        public void onAlarm( IAlarm aAlarm ) {
          received.add( aAlarm );
        }

        @Override
        public void onAlarmStateChanged( IAlarm aAlarm, IAnnounceThreadHistoryItem aItem ) {
          // nop
        }
      } );
      List<IAtomicValue> seen = new CopyOnWriteArrayList<>();
      S5AlarmGenerator generator = new S5AlarmGenerator( api, alarms );
      String defId = "it.alarm.overheat" + n;
      // The predicate records every value it receives, so the test can tell when the generator has
      // really evaluated a written value; an unassigned value never fires.
      generator.addCurrDataAlarm( defId, EAlarmPriority.HIGH, "Overheat", objId, "t", v -> {
        seen.add( v );
        return v.isAssigned() && v.asDouble() > 100;
      } );
      assertEquals( EAlarmPriority.HIGH, alarms.findAlarmDef( defId ).priority() );

      // 90: the condition is not met, no alarm
      long from = System.currentTimeMillis();
      IWriteCurrDataSet write = api.currDataService().createWriteCurrDataSet( new ElemArrayList<>( new Cod( objId, "t" ) ) );
      write.set( 0, avFloat( 90 ), from );
      write.write();
      // doJob runs inside the loop, so the generator keeps re-reading the current value until 90
      // has passed through the predicate.
      assertTrue( await( () -> {
        generator.doJob();
        return seen.stream().anyMatch( v -> v.isAssigned() && v.asDouble() == 90 );
      } ) );
      // Gives a wrongly raised alarm one second to reach the listener before the test asserts that
      // the list is empty.
      Thread.sleep( 1000 );
      assertEquals( List.of(), received );

      // 120: the alarm fires once
      write.set( 0, avFloat( 120 ), System.currentTimeMillis() );
      write.write();
      assertTrue( await( () -> {
        generator.doJob();
        return !received.isEmpty();
      } ) );
      IAlarm alarm = received.get( 0 );
      assertEquals( defId, alarm.alarmDefId() );
      assertEquals( EAlarmPriority.HIGH, alarm.priority() );
      assertEquals( objId, alarm.authorObjId() );
      assertEquals( "Overheat", alarm.message() );
      List<IAlarm> history = new CopyOnWriteArrayList<>();
      // The history covers the time since the first write and is narrowed to this definition, so
      // alarms of other definitions on the server do not change the count.
      for( IAlarm a : alarms.queryAlarms( new TimeInterval( from, System.currentTimeMillis() ), IPolyFilterParams.NULL ) ) {
        if( a.alarmDefId().equals( defId ) ) {
          history.add( a );
        }
      }
      assertEquals( 1, history.size() );
      // The alarm in the history must be the same one the listener received, not a second firing.
      assertEquals( alarm.alarmId(), history.get( 0 ).alarmId() );
      assertEquals( EAlarmPriority.HIGH, history.get( 0 ).priority() );
      generator.close();
      api.objectService().delete( new LongArrayList( objId ) );
      api.classService().deleteClass( classId );
    }
    finally {
      listening.closeSession();
      connection.closeSession();
    }
  }
}
