package ru.miverex.s5.sysaddons.common.services.alarms.generator;

import java.util.function.Predicate;

import ru.miverex.s5.common.api.IServerApi;
import ru.miverex.s5.sysaddons.common.services.alarms.EAlarmPriority;
import ru.miverex.s5.sysaddons.common.services.alarms.IAlarmDef;
import ru.miverex.s5.sysaddons.common.services.alarms.IAlarmGenerator;
import ru.miverex.s5.sysaddons.common.services.alarms.IAlarmService;
import ru.miverex.s5.sysaddons.common.services.alarms.flacon.S5Flacon;
import ru.miverex.s5.sysaddons.common.services.alarms.generator.currdata.S5CurrDataPredicate;
import ru.miverex.s5.sysaddons.common.services.alarms.generator.currdata.S5CurrDataProvider;
import ru.miverex.s5.sysaddons.common.services.alarms.impl.S5AlarmDef;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.patterns.opset.IOptionSet;
import ru.miverex.tslib.strids.stridable.IStridable;
import ru.miverex.tslib.strids.stridable.IStridablesList;
import ru.miverex.tslib.strids.stridable.impl.StridablesList;
import ru.miverex.tslib.utils.collections.IListEdit;
import ru.miverex.tslib.utils.collections.impl.ElemArrayList;

/**
 * {@link IAlarmGenerator} over an {@link IAlarmService}: each {@link #doJob()} tests the alarm conditions against this
 * profile (its {@link S5CurrDataProvider}) and generates an alarm when a condition becomes true.
 * <p>
 * An alarm fires once when its condition turns from false to true; it fires again only after the condition has been
 * false. The author object is also the user object of the alarm.
 */
public class S5AlarmGenerator
    implements IAlarmGenerator, IAlarmProfile {

  private final IAlarmService                   alarmService;
  private final IStridablesList<IStridable>     providers;
  private final IListEdit<Rule>                 rules = new ElemArrayList<>();

  /**
   * Constructor.
   *
   * @param aServerApi {@link IServerApi} - server API, the source of current data
   * @param aAlarmService {@link IAlarmService} - the service that registers definitions and generates alarms
   * @throws TsNullArgumentRtException any argument = null
   */
  public S5AlarmGenerator( IServerApi aServerApi, IAlarmService aAlarmService ) {
    TsNullArgumentRtException.checkNulls( aServerApi, aAlarmService );
    alarmService = aAlarmService;
    providers = new StridablesList<>( new S5CurrDataProvider( aServerApi ) );
  }

  // ------------------------------------------------------------------------------------
  // IAlarmGenerator
  //
  /**
   * The definition is registered in the service (replacing one with the same identifier).
   */
  @Override
  public void addAlarm( long aAuthorObjId, IAlarmDef aAlertDef, Predicate<IAlarmProfile> aPred ) {
    TsNullArgumentRtException.checkNulls( aAlertDef, aPred );
    alarmService.registerAlarmDef( aAlertDef );
    synchronized (rules) {
      rules.add( new Rule( aAuthorObjId, aAlertDef.id(), aPred ) );
    }
  }

  /**
   * The message is also the name of the registered definition.
   */
  @Override
  public void addCurrDataAlarm( String aAlarmDefId, EAlarmPriority aPriority, String aMessage, long aObjId,
      String aDataId, IAtomicValuePredicate aTester ) {
    addAlarm( aObjId, new S5AlarmDef( aAlarmDefId, aMessage, aPriority, aMessage ),
        new S5CurrDataPredicate( aObjId, aDataId, aTester ) );
  }

  @Override
  public void doJob() {
    IListEdit<Rule> current;
    synchronized (rules) {
      current = new ElemArrayList<>( rules );
    }
    for( Rule rule : current ) {
      boolean active = rule.condition.test( this );
      if( active && !rule.active ) {
        alarmService.generateAlarm( rule.alarmDefId, rule.authorObjId, rule.authorObjId, (byte)0,
            new S5Flacon( IOptionSet.NULL ) );
      }
      rule.active = active;
    }
  }

  @Override
  public void close() {
    synchronized (rules) {
      rules.clear();
    }
  }

  // ------------------------------------------------------------------------------------
  // IAlarmProfile
  //
  @Override
  public IStridablesList<IStridable> providers() {
    return providers;
  }

  /**
   * Alarm condition with its last result.
   */
  private static class Rule {

    final long                     authorObjId;
    final String                   alarmDefId;
    final Predicate<IAlarmProfile> condition;
    boolean                        active;

    Rule( long aAuthorObjId, String aAlarmDefId, Predicate<IAlarmProfile> aCondition ) {
      authorObjId = aAuthorObjId;
      alarmDefId = aAlarmDefId;
      condition = aCondition;
    }
  }

}
