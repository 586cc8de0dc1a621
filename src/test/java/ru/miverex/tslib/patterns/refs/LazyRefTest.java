/*
 * Checks that LazyRef asks its provider again while it returns null, and keeps the first non-null
 * value.
 */
package ru.miverex.tslib.patterns.refs;

import static org.junit.jupiter.api.Assertions.*;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;

class LazyRefTest {

  @Test
  void providerIsAskedOnceAndNullIsNotCached() {
    AtomicInteger calls = new AtomicInteger();
    // The provider returns null on the first call and "x" afterwards.
    LazyRef<String> ref = new LazyRef<>( (LazyRef.IProvider<String>)() -> calls.incrementAndGet() < 2 ? null : "x" );
    assertNull( ref.ref() );
    assertEquals( "x", ref.ref() );
    assertEquals( "x", ref.ref() );
    // Two calls are made, the null one and the first "x"; the third ref() uses the kept value.
    assertEquals( 2, calls.get() );
  }

}
