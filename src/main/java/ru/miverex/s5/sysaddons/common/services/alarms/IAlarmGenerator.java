package ru.miverex.s5.sysaddons.common.services.alarms;

import java.util.function.Predicate;

import ru.miverex.s5.sysaddons.common.services.alarms.generator.IAlarmProfile;
import ru.miverex.s5.sysaddons.common.services.alarms.generator.IAtomicValuePredicate;
import ru.miverex.tslib.patterns.ICloseable;
import ru.miverex.tslib.patterns.ICooperativeMultiTaskable;

/**
 * Alarms generator interface.
 */
public interface IAlarmGenerator
    extends ICooperativeMultiTaskable, ICloseable {

  /**
   * Adds alarm generated when the predicate on the alarm profile is satisfied.
   *
   * @param aAuthorObjId long - alarm author object identifier
   * @param aAlertDef {@link IAlarmDef} - alarm definition
   * @param aPred Predicate&lt;{@link IAlarmProfile}&gt; - alarm condition
   */
  void addAlarm( long aAuthorObjId, IAlarmDef aAlertDef, Predicate<IAlarmProfile> aPred );

  /**
   * Adds data value generator.
   *
   * @param aAlarmDefId String - alarm definition identifier
   * @param aPriority EAlarmPriority - alarm priority
   * @param aMessage String - alarm message
   * @param aObjId long - user object identifier
   * @param aDataId String - alarm data producer identifier
   * @param aTester IAtomicValuePredicate - atomic value tester
   */
  void addCurrDataAlarm( String aAlarmDefId, EAlarmPriority aPriority, String aMessage, long aObjId, String aDataId,
      IAtomicValuePredicate aTester );
}
