/*
 * Wraps an IIntMapEdit so that its changes pass keyed validators and notify listeners. Queries go
 * straight to the source. Edits call checkPut or checkRemove with a boxed key, change the source,
 * then fire one event. Single-entry edits fire CHANGED or REMOVED with the element, while bulk
 * edits fire LIST_CHANGE with a null item. The itemBy... methods let callers announce changes made
 * inside stored elements, which the map cannot detect itself.
 */
package ru.miverex.tslib.utils.collections.notifyer;

import java.util.Iterator;

import ru.miverex.tslib.error.TsItemNotFoundRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.utils.collections.CollectionsUtils;
import ru.miverex.tslib.utils.collections.IIntList;
import ru.miverex.tslib.utils.collections.IIntMap;
import ru.miverex.tslib.utils.collections.IIntMapEdit;
import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.misc.ECrudOperation;

/**
 * {@link IIntMap} implementation with notifications.
 * <p>
 * Support {@link IKeyedCollectionChangeValidator} validators.
 *
 * @see ITsCollectionChangeListener
 * @see IKeyedCollectionChangeValidator
 *
 * @param <E> - the entity (collection element) type
 */
public class NotifyerIntMapWrapper<E>
    extends AbstractTsNotifyerKeyedCollection<Integer, E>
    implements INotifyerIntMapEdit<E> {

  private static final long serialVersionUID = 157157L;

  private final IIntMapEdit<E> source;

  /**
   * Constructor.
   *
   * @param aSource {@link IIntMapEdit} - the source collection
   * @throws TsNullArgumentRtException the source is <code>null</code>
   */
  public NotifyerIntMapWrapper( IIntMapEdit<E> aSource ) {
    source = TsNullArgumentRtException.checkNull( aSource );
  }

  // ------------------------------------------------------------------------------------
  // INotifyerKeyedCollection
  //
  @SuppressWarnings( "boxing" )
  @Override
  public void itemByIndexChanged( int aIndex ) {
    // The index addresses the map's values list, so the element is fetched by position rather than
    // by key.
    fireChangedEvent( ECrudOperation.CHANGED, source.values().get( aIndex ) );
  }

  @SuppressWarnings( {
      "boxing", "unused"
  } )
  @Override
  public void itemByKeyChanged( Integer aKey ) {
    TsNullArgumentRtException.checkNull( aKey );
    int id = aKey.intValue();
    fireChangedEvent( ECrudOperation.CHANGED, source.get( id ) );
  }

  @Override
  public void itemByRefChanged( Object aItem ) {
    // A null reference is rejected first, because it could never match a stored element.
    TsItemNotFoundRtException.checkNull( aItem );
    // elements are compared by reference, not by equals()
    for( int i = source.size() - 1; i >= 0; i-- ) {
      E e = source.values().get( i );
      if( e == aItem ) {
        fireChangedEvent( ECrudOperation.CHANGED, e );
        return;
      }
    }
  }

  // ------------------------------------------------------------------------------------
  // IIntMap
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
  public boolean hasId( int aId ) {
    return source.hasId( aId );
  }

  @Override
  public boolean hasElem( E aElem ) {
    return source.hasElem( aElem );
  }

  @Override
  public E get( int aId ) {
    return source.get( aId );
  }

  @Override
  public E getOrNull( int aId ) {
    return source.getOrNull( aId );
  }

  @Override
  public IIntList ids() {
    return source.ids();
  }

  @Override
  public IList<E> values() {
    return source.values();
  }

  @Override
  public boolean hasKey( Integer aKey ) {
    return source.hasKey( aKey );
  }

  @Override
  public E findByKey( Integer aKey ) {
    return source.findByKey( aKey );
  }

  @Override
  public Iterator<E> iterator() {
    return source.iterator();
  }

  @Override
  public void clear() {
    if( isEmpty() ) {
      return;
    }
    // check
    int n = source.size();
    for( int i = 0; i < n; i++ ) {
      // Every key is checked before the map is cleared, so a validator that throws keeps all
      // entries in place.
      checkRemove( Integer.valueOf( source.ids().getItem( i ) ) );
    }
    // action
    source.clear();
    fireChangedEvent( ECrudOperation.LIST_CHANGE, null );
  }

  // ------------------------------------------------------------------------------------
  // IIntMapEdit
  //
  @SuppressWarnings( "boxing" )
  @Override
  public E put( int aId, E aElem ) {
    // getOrNull supplies the current element, or null for a new key, so the validator can tell a
    // new entry from a replacement.
    checkPut( Integer.valueOf( aId ), source.getOrNull( aId ), aElem );
    E e = source.put( aId, aElem );
    // CHANGED is fired with the new element whether the key was new or already present.
    fireChangedEvent( ECrudOperation.CHANGED, aElem );
    return e;
  }

  @SuppressWarnings( "boxing" )
  @Override
  public E remove( int aId ) {
    checkRemove( aId );
    E e = source.remove( aId );
    // REMOVED is fired only when the source returned an element, so removing an absent key fires
    // nothing.
    if( e != null ) {
      fireChangedEvent( ECrudOperation.REMOVED, e );
    }
    return e;
  }

  @SuppressWarnings( "boxing" )
  @Override
  public void putAll( IIntMap<? extends E> aSrc ) {
    TsNullArgumentRtException.checkNull( aSrc );
    if( aSrc.isEmpty() ) {
      return;
    }
    // check
    int n = aSrc.size();
    // All source pairs are validated before the single bulk put, so a failed check leaves the map
    // untouched.
    for( int i = 0; i < n; i++ ) {
      int key = aSrc.ids().getItem( i );
      checkPut( Integer.valueOf( key ), source.getOrNull( key ), aSrc.get( key ) );
    }
    // action
    source.putAll( aSrc );
    fireChangedEvent( ECrudOperation.LIST_CHANGE, null );
  }

  @SuppressWarnings( "boxing" )
  @Override
  public void setAll( IIntMap<? extends E> aSrc ) {
    int n = aSrc.size();
    for( int i = 0; i < n; i++ ) {
      // The existing item is passed as null because the whole content is being replaced, so each
      // pair is judged as a fresh entry.
      checkPut( Integer.valueOf( aSrc.ids().getItem( i ) ), null, aSrc.values().get( i ) );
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

  @SuppressWarnings( "nls" )
  @Override
  public boolean equals( Object obj ) {
    // Equality and hashCode are taken from the source map, so they stay consistent with each
    // other.
    return source.equals( obj );
  }

  @SuppressWarnings( "nls" )
  @Override
  public int hashCode() {
    return source.hashCode();
  }

}
