/*
 * Exercises list and map implementations: insertion order, refusing duplicates when built with
 * false, removal results, sorted lists that order on insertion, order-independent comparison of
 * int lists, and maps that keep first-put order even when values are replaced or removed during
 * iteration.
 */
package ru.miverex.tslib.utils.collections.impl;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import ru.miverex.tslib.error.TsUnsupportedFeatureRtException;
import ru.miverex.tslib.utils.collections.CollectionsUtils;
import ru.miverex.tslib.utils.collections.IListEdit;
import ru.miverex.tslib.utils.collections.IStringListEdit;
import ru.miverex.tslib.utils.collections.IStringMapEdit;

class CollectionsImplTest {

  @Test
  void listsKeepOrderAndRefuseDuplicatesWhenAsked() {
    // Built with false, the list refuses duplicates: adding "b" again returns its existing index 0
    // and adds nothing.
    IListEdit<String> l = new ElemArrayList<>( false );
    assertEquals( 0, l.add( "b" ) );
    assertEquals( 1, l.add( "a" ) );
    assertEquals( 0, l.add( "b" ) );
    l.insert( 1, "c" );
    assertArrayEquals( new Object[] { "b", "c", "a" }, l.toArray() );
    // remove returns the index the element had, or -1 when it is absent.
    assertEquals( 1, l.remove( "c" ) );
    assertEquals( -1, l.remove( "x" ) );
    // The varargs constructor keeps duplicates.
    assertEquals( 3, new ElemArrayList<>( "a", "a", "b" ).size() );

    IStringListEdit s = new StringArrayList( false );
    s.addAll( "x", "y", "x", "z" );
    // The second "x" is dropped, leaving three elements.
    assertArrayEquals( new String[] { "x", "y", "z" }, s.toArray() );
    // Two elements are removed from index 0, so only "z" remains.
    s.remove( 0, 2 );
    assertEquals( "z", s.get( 0 ) );
    assertEquals( new StringArrayList( "z" ), s );

    // A long argument becomes an element, as removeValue(7L) shows, while LongArrayList(3) gives
    // an empty list.
    LongArrayList ll = new LongArrayList( 7L );
    ll.insert( 0, 5L );
    ll.add( 9L );
    // 7 sat between 5 and 9, so its index was 1.
    assertEquals( 1, ll.removeValue( 7L ) );
    assertArrayEquals( new long[] { 5L, 9L }, ll.toArray() );
    assertTrue( new LongArrayList( 3 ).isEmpty() );
  }

  @Test
  void sortedListsSortOnInsertion() {
    SortedStringLinkedBundleList s = new SortedStringLinkedBundleList();
    s.addAll( "c", "a", "b", "a" );
    // Duplicates are kept and the elements sorted.
    assertArrayEquals( new String[] { "a", "a", "b", "c" }, s.toArray() );
    // Inserting at a chosen index is unsupported because the order comes from sorting.
    assertThrows( TsUnsupportedFeatureRtException.class, () -> s.insert( 0, "z" ) );

    IntArrayList a = new IntArrayList();
    a.addAll( 3, 1, 2, 2 );
    assertArrayEquals( new int[] { 1, 2, 2, 3 }, new SortedIntLinkedBundleList( a ).toArray() );
    IntArrayList b = new IntArrayList();
    b.addAll( 2, 3, 2, 1 );
    // CollectionsUtils.equals finds a and b equal even though their orders differ, and unequal
    // once b loses a 2.
    assertTrue( CollectionsUtils.equals( a, b ) );
    b.removeValue( 2 );
    assertFalse( CollectionsUtils.equals( a, b ) );
  }

  @Test
  void mapsKeepPutOrder() {
    IStringMapEdit<Integer> m = new StringMap<>();
    m.put( "z", 1 );
    m.put( "a", 2 );
    m.put( "m", 3 );
    // Replacing a value returns the old one and keeps "z" in first place.
    assertEquals( 1, m.put( "z", 4 ) );
    assertArrayEquals( new String[] { "z", "a", "m" }, m.ids().toArray() );
    assertEquals( 3, m.values().get( 2 ) );
    // An entry is removed while the map is being iterated: "a" goes when value 2 is met, and
    // removing the missing key "none" does not throw.
    for( Integer v : m ) {
      m.remove( v == 2 ? "a" : "none" );
    }
    assertArrayEquals( new String[] { "z", "m" }, m.ids().toArray() );
    // The copy constructor gives an equal map.
    assertEquals( m, new StringMap<>( m ) );

    ElemMap<Long, String> e = new ElemMap<>();
    e.put( 5L, "five" );
    e.put( 1L, "one" );
    // Keys keep put order, so the first key is 5, not 1.
    assertEquals( Long.valueOf( 5L ), e.keys().first() );
    assertNull( e.findByKey( 2L ) );
  }

  @Test
  void mapSetAllWithItselfKeepsContent() {
    ElemMap<Long, String> e = new ElemMap<>();
    e.put( 5L, "five" );
    // Setting a map's content from itself must not clear it before the copy.
    e.setAll( e );
    assertEquals( "five", e.findByKey( 5L ) );
  }

}
