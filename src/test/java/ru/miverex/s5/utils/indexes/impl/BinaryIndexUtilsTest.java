/*
 * Compares BinaryIndexUtils indexes against the orderings they must keep. A unique long-keyed
 * index backed by caller arrays is filled with random keys until it holds 500 distinct ones and is
 * checked against a TreeMap fed the same keys, then tested at full capacity and through a map
 * view. A non-unique int index checks the order of duplicate keys, lookups of missing keys, the
 * watermark and clear. Four primitive index classes are checked for the value they give when a key
 * is absent.
 */
package ru.miverex.s5.utils.indexes.impl;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

import org.junit.jupiter.api.Test;

import ru.miverex.s5.utils.indexes.IIntIntIndexEdit;
import ru.miverex.s5.utils.indexes.ILongElemIndexEdit;
import ru.miverex.tslib.utils.collections.ILongMap;

class BinaryIndexUtilsTest {

  @Test
  void uniqueIndexMatchesTreeMap() {
    // A fixed seed makes the key sequence repeatable.
    Random random = new Random( 157 );
    int n = 500;
    // Arrays of length n are the index storage, so the capacity is exactly n.
    ILongElemIndexEdit<String> index = BinaryIndexUtils.createUniqueLongElemIndex( new long[n], new String[n] );
    TreeMap<Long, String> expected = new TreeMap<>();
    while( expected.size() < n ) {
      long key = random.nextInt( 2000 ) - 1000;
      // A repeated key overwrites its value in both structures; both value names are built from
      // the size before the put, so a repeated key gets the same name in each.
      index.add( key, "v" + expected.size() );
      expected.put( Long.valueOf( key ), "v" + expected.size() );
    }
    ((S5AbstractIndex<?, ?>)index).check();
    assertEquals( n, index.watermark() );
    // Positions follow ascending key order, the same order as TreeMap iteration.
    int i = 0;
    for( Map.Entry<Long, String> e : expected.entrySet() ) {
      assertEquals( e.getKey().longValue(), index.longKey( i ) );
      assertEquals( e.getValue(), index.value( i++ ) );
      assertEquals( e.getValue(), index.findValue( e.getKey().longValue() ) );
    }
    // Keys are drawn from -1000 to 999, so this range also covers absent keys on both sides, which
    // must give null just as TreeMap.get does.
    for( long key = -1001; key <= 1001; key++ ) {
      assertEquals( expected.get( Long.valueOf( key ) ), index.findValue( key ) );
    }
    // full: a new key fails, an existing key is overwritten
    long first = expected.firstKey().longValue();
    assertThrows( RuntimeException.class, () -> index.add( 5000, "x" ) );
    index.add( first, "y" );
    assertEquals( "y", index.getValue( first ) );
    // Unlike findValue, getValue throws for an absent key instead of returning null.
    assertThrows( RuntimeException.class, () -> index.getValue( 5000 ) );

    // A map view over the index; ids() begins with the smallest key.
    ILongMap<String> map = BinaryIndexUtils.createLongMap( index );
    assertEquals( n, map.size() );
    assertEquals( "y", map.get( first ) );
    assertNull( map.getOrNull( 5000 ) );
    assertEquals( first, map.ids().getItem( 0 ) );
  }

  @Test
  void nonUniqueIndexKeepsDuplicatesInInsertionOrder() {
    // Capacity 6 for five entries.
    IIntIntIndexEdit index = BinaryIndexUtils.createIntIntIndex( new int[6], new int[6] );
    index.add( 30, 1 );
    index.add( 10, 2 );
    index.add( 30, 3 );
    index.add( 20, 4 );
    index.add( 10, 5 );
    ((S5AbstractIndex<?, ?>)index).check();
    // Equal keys keep their insertion order: key 10 got values 2 then 5, and key 30 got 1 then 3.
    int[] keys = { 10, 10, 20, 30, 30 };
    int[] values = { 2, 5, 4, 1, 3 };
    for( int i = 0; i < keys.length; i++ ) {
      assertEquals( keys[i], index.intKey( i ) );
      assertEquals( values[i], index.intValue( i ) );
    }
    // Key 30 first appears at position 3.
    assertEquals( 3, index.getIndex( 30 ) );
    // For a missing key, findIndex still returns a position within the index, whose key is not 25.
    int near = index.findIndex( 25 );
    assertNotEquals( 25, index.intKey( near ) );
    // Watermark 2 leaves only the two entries with key 10 visible, so 30 is not found and the int
    // not-found value Integer.MIN_VALUE is returned.
    index.setWatermark( 2 );
    assertEquals( Integer.MIN_VALUE, index.findValue( 30 ) );
    index.clear();
    // After clear, findIndex gives -1.
    assertEquals( -1, index.findIndex( 10 ) );
  }

  @Test
  void findValueOfAbsentKeyGivesNotFoundValue() {
    S5IntLongIndexImpl intLong = new S5IntLongIndexImpl( true, new int[3], new long[3], false );
    S5LongBooleanIndexImpl longBoolean = new S5LongBooleanIndexImpl( true, new long[3], new boolean[3], false );
    S5LongByteIndexImpl longByte = new S5LongByteIndexImpl( true, new long[3], new byte[3], false );
    S5LongLongIndexImpl longLong = new S5LongLongIndexImpl( true, new long[3], new long[3], false );
    for( int key = 10; key <= 30; key += 10 ) {
      intLong.add( key, key );
      longBoolean.add( key, true );
      longByte.add( key, (byte)key );
      longLong.add( key, key );
    }
    assertEquals( 20, intLong.findValue( 20 ) );
    // 25 lies between the stored keys; the not-found value is Long.MIN_VALUE for long values,
    // false for boolean values and 0 for byte values.
    assertEquals( Long.MIN_VALUE, intLong.findValue( 25 ) );
    assertFalse( longBoolean.findValue( 25 ) );
    assertEquals( 0, longByte.findValue( 25 ) );
    assertEquals( Long.MIN_VALUE, longLong.findValue( 25 ) );
  }

}
