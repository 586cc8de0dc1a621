/*
 * Wraps an IIntListBasicEdit so that every change is validated and then announced to listeners.
 * Read methods delegate straight to the source. Edit methods follow one order: run checkAdd or
 * checkRemove on each affected value, change the source, then fire one event. Single-value edits
 * fire ADDED or REMOVED with the boxed value, while bulk edits fire LIST_CHANGE with a null item.
 * Because the checks run before the source is touched, a check that throws leaves the list as it
 * was, except in setAll, which restores a saved copy.
 */
package ru.miverex.tslib.utils.collections.notifyer;

import java.util.Iterator;

import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.utils.collections.CollectionsUtils;
import ru.miverex.tslib.utils.collections.IIntList;
import ru.miverex.tslib.utils.collections.IIntListBasicEdit;
import ru.miverex.tslib.utils.collections.impl.IntArrayList;
import ru.miverex.tslib.utils.misc.ECrudOperation;

/**
 * A wrapper makes {@link IIntListBasicEdit} notifyer.
 *
 * @see ITsCollectionChangeListener
 */
public class NotifyerIntListBasicEditWrapper
    extends AbstractTsNotifyerLinearCollection<Integer>
    implements INotifyerIntListBasicEdit {

  private static final long serialVersionUID = 157157L;

  /**
   * The wrapped list holds all the data, and this wrapper keeps no copy of the contents.
   */
  private final IIntListBasicEdit source;

  /**
   * Constructor.
   *
   * @param aSource {@link IIntListBasicEdit} - the source list
   * @throws TsNullArgumentRtException the source is <code>null</code>
   */
  public NotifyerIntListBasicEditWrapper( IIntListBasicEdit aSource ) {
    source = TsNullArgumentRtException.checkNull( aSource );
  }

  // ------------------------------------------------------------------------------------
  // IIntList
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
  public boolean has( int aValue ) {
    return source.has( aValue );
  }

  @Override
  public int indexOf( int aValue ) {
    return source.indexOf( aValue );
  }

  @Override
  public int getItem( int aIndex ) {
    return source.getItem( aIndex );
  }

  @Override
  public int[] toArray() {
    return source.toArray();
  }

  @Override
  public int indexOf( Integer aElem ) {
    // The list holds only primitive ints, so a null element can never be found and -1 is returned
    // without asking the source.
    if( aElem == null ) {
      return -1;
    }
    return source.indexOf( aElem.intValue() );
  }

  @Override
  public Integer get( int aIndex ) {
    return source.get( aIndex );
  }

  @Override
  public boolean hasElem( Integer aElem ) {
    return source.hasElem( aElem );
  }

  @Override
  public Iterator<Integer> iterator() {
    return source.iterator();
  }

  @Override
  public void clear() {
    if( isEmpty() ) {
      return;
    }
    // check
    int n = source.size();
    // Every element is checked before anything is removed, so a validator that throws on any one
    // of them stops the whole clear.
    for( int i = 0; i < n; i++ ) {
      checkRemove( source.getItem( i ) );
    }
    // action
    source.clear();
    fireChangedEvent( ECrudOperation.LIST_CHANGE, null );
  }

  @Override
  public int add( int aValue ) {
    checkAdd( aValue );
    int index = source.add( aValue );
    fireChangedEvent( ECrudOperation.ADDED, Integer.valueOf( aValue ) );
    return index;
  }

  @Override
  public void addAll( int... aArray ) {
    TsNullArgumentRtException.checkNull( aArray );
    // An empty array changes nothing, so no event is fired.
    if( aArray.length == 0 ) {
      return;
    }
    for( int i = 0; i < aArray.length; i++ ) {
      // All values are checked before the single bulk add, so either all of them are added or none
      // is.
      checkAdd( Integer.valueOf( aArray[i] ) );
    }
    source.addAll( aArray );
    fireChangedEvent( ECrudOperation.LIST_CHANGE, null );
  }

  @Override
  public void addAll( IIntList aSrcList ) {
    TsNullArgumentRtException.checkNull( aSrcList );
    if( aSrcList.isEmpty() ) {
      return;
    }
    int n = aSrcList.size();
    for( int i = 0; i < n; i++ ) {
      checkAdd( Integer.valueOf( aSrcList.getItem( i ) ) );
    }
    source.addAll( aSrcList );
    fireChangedEvent( ECrudOperation.LIST_CHANGE, null );
  }

  @Override
  public void setAll( int... aElems ) {
    TsNullArgumentRtException.checkNull( aElems );
    // handle empty array
    if( aElems.length == 0 ) {
      // An empty input still clears the list, but an event is fired only if there was something to
      // clear.
      if( !isEmpty() ) {
        source.clear();
        fireChangedEvent( ECrudOperation.LIST_CHANGE, null );
      }
      return;
    }
    // collection contents will be cleared, save its copy
    IIntList oldContent = new IntArrayList( source );
    // The source is cleared before the checks run, so validators see the list as empty when they
    // judge each new value.
    source.clear();
    // add items one by one
    try {
      for( int i = 0; i < aElems.length; i++ ) {
        checkAdd( Integer.valueOf( aElems[i] ) );
      }
    }
    catch( Exception e ) {
      // restore content as it was
      source.setAll( oldContent );
      // The source has already been reset to the old content, so the caller gets the validator's
      // exception with the list unchanged.
      throw e; // rethrow
    }
    source.addAll( aElems );
    fireChangedEvent( ECrudOperation.LIST_CHANGE, null );
  }

  @Override
  public void setAll( IIntList aElems ) {
    TsNullArgumentRtException.checkNull( aElems );
    // shortcut for empty list
    if( aElems.isEmpty() ) {
      if( !isEmpty() ) {
        source.clear();
        fireChangedEvent( ECrudOperation.LIST_CHANGE, null );
      }
      return;
    }
    // collection contents will be cleared, save its copy
    IIntList oldContent = new IntArrayList( source );
    // As in the array overload, the list is emptied first and, if any check fails, refilled from
    // the copy.
    source.clear();
    // add items one by one
    try {
      int count = aElems.size();
      for( int i = 0; i < count; i++ ) {
        checkAdd( aElems.get( i ) );
      }
    }
    catch( Exception e ) {
      // restore content as it was
      source.setAll( oldContent );
      throw e; // rethrow
    }
    source.addAll( aElems );
    fireChangedEvent( ECrudOperation.LIST_CHANGE, null );
  }

  @Override
  public int remove( int aIndex ) {
    // The value is read first because checkRemove works on values, not indexes.
    int v = source.getItem( aIndex );
    checkRemove( v );
    int value = source.remove( aIndex );
    fireChangedEvent( ECrudOperation.REMOVED, Integer.valueOf( value ) );
    return value;
  }

  @Override
  public void remove( int aIndex, int aCount ) {
    if( aCount <= 0 ) {
      return;
    }
    // The end bound is exclusive: for example, aIndex 2 and aCount 3 check items 2, 3 and 4 before
    // the range is removed.
    int n = aIndex + aCount;
    for( int i = aIndex; i < n; i++ ) {
      checkRemove( source.getItem( i ) );
    }
    source.remove( aIndex, aCount );
    fireChangedEvent( ECrudOperation.LIST_CHANGE, null );
  }

  @Override
  public int removeValue( int aValue ) {
    // The check runs even when the value is absent, but REMOVED is fired only when the source
    // reports a found index (>= 0).
    checkRemove( aValue );
    int index = source.removeValue( aValue );
    if( index >= 0 ) {
      fireChangedEvent( ECrudOperation.REMOVED, Integer.valueOf( aValue ) );
    }
    return index;
  }

  // ------------------------------------------------------------------------------------
  // INotifyerListEdit
  //
  @Override
  public void itemByIndexChanged( int aIndex ) {
    // The event carries the boxed int stored at that index, because the list has no element
    // objects to pass.
    fireChangedEvent( ECrudOperation.CHANGED, getItem( aIndex ) );
  }

  @Override
  public void itemByRefChanged( Object aItem ) {
    // since list contains primitive values, this method can't work.
    // It is safe not to throw exception, because if the element can not
    // be found then the operation can be just ignored.
  }

  @SuppressWarnings( "nls" )
  @Override
  public boolean equals( Object obj ) {
    if( obj == this ) {
      return true;
    }
    if( !(obj instanceof IIntList) ) {
      return false;
    }
    // Equality and hashCode both delegate to the source, so a wrapper and the list it wraps
    // compare equal and hash alike.
    return source.equals( obj );
  }

  @SuppressWarnings( "nls" )
  @Override
  public int hashCode() {
    return source.hashCode();
  }

  @Override
  public String toString() {
    return CollectionsUtils.countableCollectionToString( this );
  }

}
