/*
 * Wraps a basic editable list so that each change is checked and reported. Reads go straight to
 * the wrapped list. Every edit first calls checkAdd or checkRemove for each affected element, then
 * changes the list, then calls fireChangedEvent once. Single-element edits report ADDED or REMOVED
 * with the element, while bulk edits and clear report LIST_CHANGE with null. itemByIndexChanged
 * and itemByRefChanged report CHANGED without editing. Because the checks come first, a check that
 * throws leaves the wrapped list unchanged.
 */
package ru.miverex.tslib.utils.collections.notifyer;

import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;

import ru.miverex.tslib.error.TsItemNotFoundRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.utils.collections.CollectionsUtils;
import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.collections.IListBasicEdit;
import ru.miverex.tslib.utils.collections.basis.ITsReferenceCollection;
import ru.miverex.tslib.utils.collections.impl.ElemArrayList;
import ru.miverex.tslib.utils.misc.ECrudOperation;

/**
 * Default implementation of {@link INotifyerListBasicEdit} as a wrapper over {@link IListBasicEdit}.
 * <p>
 * Reads delegate to the source. Every modification first checks all affected elements, then changes the source, then
 * fires one event.
 *
 * @param <E> - type of list elements
 */
public class NotifyerListBasicEditWrapper<E>
    extends AbstractTsNotifyerLinearCollection<E>
    implements INotifyerListBasicEdit<E> {

  private static final long serialVersionUID = 157157L;

  /**
   * Holds all the content; the wrapper keeps no copy, so edits made directly on this list skip the
   * checks and events.
   */
  private final IListBasicEdit<E> source;

  /**
   * Constructor.
   *
   * @param aSource {@link IListBasicEdit} - the wrapped list
   * @throws TsNullArgumentRtException aSource = null
   */
  public NotifyerListBasicEditWrapper( IListBasicEdit<E> aSource ) {
    source = TsNullArgumentRtException.checkNull( aSource );
  }

  private void checkAddAll( Iterable<E> aElems ) {
    for( E e : aElems ) {
      checkAdd( e );
    }
  }

  /**
   * Checks removal of the current and adding of the new content, the source is emptied while adding is checked.
   */
  private void checkSetAll( Iterable<E> aElems ) {
    // Each current element is checked for removal, since setAll drops all of them.
    for( E e : source ) {
      checkRemove( e );
    }
    IList<E> oldContent = new ElemArrayList<>( source );
    // Clearing lets each add check see the list as it will be once the old content is gone, not
    // alongside it.
    source.clear();
    try {
      checkAddAll( aElems );
    }
    finally {
      // The finally restores the old content even if an add check throws; these edits go to the
      // wrapped list directly, so they fire no events.
      source.setAll( oldContent );
    }
  }

  // ------------------------------------------------------------------------------------
  // IList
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
  public boolean hasElem( E aElem ) {
    return source.hasElem( aElem );
  }

  @Override
  public int indexOf( E aElem ) {
    return source.indexOf( aElem );
  }

  @Override
  public E get( int aIndex ) {
    return source.get( aIndex );
  }

  @Override
  public E[] toArray( E[] aArray ) {
    return source.toArray( aArray );
  }

  @Override
  public Object[] toArray() {
    return source.toArray();
  }

  @Override
  public Iterator<E> iterator() {
    return source.iterator();
  }

  // ------------------------------------------------------------------------------------
  // IListBasicEdit
  //

  @Override
  public void clear() {
    // An empty list is left alone, so clearing it checks nothing and fires no event.
    if( !isEmpty() ) {
      for( E e : source ) {
        checkRemove( e );
      }
      source.clear();
      fireChangedEvent( ECrudOperation.LIST_CHANGE, null );
    }
  }

  @Override
  public int add( E aElem ) {
    checkAdd( aElem );
    int index = source.add( aElem );
    fireChangedEvent( ECrudOperation.ADDED, aElem );
    return index;
  }

  @SuppressWarnings( "unchecked" )
  @Override
  public void addAll( E... aArray ) {
    // The array is viewed as a Collection so that it takes the same check-then-add path; a null
    // array is rejected first.
    addAll( Arrays.asList( TsNullArgumentRtException.checkNull( aArray ) ) );
  }

  @Override
  public void addAll( ITsReferenceCollection<E> aColl ) {
    TsNullArgumentRtException.checkNull( aColl );
    if( !aColl.isEmpty() ) {
      // All elements are checked before any is added, so one rejected element leaves none added;
      // the batch gives a single LIST_CHANGE event.
      checkAddAll( aColl );
      source.addAll( aColl );
      fireChangedEvent( ECrudOperation.LIST_CHANGE, null );
    }
  }

  @Override
  public void addAll( Collection<E> aColl ) {
    TsNullArgumentRtException.checkNull( aColl );
    if( !aColl.isEmpty() ) {
      checkAddAll( aColl );
      source.addAll( aColl );
      fireChangedEvent( ECrudOperation.LIST_CHANGE, null );
    }
  }

  @SuppressWarnings( "unchecked" )
  @Override
  public void setAll( E... aElems ) {
    setAll( Arrays.asList( TsNullArgumentRtException.checkNull( aElems ) ) );
  }

  @Override
  public void setAll( ITsReferenceCollection<E> aColl ) {
    TsNullArgumentRtException.checkNull( aColl );
    // Unlike addAll, there is no empty-input shortcut, so an event fires even when the list and
    // the argument are both empty.
    checkSetAll( aColl );
    source.setAll( aColl );
    fireChangedEvent( ECrudOperation.LIST_CHANGE, null );
  }

  @Override
  public void setAll( Collection<E> aColl ) {
    TsNullArgumentRtException.checkNull( aColl );
    checkSetAll( aColl );
    source.setAll( aColl );
    fireChangedEvent( ECrudOperation.LIST_CHANGE, null );
  }

  @Override
  public int remove( E aElem ) {
    // An absent element returns the negative index unchanged, with no check or event; a present
    // one goes through remove(int), so checks and events stay in one place.
    int index = source.indexOf( aElem );
    if( index >= 0 ) {
      remove( index );
    }
    return index;
  }

  @Override
  public E remove( int aIndex ) {
    // The element is fetched first so it can be checked; an invalid index fails in the source get
    // before any check or change.
    checkRemove( source.get( aIndex ) );
    E e = source.remove( aIndex );
    fireChangedEvent( ECrudOperation.REMOVED, e );
    return e;
  }

  // ------------------------------------------------------------------------------------
  // ITsNotifyerCollectionBase
  //

  @Override
  public void itemByIndexChanged( int aIndex ) {
    fireChangedEvent( ECrudOperation.CHANGED, get( aIndex ) );
  }

  @Override
  public void itemByRefChanged( Object aItem ) {
    // matching is by reference, searching from the end
    TsNullArgumentRtException.checkNull( aItem );
    // Only the first match from the end fires, so a reference stored several times still gives one
    // event; no match throws TsItemNotFoundRtException.
    for( int i = size() - 1; i >= 0; i-- ) {
      if( get( i ) == aItem ) {
        fireChangedEvent( ECrudOperation.CHANGED, aItem );
        return;
      }
    }
    throw new TsItemNotFoundRtException();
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
    // Equality and the hash code follow the wrapped list.
    return aObj == this || source.equals( aObj );
  }

  @Override
  public int hashCode() {
    return source.hashCode();
  }

}
