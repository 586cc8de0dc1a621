package ru.miverex.s5.common.services.currdata.impl;

import ru.miverex.s5.common.services.srvmsgs.S5ServerMessageBase;
import ru.miverex.tslib.datavalue.IAtomicValue;
import ru.miverex.tslib.error.TsIllegalArgumentRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.strids.StridUtils;
import ru.miverex.tslib.utils.collections.IIntList;
import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.collections.ILongList;
import ru.miverex.tslib.utils.collections.impl.ElemArrayList;
import ru.miverex.tslib.utils.collections.impl.IntArrayList;
import ru.miverex.tslib.utils.collections.impl.LongArrayList;

/**
 * Сообщение сервера с индексами, значениями и временными метками записываемых текущих данных
 *
 */
public class S5ServerMsgCurrDataWrite
    extends S5ServerMessageBase {

  private static final long               serialVersionUID = 157157L;

  private final String                    id;
  private final long                      editionNumber;
  private final IIntList                  indexes;
  private final IList<IAtomicValue>       values;
  private final ILongList                       timestamps;

  /**
   * Сообщение сервера для записи/сохранения текущих данных
   *
   * @param aId String - id набора данных
   * @param aEditionNumber long - редакция набора данных, без изменений в котором собраны данные
   * @param aIndexes IIntList - список индексов записываемых значений
   * @param aValues IList - список записываемых значений
   * @param aTimestamps ILongList - список временных меток, соответствующий значениям
   */
  public S5ServerMsgCurrDataWrite( String aId, long aEditionNumber, IIntList aIndexes,
      IList<IAtomicValue> aValues, ILongList aTimestamps ) {
    TsNullArgumentRtException.checkNulls( aIndexes, aValues, aTimestamps );
    // All three lists must have equal length, because element i of each describes one written
    // slot.
    TsIllegalArgumentRtException.checkFalse( aIndexes.size() == aValues.size() );
    TsIllegalArgumentRtException.checkFalse( aIndexes.size() == aTimestamps.size() );
    StridUtils.checkValidIdPath( aId );
    id = aId;
    editionNumber = aEditionNumber;
    // The fields hold new list objects built from the arguments, not the arguments themselves. The
    // getters return these lists.
    indexes = new IntArrayList( aIndexes );
    values = new ElemArrayList<>( aValues );
    timestamps = new LongArrayList( aTimestamps );
  }

  /**
   * Идентификатор набора данных, обновленного состояния которых содержится в сообщении
   *
   * @return String - идентификатор набора данных
   */
  public String id() {
    return id;
  }

  /**
   * Номер редакции набора данных
   *
   * @return long - номер редакции
   */
  public long editionNumber() {
    return editionNumber;
  }

  /**
   * Индекс обновленных элементов
   *
   * @return IIntList - индекс списка обновленных элементов
   */
  public IIntList indexes() {
    // The same list object is returned on every call.
    return indexes;
  }

  /**
   * Обновленные значения
   *
   * @return IList - список обновленных значений
   */
  public IList<IAtomicValue> values() {
    return values;
  }

  /**
   *  Временные метки записываемых элементов
   *
   * @return ILongList - список меток времени, соответствующих по индексу значениям
   */
  public ILongList timestamps() {
    return timestamps;
  }

  @Override
  public String toString() {
    // Size is the number of written slots. It is equal to the sizes of values and timestamps.
    return new StringBuilder( getClass().getSimpleName() ).append( " ( editionNumber: " )
        .append( editionNumber ) //
        .append( ", size: " ) //
        .append( indexes.size() ) //
        .append( " )" ).toString();
  }
}
