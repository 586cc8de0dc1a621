/*
 * Checks cursor moves of ETsMoveDirection over a list, with and without wrap-around, and that
 * fetch builds a list from indexes in their given order.
 */
package ru.miverex.tslib.utils.collections.basis;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import ru.miverex.tslib.utils.collections.IIntListEdit;
import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.collections.impl.ElemArrayList;
import ru.miverex.tslib.utils.collections.impl.IntArrayList;
import ru.miverex.tslib.utils.collnavi.ETsMoveDirection;

class ITsLinearReferenceCollectionTest {

  @Test
  void cursorMovesWithAndWithoutWrap() {
    IList<String> items = new ElemArrayList<>( "a", "b", "c" );
    // With no current item, NEXT starts at the first element.
    assertEquals( "a", ETsMoveDirection.NEXT.findNewPos( null, items, false ) );
    assertEquals( "c", ETsMoveDirection.NEXT.findNewPos( "b", items, false ) );
    // At the end without wrap there is no next item, so the result is null; with wrap it returns
    // to the first.
    assertNull( ETsMoveDirection.NEXT.findNewPos( "c", items, false ) );
    assertEquals( "a", ETsMoveDirection.NEXT.findNewPos( "c", items, true ) );
    // With wrap, PREV from the first element goes to the last.
    assertEquals( "c", ETsMoveDirection.PREV.findNewPos( "a", items, true ) );
    // An empty list gives null even with wrap.
    assertNull( ETsMoveDirection.LAST.findNewPos( null, IList.EMPTY, true ) );
  }

  @Test
  void fetchKeepsIndexOrder() {
    IList<String> items = new ElemArrayList<>( "a", "b", "c" );
    IIntListEdit indexes = new IntArrayList();
    // Index 2 is added twice to show that repeats are kept and the order is not sorted.
    indexes.add( 2 );
    indexes.add( 0 );
    indexes.add( 2 );
    IList<String> f = items.fetch( indexes );
    assertEquals( 3, f.size() );
    assertEquals( "c", f.get( 0 ) );
    assertEquals( "a", f.get( 1 ) );
    assertEquals( "c", f.get( 2 ) );
  }

}
