package ru.miverex.s5.sysaddons.common.services.alarms.generator.currdata;

import ru.miverex.s5.common.api.IServerApi;
import ru.miverex.s5.common.bsobj.IBsObject;
import ru.miverex.s5.common.services.currdata.IReadCurrDataSet;
import ru.miverex.s5.common.services.histdata.Cod;
import ru.miverex.tslib.datavalue.IAtomicValue;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.strids.stridable.impl.StridableBase;
import ru.miverex.tslib.utils.collections.impl.ElemArrayList;

/**
 * Alarm profile provider of current data values, read through a current data read set of {@link IServerApi}.
 * <p>
 * A data is added to the read set when it is asked for the first time; until the set is ready its value is
 * {@link IAtomicValue#NULL}.
 */
public class S5CurrDataProvider
    extends StridableBase {

  private static final long serialVersionUID = 157157L;

  /**
   * Provider identifier in {@link ru.miverex.s5.sysaddons.common.services.alarms.generator.IAlarmProfile#providers()}.
   */
  public static final String PROVIDER_ID = "alarm.currdata"; //$NON-NLS-1$

  private final transient IServerApi serverApi;
  private transient IReadCurrDataSet dataSet;

  /**
   * Constructor.
   *
   * @param aServerApi {@link IServerApi} - server API
   * @throws TsNullArgumentRtException argument = null
   */
  public S5CurrDataProvider( IServerApi aServerApi ) {
    super( PROVIDER_ID );
    serverApi = TsNullArgumentRtException.checkNull( aServerApi );
  }

  /**
   * Returns the current value of the data of the object given by class and strid.
   *
   * @param aClassId String - object class identifier
   * @param aStrid String - object strid
   * @param aDataId String - data identifier
   * @return {@link IAtomicValue} - the value, {@link IAtomicValue#NULL} while it is not read yet
   */
  public IAtomicValue getCurrDataValue( String aClassId, String aStrid, String aDataId ) {
    IBsObject obj = serverApi.objectService().get( aClassId, aStrid );
    return getCurrDataValue( obj.objId(), aDataId );
  }

  /**
   * Returns the current value of the object data.
   *
   * @param aObjId long - object identifier
   * @param aDataId String - data identifier
   * @return {@link IAtomicValue} - the value, {@link IAtomicValue#NULL} while it is not read yet
   */
  public synchronized IAtomicValue getCurrDataValue( long aObjId, String aDataId ) {
    Cod cod = new Cod( aObjId, aDataId );
    if( dataSet == null ) {
      dataSet = serverApi.currDataService().createReadCurrDataSet();
    }
    int index = dataSet.indexOfCod( cod );
    if( index < 0 ) {
      index = dataSet.addCods( new ElemArrayList<>( cod ) ).indexOfCod( cod );
    }
    return dataSet.ready() ? dataSet.values().get( index ) : IAtomicValue.NULL;
  }

}
