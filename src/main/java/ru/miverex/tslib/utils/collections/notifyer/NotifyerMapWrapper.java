/*
 * Wraps an editable map with generic keys. Reads pass straight through, and every write is checked
 * before it reaches the wrapped map and then announced with one change event. put reports CHANGED
 * with the new element, and remove reports REMOVED only when an element came back. clear, putAll
 * and setAll each report a single LIST_CHANGE with null. The itemBy methods fire CHANGED for an
 * element changed in place and do not modify the map.
 */
package ru.miverex.tslib.utils.collections.notifyer;

import java.util.Iterator;

import ru.miverex.tslib.error.TsItemNotFoundRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.utils.collections.CollectionsUtils;
import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.collections.IMap;
import ru.miverex.tslib.utils.collections.IMapEdit;
import ru.miverex.tslib.utils.misc.ECrudOperation;

/**
 * {@link INotifyerMapEdit} wrapper for {@link IMapEdit}.
 *
 * @param <K> - type of key
 * @param <E> - type of elem
 */
public class NotifyerMapWrapper<K, E>
    extends AbstractTsNotifyerKeyedCollection<K, E>
    implements INotifyerMapEdit<K, E> {

  private static final long serialVersionUID = 157157L;

  private final IMapEdit<K, E> source;

  /**
   * Constructor
   *
   * @param aSource - source map
   */
  public NotifyerMapWrapper( IMapEdit<K, E> aSource ) {
    source = TsNullArgumentRtException.checkNull( aSource );
  }

  // ------------------------------------------------------------------------------------
  // INotifyerModifiable
  //
  @Override
  public void itemByIndexChanged( int aIndex ) {
    // The position refers to the order of values().
    fireChangedEvent( ECrudOperation.CHANGED, source.values().get( aIndex ) );
  }

  @Override
  public void itemByKeyChanged( Object aKey ) {
    TsNullArgumentRtException.checkNull( aKey );
    // A null key is refused first; the key then arrives as Object and is cast to K without a
    // runtime check.
    fireChangedEvent( ECrudOperation.CHANGED, source.getByKey( (K)aKey ) );
  }

  @Override
  public void itemByRefChanged( Object aItem ) {
    // A null item is refused. The scan goes from last to first by identity and fires at most one
    // CHANGED event, for the match nearest the end.
    TsItemNotFoundRtException.checkNull( aItem );
    for( int i = source.size() - 1; i >= 0; i-- ) {
      E e = source.values().get( i );
      if( e == aItem ) {
        fireChangedEvent( ECrudOperation.CHANGED, e );
        break;
      }
    }
  }

  // ------------------------------------------------------------------------------------
  // IMapEdit
  //
  @Override
  public boolean isEmpty() {
    return source.isEmpty();
  }

  @Override
  public int size() {
    return source.size();
  }

  @Override
  public boolean hasKey( K aId ) {
    return source.hasKey( aId );
  }

  @Override
  public boolean hasElem( E aElem ) {
    return source.hasElem( aElem );
  }

  @Override
  public E getByKey( K aId ) {
    return source.getByKey( aId );
  }

  @Override
  public E findByKey( K aId ) {
    return source.findByKey( aId );
  }

  @Override
  public IList<K> keys() {
    return source.keys();
  }

  @Override
  public IList<E> values() {
    return source.values();
  }

  @Override
  public Iterator<E> iterator() {
    return source.iterator();
  }

  @Override
  public void clear() {
    if( !isEmpty() ) {
      // Every key must pass checkRemove before anything is cleared; an empty map fires nothing.
      for( K key : source.keys() ) {
        checkRemove( key );
      }
      source.clear();
      fireChangedEvent( ECrudOperation.LIST_CHANGE, null );
    }
  }

  @Override
  public E put( K aId, E aElem ) {
    // The current element for the key, looked up with findByKey, is passed to checkPut along with
    // the new one; CHANGED fires whether the key was new or replaced.
    checkPut( aId, source.findByKey( aId ), aElem );
    E e = source.put( aId, aElem );
    fireChangedEvent( ECrudOperation.CHANGED, aElem );
    return e;
  }

  @Override
  public E remove( K aId ) {
    // The check runs even when the key is absent; REMOVED fires only for a non-null result.
    checkRemove( aId );
    E e = source.remove( aId );
    if( e != null ) {
      fireChangedEvent( ECrudOperation.REMOVED, e );
    }
    return e;
  }

  @Override
  public void putAll( IMap<K, E> aSrc ) {
    TsNullArgumentRtException.checkNull( aSrc );
    if( !aSrc.isEmpty() ) {
      // All entries are checked before putAll runs, so one refusal leaves the map unchanged; an
      // empty source does nothing and fires nothing.
      for( K key : aSrc.keys() ) {
        checkPut( key, source.findByKey( key ), aSrc.getByKey( key ) );
      }
      source.putAll( aSrc );
      fireChangedEvent( ECrudOperation.LIST_CHANGE, null );
    }
  }

  @Override
  public void setAll( IMap<K, E> aSrc ) {
    TsNullArgumentRtException.checkNull( aSrc );
    // Every entry is checked with null as its previous value. An empty source skips the checks but
    // still calls setAll and fires LIST_CHANGE.
    for( K key : aSrc.keys() ) {
      checkPut( key, null, aSrc.getByKey( key ) );
    }
    source.setAll( aSrc );
    fireChangedEvent( ECrudOperation.LIST_CHANGE, null );
  }

  // ------------------------------------------------------------------------------------
  // Object
  //
  @Override
  public String toString() {
    return CollectionsUtils.countableCollectionToString( this );
  }

  @Override
  public boolean equals( Object aObj ) {
    // Equality and hash code are delegated to the wrapped map.
    return source.equals( aObj );
  }

  @Override
  public int hashCode() {
    return source.hashCode();
  }

}
