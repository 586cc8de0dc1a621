/*
 * Round-trips values through several entity keepers and checks that text written by toStr or toAv
 * reads back to an equal value. It covers quoted strings with escapes, mixed bare and quoted
 * fields, nested brace entities with whitespace and line breaks, a timestamp at the edge of the
 * long range, binary values, collections, and keyword fields written from inside an
 * IKeepableEntity.
 */
package ru.miverex.tslib.patterns.keepers;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.ByteBuffer;

import org.junit.jupiter.api.Test;

import ru.miverex.tslib.datavalue.IDvReader;
import ru.miverex.tslib.datavalue.IDvWriter;
import ru.miverex.tslib.datavalue.impl.DvUtils;
import ru.miverex.tslib.datavalue.temporal.ITemporalAtomicValue;
import ru.miverex.tslib.datavalue.temporal.TemporalAtomicValue;
import ru.miverex.tslib.datavalue.temporal.TemporalAtomicValueKeeper;
import ru.miverex.tslib.strids.stridable.INameable;
import ru.miverex.tslib.strids.stridable.impl.NameableDef;
import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.collections.IStringList;
import ru.miverex.tslib.utils.collections.impl.ElemArrayList;
import ru.miverex.tslib.utils.collections.impl.StringArrayList;
import ru.miverex.tslib.utils.graphics.ITsPoint;
import ru.miverex.tslib.utils.graphics.ITsRectangle;
import ru.miverex.tslib.utils.graphics.impl.TsPoint;
import ru.miverex.tslib.utils.graphics.impl.TsPointKeeper;
import ru.miverex.tslib.utils.graphics.impl.TsRectangle;
import ru.miverex.tslib.utils.graphics.impl.TsRectangleKeeper;

class AbstractEntityKeeperTest {

  @Test
  void keepersOfDifferentShapesReadBackWhatTheyWrite() {
    // quoted strings with escapes, one element per line
    IStringList sl = new StringArrayList( "a", "q\"uo\\te\n\ttab", "" );
    // The last element is an empty string, which must come back as an element of its own.
    assertEquals( sl, StringListKeeper.KEEPER_INDENTED.fromStr( StringListKeeper.KEEPER_INDENTED.toStr( sl ) ) );
    // bare id and quoted fields inside braces
    INameable n = NameableKeeper.KEEPER.fromStr( NameableKeeper.KEEPER.toStr( new NameableDef( "a.b", "d, {x}", "n", true ) ) );
    assertEquals( "a.b", n.id() );
    assertEquals( "d, {x}", n.description() );
    assertEquals( "n", n.nmName() );
    // nested enclosed entities; the none entity is written as {}
    ITsRectangle r = new TsRectangle( ITsPoint.ZERO, new TsPoint( -3, 4 ) );
    // The zero point comes out as empty braces, and the output has no spaces.
    assertEquals( "{{},{-3,4}}", TsRectangleKeeper.KEEPER.toStr( r ) );
    // Reading tolerates spaces and a line break between tokens.
    assertEquals( r, TsRectangleKeeper.KEEPER.fromStr( "{ {} , { -3 ,\n 4 } }" ) );
    // Empty braces read back as the NONE singleton itself, hence assertSame.
    assertSame( ITsRectangle.NONE, TsRectangleKeeper.KEEPER.fromStr( "{}" ) );
    // timestamps: at the end of the long range, and as an untyped atomic value
    ITemporalAtomicValue tv = new TemporalAtomicValue( Long.MIN_VALUE, DvUtils.avTimestamp( 1_700_000_000_123L ) );
    ITemporalAtomicValue tvBack = TemporalAtomicValueKeeper.KEEPER.fromAv( TemporalAtomicValueKeeper.KEEPER.toAv( tv ) );
    assertEquals( Long.MIN_VALUE, tvBack.timestamp() );
    assertEquals( tv.value(), tvBack.value() );
    // The bytes include a negative one; read back as hex, 0, -1 and 16 give "00FF10".
    tv = new TemporalAtomicValue( 1, DvUtils.avMime( ByteBuffer.wrap( new byte[] { 0, -1, 16 } ) ) );
    tvBack = TemporalAtomicValueKeeper.KEEPER.fromStr( TemporalAtomicValueKeeper.KEEPER.toStr( tv ) );
    assertEquals( "00FF10", tvBack.value().asBinaryString() );
  }

  @Test
  void collectionsAndKeywordsReadBack() {
    IList<ITsPoint> pts = new ElemArrayList<>( new TsPoint( 1, 2 ), ITsPoint.ZERO, new TsPoint( 3, -4 ) );
    // ZERO sits in the middle of the list and must read back in its place.
    assertEquals( pts, TsPointKeeper.KEEPER.str2coll( TsPointKeeper.KEEPER.coll2str( pts ) ) );
    // A null collection is written as the same text as an empty one.
    assertEquals( IEntityKeeper.EMPTY_COLLECTION_STRING, TsPointKeeper.KEEPER.coll2str( null ) );
    // Empty brackets with a space inside read as an empty collection.
    assertTrue( TsPointKeeper.KEEPER.str2coll( "[ ]" ).isEmpty() );
    StringBuilder sb = new StringBuilder();
    // The entity writes a point and a list under keywords and checks both when read; sb records
    // that read actually ran.
    IKeepableEntity e = new IKeepableEntity() {

      @Override
      public void write( IDvWriter aDw ) {
        TsPointKeeper.KEEPER.kwWrite( aDw, "point", new TsPoint( 5, 6 ) );
        TsPointKeeper.KEEPER.kwWriteColl( aDw, "points", pts, true );
      }

      @Override
      public void read( IDvReader aDr ) {
        assertEquals( new TsPoint( 5, 6 ), TsPointKeeper.KEEPER.kwRead( aDr, "point" ) );
        assertEquals( pts, TsPointKeeper.KEEPER.kwReadColl( aDr, "points" ) );
        sb.append( "read" );
      }
    };
    // A comment line is put before the written text to check that the reader skips it.
    KeepersUtils.readFromString( e, "# comment\n" + KeepersUtils.writeToString( e ) );
    assertEquals( "read", sb.toString() );
  }

}
