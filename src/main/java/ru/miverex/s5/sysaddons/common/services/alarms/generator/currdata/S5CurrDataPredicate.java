package ru.miverex.s5.sysaddons.common.services.alarms.generator.currdata;

import java.util.function.Predicate;

import ru.miverex.s5.sysaddons.common.services.alarms.generator.IAlarmProfile;
import ru.miverex.s5.sysaddons.common.services.alarms.generator.IAtomicValuePredicate;
import ru.miverex.tslib.datavalue.IAtomicValue;
import ru.miverex.tslib.error.TsNullArgumentRtException;

/**
 * Provides predicate of current data value of data source, denoted by ID
 *
 */
public class S5CurrDataPredicate
    implements Predicate<IAlarmProfile> {

  private final String            classId;
  private final long              objId;
  private final String            strid;
  private final String            dataId;
  private final IAtomicValuePredicate predicate;

  /**
   * Constructor for S5CurrDataPredicate
   *
   * @param aClassId String
   * @param aStrid String
   * @param aDataId String
   * @param aValuePredicate {@link IAtomicValuePredicate} - atomic value predicate
   * @throws TsNullArgumentRtException
   */
  public S5CurrDataPredicate( String aClassId, String aStrid, String aDataId, IAtomicValuePredicate aValuePredicate ) {
    TsNullArgumentRtException.checkNulls( aClassId, aStrid, aDataId, aValuePredicate );
    classId = aClassId;
    // Long.MIN_VALUE marks that the object is addressed by class id and strid, so the id-based
    // constructor must not be given Long.MIN_VALUE: it would then be looked up by the null class
    // id and strid.
    objId = Long.MIN_VALUE;
    strid = aStrid;
    dataId = aDataId;
    predicate = aValuePredicate;
  }

  /**
   * Constructor for S5CurrDataPredicate
   *
   * @param aObjId long
   * @param aDataId String
   * @param aValuePredicate {@link IAtomicValuePredicate} - atomic value predicate
   * @throws TsNullArgumentRtException
   */
  public S5CurrDataPredicate( long aObjId, String aDataId, IAtomicValuePredicate aValuePredicate ) {
    TsNullArgumentRtException.checkNulls( aDataId, aValuePredicate );
    // classId and strid stay null here. They are only read when objId holds the Long.MIN_VALUE
    // marker.
    classId = null;
    objId = aObjId;
    strid = null;
    dataId = aDataId;
    predicate = aValuePredicate;
  }

  @Override
  public boolean test( IAlarmProfile aAlarmProfile ) {
    TsNullArgumentRtException.checkNull( aAlarmProfile );

    // The item under "alarm.currdata" must be an S5CurrDataProvider, or the cast throws
    // ClassCastException. A null provider is rejected in getProviderValue.
    S5CurrDataProvider provider = (S5CurrDataProvider)aAlarmProfile.providers().getItem( "alarm.currdata" );

    IAtomicValue value = getProviderValue( provider );
    return predicate.test( value );
  }

  private IAtomicValue getProviderValue( S5CurrDataProvider aProvider ) {
    TsNullArgumentRtException.checkNull( aProvider );
    // The marker set by the constructor chooses the lookup: by class id and strid, or by object
    // id.
    return objId == Long.MIN_VALUE ? aProvider.getCurrDataValue( classId, strid, dataId )
        : aProvider.getCurrDataValue( objId, dataId );
  }
}
