/*
 * Wraps an IStridablesListEdit so that its identifier-based edits fire change events through
 * NotifyerListEditWrapper, while lookups pass straight to the wrapped list. Each edit first finds
 * the current item by identifier, runs the inherited checkAdd or checkReplace, applies the change
 * to the source and only then fires the event. Listeners therefore hear of a change only after it
 * succeeded, and if a check throws, the source is not changed. put and replace report CHANGED when
 * an item already existed and ADDED otherwise, and insert reports one LIST_CHANGE.
 */
package ru.miverex.tslib.strids.stridable.impl;

import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.strids.stridable.INotifyerStridablesListEdit;
import ru.miverex.tslib.strids.stridable.IStridable;
import ru.miverex.tslib.strids.stridable.IStridablesList;
import ru.miverex.tslib.strids.stridable.IStridablesListEdit;
import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.collections.IStringList;
import ru.miverex.tslib.utils.collections.notifyer.NotifyerListEditWrapper;
import ru.miverex.tslib.utils.misc.ECrudOperation;

/**
 * Wrapper makes {@link IStridablesListEdit} a notifyer {@link INotifyerStridablesListEdit}.
 *
 * @param <E> - type of items in the list
 */
public class NotifyerStridablesListEditWrapper<E extends IStridable>
    extends NotifyerListEditWrapper<E>
    implements INotifyerStridablesListEdit<E> {

  private static final long serialVersionUID = 157157L;

  /**
   * Same object that is passed to super, kept here with its stridable type so the identifier-based
   * methods can be called on it.
   */
  private final IStridablesListEdit<E> source;

  /**
   * Constructor.
   *
   * @param aSource {@link IStridablesListEdit} - the wrapped list
   * @throws TsNullArgumentRtException aSource = null
   */
  public NotifyerStridablesListEditWrapper( IStridablesListEdit<E> aSource ) {
    super( aSource );
    source = aSource;
  }

  // ------------------------------------------------------------------------------------
  // IStridablesList
  //

  @Override
  public E getItem( int aIndex ) {
    return source.getItem( aIndex );
  }

  @Override
  public E getItem( String aId ) {
    return source.getItem( aId );
  }

  @Override
  public boolean hasKey( String aId ) {
    return source.hasKey( aId );
  }

  @Override
  public E findByKey( String aId ) {
    return source.findByKey( aId );
  }

  @Override
  public IStringList idList() {
    return source.idList();
  }

  @Override
  public IList<E> itemsList() {
    return source.itemsList();
  }

  // ------------------------------------------------------------------------------------
  // IStridablesListEdit
  //

  @Override
  public int put( E aElem ) {
    TsNullArgumentRtException.checkNull( aElem );
    // The old item is looked up before put, because afterwards it would be replaced and the event
    // kind could no longer be chosen.
    E old = source.findByKey( aElem.id() );
    checkPut( old, aElem );
    int index = source.put( aElem );
    fireChangedEvent( old != null ? ECrudOperation.CHANGED : ECrudOperation.ADDED, aElem );
    return index;
  }

  @Override
  public E replace( String aId, E aItem ) {
    TsNullArgumentRtException.checkNull( aItem );
    // Looks up by aId rather than aItem.id(), so the check compares the item stored under aId with
    // aItem even when their identifiers differ.
    E old = source.findByKey( aId );
    checkPut( old, aItem );
    E e = source.replace( aId, aItem );
    fireChangedEvent( old != null ? ECrudOperation.CHANGED : ECrudOperation.ADDED, aItem );
    return e;
  }

  @Override
  public void insert( int aIndex, IStridablesList<E> aList ) {
    TsNullArgumentRtException.checkNull( aList );
    // An empty list changes nothing and fires no event.
    if( !aList.isEmpty() ) {
      // Every element is checked before anything is inserted, so one rejected element stops the
      // whole insert.
      for( E e : aList ) {
        checkAdd( e );
      }
      source.insert( aIndex, aList );
      // The event carries a null item because several items may have been added at once.
      fireChangedEvent( ECrudOperation.LIST_CHANGE, null );
    }
  }

  private void checkPut( E aOld, E aNew ) {
    if( aOld != null ) {
      checkReplace( aOld, aNew );
    }
    else {
      checkAdd( aNew );
    }
  }

}
