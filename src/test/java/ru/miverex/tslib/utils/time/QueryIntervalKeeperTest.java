/*
 * Writes a query interval of each of the four open/closed end types to text and reads it back,
 * checking the bracket shapes, equality and duration.
 */
package ru.miverex.tslib.utils.time;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import ru.miverex.tslib.strids.rw.StridRwRtException;

class QueryIntervalKeeperTest {

  @Test
  void openAndClosedEndsSurviveTextRoundTrip() {
    // Each row holds a type id, the expected opening bracket and the expected closing bracket;
    // round brackets mark an open end and square ones a closed end.
    String[][] brackets = { { "OSOE", "(", ")" }, { "OSCE", "(", "]" }, { "CSOE", "[", ")" }, { "CSCE", "[", "]" } };
    for( String[] b : brackets ) {
      EQueryIntervalType type = EQueryIntervalType.findById( b[0] );
      IQueryInterval qi = new QueryInterval( type, 1000, 5000 );
      String s = QueryIntervalKeeper.KEEPER.toStr( qi );
      assertTrue( s.startsWith( b[1] ) && s.endsWith( b[2] ), s );
      IQueryInterval back = QueryIntervalKeeper.KEEPER.fromStr( s );
      assertEquals( qi, back );
      // The duration is end minus start, 5000 - 1000 = 4000, whatever the end types.
      assertEquals( 4000, back.duration() );
    }
    // Replacing the opening bracket with a brace makes the text unreadable.
    String bad = QueryIntervalKeeper.KEEPER.toStr( new QueryInterval( EQueryIntervalType.CSCE, 1, 2 ) ).replace( '[', '{' );
    assertThrows( StridRwRtException.class, () -> QueryIntervalKeeper.KEEPER.fromStr( bad ) );
  }

}
