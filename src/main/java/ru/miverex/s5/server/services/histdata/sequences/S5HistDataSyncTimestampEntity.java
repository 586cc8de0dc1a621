package ru.miverex.s5.server.services.histdata.sequences;

import java.sql.ResultSet;

import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.Table;

import ru.miverex.s5.common.sequences.ISequenceBlockEdit;
import ru.miverex.s5.common.services.histdata.sequences.IHistDataInfo;
import ru.miverex.tslib.datavalue.EAtomicType;
import ru.miverex.tslib.datavalue.IAtomicValue;
import ru.miverex.tslib.datavalue.errors.DvUnassignedValueRtException;
import ru.miverex.tslib.datavalue.impl.DvUtils;
import ru.miverex.tslib.datavalue.temporal.TemporalAtomicValue;
import ru.miverex.tslib.error.TsIllegalArgumentRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.utils.collections.IList;

/**
 * Synchronous block of the historical data for {@link EAtomicType#TIMESTAMP}.
 */
@Entity
@Table( indexes = @Index( name = "startTimeIndex", columnList = "infoId, startTime", unique = true ) )
public class S5HistDataSyncTimestampEntity
    extends S5HistDataSyncBlock<long[], S5HistDataSyncTimestampBlobEntity> {

  private static final long serialVersionUID = 157157L;

  /**
   * Marker of an unassigned value
   */
  private static final long NULL_VALUE = Long.MIN_VALUE + 1;

  /**
   * Creates a new block from the values.
   *
   * @param aInfo {@link S5HistDataInfoEntity} data info
   * @param aValues {@link IList}&lt;{@link TemporalAtomicValue}&gt; values ordered by time
   * @return {@link S5HistDataSyncTimestampEntity} new block
   * @throws TsNullArgumentRtException any argument = null
   * @throws TsIllegalArgumentRtException aValues is empty, aInfo is not synchronous or wrong time order
   */
  static S5HistDataSyncTimestampEntity create( S5HistDataInfoEntity aInfo, IList<TemporalAtomicValue> aValues ) {
    TsNullArgumentRtException.checkNulls( aInfo, aValues );
    TsIllegalArgumentRtException.checkFalse( aValues.size() > 0 );
    TsIllegalArgumentRtException.checkFalse( aInfo.isSync() );
    TemporalAtomicValue first = aValues.first();
    TemporalAtomicValue last = aValues.last();
    TemporalAtomicValue prev = first;
    long delta = aInfo.syncDataDelta();
    long startTime = alignByDDT( aInfo, first.timestamp() );
    long endTime = alignByDDT( aInfo, last.timestamp() );
    long[] values = new long[(int)((endTime - startTime) / delta + 1)];
    int prevIndex = -1;
    for( TemporalAtomicValue next : aValues ) {
      checkValuesOrder( aInfo, first, last, prev, next );
      int index = getIndexByTime( startTime, delta, next.timestamp() );
      for( int i = prevIndex + 1; i < index; i++ ) {
        values[i] = NULL_VALUE;
      }
      IAtomicValue av = next.value();
      values[index] = av.isAssigned() ? av.asLong() : NULL_VALUE;
      prevIndex = index;
      prev = next;
    }
    return new S5HistDataSyncTimestampEntity( aInfo, startTime, new S5HistDataSyncTimestampBlobEntity( values ) );
  }

  /**
   * Constructor for JPA.
   */
  protected S5HistDataSyncTimestampEntity() {
  }

  /**
   * Constructor.
   *
   * @param aInfo {@link S5HistDataInfoEntity} data info
   * @param aStartTime long time of the first value
   * @param aBlob {@link S5HistDataSyncTimestampBlobEntity} block values
   */
  S5HistDataSyncTimestampEntity( S5HistDataInfoEntity aInfo, long aStartTime, S5HistDataSyncTimestampBlobEntity aBlob ) {
    super( aInfo, aStartTime, aBlob );
  }

  /**
   * Constructor from ResultSet.
   *
   * @param aResultSet {@link ResultSet} row with the block and blob columns
   */
  S5HistDataSyncTimestampEntity( ResultSet aResultSet ) {
    super( aResultSet );
  }

  @Override
  public TemporalAtomicValue getValue( int aIndex ) {
    long value = values()[aIndex];
    IAtomicValue av = value != NULL_VALUE ? DvUtils.avTimestamp( value ) : IAtomicValue.NULL;
    return new TemporalAtomicValue( timestamp( aIndex ), av );
  }

  @Override
  protected ISequenceBlockEdit<IHistDataInfo, S5HistDataInfoEntity, TemporalAtomicValue> doCreateBlock(
      S5HistDataInfoEntity aInfo, long aStartTime, long[] aValues ) {
    return new S5HistDataSyncTimestampEntity( aInfo, aStartTime, new S5HistDataSyncTimestampBlobEntity( aValues ) );
  }

  @Override
  protected S5HistDataSyncTimestampBlobEntity doCreateBlob( ResultSet aResultSet ) {
    return new S5HistDataSyncTimestampBlobEntity( aResultSet );
  }

  @Override
  protected boolean doIsAssigned( int aIndex ) {
    long value = values()[aIndex];
    return value != NULL_VALUE;
  }

  @Override
  protected long doAsLong( int aIndex ) {
    long value = values()[aIndex];
    if( value == NULL_VALUE ) {
      throw new DvUnassignedValueRtException();
    }
    return value;
  }

  @Override
  protected double doAsDouble( int aIndex ) {
    long value = values()[aIndex];
    if( value == NULL_VALUE ) {
      throw new DvUnassignedValueRtException();
    }
    return value;
  }
}
