/*
 * Maps long keys to elements in a LinkedHashMap of boxed keys, so iteration follows the order of
 * first insertion. ids() and values() build array snapshots on first call and cache them. Every
 * put, remove and clear drops both caches, so the next call rebuilds them. The iterator walks the
 * values snapshot, which is why the map may be changed while it is iterated. putAll pairs the
 * source's ids() and values() by index, which relies on both lists following the same order.
 */
package ru.miverex.tslib.utils.collections.impl;

import java.io.Serializable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Objects;

import ru.miverex.tslib.error.TsItemNotFoundRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.utils.collections.CollectionsUtils;
import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.collections.ILongList;
import ru.miverex.tslib.utils.collections.ILongMap;
import ru.miverex.tslib.utils.collections.ILongMapEdit;
import ru.miverex.tslib.utils.collections.wrappers.ElemArrayWrapper;
import ru.miverex.tslib.utils.collections.wrappers.LongArrayWrapper;

/**
 * Editable map with <code>long</code> keys, which keeps the order in which keys were first put.
 * <p>
 * {@link #ids()}, {@link #values()} and the iterator (over values) are snapshots: later changes of the map are not seen
 * in them, so the map may be changed while they are iterated.
 *
 * @param <E> - the type of elements
 */
public class LongMap<E>
    implements ILongMapEdit<E>, Serializable {

  private static final long serialVersionUID = 157157L;

  private final LinkedHashMap<Long, E> map;

  /**
   * Transient cache: it is not serialized, and because it is null after reading, ids() rebuilds
   * it.
   */
  private transient ILongList ids;

  private transient IList<E> values;

  /**
   * Constructor.
   */
  public LongMap() {
    map = new LinkedHashMap<>();
  }

  @Override
  public boolean hasId( long aId ) {
    return map.containsKey( Long.valueOf( aId ) );
  }

  @Override
  public boolean hasKey( Long aId ) {
    return map.containsKey( aId );
  }

  @Override
  public boolean hasElem( E aElem ) {
    return map.containsValue( aElem );
  }

  @Override
  public E get( long aId ) {
    // The key check separates a missing key, which throws, from a key that is present but mapped
    // to null; put does not reject null elements.
    TsItemNotFoundRtException.checkFalse( hasId( aId ) );
    return map.get( Long.valueOf( aId ) );
  }

  @Override
  public E getOrNull( long aId ) {
    return map.get( Long.valueOf( aId ) );
  }

  @Override
  public E findByKey( Long aId ) {
    return map.get( aId );
  }

  @Override
  public ILongList ids() {
    if( ids == null ) {
      long[] keys = new long[map.size()];
      int i = 0;
      // Keys are unboxed in map order; none can be null, since put always boxes a primitive long.
      for( long k : map.keySet() ) {
        keys[i++] = k;
      }
      ids = new LongArrayWrapper( keys );
    }
    return ids;
  }

  @SuppressWarnings( "unchecked" )
  @Override
  public IList<E> values() {
    if( values == null ) {
      values = new ElemArrayWrapper<>( (E[])map.values().toArray() );
    }
    return values;
  }

  @Override
  public boolean isEmpty() {
    return map.isEmpty();
  }

  @Override
  public int size() {
    return map.size();
  }

  @Override
  public Iterator<E> iterator() {
    return values().iterator();
  }

  @Override
  public void clear() {
    ids = null;
    values = null;
    map.clear();
  }

  @Override
  public E put( long aKey, E aElem ) {
    // Snapshots already handed out keep their old contents; only the cached references are
    // dropped.
    ids = null;
    values = null;
    // Returns the previous element or null; putting an existing key again keeps its original
    // position in the order.
    return map.put( Long.valueOf( aKey ), aElem );
  }

  @Override
  public E remove( long aKey ) {
    ids = null;
    values = null;
    return map.remove( Long.valueOf( aKey ) );
  }

  @Override
  public void putAll( ILongMap<? extends E> aSrcMap ) {
    ILongList keys = aSrcMap.ids();
    IList<? extends E> elems = aSrcMap.values();
    // The key and the element at index i come from the same position in the source's order.
    for( int i = 0, n = keys.size(); i < n; i++ ) {
      put( keys.getItem( i ), elems.get( i ) );
    }
  }

  @Override
  public void setAll( ILongMap<? extends E> aSrcMap ) {
    TsNullArgumentRtException.checkNull( aSrcMap );
    // Without this check, clear() would empty the source before putAll read from it.
    if( aSrcMap != this ) {
      clear();
      putAll( aSrcMap );
    }
  }

  @Override
  public String toString() {
    return CollectionsUtils.countableCollectionToString( this );
  }

  @Override
  public boolean equals( Object aObj ) {
    if( aObj == this ) {
      return true;
    }
    // A size mismatch ends the comparison before any lookups are made.
    if( !(aObj instanceof ILongMap<?> m) || m.size() != size() ) {
      return false;
    }
    // Each key is looked up in the other map, so two maps with the same entries are equal even
    // when their order differs.
    for( Long k : map.keySet() ) {
      if( !m.hasKey( k ) || !Objects.equals( map.get( k ), m.findByKey( k ) ) ) {
        return false;
      }
    }
    return true;
  }

  @Override
  public int hashCode() {
    // The LinkedHashMap hash sums the entry hashes, so it ignores order in the same way equals
    // does.
    return map.hashCode();
  }

}
