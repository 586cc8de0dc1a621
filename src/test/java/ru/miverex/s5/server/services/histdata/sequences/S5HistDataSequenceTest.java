/*
 * Checks S5HistDataSequence for synchronous integer data with a 1000 ms step and at most three
 * values per block. The test writes values that skip a step, reads across the block boundary,
 * imports value by value, and then writes a value of the wrong type, which must be refused. The
 * sequence covers 0..5000 with both ends closed, and both reading and importing stop at that end.
 */
package ru.miverex.s5.server.services.histdata.sequences;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import ru.miverex.s5.common.services.histdata.sequences.IHistDataInfoEdit;
import ru.miverex.tslib.datavalue.IAtomicValue;
import ru.miverex.tslib.datavalue.errors.DvTypeCastRtException;
import ru.miverex.tslib.datavalue.impl.DvUtils;
import ru.miverex.tslib.datavalue.temporal.TemporalAtomicValue;
import ru.miverex.tslib.utils.time.*;

/**
 * Синхронная последовательность целых значений (шаг 1 сек, блоки не более 3 значений).
 */
@SuppressWarnings( { "nls", "javadoc" } )
public class S5HistDataSequenceTest {

  private static TemporalAtomicValue v( long aTime, IAtomicValue aValue ) {
    return new TemporalAtomicValue( aTime, aValue );
  }

  // Renders each value as timestamp=value, with "-" for an unassigned value, separated by single
  // spaces.
  private static String values( ITimedList<TemporalAtomicValue> aValues ) {
    StringBuilder sb = new StringBuilder();
    for( TemporalAtomicValue value : aValues ) {
      sb.append( value.timestamp() ).append( '=' ).append( value.value().isAssigned() ? value.value().asString() : "-" )
          .append( ' ' );
    }
    return sb.toString().trim();
  }

  @Test
  public void syncValuesByTime() {
    IHistDataInfoEdit info = S5HistDataSequencesUtils.createInfo( 1, 100 );
    info.setDataId( "data" );
    info.setDataType( DvUtils.DT_INTEGER );
    info.setDataDelta( 1000 );
    // With a limit of 3, the second block holds 4000, an empty 5000 and 6000.
    info.setBlockSizeMax( 3 );
    S5HistDataSequence seq = new S5HistDataSequence( (S5HistDataInfoEntity)info,
        new QueryInterval( EQueryIntervalType.CSCE, 0, 5000 ), ru.miverex.tslib.utils.collections.IList.EMPTY );
    // метки выравниваются по шагу, пропуски заполняются пустыми значениями: [1000,2000] [4000,5000,6000]
    seq.set( new TimedList<>( v( 1000, DvUtils.avInt( 1 ) ), v( 2000, DvUtils.avInt( 2 ) ),
        v( 4000, DvUtils.avInt( 4 ) ), v( 6500, DvUtils.avInt( 6 ) ) ) );
    assertEquals( 2, seq.blockCount() );
    assertTrue( seq.block( 1 ) instanceof S5HistDataSyncIntegerEntity );
    // интервал через границу блоков
    assertEquals( "2000=2 4000=4 5000=-",
        values( seq.get( new QueryInterval( EQueryIntervalType.CSCE, 1500, 5500 ) ) ) );

    // импорт значений через блоки до конца интервала последовательности (5000)
    StringBuilder sb = new StringBuilder();
    seq.setImportTime( 1500 );
    while( seq.hasImport() ) {
      ITemporalValueImporter importer = seq.nextImport();
      // An unassigned imported value is printed as -1.
      sb.append( importer.timestamp() ).append( '=' ).append( importer.isAssigned() ? importer.asLong() : -1 )
          .append( ' ' );
    }
    assertEquals( "2000=2 4000=4 5000=-1", sb.toString().trim() );
    // Once hasImport is false, nextImport returns null.
    assertNull( seq.nextImport() );

    // значение не того типа отвергается, последовательность не меняется
    assertThrows( DvTypeCastRtException.class, () -> seq.set( new TimedList<>( v( 1000, DvUtils.avStr( "x" ) ) ) ) );
    assertEquals( 2, seq.blockCount() );
  }
}
