/*
 * Stores a synchronous run of boolean historical values as one byte per time slot, starting at an
 * aligned start time and spaced by the info's syncDataDelta. create aligns the first and last
 * timestamps and sizes the array to cover every slot between them. It writes 1, 0 or NULL_VALUE
 * into each value's slot and fills skipped slots with NULL_VALUE. getValue and the do* accessors
 * read a slot back. Each of them checks for NULL_VALUE first; the boolean and numeric accessors
 * throw DvUnassignedValueRtException on it.
 */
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
 * Synchronous block of the historical data for {@link EAtomicType#BOOLEAN}.
 */
@Entity
@Table( indexes = @Index( name = "startTimeIndex", columnList = "infoId, startTime", unique = true ) )
public class S5HistDataSyncBooleanEntity
    extends S5HistDataSyncBlock<byte[], S5HistDataSyncBooleanBlobEntity> {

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
   * @return {@link S5HistDataSyncBooleanEntity} new block
   * @throws TsNullArgumentRtException any argument = null
   * @throws TsIllegalArgumentRtException aValues is empty, aInfo is not synchronous or wrong time order
   */
  static S5HistDataSyncBooleanEntity create( S5HistDataInfoEntity aInfo, IList<TemporalAtomicValue> aValues ) {
    TsNullArgumentRtException.checkNulls( aInfo, aValues );
    TsIllegalArgumentRtException.checkFalse( aValues.size() > 0 );
    // Per the contract above, an asynchronous info is rejected here.
    TsIllegalArgumentRtException.checkFalse( aInfo.isSync() );
    TemporalAtomicValue first = aValues.first();
    TemporalAtomicValue last = aValues.last();
    TemporalAtomicValue prev = first;
    long delta = aInfo.syncDataDelta();
    long startTime = alignByDDT( aInfo, first.timestamp() );
    long endTime = alignByDDT( aInfo, last.timestamp() );
    // The length counts slots between the aligned bounds inclusively. For example, with delta 10,
    // start 100 and end 140, the array gets (140 - 100) / 10 + 1 = 5 slots.
    byte[] values = new byte[(int)((endTime - startTime) / delta + 1)];
    int prevIndex = -1;
    for( TemporalAtomicValue next : aValues ) {
      checkValuesOrder( aInfo, first, last, prev, next );
      int index = getIndexByTime( startTime, delta, next.timestamp() );
      // Fills the slots skipped since the last written value. prevIndex starts at -1, so slots
      // before the first value are covered too. If the indices come out as 0 and then 3, slots 1
      // and 2 become NULL_VALUE.
      for( int i = prevIndex + 1; i < index; i++ ) {
        values[i] = NULL_VALUE;
      }
      IAtomicValue av = next.value();
      // true is stored as 1, false as 0, and an unassigned value as the marker.
      values[index] = av.isAssigned() ? (byte)(av.asBool() ? 1 : 0) : NULL_VALUE;
      prevIndex = index;
      prev = next;
    }
    return new S5HistDataSyncBooleanEntity( aInfo, startTime, new S5HistDataSyncBooleanBlobEntity( values ) );
  }

  /**
   * Constructor for JPA.
   */
  protected S5HistDataSyncBooleanEntity() {
  }

  /**
   * Constructor.
   *
   * @param aInfo {@link S5HistDataInfoEntity} data info
   * @param aStartTime long time of the first value
   * @param aBlob {@link S5HistDataSyncBooleanBlobEntity} block values
   */
  S5HistDataSyncBooleanEntity( S5HistDataInfoEntity aInfo, long aStartTime, S5HistDataSyncBooleanBlobEntity aBlob ) {
    super( aInfo, aStartTime, aBlob );
  }

  /**
   * Constructor from ResultSet.
   *
   * @param aResultSet {@link ResultSet} row with the block and blob columns
   */
  S5HistDataSyncBooleanEntity( ResultSet aResultSet ) {
    super( aResultSet );
  }

  @Override
  public TemporalAtomicValue getValue( int aIndex ) {
    byte value = values()[aIndex];
    // Any stored byte other than the marker and 0 reads as true.
    IAtomicValue av = value != NULL_VALUE ? DvUtils.avBool( value != 0 ) : IAtomicValue.NULL;
    return new TemporalAtomicValue( timestamp( aIndex ), av );
  }

  @Override
  protected ISequenceBlockEdit<IHistDataInfo, S5HistDataInfoEntity, TemporalAtomicValue> doCreateBlock(
      S5HistDataInfoEntity aInfo, long aStartTime, byte[] aValues ) {
    return new S5HistDataSyncBooleanEntity( aInfo, aStartTime, new S5HistDataSyncBooleanBlobEntity( aValues ) );
  }

  @Override
  protected S5HistDataSyncBooleanBlobEntity doCreateBlob( ResultSet aResultSet ) {
    return new S5HistDataSyncBooleanBlobEntity( aResultSet );
  }

  @Override
  protected boolean doIsAssigned( int aIndex ) {
    byte value = values()[aIndex];
    return value != NULL_VALUE;
  }

  @Override
  protected boolean doAsBool( int aIndex ) {
    byte value = values()[aIndex];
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
    // For bytes written by create, the result is 0 or 1. The long, float and double accessors
    // below widen the same byte.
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
