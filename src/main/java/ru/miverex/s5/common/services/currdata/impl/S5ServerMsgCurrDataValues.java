package ru.miverex.s5.common.services.currdata.impl;

import ru.miverex.s5.common.services.srvmsgs.S5ServerMessageBase;
import ru.miverex.s5.utils.indexes.IIntElemIndex;
import ru.miverex.s5.utils.indexes.IIntElemIndexEdit;
import ru.miverex.s5.utils.indexes.impl.BinaryIndexUtils;
import ru.miverex.tslib.datavalue.IAtomicValue;
import ru.miverex.tslib.error.TsIllegalArgumentRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.strids.StridUtils;
import ru.miverex.tslib.utils.collections.IIntList;
import ru.miverex.tslib.utils.collections.IIntListEdit;
import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.collections.IListEdit;
import ru.miverex.tslib.utils.collections.impl.ElemArrayList;
import ru.miverex.tslib.utils.collections.impl.IntArrayList;

/**
 * Сообщение сервера с индексами и новыми значениями для обновления текущего набора данных
 *
 */
public class S5ServerMsgCurrDataValues
    extends S5ServerMessageBase {

  /**
   * Fields marked transient are not serialized. Only id, editionNumber and valueIndex travel with
   * the message.
   */
  private static final long               serialVersionUID = 157157L;

  private final String                    id;
  private final long                      editionNumber;
  private final IIntElemIndex<IAtomicValue>      valueIndex;

  /**
   * Built lazily from valueIndex on the first call. After deserialization it is null again and is
   * rebuilt the same way.
   */
  private transient IIntList              indexes;
  private transient IList<IAtomicValue>   values;

  /**
   * Сообщение сервера, обновляющее набор записанных текущих данных на новое состояние
   *
   * @param aId String - id набора данных
   * @param aEditionNumber long - редакция набора данных, с которого собраны данные
   * @param aValues IIntElemIndex - индекс индекс/значение
   */
  public S5ServerMsgCurrDataValues( String aId, long aEditionNumber,
      IIntElemIndex<IAtomicValue> aValues ) {
    // The index is stored by reference here, not copied, so later changes to it by the caller show
    // in this message.
    TsNullArgumentRtException.checkNulls( aId, aValues );
    StridUtils.checkValidIdPath( aId );
    id = aId;
    editionNumber = aEditionNumber;
    valueIndex = aValues;
  }

  /**
   * Сообщение сервера, собираемое из списков индексов и значений
   *
   * @param aId String - id набора данных
   * @param aEditionNumber long - редакция
   * @param aIndexes IList - список индексов записываемых индексов
   * @param aValues IList - список записываемых значений
   */
  public S5ServerMsgCurrDataValues( String aId, long aEditionNumber, IIntList aIndexes,
      IList<IAtomicValue> aValues ) {
    TsNullArgumentRtException.checkNulls( aId, aIndexes, aValues );
    // Lists are paired by position: element i of aIndexes is the slot written with element i of
    // aValues.
    TsIllegalArgumentRtException.checkFalse( aIndexes.size() == aValues.size() );
    StridUtils.checkValidIdPath( aId );
    id = aId;
    editionNumber = aEditionNumber;
    int size = aIndexes.size();
    // Arrays are sized to the list length, so the index has room for every pair.
    IIntElemIndexEdit<IAtomicValue> vi = BinaryIndexUtils.createIntElemIndex( new int[size], new IAtomicValue[size] );
    for( int index = 0; index < size; index++ ) {
      vi.add( aIndexes.get( index ), aValues.get( index ) );
    }
    valueIndex = vi;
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
    if( indexes == null ) {
      IIntListEdit i = new IntArrayList( valueIndex.watermark() );
      // Both indexes() and values() walk entries 0..watermark-1 in the same order, so their
      // elements stay paired by position.
      for( int index = 0, n = valueIndex.watermark(); index < n; index++ ) {
        i.add( valueIndex.intKey( index ) );
      }
      indexes = i;
    }
    return indexes;
  }

  /**
   * Обновленные значения
   *
   * @return IList - список обновленных значений
   */
  public IList<IAtomicValue> values() {
    if( values == null ) {
      IListEdit<IAtomicValue> v = new ElemArrayList<>( valueIndex.watermark() );
      for( int index = 0, n = valueIndex.watermark(); index < n; index++ ) {
        v.add( valueIndex.value( index ) );
      }
      values = v;
    }
    return values;
  }

  @Override
  public String toString() {
    // Size is the watermark, the number of index/value pairs carried.
    return new StringBuilder( getClass().getSimpleName() ).append( " ( editionNumber: " )
        .append( editionNumber ) //
        .append( ", size: " ) //
        .append( valueIndex.watermark() ) //
        .append( " )" ).toString();
  }
}
