package ru.miverex.s5.server.services.histdata.sequences;

import java.nio.ByteBuffer;
import java.sql.ResultSet;

import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.Table;

import ru.miverex.s5.common.sequences.ISequenceBlockEdit;
import ru.miverex.s5.common.services.histdata.sequences.IHistDataInfo;
import ru.miverex.s5.utils.indexes.ILongKey;
import ru.miverex.s5.utils.indexes.impl.BinaryIndexUtils;
import ru.miverex.tslib.datavalue.IAtomicValue;
import ru.miverex.tslib.datavalue.errors.DvUnassignedValueRtException;
import ru.miverex.tslib.datavalue.impl.DvUtils;
import ru.miverex.tslib.datavalue.temporal.TemporalAtomicValue;
import ru.miverex.tslib.error.TsIllegalArgumentRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.utils.collections.IList;

/**
 * {@link S5HistDataAsyncBlock} implementation for {@link EAtomicType#MIME}.
 */
@Entity
@Table( indexes = {
    @Index( name = "startTimeIndex", columnList = "infoId, startTime", unique = true ) } )
public class S5HistDataAsyncMIMEEntity
    extends S5HistDataAsyncBlock<ByteBuffer[], S5HistDataAsyncMIMEBlobEntity> {

  private static final long serialVersionUID = 157157L;

  /**
   * Create new entity from {@link IList} of {@link TemporalAtomicValue}.
   * <p>
   * For correct processing performed checks that the following conditions are met:
   * <ul>
   * <li>
   * <code>aInfo.startTime <= aValues.first().timestamp,aValues.last().timestamp() <= aInfo.endTime</code> - time interval
   * contain in parent sequence time interval;
   * </li>
   * <li>
   * <code>!aInfo.isSync()</code> - parent sequence must be asynchronous;
   * </li>
   * <li>
   * Argument values contains {@link EAtomicType#MIME}.
   * </ul>
   *
   * @param aInfo {@link S5HistDataInfoEntity} metadata parent. Not null.
   * @param aValues {@link IList} of {@link TemporalAtomicValue} array of value. Not null and not empty list.
   * @return {@link S5HistDataAsyncMIMEEntity} new entity.
   * @throws TsNullArgumentRtException any argument = null
   * @throws TsIllegalArgumentRtException values violates internal state condition
   */
  static S5HistDataAsyncMIMEEntity create( S5HistDataInfoEntity aInfo, IList<TemporalAtomicValue> aValues ) {
    // An empty list is rejected because first() and last() below need at least one element.
    TsNullArgumentRtException.checkNulls( aInfo, aValues );
    TsIllegalArgumentRtException.checkFalse( aValues.size() > 0 );
    // Only an asynchronous parent sequence is accepted.
    TsIllegalArgumentRtException.checkTrue( aInfo.isSync() );

    // prepare block data
    int count = aValues.size();
    long timestamps[] = new long[count];
    ByteBuffer[] values = new ByteBuffer[count];
    TemporalAtomicValue first = aValues.first();
    TemporalAtomicValue last = aValues.last();
    // Seeding prev with first makes the first pass compare the first value with itself, so every
    // element goes through the same check.
    TemporalAtomicValue prev = first;
    int index = 0;
    for( TemporalAtomicValue next : aValues ) {
      // Each value is checked against the parent interval and against its predecessor before it is
      // copied. A violation throws before any block is built.
      checkValuesOrder( aInfo, first, last, prev, next );
      timestamps[index] = next.timestamp();
      IAtomicValue av = next.value();
      // Null is the only marker for an unassigned value. getValue(), doIsAssigned() and
      // doAsBuffer() all rely on it.
      values[index] = av.isAssigned() ? av.asBuffer() : null;
      prev = next;
      index++;
    }
    // create block blob
    S5HistDataAsyncMIMEBlobEntity blob = new S5HistDataAsyncMIMEBlobEntity( timestamps, values );
    return new S5HistDataAsyncMIMEEntity( aInfo, blob );
  }

  /**
   * Constructor for JPA.
   */
  protected S5HistDataAsyncMIMEEntity() {
    // nop
  }

  /**
   * Constructor for blob entity create.
   * <p>
   * Not serialized source array of {@link ByteBuffer} is used!
   *
   * @param aInfo {@link S5HistDataInfoEntity} метаданные. Не can null
   * @param aBlob {@link S5HistDataAsyncMIMEBlobEntity} не can null
   */
  S5HistDataAsyncMIMEEntity( S5HistDataInfoEntity aInfo, S5HistDataAsyncMIMEBlobEntity aBlob ) {
    super( aInfo, aBlob );
  }

  /**
   * Constructor from ResultSet.
   * <p>
   * Serialized source array is converted to array of {@link ByteBuffer}!
   *
   * @param aResultSet {@link ResultSet} AKA "requested row with requested columns".
   */
  S5HistDataAsyncMIMEEntity( ResultSet aResultSet ) {
    super( aResultSet );
  }

  // ------------------------------------------------------------------------------------
  // IS5SequenceBlockInternal
  //

  @Override
  public TemporalAtomicValue getValue( int aIndex ) {
    // aIndex must lie within the block; otherwise the array access throws.
    ByteBuffer value = values()[aIndex];
    // A stored null is turned back into IAtomicValue.NULL, so unassigned values round-trip through
    // create().
    IAtomicValue av = value != null ? DvUtils.avMime( value ) : IAtomicValue.NULL;
    return new TemporalAtomicValue( timestamp( aIndex ), av );
  }

  // ------------------------------------------------------------------------------------
  // S5SequenceBlockAync
  //

  @Override
  protected ISequenceBlockEdit<IHistDataInfo, S5HistDataInfoEntity, TemporalAtomicValue> doCreateBlock(
      S5HistDataInfoEntity aInfo, long[] aTimestamps, ByteBuffer[] aValues ) {
    // Unlike create(), this makes no order or interval checks, so the arrays must already be valid
    // for aInfo.
    return new S5HistDataAsyncMIMEEntity( aInfo, new S5HistDataAsyncMIMEBlobEntity( aTimestamps, aValues ) );
  }

  @Override
  protected S5HistDataAsyncMIMEBlobEntity doCreateBlob( ResultSet aResultSet ) {
    return new S5HistDataAsyncMIMEBlobEntity( aResultSet );
  }

  @Override
  protected ILongKey doTimestampIndex( boolean aRestore ) {
    if( aRestore ) {
      // aRestore selects rebuilding the index from existing data instead of creating a new one.
      return BinaryIndexUtils.restoreLongElemIndex( timestamps(), values(), false );
    }
    return BinaryIndexUtils.createLongElemIndex( timestamps(), values() );
  }

  @Override
  protected boolean doIsAssigned( int aIndex ) {
    // True exactly when create() stored a buffer rather than null.
    if( values()[aIndex] != null ) {
      return true;
    }
    return false;
  }

  @Override
  protected ByteBuffer doAsBuffer( int aIndex ) {
    ByteBuffer value = values()[aIndex];
    if( value == null ) {
      // Reading an unassigned slot as a buffer is an error, never an empty buffer.
      throw new DvUnassignedValueRtException();
    }
    return value;
  }

}
