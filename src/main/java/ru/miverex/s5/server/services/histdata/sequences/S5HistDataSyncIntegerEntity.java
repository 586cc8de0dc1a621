/*
 * Holds one block of a synchronous integer history sequence as a JPA entity, with (infoId,
 * startTime) unique per block. create() lays time-stamped input values into a dense long[] with
 * one slot per data delta from the aligned start time, and hands that array to a blob entity.
 * getValue, doIsAssigned and the doAs* readers all treat Long.MIN_VALUE + 1 as an empty slot, so
 * that marker must stay the same on the write and read paths.
 */
package ru.miverex.s5.server.services.histdata.sequences;

import java.sql.ResultSet;

import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.Table;

import ru.miverex.s5.common.sequences.ISequenceBlockEdit;
import ru.miverex.s5.common.services.histdata.sequences.IHistDataInfo;
import ru.miverex.tslib.datavalue.IAtomicValue;
import ru.miverex.tslib.datavalue.errors.DvDataLossRtException;
import ru.miverex.tslib.datavalue.errors.DvUnassignedValueRtException;
import ru.miverex.tslib.datavalue.impl.DvUtils;
import ru.miverex.tslib.datavalue.temporal.TemporalAtomicValue;
import ru.miverex.tslib.error.TsIllegalArgumentRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.utils.collections.IList;

/**
 * Persistent implementation of the synchronous integer block.
 */
@Entity
@Table(indexes = @Index(name = "startTimeIndex", columnList = "infoId, startTime", unique = true))
public class S5HistDataSyncIntegerEntity
    extends S5HistDataSyncBlock<long[], S5HistDataSyncIntegerBlobEntity> {

  private static final long serialVersionUID = 157157L;

  /**
   * No-argument constructor needed by JPA to instantiate the entity when loading rows.
   */
  protected S5HistDataSyncIntegerEntity() {
  }

  /**
   * Create new sequence block according to incoming values and sequence info
   *
   * @param aInfo {@link S5HistDataInfoEntity} - data info reference.<br>
   * @param aValues {@link IList}&lt;{@link TemporalAtomicValue}&gt; - input values for new block<br>
   * @return {@link S5HistDataSyncIntegerEntity} - new block
   * @throws TsNullArgumentRtException - some argument is null
   * @throws TsIllegalArgumentRtException - aValues is empty
   * @throws TsIllegalArgumentRtException - aInfo is not synchronous
   * @throws TsIllegalArgumentRtException - in aValues wrong time order of value
   */
  static S5HistDataSyncIntegerEntity create( S5HistDataInfoEntity aInfo,
      IList<TemporalAtomicValue> aValues ) {
    // Null, empty or non-synchronous input is rejected before the array is sized, so first() and
    // last() below always have an element.
    TsNullArgumentRtException.checkNulls( aInfo, aValues );
    TsIllegalArgumentRtException.checkFalse( aValues.size() > 0 );
    TsIllegalArgumentRtException.checkFalse( aInfo.isSync() );
    final TemporalAtomicValue first = aValues.first();
    final TemporalAtomicValue last = aValues.last();
    TemporalAtomicValue prev = first;
    final long dataDelta = aInfo.syncDataDelta();
    final long startTime = alignByDDT( aInfo, first.timestamp() );
    final long endTime = alignByDDT( aInfo, last.timestamp() );
    // One slot per delta plus one for the end point: for example startTime 1000, endTime 1500 and
    // delta 100 give 500 / 100 + 1 = 6 slots, indices 0 to 5.
    final int expectedDataLen = (int)((endTime - startTime) / aInfo.syncDataDelta() + 1);
    final long[] values = new long[expectedDataLen];
    // Last slot written; starting at -1 makes gap filling before the first value begin at slot 0.
    int prevWriteIndex = -1;
    for( TemporalAtomicValue next : aValues ) {
      checkValuesOrder( aInfo, first, last, prev, next );

      final long timestamp = next.timestamp();
      final int nextWriteIndex = getIndexByTime( startTime, dataDelta, timestamp );
      final IAtomicValue av = next.value();
      // Long.MIN_VALUE + 1 marks an unassigned value
      values[nextWriteIndex] = av.isAssigned() ? av.asLong() : -9223372036854775807L;
      // A new long[] is filled with 0, which would read as an assigned zero, so slots skipped
      // between inputs get the unassigned marker; writes at 0 and 3 mark 1 and 2 empty. Two inputs
      // on one slot leave this loop empty, and the later write wins.
      for( int writeIndex = prevWriteIndex + 1; writeIndex < nextWriteIndex; writeIndex++ ) {
        values[writeIndex] = -9223372036854775807L;
      }
      prevWriteIndex = nextWriteIndex;

      prev = next;
    }

    final S5HistDataSyncIntegerBlobEntity blob = new S5HistDataSyncIntegerBlobEntity( values );
    return new S5HistDataSyncIntegerEntity( aInfo, startTime, blob );
  }

  S5HistDataSyncIntegerEntity( S5HistDataInfoEntity aInfo, long aStartTime,
      S5HistDataSyncIntegerBlobEntity aBlob ) {
    super( aInfo, aStartTime, aBlob );
  }

  S5HistDataSyncIntegerEntity( ResultSet aResultSet ) {
    super( aResultSet );
  }

  @Override
  public TemporalAtomicValue getValue( int aIndex ) {
    final long value = values()[aIndex];
    // The marker maps to IAtomicValue.NULL and any other long to an integer atomic value, paired
    // with the slot's timestamp.
    final IAtomicValue av = value != -9223372036854775807L ? DvUtils.avInt( value ) : IAtomicValue.NULL;
    return new TemporalAtomicValue( timestamp( aIndex ), av );
  }

  @Override
  protected ISequenceBlockEdit<IHistDataInfo, S5HistDataInfoEntity, TemporalAtomicValue>
      doCreateBlock( S5HistDataInfoEntity aInfo, long aStartTime, long[] aValues ) {
    return new S5HistDataSyncIntegerEntity( aInfo, aStartTime,
        new S5HistDataSyncIntegerBlobEntity( aValues ) );
  }

  @Override
  protected S5HistDataSyncIntegerBlobEntity doCreateBlob( ResultSet aResultSet ) {
    return new S5HistDataSyncIntegerBlobEntity( aResultSet );
  }

  @Override
  protected boolean doIsAssigned( int aIndex ) {
    final long value = values()[aIndex];
    if( value != -9223372036854775807L )
      return true;
    return false;
  }

  @Override
  protected int doAsInt( int aIndex ) {
    final long value = values()[aIndex];
    if( value == -9223372036854775807L )
      throw new DvUnassignedValueRtException();
    // Longs outside the int range throw a data-loss error formatted with this block and the type
    // name; 3000000000 fails, while -5 converts.
    if( value > Integer.MAX_VALUE || value < Integer.MIN_VALUE )
      throw new DvDataLossRtException(
          "%s. \u041d\u0435\u0432\u043e\u0437\u043c\u043e\u0436\u043d\u043e \u043a\u043e\u043d\u0432\u0435\u0440\u0442\u0438\u0440\u043e\u0432\u0430\u0442\u044c \u0437\u043d\u0430\u0447\u0435\u043d\u0438\u0435 \u0432 \u0442\u0438\u043f %s (\u043f\u043e\u0442\u0435\u0440\u044f \u0442\u043e\u0447\u043d\u043e\u0441\u0442\u0438)", //$NON-NLS-1$
          this, "int" ); //$NON-NLS-1$
    return (int)value;
  }

  @Override
  protected long doAsLong( int aIndex ) {
    final long value = values()[aIndex];
    if( value == -9223372036854775807L )
      throw new DvUnassignedValueRtException();
    return value;
  }

  @Override
  protected float doAsFloat( int aIndex ) {
    final long value = values()[aIndex];
    if( value == -9223372036854775807L )
      throw new DvUnassignedValueRtException();
    // Widening to float is exact only up to 2^24 in magnitude; larger longs round to the nearest
    // float.
    return value;
  }

  @Override
  protected double doAsDouble( int aIndex ) {
    final long value = values()[aIndex];
    if( value == -9223372036854775807L )
      throw new DvUnassignedValueRtException();
    return value;
  }

}
