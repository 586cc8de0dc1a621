/*
 * Stores one asynchronous block of floating-point history values as a JPA entity, with one double
 * per timestamp and Double.NaN standing for an unassigned value. create checks and encodes a
 * time-ordered list, getValue turns a stored double back into a TemporalAtomicValue, and
 * doIsAssigned, doAsFloat and doAsDouble read the array directly with the same NaN test. The base
 * block calls doCreateBlock, doCreateBlob and doTimestampIndex to build blocks from arrays, read a
 * blob from a ResultSet row and index the block by time.
 */
package ru.miverex.s5.server.services.histdata.sequences;

import java.sql.ResultSet;

import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.Table;

import ru.miverex.s5.common.sequences.ISequenceBlockEdit;
import ru.miverex.s5.common.services.histdata.sequences.IHistDataInfo;
import ru.miverex.s5.utils.indexes.ILongKey;
import ru.miverex.s5.utils.indexes.impl.BinaryIndexUtils;
import ru.miverex.tslib.datavalue.EAtomicType;
import ru.miverex.tslib.datavalue.IAtomicValue;
import ru.miverex.tslib.datavalue.errors.DvUnassignedValueRtException;
import ru.miverex.tslib.datavalue.impl.DvUtils;
import ru.miverex.tslib.datavalue.temporal.TemporalAtomicValue;
import ru.miverex.tslib.error.TsIllegalArgumentRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.utils.collections.IList;

/**
 * Asynchronous block of the historical data for {@link EAtomicType#FLOATING} (NaN - unassigned value).
 */
@Entity
@Table( indexes = @Index( name = "startTimeIndex", columnList = "infoId, startTime", unique = true ) )
public class S5HistDataAsyncFloatEntity
    extends S5HistDataAsyncBlock<double[], S5HistDataAsyncFloatBlobEntity> {

  private static final long serialVersionUID = 157157L;

  /**
   * Creates a new block from the values.
   *
   * @param aInfo {@link S5HistDataInfoEntity} data info
   * @param aValues {@link IList}&lt;{@link TemporalAtomicValue}&gt; values ordered by time
   * @return {@link S5HistDataAsyncFloatEntity} new block
   * @throws TsNullArgumentRtException any argument = null
   * @throws TsIllegalArgumentRtException aValues is empty, aInfo is synchronous or wrong time order
   */
  static S5HistDataAsyncFloatEntity create( S5HistDataInfoEntity aInfo, IList<TemporalAtomicValue> aValues ) {
    TsNullArgumentRtException.checkNulls( aInfo, aValues );
    TsIllegalArgumentRtException.checkFalse( aValues.size() > 0 );
    // Only asynchronous data is accepted here; a synchronous aInfo raises
    // TsIllegalArgumentRtException.
    TsIllegalArgumentRtException.checkTrue( aInfo.isSync() );
    int count = aValues.size();
    long[] timestamps = new long[count];
    double[] values = new double[count];
    TemporalAtomicValue first = aValues.first();
    TemporalAtomicValue last = aValues.last();
    TemporalAtomicValue prev = first;
    int index = 0;
    for( TemporalAtomicValue next : aValues ) {
      // The first pass compares the first value with itself because prev starts at first; each
      // later value is checked against the one before it.
      checkValuesOrder( aInfo, first, last, prev, next );
      timestamps[index] = next.timestamp();
      IAtomicValue av = next.value();
      // Assigned values of any numeric kind are widened through asDouble; an unassigned value
      // becomes NaN.
      values[index] = av.isAssigned() ? av.asDouble() : Double.NaN;
      prev = next;
      index++;
    }
    return new S5HistDataAsyncFloatEntity( aInfo, new S5HistDataAsyncFloatBlobEntity( timestamps, values ) );
  }

  /**
   * Constructor for JPA.
   */
  protected S5HistDataAsyncFloatEntity() {
  }

  /**
   * Constructor.
   *
   * @param aInfo {@link S5HistDataInfoEntity} data info
   * @param aBlob {@link S5HistDataAsyncFloatBlobEntity} block values
   */
  S5HistDataAsyncFloatEntity( S5HistDataInfoEntity aInfo, S5HistDataAsyncFloatBlobEntity aBlob ) {
    super( aInfo, aBlob );
  }

  /**
   * Constructor from ResultSet.
   *
   * @param aResultSet {@link ResultSet} row with the block and blob columns
   */
  S5HistDataAsyncFloatEntity( ResultSet aResultSet ) {
    super( aResultSet );
  }

  @Override
  public TemporalAtomicValue getValue( int aIndex ) {
    double value = values()[aIndex];
    // The same NaN test as doIsAssigned decides between a float atomic value and
    // IAtomicValue.NULL.
    IAtomicValue av = !Double.isNaN( value ) ? DvUtils.avFloat( value ) : IAtomicValue.NULL;
    return new TemporalAtomicValue( timestamp( aIndex ), av );
  }

  @Override
  protected ISequenceBlockEdit<IHistDataInfo, S5HistDataInfoEntity, TemporalAtomicValue> doCreateBlock(
      S5HistDataInfoEntity aInfo, long[] aTimestamps, double[] aValues ) {
    return new S5HistDataAsyncFloatEntity( aInfo, new S5HistDataAsyncFloatBlobEntity( aTimestamps, aValues ) );
  }

  @Override
  protected S5HistDataAsyncFloatBlobEntity doCreateBlob( ResultSet aResultSet ) {
    return new S5HistDataAsyncFloatBlobEntity( aResultSet );
  }

  @Override
  protected ILongKey doTimestampIndex( boolean aRestore ) {
    if( aRestore ) {
      // Only the timestamps key the index; its elements are a new Object array of the same length,
      // not the doubles.
      return BinaryIndexUtils.restoreLongElemIndex( timestamps(), new Object[timestamps().length], false );
    }
    return BinaryIndexUtils.createLongElemIndex( timestamps(), new Object[timestamps().length] );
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
    // The narrowing cast follows Java rules: 0.1 becomes the nearest float, about 0.100000001, and
    // doubles beyond the float range become infinity.
    return (float)value;
  }

  @Override
  protected double doAsDouble( int aIndex ) {
    double value = values()[aIndex];
    if( Double.isNaN( value ) ) {
      // Unassigned values throw DvUnassignedValueRtException rather than returning NaN to the
      // caller.
      throw new DvUnassignedValueRtException();
    }
    return value;
  }
}
