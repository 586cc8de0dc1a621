/*
 * Checks that the bounded synchronized queue from DerivativeUtils keeps first-in-first-out order
 * and refuses items beyond its limit, and that the stack returns items last-in-first-out.
 */
package ru.miverex.tslib.utils.collections.derivative;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import ru.miverex.tslib.error.TsIllegalStateRtException;

class DerivativeUtilsTest {

  @Test
  void queueIsFifoWithLimitAndStackIsLifo() {
    IQueue<String> q = DerivativeUtils.createSynchronizedQueue( 2 );
    assertTrue( q.putTail( "a" ) );
    assertTrue( q.offerTail( "b" ) );
    // The queue was created with limit 2, so a third offer returns false.
    assertFalse( q.offerTail( "c" ) );
    assertEquals( "a", q.getHead() );
    // peekHead shows the head without removing it, so getHead still returns "b" afterwards.
    assertEquals( "b", q.peekHead() );
    assertEquals( "b", q.getHead() );
    // An empty queue gives null here, whereas an empty stack throws on pop.
    assertNull( q.getHeadOrNull() );

    IStack<String> s = DerivativeUtils.createStack();
    s.push( "a" );
    s.push( "b" );
    assertEquals( "b", s.pop() );
    assertEquals( "a", s.pop() );
    assertThrows( TsIllegalStateRtException.class, s::pop );
  }

}
