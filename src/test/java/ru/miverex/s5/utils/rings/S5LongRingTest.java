/*
 * Adds 1 to 5 to a ring of capacity 3, so it holds 3, 4, 5 with index 0 as the oldest. The test
 * then checks the index bounds, that a copy made with the copy constructor is unaffected by later
 * adds, and that clear empties the ring for reuse.
 */
package ru.miverex.s5.utils.rings;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class S5LongRingTest {

  @Test
  void fullRingOverwritesOldestAndCopyIsIndependent() {
    S5LongRing ring = new S5LongRing( 3 );
    for( long v = 1; v <= 5; v++ ) {
      ring.add( v );
    }
    assertEquals( 3, ring.size() );
    assertEquals( 3L, ring.get( 0 ) );
    assertEquals( 5L, ring.get( 2 ) );
    assertThrows( RuntimeException.class, () -> ring.get( 3 ) );

    S5LongRing copy = new S5LongRing( ring );
    ring.add( 6 );
    assertEquals( 3L, copy.get( 0 ) );
    assertEquals( 4L, ring.get( 0 ) );

    ring.clear();
    assertEquals( 0, ring.size() );
    ring.add( 7 );
    assertEquals( 7L, ring.get( 0 ) );
  }

}
