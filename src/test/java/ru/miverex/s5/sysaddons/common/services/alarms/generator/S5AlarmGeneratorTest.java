/*
 * Drives S5AlarmGenerator against dynamic-proxy fakes of the server API, the current data service
 * and the alarm service, and feeds it a temperature value that the test changes between calls to
 * doJob(). The fake data set records the Cod objects the generator subscribes to and hands back
 * the current value. The fake alarm service records registered definitions and every other call as
 * a line of text. The test expects an alarm only when the value moves from not matching the
 * predicate to matching it, and none while the value stays above the limit.
 */
package ru.miverex.s5.sysaddons.common.services.alarms.generator;

import static org.junit.jupiter.api.Assertions.*;
import static ru.miverex.tslib.datavalue.impl.DvUtils.*;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import ru.miverex.s5.common.api.IServerApi;
import ru.miverex.s5.common.services.currdata.ICurrDataService;
import ru.miverex.s5.common.services.currdata.IReadCurrDataSet;
import ru.miverex.s5.common.services.currdata.IRtDataSetEdition;
import ru.miverex.s5.common.services.histdata.Cod;
import ru.miverex.s5.sysaddons.common.services.alarms.EAlarmPriority;
import ru.miverex.s5.sysaddons.common.services.alarms.IAlarmDef;
import ru.miverex.s5.sysaddons.common.services.alarms.IAlarmService;
import ru.miverex.tslib.datavalue.IAtomicValue;
import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.collections.impl.ElemArrayList;

class S5AlarmGeneratorTest {

  /**
   * Builds a JDK proxy for the interface that sends every call to aImpl with the method name and
   * arguments; each value aImpl returns must fit the return type of the method that was called.
   */
  @SuppressWarnings( "unchecked" )
  static <T> T fake( Class<T> aClass, java.util.function.BiFunction<String, Object[], Object> aImpl ) {
    return (T)Proxy.newProxyInstance( aClass.getClassLoader(), new Class<?>[] { aClass },
        ( p, m, a ) -> aImpl.apply( m.getName(), a ) );
  }

  @Test
  @SuppressWarnings( "unchecked" )
  void currDataAlarmFiresOnceEachTimeTheValueCrossesTheLimit() {
    // A one-element array, so the lambdas below read whatever value the test assigns later.
    IAtomicValue[] value = { avFloat( 90 ) };
    List<Cod> cods = new ArrayList<>();
    // Index lookups on the edition resolve against the same cods list that addCods fills.
    IRtDataSetEdition<?> edition = fake( IRtDataSetEdition.class, ( m, a ) -> Integer.valueOf( cods.indexOf( a[0] ) ) );
    IReadCurrDataSet set = fake( IReadCurrDataSet.class, ( m, a ) -> switch( m ) {
      case "indexOfCod" -> Integer.valueOf( cods.indexOf( a[0] ) );
      case "addCods" -> {
        cods.add( ((IList<Cod>)a[0]).get( 0 ) );
        yield edition;
      }
      case "ready" -> Boolean.TRUE;
      // Any other method, such as reading values, yields a one-element list holding the current
      // value.
      default -> new ElemArrayList<>( value[0] );
    } );
    // Each fake returns the next fake for any method, so api leads to currData and currData leads
    // to set, whichever accessor the generator calls.
    ICurrDataService currData = fake( ICurrDataService.class, ( m, a ) -> set );
    IServerApi api = fake( IServerApi.class, ( m, a ) -> currData );
    List<IAlarmDef> defs = new ArrayList<>();
    List<String> alarms = new ArrayList<>();
    IAlarmService service = fake( IAlarmService.class, ( m, a ) -> {
      if( m.equals( "registerAlarmDef" ) ) {
        defs.add( (IAlarmDef)a[0] );
      }
      else {
        // Records the method name and its first three arguments as one string, for example
        // "generateAlarm boiler.overheat 7 7".
        alarms.add( m + " " + a[0] + " " + a[1] + " " + a[2] );
      }
      return null;
    } );

    S5AlarmGenerator gen = new S5AlarmGenerator( api, service );
    gen.addCurrDataAlarm( "boiler.overheat", EAlarmPriority.CRITICAL, "Overheat", 7, "temp",
        v -> v.isAssigned() && v.asDouble() > 100 );
    assertEquals( EAlarmPriority.CRITICAL, defs.get( 0 ).priority() );
    assertEquals( "Overheat", defs.get( 0 ).message() );
    // 90 does not satisfy the predicate (> 100), so the first run raises nothing but subscribes to
    // the Cod (7, "temp").
    gen.doJob();
    assertEquals( List.of(), alarms );
    assertEquals( List.of( new Cod( 7, "temp" ) ), cods );

    value[0] = avFloat( 120 );
    // 120 crosses the limit: the first of these runs raises one alarm, and the second sees the
    // value still above the limit and adds none.
    gen.doJob();
    gen.doJob();
    assertEquals( List.of( "generateAlarm boiler.overheat 7 7" ), alarms );
    value[0] = avFloat( 80 );
    // 80 drops below the limit and 130 crosses it again, which gives the second alarm; across all
    // runs the Cod is subscribed only once.
    gen.doJob();
    value[0] = avFloat( 130 );
    gen.doJob();
    assertEquals( 2, alarms.size() );
    assertEquals( 1, cods.size() );
  }

}
