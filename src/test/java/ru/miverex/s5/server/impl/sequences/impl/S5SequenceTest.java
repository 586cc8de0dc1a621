/*
 * Tests event sequences stored in blocks of at most three values: splitting on set, reading part
 * of the interval, editing an interval that replaces one or several blocks, uniting small blocks,
 * and limiting the cursor to the sequence interval. A second test drives S5SequenceQuery over an
 * in-memory reader to check that a window with no values does not keep the query from reading
 * later values. A third test checks the time-to-index arithmetic of sync blocks. The helpers build
 * a fresh info with a block limit of 3, build events with no parameters, and read a sequence back
 * as a string of ids with timestamps.
 */
package ru.miverex.s5.server.impl.sequences.impl;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import ru.miverex.s5.common.sequences.ISequenceBlock;
import ru.miverex.s5.common.services.events.IEvent;
import ru.miverex.s5.common.services.events.impl.S5Event;
import ru.miverex.s5.common.services.events.sequences.IEventSequence;
import ru.miverex.s5.common.services.events.sequences.IEventSequenceInfo;
import ru.miverex.s5.common.services.events.sequences.IEventSequenceInfoEdit;
import ru.miverex.s5.server.impl.sequences.reader.IS5SequenceQuery;
import ru.miverex.s5.server.impl.sequences.reader.IS5SequenceQueryCallback;
import ru.miverex.s5.server.impl.sequences.reader.IS5SequenceReader;
import ru.miverex.s5.server.services.events.sequences.S5EventSequence;
import ru.miverex.s5.server.services.events.sequences.S5EventSequenceInfoEntity;
import ru.miverex.s5.server.services.events.sequences.S5EventSequencesUtils;
import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.collections.IListEdit;
import ru.miverex.tslib.utils.collections.ILongList;
import ru.miverex.tslib.utils.collections.IStringMapEdit;
import ru.miverex.tslib.utils.collections.impl.ElemArrayList;
import ru.miverex.tslib.utils.collections.impl.LongArrayList;
import ru.miverex.tslib.utils.time.*;

/**
 * Правила блоков последовательности (на последовательности событий, блоки не более 3 значений).
 */
@SuppressWarnings( { "nls", "javadoc" } )
public class S5SequenceTest {

  private static S5EventSequenceInfoEntity info() {
    IEventSequenceInfoEdit info = S5EventSequencesUtils.createInfo( 1, 100 );
    // The small limit makes block splitting visible with only a handful of values.
    info.setBlockSizeMax( 3 );
    return (S5EventSequenceInfoEntity)info;
  }

  private static S5Event event( String aId, long aTime ) {
    return new S5Event( 100, aId, aTime, IStringMapEdit.EMPTY );
  }

  private static String ids( S5EventSequence aSequence ) {
    StringBuilder sb = new StringBuilder();
    // Moving the cursor to Long.MIN_VALUE starts reading at the first value; hasNext then stops at
    // the end of the sequence interval, which the last asserts of setEditReadAndUnite rely on.
    aSequence.setCurrTime( Long.MIN_VALUE );
    while( aSequence.hasNext() ) {
      IEvent e = aSequence.nextValue();
      // Each value is written as its id followed by its timestamp, for example a10.
      sb.append( e.eventId() ).append( e.timestamp() ).append( ' ' );
    }
    return sb.toString().trim();
  }

  @Test
  public void setEditReadAndUnite() {
    // The interval 0..100 holds all seven values 10..70.
    S5EventSequence seq = new S5EventSequence( info(), new QueryInterval( EQueryIntervalType.CSCE, 0, 100 ) );
    TimedList<S5Event> values = new TimedList<>();
    for( long t = 10; t <= 70; t += 10 ) {
      values.add( event( "a", t ) );
    }
    seq.set( values );
    // 7 значений в блоках не более 3: [10,20,30] [40,50,60] [70]
    assertEquals( 3, seq.blockCount() );
    // Block 1 starts at 40 because the first three values fill block 0.
    assertEquals( 40, seq.block( 1 ).startTime() );
    assertEquals( 7, S5SequenceUtils.getValuesCount( seq ) );
    // чтение части интервала
    assertEquals( 3, seq.get( new QueryInterval( EQueryIntervalType.CSCE, 25, 55 ) ).size() );

    // правка интервала [35,45]: второй блок заменен, его хвост сохранен
    S5EventSequence source = new S5EventSequence( info(), new QueryInterval( EQueryIntervalType.CSCE, 35, 45 ) );
    // The source holds only b41, so editing its whole interval [35,45] removes a40 and adds b41,
    // while a50 and a60 stay.
    source.set( new TimedList<>( event( "b", 41 ) ) );
    ElemArrayList<ISequenceBlock<S5Event>> changed = new ElemArrayList<>();
    assertTrue( seq.edit( source, changed ) );
    assertEquals( 1, changed.size() );
    assertEquals( 40, changed.get( 0 ).startTime() );
    assertEquals( "a10 a20 a30 b41 a50 a60 a70", ids( seq ) );
    // The block count rises from 3 to 4, although only one changed block was reported.
    assertEquals( 4, seq.blockCount() );

    // правка через границу блоков [25,55] (значения удаляются)
    S5EventSequence cut = new S5EventSequence( info(), new QueryInterval( EQueryIntervalType.CSCE, 25, 55 ) );
    // changed is reused and edit adds to it, so it is cleared first.
    changed.clear();
    // The source has no values, so the edit over [25,55] deletes a30, b41 and a50, touching three
    // blocks.
    assertTrue( seq.edit( cut, changed ) );
    assertEquals( 3, changed.size() );
    assertEquals( "a10 a20 a60 a70", ids( seq ) );

    // объединение: [10,20] [60] [70] -> [10,20,60] [70], удален один блок
    assertEquals( 3, seq.blockCount() );
    // uniteBlocks returns the removed blocks: here one, since [10,20] and [60] merge into
    // [10,20,60] within the limit of 3.
    assertEquals( 1, seq.uniteBlocks().size() );
    assertEquals( 2, seq.blockCount() );
    assertEquals( 60, seq.block( 0 ).endTime() );
    assertEquals( "a10 a20 a60 a70", ids( seq ) );

    // курсор и подсчет ограничены интервалом последовательности
    seq.setInterval( new QueryInterval( EQueryIntervalType.CSCE, 15, 65 ) );
    // The interval [15,65] leaves only a20 and a60; a10 and a70 are still stored but are neither
    // counted nor read.
    assertEquals( 2, S5SequenceUtils.getValuesCount( seq ) );
    assertEquals( "a20 a60", ids( seq ) );
  }

  @Test
  public void queryReadsValueAtEndOfWindowAfterEmptyOne() {
    S5EventSequenceInfoEntity a = info();
    // The reader tells the two infos apart by reference, so b must be a separate instance.
    S5EventSequenceInfoEntity b = (S5EventSequenceInfoEntity)S5EventSequencesUtils.createInfo( 2, 100 );
    // значения a: 10 и 300, b: 400; после пустого окна [101,201] окно [300,400] кончается значением b
    IList<S5Event> events = new ElemArrayList<>( event( "a", 10 ), event( "a", 300 ), event( "b", 400 ) );
    StringBuilder read = new StringBuilder();
    S5SequenceQuery<IEventSequenceInfo, S5EventSequenceInfoEntity, IEventSequence, S5Event> query =
        new S5SequenceQuery<>();
    query.setInfoes( new ElemArrayList<>( a, b ) );
    query.setInterval( new QueryInterval( EQueryIntervalType.CSCE, 0, 1000 ) );
    // The time delta of 100 is what splits the interval into the windows the test relies on.
    query.setTimeDelta( 100 );
    query.setReader( new IS5SequenceReader<>() {

      // значения описания на [aFrom, aTo]
      private TimedList<S5Event> values( IEventSequenceInfo aInfo, long aFrom, long aTo ) {
        TimedList<S5Event> retValue = new TimedList<>();
        for( S5Event e : events ) {
          // Values are matched to an info by reference: a gets the events with id a, and any other
          // info gets those with id b.
          if( e.eventId().equals( aInfo == a ? "a" : "b" ) && e.timestamp() >= aFrom && e.timestamp() <= aTo ) {
            retValue.add( e );
          }
        }
        return retValue;
      }

      @Override
      public IList<IEventSequence> readSequences( IList<IEventSequenceInfo> aInfoes, IQueryInterval aInterval ) {
        // The one-interval form delegates with the same interval twice, so both forms return the
        // same sequences.
        return readSequences( aInfoes, aInterval, aInterval );
      }

      @Override
      public IList<IEventSequence> readSequences( IList<IEventSequenceInfo> aInfoes, IQueryInterval aSubInterval,
          IQueryInterval aQueryInterval ) {
        IListEdit<IEventSequence> retValue = new ElemArrayList<>();
        for( IEventSequenceInfo info : aInfoes ) {
          // Each sequence covers only the requested sub-interval and is filled with that info's
          // values inside it.
          S5EventSequence sequence = new S5EventSequence( (S5EventSequenceInfoEntity)info, aSubInterval );
          sequence.set( values( info, aSubInterval.startTime(), aSubInterval.endTime() ) );
          retValue.add( sequence );
        }
        return retValue;
      }

      @Override
      public ILongList findStartTimes( IList<IEventSequenceInfo> aInfoes, long aTime ) {
        LongArrayList retValue = new LongArrayList();
        for( IEventSequenceInfo info : aInfoes ) {
          TimedList<S5Event> values = values( info, aTime, Long.MAX_VALUE );
          // Long.MAX_VALUE marks an info that has no value at or after aTime.
          retValue.add( values.size() > 0 ? values.get( 0 ).timestamp() : Long.MAX_VALUE );
        }
        return retValue;
      }

      @Override
      public long findEndTime( IList<IEventSequenceInfo> aInfoes, long aDefault ) {
        // Returning the default leaves the end time to the query.
        return aDefault;
      }
    } );
    query.setCallback( new IS5SequenceQueryCallback<>() {

      @Override
      public void onReadSequencesQueryData( IS5SequenceQuery aQuery, long aStartTime, long aEndTime,
          IList<IEventSequence> aSequences ) {
        for( IEventSequence sequence : aSequences ) {
          // The sequences of each window are appended in order, so the final string records what
          // was read and in what order.
          read.append( ids( (S5EventSequence)sequence ) ).append( ' ' );
        }
      }

      @Override
      public void onSequencesQueryClosed( IS5SequenceQuery aQuery ) {
        // nop
      }

      @Override
      public void onSequencesQueryError( IS5SequenceQuery aQuery, Throwable aError ) {
        // Any error fails the test instead of being ignored.
        fail( aError );
      }
    } );
    query.saveChanges();
    query.doJob();
    // completed is asserted right after one doJob call, so the test expects that single call to
    // read the whole interval.
    assertTrue( query.completed() );
    // Runs of spaces are collapsed, because an empty sequence appends only a separator.
    assertEquals( "a10 a300 b400", read.toString().trim().replaceAll( " +", " " ) );
  }

  @Test
  public void syncIndexMath() {
    IEventSequenceInfoEdit info = S5EventSequencesUtils.createInfo( 1, 100 );
    // Only a sync info with a data delta of 1000 gives the alignment below.
    info.setSync( true );
    info.setDataDelta( 1000 );
    // alignByDDT rounds down to a multiple of 1000: 2999 gives 2000 and -1 gives -1000, so
    // negative times go down rather than toward zero.
    assertEquals( 2000, S5SequenceSyncBlock.alignByDDT( info, 2999 ) );
    assertEquals( -1000, S5SequenceSyncBlock.alignByDDT( info, -1 ) );
    // The expected 2 matches (4999 - 2000) / 1000 = 2.999 rounded down.
    assertEquals( 2, S5SequenceSyncBlock.getIndexByTime( 2000, 1000, 4999 ) );
  }
}
