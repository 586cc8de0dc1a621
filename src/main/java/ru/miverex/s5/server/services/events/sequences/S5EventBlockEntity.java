/*
 * Persists one block of an object's event history as a JPA entity, keeping event timestamps and
 * the events themselves in parallel arrays inside a blob entity owned by the block. create
 * validates a non-empty, time-ordered list and copies it into those arrays, and getValue reads an
 * event back by position from the values array. The base block class uses doCreateBlock,
 * doCreateBlob and doTimestampIndex to build blocks from arrays, to load a blob from a ResultSet
 * row and to index events by time. The unique index on infoId and startTime allows one block per
 * sequence start time.
 */
package ru.miverex.s5.server.services.events.sequences;

import java.sql.ResultSet;

import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.Table;

import ru.miverex.s5.common.sequences.ISequenceBlockEdit;
import ru.miverex.s5.common.services.events.sequences.IEventSequenceInfo;
import ru.miverex.s5.server.impl.sequences.impl.S5SequenceAsyncBlock;
import ru.miverex.s5.common.services.events.impl.S5Event;
import ru.miverex.s5.utils.indexes.ILongKey;
import ru.miverex.s5.utils.indexes.impl.BinaryIndexUtils;
import ru.miverex.tslib.error.TsIllegalArgumentRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.utils.collections.IList;

/**
 * Блок истории событий объекта.
 */
@Entity
@Table( indexes = @Index( name = "startTimeIndex", columnList = "infoId, startTime", unique = true ) )
public class S5EventBlockEntity
    extends S5SequenceAsyncBlock<IEventSequenceInfo, S5EventSequenceInfoEntity, S5Event, S5Event[], S5EventBlobEntity> {

  private static final long serialVersionUID = 157157L;

  /**
   * Создает блок событий.
   *
   * @param aInfo {@link S5EventSequenceInfoEntity} описание последовательности
   * @param aValues {@link IList} непустой список событий, упорядоченный по времени
   * @return {@link S5EventBlockEntity} блок
   * @throws TsNullArgumentRtException аргумент = null
   * @throws TsIllegalArgumentRtException список пуст или нарушен порядок событий
   */
  static S5EventBlockEntity create( S5EventSequenceInfoEntity aInfo, IList<S5Event> aValues ) {
    TsNullArgumentRtException.checkNulls( aInfo, aValues );
    // Checked before first() and last() are used below; a block with zero events is never built.
    TsIllegalArgumentRtException.checkFalse( aValues.size() > 0 );
    int count = aValues.size();
    long[] timestamps = new long[count];
    S5Event[] values = new S5Event[count];
    // On the first pass prev and next are the same event, so the order check compares it with
    // itself; later passes compare each event with its predecessor and with the list's first and
    // last events.
    S5Event prev = aValues.first();
    for( int index = 0; index < count; index++ ) {
      S5Event next = aValues.get( index );
      checkValuesOrder( aInfo, aValues.first(), aValues.last(), prev, next );
      // Timestamp and event share index i, the pairing that getValue and doTimestampIndex depend
      // on.
      timestamps[index] = next.timestamp();
      values[index] = next;
      prev = next;
    }
    return new S5EventBlockEntity( aInfo, new S5EventBlobEntity( timestamps, values ) );
  }

  /**
   * Конструктор для JPA.
   */
  protected S5EventBlockEntity() {
  }

  S5EventBlockEntity( S5EventSequenceInfoEntity aInfo, S5EventBlobEntity aBlob ) {
    super( aInfo, aBlob );
  }

  S5EventBlockEntity( ResultSet aResultSet ) {
    super( aResultSet );
  }

  @Override
  public S5Event getValue( int aIndex ) {
    return values()[aIndex];
  }

  @Override
  protected ISequenceBlockEdit<IEventSequenceInfo, S5EventSequenceInfoEntity, S5Event> doCreateBlock(
      S5EventSequenceInfoEntity aInfo, long[] aTimestamps, S5Event[] aValues ) {
    return new S5EventBlockEntity( aInfo, new S5EventBlobEntity( aTimestamps, aValues ) );
  }

  @Override
  protected S5EventBlobEntity doCreateBlob( ResultSet aResultSet ) {
    return new S5EventBlobEntity( aResultSet );
  }

  @Override
  protected ILongKey doTimestampIndex( boolean aRestore ) {
    // True means rebuild the index over arrays read from storage via restoreLongElemIndex; false
    // builds a new one with createLongElemIndex, both keyed by timestamps() with the events as
    // elements.
    if( aRestore ) {
      return BinaryIndexUtils.restoreLongElemIndex( timestamps(), values(), false );
    }
    return BinaryIndexUtils.createLongElemIndex( timestamps(), values() );
  }
}
