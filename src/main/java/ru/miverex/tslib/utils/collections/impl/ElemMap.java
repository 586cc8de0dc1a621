package ru.miverex.tslib.utils.collections.impl;

import java.io.Serializable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Objects;

import ru.miverex.tslib.error.TsItemNotFoundRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.utils.collections.CollectionsUtils;
import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.collections.IMap;
import ru.miverex.tslib.utils.collections.IMapEdit;
import ru.miverex.tslib.utils.collections.wrappers.ElemArrayWrapper;

/**
 * Editable map, which keeps the order in which keys were first put.
 * <p>
 * {@link #keys()}, {@link #values()} and the iterator (over values) are snapshots: later changes of the map are not seen
 * in them, so the map may be changed while they are iterated.
 *
 * @param <K> - the type of keys
 * @param <E> - the type of elements
 */
public class ElemMap<K, E>
    implements IMapEdit<K, E>, Serializable {

  private static final long serialVersionUID = 157157L;

  private final LinkedHashMap<K, E> map;

  private transient IList<K> ids;

  private transient IList<E> values;

  /**
   * Constructor.
   */
  public ElemMap() {
    map = new LinkedHashMap<>();
  }

  /**
   * Constructor filled with the entries of the map, in its order.
   *
   * @param aSource {@link IMap} - initial entries
   */
  public ElemMap( IMap<K, E> aSource ) {
    this();
    putAll( aSource );
  }

  @Override
  public boolean hasKey( K aId ) {
    return map.containsKey( aId );
  }

  @Override
  public boolean hasElem( E aElem ) {
    return map.containsValue( aElem );
  }

  @Override
  public E getByKey( K aId ) {
    TsItemNotFoundRtException.checkFalse( map.containsKey( TsNullArgumentRtException.checkNull( aId ) ) );
    return map.get( aId );
  }

  @Override
  public E findByKey( K aId ) {
    return map.get( aId );
  }

  @SuppressWarnings( "unchecked" )
  @Override
  public IList<K> keys() {
    if( ids == null ) {
      ids = new ElemArrayWrapper<>( (K[])map.keySet().toArray() );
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
  public E put( K aKey, E aElem ) {
    TsNullArgumentRtException.checkNull( aKey );
    ids = null;
    values = null;
    return map.put( aKey, aElem );
  }

  @Override
  public E remove( K aKey ) {
    ids = null;
    values = null;
    return map.remove( aKey );
  }

  @Override
  public String toString() {
    return CollectionsUtils.countableCollectionToString( this );
  }

  @SuppressWarnings( "unchecked" )
  @Override
  public boolean equals( Object aObj ) {
    if( aObj == this ) {
      return true;
    }
    if( !(aObj instanceof IMap) || ((IMap<?, ?>)aObj).size() != size() ) {
      return false;
    }
    IMap<K, E> m = (IMap<K, E>)aObj;
    for( K k : map.keySet() ) {
      if( !m.hasKey( k ) || !Objects.equals( map.get( k ), m.findByKey( k ) ) ) {
        return false;
      }
    }
    return true;
  }

  @Override
  public int hashCode() {
    return map.hashCode();
  }

}
