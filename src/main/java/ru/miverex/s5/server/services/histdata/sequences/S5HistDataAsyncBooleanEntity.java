/*
 * Stores one asynchronous block of boolean history values as a JPA entity, each value packed into
 * one byte beside its own timestamp: 1 for true, 0 for false and NULL_VALUE for an unassigned
 * value. create validates a time-ordered list and encodes it, getValue decodes a byte back into a
 * TemporalAtomicValue, and the doIsAssigned and doAs accessors read the byte directly without
 * building a value object. The base block calls doCreateBlock, doCreateBlob and doTimestampIndex
 * to make blocks from arrays, load a blob from a ResultSet row and index the block by time.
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
 * Asynchronous block of the historical data for {@link EAtomicType#BOOLEAN}.
 */
@Entity
@Table( indexes = @Index( name = "startTimeIndex", columnList = "infoId, startTime", unique = true ) )
public class S5HistDataAsyncBooleanEntity
    extends S5HistDataAsyncBlock<byte[], S5HistDataAsyncBooleanBlobEntity> {

  private static final long serialVersionUID = 157157L;

  /**
   * Marker of an unassigned value
   */
  private static final byte NULL_VALUE = -1;

  /**
   * Creates a new block from the values.
   *
   * @param aInfo {@link S5HistDataInfoEntity} data info
   * @param aValues {@link IList}&lt;{@link TemporalAtomicValue}&gt; values ordered by time
   * @return {@link S5HistDataAsyncBooleanEntity} new block
   * @throws TsNullArgumentRtException any argument = null
   * @throws TsIllegalArgumentRtException aValues is empty, aInfo is synchronous or wrong time order
   */
  static S5HistDataAsyncBooleanEntity create( S5HistDataInfoEntity aInfo, IList<TemporalAtomicValue> aValues ) {
    TsNullArgumentRtException.checkNulls( aInfo, aValues );
    TsIllegalArgumentRtException.checkFalse( aValues.size() > 0 );
    // Only asynchronous data info is accepted; a synchronous aInfo raises
    // TsIllegalArgumentRtException before any array is filled.
    TsIllegalArgumentRtException.checkTrue( aInfo.isSync() );
    int count = aValues.size();
    long[] timestamps = new long[count];
    byte[] values = new byte[count];
    TemporalAtomicValue first = aValues.first();
    TemporalAtomicValue last = aValues.last();
    TemporalAtomicValue prev = first;
    int index = 0;
    for( TemporalAtomicValue next : aValues ) {
      // On the first pass prev and next are both the first value, so it is checked against itself;
      // afterwards each value is checked against its predecessor and the list bounds.
      checkValuesOrder( aInfo, first, last, prev, next );
      timestamps[index] = next.timestamp();
      IAtomicValue av = next.value();
      // Example: true is stored as 1, false as 0, an unassigned value as -1, so the marker never
      // matches an encoded boolean.
      values[index] = av.isAssigned() ? (byte)(av.asBool() ? 1 : 0) : NULL_VALUE;
      prev = next;
      index++;
    }
    return new S5HistDataAsyncBooleanEntity( aInfo, new S5HistDataAsyncBooleanBlobEntity( timestamps, values ) );
  }

  /**
   * Constructor for JPA.
   */
  protected S5HistDataAsyncBooleanEntity() {
  }

  /**
   * Constructor.
   *
   * @param aInfo {@link S5HistDataInfoEntity} data info
   * @param aBlob {@link S5HistDataAsyncBooleanBlobEntity} block values
   */
  S5HistDataAsyncBooleanEntity( S5HistDataInfoEntity aInfo, S5HistDataAsyncBooleanBlobEntity aBlob ) {
    super( aInfo, aBlob );
  }

  /**
   * Constructor from ResultSet.
   *
   * @param aResultSet {@link ResultSet} row with the block and blob columns
   */
  S5HistDataAsyncBooleanEntity( ResultSet aResultSet ) {
    super( aResultSet );
  }

  @Override
  public TemporalAtomicValue getValue( int aIndex ) {
    byte value = values()[aIndex];
    // Any byte other than NULL_VALUE and 0 decodes as true; 0 decodes as false.
    IAtomicValue av = value != NULL_VALUE ? DvUtils.avBool( value != 0 ) : IAtomicValue.NULL;
    return new TemporalAtomicValue( timestamp( aIndex ), av );
  }

  @Override
  protected ISequenceBlockEdit<IHistDataInfo, S5HistDataInfoEntity, TemporalAtomicValue> doCreateBlock(
      S5HistDataInfoEntity aInfo, long[] aTimestamps, byte[] aValues ) {
    return new S5HistDataAsyncBooleanEntity( aInfo, new S5HistDataAsyncBooleanBlobEntity( aTimestamps, aValues ) );
  }

  @Override
  protected S5HistDataAsyncBooleanBlobEntity doCreateBlob( ResultSet aResultSet ) {
    return new S5HistDataAsyncBooleanBlobEntity( aResultSet );
  }

  @Override
  protected ILongKey doTimestampIndex( boolean aRestore ) {
    if( aRestore ) {
      // The index is keyed by timestamps() only and gets a new Object array of equal length as its
      // elements rather than the byte values.
      return BinaryIndexUtils.restoreLongElemIndex( timestamps(), new Object[timestamps().length], false );
    }
    return BinaryIndexUtils.createLongElemIndex( timestamps(), new Object[timestamps().length] );
  }

  @Override
  protected boolean doIsAssigned( int aIndex ) {
    byte value = values()[aIndex];
    return value != NULL_VALUE;
  }

  @Override
  protected boolean doAsBool( int aIndex ) {
    byte value = values()[aIndex];
    // An unassigned value throws DvUnassignedValueRtException instead of reading as false.
    if( value == NULL_VALUE ) {
      throw new DvUnassignedValueRtException();
    }
    return value != 0;
  }

  @Override
  protected int doAsInt( int aIndex ) {
    byte value = values()[aIndex];
    if( value == NULL_VALUE ) {
      throw new DvUnassignedValueRtException();
    }
    // Returns 1 for true and 0 for false; doAsLong, doAsFloat and doAsDouble below return the same
    // numbers after the same unassigned check.
    return value;
  }

  @Override
  protected long doAsLong( int aIndex ) {
    byte value = values()[aIndex];
    if( value == NULL_VALUE ) {
      throw new DvUnassignedValueRtException();
    }
    return value;
  }

  @Override
  protected float doAsFloat( int aIndex ) {
    byte value = values()[aIndex];
    if( value == NULL_VALUE ) {
      throw new DvUnassignedValueRtException();
    }
    return value;
  }

  @Override
  protected double doAsDouble( int aIndex ) {
    byte value = values()[aIndex];
    if( value == NULL_VALUE ) {
      throw new DvUnassignedValueRtException();
    }
    return value;
  }
}
