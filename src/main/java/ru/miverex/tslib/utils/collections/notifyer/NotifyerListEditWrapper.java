/*
 * Decorates an editable list so that each index-based change is first passed through the inherited
 * check methods and then announced. Each mutator rejects a null argument, checks every affected
 * element, calls the wrapped list, and only then fires an event. Because all checks run before the
 * wrapped list is touched, a check that throws leaves the list unchanged and fires nothing. A
 * single insert reports ADDED with the element, while set and all bulk changes report LIST_CHANGE
 * with a null element.
 */
package ru.miverex.tslib.utils.collections.notifyer;

import java.util.Collection;

import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.utils.collections.IListEdit;
import ru.miverex.tslib.utils.collections.basis.ITsFastIndexCollectionTag;
import ru.miverex.tslib.utils.collections.basis.ITsReferenceCollection;
import ru.miverex.tslib.utils.misc.ECrudOperation;

/**
 * Editable list wrapper for {@link INotifyerList}
 *
 * @param <E> - type of list elements
 */
public class NotifyerListEditWrapper<E>
    extends NotifyerListBasicEditWrapper<E>
    implements INotifyerListEdit<E> {

  private static final long serialVersionUID = 157157L;

  /**
   * Same object passed to super, kept here under the IListEdit type so the index-based set, insert
   * and ranged remove can reach it.
   */
  private final IListEdit<E> source;

  /**
   * Constructor
   *
   * @param aSource {@link IListEdit} - source editable list
   */
  public NotifyerListEditWrapper( IListEdit<E> aSource ) {
    super( aSource );
    source = aSource;
  }

  // ------------------------------------------------------------------------------------
  // ICollectionEdit
  //
  @Override
  public E set( int aIndex, E aElem ) {
    TsNullArgumentRtException.checkNull( aElem );
    // The current element is read first so that checkReplace sees both the old and the new value.
    E old = source.get( aIndex );
    checkReplace( old, aElem );
    E e = source.set( aIndex, aElem );
    fireChangedEvent( ECrudOperation.LIST_CHANGE, null );
    return e;
  }

  @Override
  public void insert( int aIndex, E aElem ) {
    TsNullArgumentRtException.checkNull( aElem );
    checkAdd( aElem );
    source.insert( aIndex, aElem );
    fireChangedEvent( ECrudOperation.ADDED, aElem );
  }

  @Override
  public void insert( int aIndex, E[] aArray ) {
    TsNullArgumentRtException.checkNull( aArray );
    // An empty array changes nothing and fires no event.
    if( aArray.length != 0 ) {
      for( E e : aArray ) {
        checkAdd( e );
      }
      source.insert( aIndex, aArray );
      fireChangedEvent( ECrudOperation.LIST_CHANGE, null );
    }
  }

  @Override
  public void insert( int aIndex, ITsReferenceCollection<E> aElemList ) {
    TsNullArgumentRtException.checkNull( aElemList );
    if( !aElemList.isEmpty() ) {
      // Fast-index collections are walked by position rather than through an iterator; both
      // branches pass every element to checkAdd before the insert.
      if( aElemList instanceof ITsFastIndexCollectionTag ) {
        ITsFastIndexCollectionTag<E> coll = (ITsFastIndexCollectionTag<E>)aElemList;
        for( int i = 0, n = coll.size(); i < n; i++ ) {
          checkAdd( coll.get( i ) );
        }
      }
      else {
        for( E e : aElemList ) {
          checkAdd( e );
        }
      }
      source.insert( aIndex, aElemList );
      fireChangedEvent( ECrudOperation.LIST_CHANGE, null );
    }
  }

  @Override
  public void insert( int aIndex, Collection<E> aElemColl ) {
    TsNullArgumentRtException.checkNull( aElemColl );
    if( !aElemColl.isEmpty() ) {
      for( E e : aElemColl ) {
        checkAdd( e );
      }
      source.insert( aIndex, aElemColl );
      fireChangedEvent( ECrudOperation.LIST_CHANGE, null );
    }
  }

  @Override
  public void remove( int aIndex, int aCount ) {
    if( aCount > 0 ) {
      // Every element in the range is checked before any is removed; for example, aIndex 2 with
      // aCount 3 checks positions 2, 3 and 4. A count of zero or less does nothing and fires no
      // event.
      for( int i = aIndex, n = aIndex + aCount; i < n; i++ ) {
        checkRemove( source.get( i ) );
      }
      source.remove( aIndex, aCount );
      fireChangedEvent( ECrudOperation.LIST_CHANGE, null );
    }
  }

}
