/*
 * Wraps an editable map keyed by primitive long, so reads pass straight through while writes are
 * guarded and announced. Each write calls checkPut or checkRemove with the boxed key before
 * touching the wrapped map, then fires one event. put fires CHANGED with the new element, and
 * remove fires REMOVED with the removed element. clear and the bulk operations fire LIST_CHANGE
 * with null. The itemBy methods let callers announce in-place changes to an element without
 * modifying the map.
 */
package ru.miverex.tslib.utils.collections.notifyer;

import java.util.Iterator;

import ru.miverex.tslib.error.TsItemNotFoundRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.utils.collections.CollectionsUtils;
import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.collections.ILongList;
import ru.miverex.tslib.utils.collections.ILongMap;
import ru.miverex.tslib.utils.collections.ILongMapEdit;
import ru.miverex.tslib.utils.misc.ECrudOperation;

/**
 * {@link INotifyerLongMapEdit} wrapper for {@link ILongMapEdit}.
 *
 * @param <E> - type of elem
 */
public class NotifyerLongMapWrapper<E>
    extends AbstractTsNotifyerKeyedCollection<Long, E>
    implements INotifyerLongMapEdit<E> {

  private static final long serialVersionUID = 157157L;

  private final ILongMapEdit<E> source;

  /**
   * Constructor
   *
   * @param aSource - source map
   */
  public NotifyerLongMapWrapper( ILongMapEdit<E> aSource ) {
    source = TsNullArgumentRtException.checkNull( aSource );
  }

  // ------------------------------------------------------------------------------------
  // INotifyerModifiable
  //
  @Override
  public void itemByIndexChanged( int aIndex ) {
    // The element is taken by position in values(), so the index follows that list's order.
    fireChangedEvent( ECrudOperation.CHANGED, source.values().get( aIndex ) );
  }

  @Override
  public void itemByKeyChanged( Long aKey ) {
    // The boxed key is refused if null before it is unboxed for the lookup.
    TsNullArgumentRtException.checkNull( aKey );
    fireChangedEvent( ECrudOperation.CHANGED, source.get( aKey.longValue() ) );
  }

  @Override
  public void itemByRefChanged( Object aItem ) {
    // A null item is refused with the not-found exception. The scan runs from the last value to
    // the first and compares by identity, so an equal but distinct object does not match. Only the
    // match nearest the end is reported, and no event fires when nothing matches.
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
  // ILongMapEdit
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
  public boolean hasId( long aId ) {
    return source.hasId( aId );
  }

  @Override
  public boolean hasElem( E aElem ) {
    return source.hasElem( aElem );
  }

  @Override
  public E get( long aId ) {
    return source.get( aId );
  }

  @Override
  public E getOrNull( long aId ) {
    return source.getOrNull( aId );
  }

  @Override
  public ILongList ids() {
    return source.ids();
  }

  @Override
  public IList<E> values() {
    return source.values();
  }

  @Override
  public boolean hasKey( Long aKey ) {
    return source.hasKey( aKey );
  }

  @Override
  public E findByKey( Long aKey ) {
    return source.findByKey( aKey );
  }

  @Override
  public Iterator<E> iterator() {
    return source.iterator();
  }

  @Override
  public void clear() {
    if( !isEmpty() ) {
      for( int i = 0, n = source.size(); i < n; i++ ) {
        // Every key is boxed and checked before the map is cleared; an empty map is left alone
        // with no event.
        checkRemove( Long.valueOf( source.ids().getItem( i ) ) );
      }
      source.clear();
      fireChangedEvent( ECrudOperation.LIST_CHANGE, null );
    }
  }

  @Override
  public E put( long aId, E aElem ) {
    // checkPut receives the key, the element now stored under it or null, and the new element.
    // CHANGED with the new element fires both for a new key and for a replaced one.
    checkPut( Long.valueOf( aId ), source.getOrNull( aId ), aElem );
    E e = source.put( aId, aElem );
    fireChangedEvent( ECrudOperation.CHANGED, aElem );
    return e;
  }

  @Override
  public E remove( long aId ) {
    // The check runs even for an absent key; REMOVED fires only when the wrapped map returned a
    // non-null element.
    checkRemove( Long.valueOf( aId ) );
    E e = source.remove( aId );
    if( e != null ) {
      fireChangedEvent( ECrudOperation.REMOVED, e );
    }
    return e;
  }

  @Override
  public void putAll( ILongMap<? extends E> aSrc ) {
    TsNullArgumentRtException.checkNull( aSrc );
    if( !aSrc.isEmpty() ) {
      // Each incoming entry is checked against what the wrapped map now holds under its key, and
      // all checks finish before putAll runs, so one refusal leaves the map unchanged.
      for( int i = 0, n = aSrc.size(); i < n; i++ ) {
        long key = aSrc.ids().getItem( i );
        checkPut( Long.valueOf( key ), source.getOrNull( key ), aSrc.get( key ) );
      }
      source.putAll( aSrc );
      fireChangedEvent( ECrudOperation.LIST_CHANGE, null );
    }
  }

  @Override
  public void setAll( ILongMap<? extends E> aSrc ) {
    for( int i = 0, n = aSrc.size(); i < n; i++ ) {
      // Every entry is checked with null as its previous value, pairing keys and values by
      // position in ids() and values(). With an empty source no checks run, yet setAll is still
      // called and LIST_CHANGE still fires.
      checkPut( Long.valueOf( aSrc.ids().getItem( i ) ), null, aSrc.values().get( i ) );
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
    // Equality and hash code are those of the wrapped map.
    return source.equals( aObj );
  }

  @Override
  public int hashCode() {
    return source.hashCode();
  }

}
