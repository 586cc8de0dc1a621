package ru.miverex.tslib.utils.collections.impl;

import java.io.Serializable;
import java.util.AbstractList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;

import ru.miverex.tslib.error.TsItemNotFoundRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.utils.collections.CollectionsUtils;
import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.collections.IStringList;
import ru.miverex.tslib.utils.collections.IStringMap;
import ru.miverex.tslib.utils.collections.IStringMapEdit;
import ru.miverex.tslib.utils.collections.wrappers.ElemListWrapper;
import ru.miverex.tslib.utils.collections.wrappers.StringListArrayWrapper;

/**
 * Editable map with {@link String} keys, which keeps the order in which keys were first put.
 * <p>
 * {@link #ids()} and {@link #values()} are read-only views: later changes of the map are seen in them. Their iterators
 * and the iterator of the map (over values) run over the elements as they were when the iterator was made, so the map
 * may be changed while they are iterated.
 *
 * @param <E> - the type of elements
 */
public class StringMap<E>
    implements IStringMapEdit<E>, Serializable {

  private static final long serialVersionUID = 157157L;

  private final LinkedHashMap<String, E> map;

  // Written after valuesArray, so a thread that sees it also sees valuesArray.
  private transient volatile Object[] keysArray;

  private transient Object[] valuesArray;

  private transient IStringList ids;

  private transient IList<E> values;

  /**
   * Constructor.
   */
  public StringMap() {
    this( 16 );
  }

  /**
   * Constructor.
   *
   * @param aCapacity int - initial capacity
   */
  public StringMap( int aCapacity ) {
    map = new LinkedHashMap<>( Math.max( aCapacity, 1 ) );
  }

  /**
   * Constructor filled with the entries of the map, in its order.
   *
   * @param aSource {@link IStringMap} - initial entries
   */
  public StringMap( IStringMap<? extends E> aSource ) {
    this( aSource.size() );
    putAll( aSource );
  }

  @Override
  public boolean hasKey( String aId ) {
    return map.containsKey( aId );
  }

  @Override
  public boolean hasElem( E aElem ) {
    return map.containsValue( aElem );
  }

  @Override
  public E get( String aId ) {
    TsItemNotFoundRtException.checkFalse( map.containsKey( TsNullArgumentRtException.checkNull( aId ) ) );
    return map.get( aId );
  }

  @Override
  public E findByKey( String aId ) {
    return map.get( aId );
  }

  @Override
  public IStringList ids() {
    if( ids == null ) {
      ids = new IdsView( new View<>( true ) );
    }
    return ids;
  }

  @Override
  public IList<E> values() {
    if( values == null ) {
      values = new ElemListWrapper<>( new View<>( false ) );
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
    keysArray = null;
    map.clear();
  }

  @Override
  public E put( String aKey, E aElem ) {
    TsNullArgumentRtException.checkNull( aKey );
    keysArray = null;
    return map.put( aKey, aElem );
  }

  @Override
  public E remove( String aKey ) {
    keysArray = null;
    return map.remove( aKey );
  }

  @Override
  public void putAll( IStringMap<? extends E> aSrcMap ) {
    IStringList keys = aSrcMap.ids();
    IList<? extends E> elems = aSrcMap.values();
    for( int i = 0, n = keys.size(); i < n; i++ ) {
      put( keys.get( i ), elems.get( i ) );
    }
  }

  @Override
  public void setAll( IStringMap<? extends E> aSrcMap ) {
    TsNullArgumentRtException.checkNull( aSrcMap );
    if( aSrcMap != this ) {
      clear();
      putAll( aSrcMap );
    }
  }

  private Object[] array( boolean aKeys ) {
    if( keysArray == null ) {
      valuesArray = map.values().toArray();
      keysArray = map.keySet().toArray();
    }
    return aKeys ? keysArray : valuesArray;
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
    if( !(aObj instanceof IStringMap<?> m) || m.size() != size() ) {
      return false;
    }
    for( String k : map.keySet() ) {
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

  /**
   * Read-only list of the keys or the values of the map, which follows later changes of the map.
   *
   * @param <T> - the type of elements
   */
  private final class View<T>
      extends AbstractList<T>
      implements Serializable {

    private static final long serialVersionUID = 157157L;

    private final boolean keys;

    View( boolean aKeys ) {
      keys = aKeys;
    }

    @SuppressWarnings( "unchecked" )
    @Override
    public T get( int aIndex ) {
      return (T)array( keys )[aIndex];
    }

    @Override
    public int size() {
      return map.size();
    }

    @SuppressWarnings( "unchecked" )
    @Override
    public Iterator<T> iterator() {
      return (Iterator<T>)Arrays.asList( array( keys ) ).iterator();
    }

  }

  /**
   * {@link IStringList} over the {@link View} of the keys.
   */
  private static final class IdsView
      extends StringListArrayWrapper {

    private static final long serialVersionUID = 157157L;

    IdsView( List<String> aKeys ) {
      super( aKeys );
    }

  }

}
