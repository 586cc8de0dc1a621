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
 * Synchronous block of the historical data for {@link EAtomicType#FLOATING} (NaN - unassigned value).
 */
@Entity
@Table( indexes = @Index( name = "startTimeIndex", columnList = "infoId, startTime", unique = true ) )
public class S5HistDataSyncFloatEntity
    extends S5HistDataSyncBlock<double[], S5HistDataSyncFloatBlobEntity> {

  private static final long serialVersionUID = 157157L;

  /**
   * Creates a new block from the values.
   *
   * @param aInfo {@link S5HistDataInfoEntity} data info
   * @param aValues {@link IList}&lt;{@link TemporalAtomicValue}&gt; values ordered by time
   * @return {@link S5HistDataSyncFloatEntity} new block
   * @throws TsNullArgumentRtException any argument = null
   * @throws TsIllegalArgumentRtException aValues is empty, aInfo is not synchronous or wrong time order
   */
  static S5HistDataSyncFloatEntity create( S5HistDataInfoEntity aInfo, IList<TemporalAtomicValue> aValues ) {
    TsNullArgumentRtException.checkNulls( aInfo, aValues );
    TsIllegalArgumentRtException.checkFalse( aValues.size() > 0 );
    TsIllegalArgumentRtException.checkFalse( aInfo.isSync() );
    TemporalAtomicValue first = aValues.first();
    TemporalAtomicValue last = aValues.last();
    TemporalAtomicValue prev = first;
    long delta = aInfo.syncDataDelta();
    long startTime = alignByDDT( aInfo, first.timestamp() );
    long endTime = alignByDDT( aInfo, last.timestamp() );
    double[] values = new double[(int)((endTime - startTime) / delta + 1)];
    int prevIndex = -1;
    for( TemporalAtomicValue next : aValues ) {
      checkValuesOrder( aInfo, first, last, prev, next );
      int index = getIndexByTime( startTime, delta, next.timestamp() );
      for( int i = prevIndex + 1; i < index; i++ ) {
        values[i] = Double.NaN;
      }
      IAtomicValue av = next.value();
      values[index] = av.isAssigned() ? av.asDouble() : Double.NaN;
      prevIndex = index;
      prev = next;
    }
    return new S5HistDataSyncFloatEntity( aInfo, startTime, new S5HistDataSyncFloatBlobEntity( values ) );
  }

  /**
   * Constructor for JPA.
   */
  protected S5HistDataSyncFloatEntity() {
  }

  /**
   * Constructor.
   *
   * @param aInfo {@link S5HistDataInfoEntity} data info
   * @param aStartTime long time of the first value
   * @param aBlob {@link S5HistDataSyncFloatBlobEntity} block values
   */
  S5HistDataSyncFloatEntity( S5HistDataInfoEntity aInfo, long aStartTime, S5HistDataSyncFloatBlobEntity aBlob ) {
    super( aInfo, aStartTime, aBlob );
  }

  /**
   * Constructor from ResultSet.
   *
   * @param aResultSet {@link ResultSet} row with the block and blob columns
   */
  S5HistDataSyncFloatEntity( ResultSet aResultSet ) {
    super( aResultSet );
  }

  @Override
  public TemporalAtomicValue getValue( int aIndex ) {
    double value = values()[aIndex];
    IAtomicValue av = !Double.isNaN( value ) ? DvUtils.avFloat( value ) : IAtomicValue.NULL;
    return new TemporalAtomicValue( timestamp( aIndex ), av );
  }

  @Override
  protected ISequenceBlockEdit<IHistDataInfo, S5HistDataInfoEntity, TemporalAtomicValue> doCreateBlock(
      S5HistDataInfoEntity aInfo, long aStartTime, double[] aValues ) {
    return new S5HistDataSyncFloatEntity( aInfo, aStartTime, new S5HistDataSyncFloatBlobEntity( aValues ) );
  }

  @Override
  protected S5HistDataSyncFloatBlobEntity doCreateBlob( ResultSet aResultSet ) {
    return new S5HistDataSyncFloatBlobEntity( aResultSet );
  }

  @Override
  protected boolean doIsAssigned( int aIndex ) {
    double value = values()[aIndex];
    return !Double.isNaN( value );
  }

  @Override
  protected float doAsFloat( int aIndex ) {
    double value = values()[aIndex];
    if( Double.isNaN( value ) ) {
      throw new DvUnassignedValueRtException();
    }
    return (float)value;
  }

  @Override
  protected double doAsDouble( int aIndex ) {
    double value = values()[aIndex];
    if( Double.isNaN( value ) ) {
      throw new DvUnassignedValueRtException();
    }
    return value;
  }
}
