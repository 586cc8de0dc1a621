package ru.miverex.s5.common.sysdescr.impl;

import ru.miverex.s5.common.sysdescr.IDataInfo;
import ru.miverex.tslib.datavalue.IDataType;
import ru.miverex.tslib.error.TsIllegalArgumentRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.patterns.opset.IOptionSet;

/**
 * Описание данных.
 * <p>
 *
 */
public class DataInfo
    extends SysdescrInfoBase
    implements IDataInfo {

  private static final long serialVersionUID = 157157L;

  private final boolean     currDataFlag;
  private final boolean     histDataFlag;
  private final boolean     syncDataFlag;
  private final long        syncDataDeltaT;
  private final IDataType   dataType;

  /**
   * Конструктор.
   *
   * @param aId - идентификатор описываемого элемента системного описания
   * @param aDescription - человекочитаемое описание описываемого элемента системного описания
   * @param aName - человекочитаемое имя описываемого элемента системного описания
   * @param aIsCurrData - признак текущих данных
   * @param aIsHistData - признак исторических данных
   * @param aIsSyncData - признак периодически запрашиваемых данных
   * @param aSyncDataDeltaT - интервал запроса данных в мсек
   * @param aDataType - {@link IDataType} - тип значений данных
   * @param aExtraParams {@link IOptionSet} - набор специфических параметров
   * @throws TsNullArgumentRtException любой аргумент = null
   * @throws TsIllegalArgumentRtException aSyncDataDeltaT &lt; 0
   */
  public DataInfo( String aId, String aDescription, String aName, boolean aIsCurrData, boolean aIsHistData,
      boolean aIsSyncData, long aSyncDataDeltaT, IDataType aDataType, IOptionSet aExtraParams ) {
    super( aId, aDescription, aName, false, aExtraParams );
    // A negative interval is rejected, while 0 is allowed and, per IDataInfo, means no periodic
    // request. This runs after the base constructor, so base argument errors are raised first.
    TsIllegalArgumentRtException.checkTrue( aSyncDataDeltaT < 0 );
    // A null data type is rejected before any field is assigned.
    dataType = TsNullArgumentRtException.checkNull( aDataType );
    currDataFlag = aIsCurrData;
    histDataFlag = aIsHistData;
    syncDataFlag = aIsSyncData;
    syncDataDeltaT = aSyncDataDeltaT;
  }

  /**
   * Конструктор.
   *
   * @param aId - идентификатор описываемого элемента системного описания
   * @param aDescription - человекочитаемое описание описываемого элемента системного описания
   * @param aName - человекочитаемое имя описываемого элемента системного описания
   * @param aIsCurrData - признак текущих данных
   * @param aIsHistData - признак исторических данных
   * @param aDataType - {@link IDataType} - тип значений данных
   * @param aExtraParams {@link IOptionSet} - набор специфических параметров
   * @throws TsNullArgumentRtException любой аргумент = null
   */
  public DataInfo( String aId, String aDescription, String aName, boolean aIsCurrData, boolean aIsHistData,
      IDataType aDataType, IOptionSet aExtraParams ) {
    super( aId, aDescription, aName, false, aExtraParams );
    dataType = TsNullArgumentRtException.checkNull( aDataType );
    currDataFlag = aIsCurrData;
    histDataFlag = aIsHistData;
    // This form never enables periodic sync: the flag is false and the interval is 0.
    syncDataFlag = false;
    syncDataDeltaT = 0;
  }

  // ------------------------------------------------------------------------------------
  // Методы интерфейса IDataInfo
  //

  @Override
  public boolean isCurrData() {
    return currDataFlag;
  }

  @Override
  public boolean isHistData() {
    return histDataFlag;
  }

  @Override
  public IDataType type() {
    return dataType;
  }

  @Override
  public boolean isSyncData() {
    return syncDataFlag;
  }

  @Override
  public long syncDataDeltaT() {
    return syncDataDeltaT;
  }

  // ------------------------------------------------------------------------------------
  // Object
  //

  @Override
  public String toString() {
    return getClass().getSimpleName() + ": " + id();
  }

  @Override
  public boolean equals( Object aObj ) {
    if( aObj == this ) {
      return true;
    }
    // Only DataInfo and its subclasses qualify. Equality compares the identifier, the data type, the
    // interval and the three flags.
    if( aObj instanceof DataInfo ) {
      DataInfo obj = (DataInfo)aObj;
      if( id().equals( obj.id() ) &&
          dataType.equals( obj.dataType ) &&
          syncDataDeltaT == obj.syncDataDeltaT &&
          currDataFlag == obj.currDataFlag &&
          histDataFlag == obj.histDataFlag &&
          syncDataFlag == obj.syncDataFlag ) {
        return true;
      }
      return false;
    }
    return false;
  }

  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    // Uses only fields that equals compares, so equal objects get equal hashes.
    result = prime * result + dataType.hashCode();
    // Folds the long into an int by XOR of its upper and lower halves. Any interval below 2^32 ms
    // contributes itself, so 1000 contributes 1000.
    result = prime * result + (int)( syncDataDeltaT ^ (syncDataDeltaT >>> 32) );
    result = prime * result + (currDataFlag ? 1 : 0);
    result = prime * result + (histDataFlag ? 1 : 0);
    result = prime * result + (syncDataFlag ? 1 : 0);
    return result;
  }

}
