/*
 * Writes two records of the form '{' info, sequence '}' into one string with a DvWriter, then
 * reads them back with a keeper made without its own info. The info of the first record must not
 * carry over into the second. writeRecord produces each record, and the test reads the two records
 * in order from one reader.
 */
package ru.miverex.s5.common.keepers;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import ru.miverex.s5.common.services.histdata.sequences.IHistDataInfoEdit;
import ru.miverex.s5.common.services.histdata.sequences.IHistDataSequence;
import ru.miverex.s5.server.services.histdata.sequences.S5HistDataInfoEntity;
import ru.miverex.s5.server.services.histdata.sequences.S5HistDataSequence;
import ru.miverex.s5.server.services.histdata.sequences.S5HistDataSequencesUtils;
import ru.miverex.tslib.datavalue.IDvReader;
import ru.miverex.tslib.datavalue.IDvWriter;
import ru.miverex.tslib.datavalue.impl.DvReader;
import ru.miverex.tslib.datavalue.impl.DvUtils;
import ru.miverex.tslib.datavalue.impl.DvWriter;
import ru.miverex.tslib.datavalue.temporal.TemporalAtomicValue;
import ru.miverex.tslib.strids.rw.CharInputStreamString;
import ru.miverex.tslib.strids.rw.CharOutputStreamAppendable;
import ru.miverex.tslib.strids.rw.StridReader;
import ru.miverex.tslib.strids.rw.StridWriter;
import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.time.EQueryIntervalType;
import ru.miverex.tslib.utils.time.QueryInterval;
import ru.miverex.tslib.utils.time.TimedList;

/**
 * Records of [info][sequence] read back one after another by a keeper without its own info.
 */
class HistDataSequenceKeeperTest {

  /**
   * Builds info with id aId and integer data "data" with delta 1000. It then makes a sequence over
   * the closed interval 0..1000 holding the single value aValue at time 1000. The info is written
   * before the sequence, so a reader without info can take it from the record itself.
   */
  private static void writeRecord( IDvWriter aDw, long aId, int aValue ) {
    IHistDataInfoEdit info = S5HistDataSequencesUtils.createInfo( aId, 100 );
    info.setDataId( "data" );
    info.setDataType( DvUtils.DT_INTEGER );
    info.setDataDelta( 1000 );
    S5HistDataSequence seq = new S5HistDataSequence( (S5HistDataInfoEntity)info,
        new QueryInterval( EQueryIntervalType.CSCE, 0, 1000 ), IList.EMPTY );
    seq.set( new TimedList<>( new TemporalAtomicValue( 1000, DvUtils.avInt( aValue ) ) ) );
    aDw.stridWriter().writeChar( '{' );
    HistDataInfoKeeper.KEEPER.write( aDw, info );
    new HistDataSequenceKeeper( (S5HistDataInfoEntity)info ).doWrite( aDw, seq );
    aDw.stridWriter().writeChar( '}' );
  }

  @Test
  void eachSequenceReadsItsOwnInfo() {
    StringBuilder sb = new StringBuilder();
    IDvWriter dw = new DvWriter( new StridWriter( new CharOutputStreamAppendable( sb ) ) );
    writeRecord( dw, 1, 11 );
    writeRecord( dw, 2, 22 );
    IDvReader dr = new DvReader( new StridReader( new CharInputStreamString( sb.toString() ) ) );
    // With no info of its own, each read must take the info from the record it reads. The second
    // read therefore expects id 2, not the id 1 of the first.
    HistDataSequenceKeeper keeper = new HistDataSequenceKeeper();
    assertEquals( 1, keeper.read( dr ).info().id() );
    IHistDataSequence second = keeper.read( dr );
    assertEquals( 2, second.info().id() );
    // get over the sequence's own interval returns the one value written for id 2, which is 22.
    assertEquals( 22, second.get( second.interval() ).first().value().asInt() );
  }
}
