/*
 * Wraps a string-keyed map so that queries go straight to the wrapped map, while every change is
 * first checked through the inherited hooks and then announced as an event. Removal checks are
 * keyed by id, and put checks receive the key along with the old value (null when absent) and the
 * new one. Single puts fire ADDED or CHANGED, removals fire REMOVED with the removed value, and
 * clear, putAll and setAll each fire one LIST_CHANGE with a null item. The item-changed methods
 * only fire CHANGED and modify nothing.
 */
package ru.miverex.tslib.utils.collections.notifyer;

import java.util.Iterator;
import java.util.Objects;

import ru.miverex.tslib.error.TsItemNotFoundRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.utils.collections.CollectionsUtils;
import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.collections.IStringList;
import ru.miverex.tslib.utils.collections.IStringMap;
import ru.miverex.tslib.utils.collections.IStringMapEdit;
import ru.miverex.tslib.utils.misc.ECrudOperation;

/**
 * Оболочка для {@link INotifyerStringMapEdit}
 *
 * @param <E> - тип значений, хранимых в наборе
 */
public class NotifyerStringMapWrapper<E>
    extends AbstractTsNotifyerKeyedCollection<String, E>
    implements INotifyerStringMapEdit<E> {

  private static final long serialVersionUID = 157157L;

  private final IStringMapEdit<E> source;

  /**
   * Constructor.
   *
   * @param aSource {@link IStringMapEdit} - source wrapping object
   * @throws TsNullArgumentRtException aSource = null
   */
  public NotifyerStringMapWrapper( IStringMapEdit<E> aSource ) {
    source = TsNullArgumentRtException.checkNull( aSource );
  }

  // ------------------------------------------------------------------------------------
  // INotifyerFastIndexCollection

  @Override
  public void itemByIndexChanged( int aIndex ) {
    // The index addresses the values() list, and the event carries the value found at that
    // position.
    fireChangedEvent( ECrudOperation.CHANGED, source.values().get( aIndex ) );
  }

  // ------------------------------------------------------------------------------------
  // INotifyerStringMapEdit

  @Override
  public void itemByKeyChanged( String aKey ) {
    fireChangedEvent( ECrudOperation.CHANGED, source.get( aKey ) );
  }

  @Override
  public void itemByRefChanged( Object aItem ) {
    TsItemNotFoundRtException.checkNull( aItem );
    // Scans the values from the end, comparing by reference. The first identical value fires
    // CHANGED; if none matches, the method returns without an event.
    for( int i = source.size() - 1; i >= 0; i-- ) {
      E e = source.values().get( i );
      if( e == aItem ) {
        fireChangedEvent( ECrudOperation.CHANGED, e );
        return;
      }
    }
  }

  // ------------------------------------------------------------------------------------
  // IStringMapEdit

  @Override
  public boolean isEmpty() {
    return source.isEmpty();
  }

  @Override
  public int size() {
    return source.size();
  }

  @Override
  public boolean hasKey( String aId ) {
    return source.hasKey( aId );
  }

  @Override
  public boolean hasElem( E aElem ) {
    return source.hasElem( aElem );
  }

  @Override
  public E get( String aId ) {
    return source.get( aId );
  }

  @Override
  public E findByKey( String aId ) {
    return source.findByKey( aId );
  }

  @Override
  public IStringList ids() {
    return source.ids();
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
    // Every key is checked before clearing, so a throwing check leaves all entries in place; an
    // empty map fires nothing.
    if( !isEmpty() ) {
      // запрашиваем разрешение на удаление каждого элемента
      for( String key : source.ids() ) {
        checkRemove( key );
      }
      source.clear();
      fireChangedEvent( ECrudOperation.LIST_CHANGE, null );
    }
  }

  @Override
  public E put( String aId, E aElem ) {
    // Null values are rejected up front. Putting a value equal to the current one is a no-op that
    // returns it, with no check and no event.
    TsNullArgumentRtException.checkNull( aElem );
    E existingItem = source.findByKey( aId );
    if( Objects.equals( aElem, existingItem ) ) {
      return existingItem;
    }
    // existingItem decides the event: e.g. a put under an absent key passes null as the old value
    // and fires ADDED, while replacing a different value fires CHANGED with the new one.
    checkPut( aId, existingItem, aElem );
    E e = source.put( aId, aElem );
    if( existingItem != null ) {
      fireChangedEvent( ECrudOperation.CHANGED, aElem );
    }
    else {
      fireChangedEvent( ECrudOperation.ADDED, aElem );
    }
    return e;
  }

  @Override
  public E remove( String aId ) {
    // checkRemove runs for any key, present or not, before the source is touched.
    checkRemove( aId );
    // must be before actual removing from list
    E e = source.remove( aId );
    if( e != null ) { // если мы не удалили ключ, то не вызываем соб.
      fireChangedEvent( ECrudOperation.REMOVED, e );
    }
    return e;
  }

  @Override
  public void putAll( IStringMap<? extends E> aSrc ) {
    TsNullArgumentRtException.checkNull( aSrc );
    if( !aSrc.isEmpty() ) {
      // Each key is checked against its current value, or null when absent, before anything is
      // copied, so one rejection stops the whole putAll.
      for( String key : aSrc.ids() ) {
        checkPut( key, source.findByKey( key ), aSrc.get( key ) );
      }
      source.putAll( aSrc );
      fireChangedEvent( ECrudOperation.LIST_CHANGE, null );
    }
  }

  @Override
  public void setAll( IStringMap<? extends E> aSrc ) {
    // Every incoming entry is checked as if it were new, with null as the old value, and
    // LIST_CHANGE is fired even when both maps are empty.
    for( String key : aSrc.ids() ) {
      checkPut( key, null, aSrc.get( key ) );
    }
    source.setAll( aSrc );
    fireChangedEvent( ECrudOperation.LIST_CHANGE, null );
  }

  // ------------------------------------------------------------------------------------
  // Object

  @Override
  public String toString() {
    return CollectionsUtils.countableCollectionToString( this );
  }

  @Override
  public boolean equals( Object obj ) {
    // Equality and hash both come from the wrapped map, so they stay consistent with each other.
    return source.equals( obj );
  }

  @Override
  public int hashCode() {
    return source.hashCode();
  }

}
