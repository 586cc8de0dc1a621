/*
 * Stores one asynchronous block of integer history values as a JPA entity, keeping one long per
 * timestamp and using NULL_VALUE, Long.MIN_VALUE + 1, to mark an unassigned value. create checks
 * and encodes a time-ordered list, getValue decodes a stored long into a TemporalAtomicValue, and
 * doIsAssigned and the doAs accessors read the array directly. doAsInt additionally refuses values
 * outside the int range. The base block calls doCreateBlock, doCreateBlob and doTimestampIndex to
 * build blocks from arrays, read a blob from a ResultSet row and index the block by time.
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
import ru.miverex.tslib.datavalue.errors.DvDataLossRtException;
import ru.miverex.tslib.datavalue.errors.DvUnassignedValueRtException;
import ru.miverex.tslib.datavalue.impl.DvUtils;
import ru.miverex.tslib.datavalue.temporal.TemporalAtomicValue;
import ru.miverex.tslib.error.TsIllegalArgumentRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.utils.collections.IList;

/**
 * Asynchronous block of the historical data for {@link EAtomicType#INTEGER}.
 */
@Entity
@Table( indexes = @Index( name = "startTimeIndex", columnList = "infoId, startTime", unique = true ) )
public class S5HistDataAsyncIntegerEntity
    extends S5HistDataAsyncBlock<long[], S5HistDataAsyncIntegerBlobEntity> {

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
   * @return {@link S5HistDataAsyncIntegerEntity} new block
   * @throws TsNullArgumentRtException any argument = null
   * @throws TsIllegalArgumentRtException aValues is empty, aInfo is synchronous or wrong time order
   */
  static S5HistDataAsyncIntegerEntity create( S5HistDataInfoEntity aInfo, IList<TemporalAtomicValue> aValues ) {
    TsNullArgumentRtException.checkNulls( aInfo, aValues );
    TsIllegalArgumentRtException.checkFalse( aValues.size() > 0 );
    // Synchronous data info is rejected with TsIllegalArgumentRtException; this block serves only
    // asynchronous data.
    TsIllegalArgumentRtException.checkTrue( aInfo.isSync() );
    int count = aValues.size();
    long[] timestamps = new long[count];
    long[] values = new long[count];
    TemporalAtomicValue first = aValues.first();
    TemporalAtomicValue last = aValues.last();
    TemporalAtomicValue prev = first;
    int index = 0;
    for( TemporalAtomicValue next : aValues ) {
      // Because prev starts at first, the first value is checked against itself; later ones are
      // checked against their predecessor and the list's bounds.
      checkValuesOrder( aInfo, first, last, prev, next );
      timestamps[index] = next.timestamp();
      IAtomicValue av = next.value();
      // Assigned values are stored through asLong; unassigned ones are stored as the NULL_VALUE
      // marker.
      values[index] = av.isAssigned() ? av.asLong() : NULL_VALUE;
      prev = next;
      index++;
    }
    return new S5HistDataAsyncIntegerEntity( aInfo, new S5HistDataAsyncIntegerBlobEntity( timestamps, values ) );
  }

  /**
   * Constructor for JPA.
   */
  protected S5HistDataAsyncIntegerEntity() {
  }

  /**
   * Constructor.
   *
   * @param aInfo {@link S5HistDataInfoEntity} data info
   * @param aBlob {@link S5HistDataAsyncIntegerBlobEntity} block values
   */
  S5HistDataAsyncIntegerEntity( S5HistDataInfoEntity aInfo, S5HistDataAsyncIntegerBlobEntity aBlob ) {
    super( aInfo, aBlob );
  }

  /**
   * Constructor from ResultSet.
   *
   * @param aResultSet {@link ResultSet} row with the block and blob columns
   */
  S5HistDataAsyncIntegerEntity( ResultSet aResultSet ) {
    super( aResultSet );
  }

  @Override
  public TemporalAtomicValue getValue( int aIndex ) {
    long value = values()[aIndex];
    // Any long other than the marker becomes an integer atomic value; the marker becomes
    // IAtomicValue.NULL.
    IAtomicValue av = value != NULL_VALUE ? DvUtils.avInt( value ) : IAtomicValue.NULL;
    return new TemporalAtomicValue( timestamp( aIndex ), av );
  }

  @Override
  protected ISequenceBlockEdit<IHistDataInfo, S5HistDataInfoEntity, TemporalAtomicValue> doCreateBlock(
      S5HistDataInfoEntity aInfo, long[] aTimestamps, long[] aValues ) {
    return new S5HistDataAsyncIntegerEntity( aInfo, new S5HistDataAsyncIntegerBlobEntity( aTimestamps, aValues ) );
  }

  @Override
  protected S5HistDataAsyncIntegerBlobEntity doCreateBlob( ResultSet aResultSet ) {
    return new S5HistDataAsyncIntegerBlobEntity( aResultSet );
  }

  @Override
  protected ILongKey doTimestampIndex( boolean aRestore ) {
    if( aRestore ) {
      // The index is keyed by timestamps() alone, with a new Object array of equal length as
      // elements instead of the longs.
      return BinaryIndexUtils.restoreLongElemIndex( timestamps(), new Object[timestamps().length], false );
    }
    return BinaryIndexUtils.createLongElemIndex( timestamps(), new Object[timestamps().length] );
  }

  @Override
  protected boolean doIsAssigned( int aIndex ) {
    long value = values()[aIndex];
    return value != NULL_VALUE;
  }

  @Override
  protected int doAsInt( int aIndex ) {
    long value = values()[aIndex];
    // The unassigned check comes first, so the marker throws DvUnassignedValueRtException rather
    // than the range error below.
    if( value == NULL_VALUE ) {
      throw new DvUnassignedValueRtException();
    }
    // Example: 3000000000 exceeds Integer.MAX_VALUE (2147483647) and throws DvDataLossRtException
    // formatted with this block and "int"; -5 passes and is cast unchanged.
    if( value > Integer.MAX_VALUE || value < Integer.MIN_VALUE ) {
      throw new DvDataLossRtException( "%s. \u041d\u0435\u0432\u043e\u0437\u043c\u043e\u0436\u043d\u043e \u043a\u043e\u043d\u0432\u0435\u0440\u0442\u0438\u0440\u043e\u0432\u0430\u0442\u044c \u0437\u043d\u0430\u0447\u0435\u043d\u0438\u0435 \u0432 \u0442\u0438\u043f %s (\u043f\u043e\u0442\u0435\u0440\u044f \u0442\u043e\u0447\u043d\u043e\u0441\u0442\u0438)", //$NON-NLS-1$
          this, "int" ); //$NON-NLS-1$
    }
    return (int)value;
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
  protected float doAsFloat( int aIndex ) {
    long value = values()[aIndex];
    if( value == NULL_VALUE ) {
      throw new DvUnassignedValueRtException();
    }
    // Long to float conversion rounds large values: 16777217 comes back as 16777216.0.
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
