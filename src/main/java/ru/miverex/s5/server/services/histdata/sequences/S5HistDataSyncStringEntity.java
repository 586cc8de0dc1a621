/*
 * Holds one block of a synchronous string history sequence as a JPA entity, unique per (infoId,
 * startTime). create() writes each time-stamped input's string into a dense String[] indexed by
 * whole data deltas from the aligned start time and wraps it in a blob entity. A null element
 * stands for an unassigned value: getValue turns it into IAtomicValue.NULL, doIsAssigned returns
 * false and doAsString throws.
 */
package ru.miverex.s5.server.services.histdata.sequences;

import java.sql.ResultSet;

import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.Table;

import ru.miverex.s5.common.sequences.ISequenceBlockEdit;
import ru.miverex.s5.common.services.histdata.sequences.IHistDataInfo;
import ru.miverex.tslib.datavalue.IAtomicValue;
import ru.miverex.tslib.datavalue.errors.DvUnassignedValueRtException;
import ru.miverex.tslib.datavalue.impl.DvUtils;
import ru.miverex.tslib.datavalue.temporal.TemporalAtomicValue;
import ru.miverex.tslib.error.TsIllegalArgumentRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.utils.collections.IList;

/**
 * Persistent implementation of the synchronous String block.
 */
@Entity
@Table(indexes = @Index(name = "startTimeIndex", columnList = "infoId, startTime", unique = true))
public class S5HistDataSyncStringEntity
    extends S5HistDataSyncBlock<String[], S5HistDataSyncStringBlobEntity> {

  private static final long serialVersionUID = 157157L;

  /**
   * No-argument constructor needed by JPA to create instances when loading.
   */
  protected S5HistDataSyncStringEntity() {
  }

  /**
   * Create new sequence block according to incoming values and sequence info
   *
   * @param aInfo {@link S5HistDataInfoEntity} - data info reference.<br>
   * @param aValues {@link IList}&lt;{@link TemporalAtomicValue}&gt; - input values for new block<br>
   * @return {@link S5HistDataSyncStringEntity} - new block
   * @throws TsNullArgumentRtException - some argument is null
   * @throws TsIllegalArgumentRtException - aValues is empty
   * @throws TsIllegalArgumentRtException - aInfo is not synchronous
   * @throws TsIllegalArgumentRtException - in aValues wrong time order of value
   */
  static S5HistDataSyncStringEntity create( S5HistDataInfoEntity aInfo,
      IList<TemporalAtomicValue> aValues ) {
    // Validation runs first so that first() and last() are only called on a non-empty list with a
    // synchronous info.
    TsNullArgumentRtException.checkNulls( aInfo, aValues );
    TsIllegalArgumentRtException.checkFalse( aValues.size() > 0 );
    TsIllegalArgumentRtException.checkFalse( aInfo.isSync() );
    final TemporalAtomicValue first = aValues.first();
    final TemporalAtomicValue last = aValues.last();
    TemporalAtomicValue prev = first;
    final long dataDelta = aInfo.syncDataDelta();
    final long startTime = alignByDDT( aInfo, first.timestamp() );
    final long endTime = alignByDDT( aInfo, last.timestamp() );
    // For example, aligned times 0 and 300 with a delta of 60 give 300 / 60 + 1 = 6 slots, indices
    // 0 to 5.
    final int expectedDataLen = (int)((endTime - startTime) / aInfo.syncDataDelta() + 1);
    final String[] values = new String[expectedDataLen];
    int prevWriteIndex = -1;
    for( TemporalAtomicValue next : aValues ) {
      checkValuesOrder( aInfo, first, last, prev, next );

      final long timestamp = next.timestamp();
      final int nextWriteIndex = getIndexByTime( startTime, dataDelta, timestamp );
      final IAtomicValue av = next.value();
      // null marks an unassigned value
      values[nextWriteIndex] = av.isAssigned() ? av.asString() : null;
      // Slots between the previous write and this one receive null, so time steps with no input
      // read as unassigned; writes at 1 and 4 leave 2 and 3 null. If two inputs map to one slot,
      // this loop does nothing and the later string overwrites the earlier.
      for( int writeIndex = prevWriteIndex + 1; writeIndex < nextWriteIndex; writeIndex++ ) {
        values[writeIndex] = null;
      }
      prevWriteIndex = nextWriteIndex;

      prev = next;
    }

    final S5HistDataSyncStringBlobEntity blob = new S5HistDataSyncStringBlobEntity( values );
    return new S5HistDataSyncStringEntity( aInfo, startTime, blob );
  }

  S5HistDataSyncStringEntity( S5HistDataInfoEntity aInfo, long aStartTime,
      S5HistDataSyncStringBlobEntity aBlob ) {
    super( aInfo, aStartTime, aBlob );
  }

  /**
   * Rebuilds a block from a database row through the base class.
   */
  S5HistDataSyncStringEntity( ResultSet aResultSet ) {
    super( aResultSet );
  }

  @Override
  public TemporalAtomicValue getValue( int aIndex ) {
    final String value = values()[aIndex];
    // A null slot becomes IAtomicValue.NULL; any other string is wrapped as a string atomic value
    // with the slot's timestamp.
    final IAtomicValue av = value != null ? DvUtils.avStr( value ) : IAtomicValue.NULL;
    return new TemporalAtomicValue( timestamp( aIndex ), av );
  }

  @Override
  protected ISequenceBlockEdit<IHistDataInfo, S5HistDataInfoEntity, TemporalAtomicValue>
      doCreateBlock( S5HistDataInfoEntity aInfo, long aStartTime, String[] aValues ) {
    // Builds a new block at aStartTime from the given array, wrapping it in a fresh blob entity.
    return new S5HistDataSyncStringEntity( aInfo, aStartTime,
        new S5HistDataSyncStringBlobEntity( aValues ) );
  }

  @Override
  protected S5HistDataSyncStringBlobEntity doCreateBlob( ResultSet aResultSet ) {
    return new S5HistDataSyncStringBlobEntity( aResultSet );
  }

  @Override
  protected boolean doIsAssigned( int aIndex ) {
    final String value = values()[aIndex];
    // Any non-null string counts as assigned.
    if( value != null )
      return true;
    return false;
  }

  @Override
  protected String doAsString( int aIndex ) {
    final String value = values()[aIndex];
    if( value == null )
      throw new DvUnassignedValueRtException();
    return value;
  }
}
