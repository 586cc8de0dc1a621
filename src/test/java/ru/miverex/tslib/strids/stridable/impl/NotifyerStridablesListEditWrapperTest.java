/*
 * Checks put, remove and add on a notifying wrapper over StridablesList, where items are unique by
 * id, and that a listener sees each change in order. The second test checks that both insert
 * variants refuse a duplicate id.
 */
package ru.miverex.tslib.strids.stridable.impl;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import ru.miverex.tslib.error.TsItemAlreadyExistsRtException;
import ru.miverex.tslib.utils.collections.IListEdit;
import ru.miverex.tslib.utils.collections.impl.ElemArrayList;

class NotifyerStridablesListEditWrapperTest {

  @Test
  void putReplacesByIdAndListenersSeeEachChange() {
    IListEdit<String> events = new ElemArrayList<>();
    NotifyerStridablesListEditWrapper<StridableDef> list = new NotifyerStridablesListEditWrapper<>( new StridablesList<>() );
    list.addCollectionChangeListener( ( aSource, aOp, aItem ) -> events.add( aOp + ":" + aItem ) );
    // put returns the index: a new id is appended, while a known id is replaced at its old index
    // and fires CHANGED instead of ADDED.
    assertEquals( 0, list.put( new StridableDef( "a", "1" ) ) );
    assertEquals( 1, list.put( new StridableDef( "b", "2" ) ) );
    assertEquals( 0, list.put( new StridableDef( "a", "3" ) ) );
    assertEquals( "3", list.getItem( "a" ).description() );
    assertEquals( "b", list.remove( "b" ).id() );
    // Removing a missing id returns null and fires no event.
    assertNull( list.remove( "b" ) );
    // Unlike put, add refuses an id that is already present.
    assertThrows( TsItemAlreadyExistsRtException.class, () -> list.add( new StridableDef( "a", "4" ) ) );
    assertEquals( new ElemArrayList<>( "a" ), new ElemArrayList<>( list.idList() ) );
    // Each event text is the operation name plus the item's string form, which shows id and
    // description.
    assertEquals( new ElemArrayList<>( "ADDED:a - 1", "ADDED:b - 2", "CHANGED:a - 3", "REMOVED:b - 2" ), events );
  }

  @Test
  void insertRefusesAnIdAlreadyInTheList() {
    StridablesList<StridableDef> list = new StridablesList<>( new StridableDef( "a", "1" ) );
    assertThrows( TsItemAlreadyExistsRtException.class, () -> list.insert( 0, new StridableDef( "a", "2" ) ) );
    assertThrows( TsItemAlreadyExistsRtException.class, () -> list.insert( 1, new ElemArrayList<>( new StridableDef( "a", "3" ) ) ) );
    // Both failed inserts leave the list unchanged.
    assertEquals( 1, list.size() );
  }

}
