/*
 * Extends the basic string-list wrapper with positional edits: set, range remove and the insert
 * overloads follow the parent's check, then apply, then notify order. Replacing an element
 * consults checkReplace with both the old and the new value. Single inserts fire ADDED, while bulk
 * inserts and range removal fire one LIST_CHANGE with a null item.
 */
package ru.miverex.tslib.utils.collections.notifyer;

import java.util.Collection;

import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.utils.collections.IStringListEdit;
import ru.miverex.tslib.utils.collections.basis.ITsFastIndexCollectionTag;
import ru.miverex.tslib.utils.collections.basis.ITsReferenceCollection;
import ru.miverex.tslib.utils.misc.ECrudOperation;

/**
 * Default implementation of {@link INotifyerStringListEdit}.
 */
public class NotifyerStringListEditWrapper
    extends NotifyerStringListBasicEditWrapper
    implements INotifyerStringListEdit {

  private static final long serialVersionUID = 157157L;

  /**
   * Same object the parent wraps, kept here with its IStringListEdit type so that set, insert and
   * range remove can reach it; the parent constructor's null check runs before this assignment.
   */
  private final IStringListEdit source;

  /**
   * Constructor.
   *
   * @param aSource {@link IStringListEdit} - source events to the wrapped object
   * @throws TsNullArgumentRtException aSource = null
   */
  public NotifyerStringListEditWrapper( IStringListEdit aSource ) {
    super( aSource );
    source = aSource;
  }

  // ------------------------------------------------------------------------------------
  // INotifyerFastIndexCollection

  @Override
  public String set( int aIndex, String aValue ) {
    // The old value is read first so checkReplace can see both values, and an invalid index throws
    // here before any check or change. The CHANGED event carries the new value, while the method
    // returns the value the source reports.
    String old = source.get( aIndex );
    checkReplace( old, aValue );
    String oldValue = source.set( aIndex, aValue );
    fireChangedEvent( ECrudOperation.CHANGED, aValue );
    return oldValue;
  }

  @Override
  public void remove( int aIndex, int aCount ) {
    // A zero or negative count removes nothing and fires nothing. Each element in the range is
    // checked first; e.g. aIndex 2 and aCount 3 checks positions 2, 3 and 4, then removes them in
    // one call.
    if( aCount > 0 ) {
      for( int i = aIndex, n = aIndex + aCount; i < n; i++ ) {
        // must be before actual removing from list
        checkRemove( source.get( i ) );
      }
      source.remove( aIndex, aCount );
      fireChangedEvent( ECrudOperation.LIST_CHANGE, null );
    }
  }

  @Override
  public void insert( int aIndex, String aValue ) {
    // Checking before the insert means a rejected value leaves the list unchanged and fires no
    // event.
    checkAdd( aValue );
    source.insert( aIndex, aValue );
    fireChangedEvent( ECrudOperation.ADDED, aValue );
  }

  // ------------------------------------------------------------------------------------
  // INotifyerStringListEdit
  //

  @Override
  public void insert( int aIndex, ITsReferenceCollection<String> aElemList ) {
    TsNullArgumentRtException.checkNull( aElemList );
    // Empty input is a no-op. Otherwise every element is checked, by index or by iterator as the
    // collection allows, before the whole block is inserted at aIndex.
    if( !aElemList.isEmpty() ) {
      if( aElemList instanceof ITsFastIndexCollectionTag ) {
        ITsFastIndexCollectionTag<String> coll = (ITsFastIndexCollectionTag<String>)aElemList;
        for( int n = coll.size(), i = 0; i < n; i++ ) {
          checkAdd( coll.get( i ) );
        }
      }
      else {
        for( String e : aElemList ) {
          checkAdd( e );
        }
      }
      source.insert( aIndex, aElemList );
      fireChangedEvent( ECrudOperation.LIST_CHANGE, null );
    }
  }

  @Override
  public void insert( int aIndex, String[] aArray ) {
    TsNullArgumentRtException.checkNull( aArray );
    if( aArray.length != 0 ) {
      for( String e : aArray ) {
        checkAdd( e );
      }
      source.insert( aIndex, aArray );
      fireChangedEvent( ECrudOperation.LIST_CHANGE, null );
    }
  }

  @Override
  public void insert( int aIndex, Collection<String> aStrColl ) {
    TsNullArgumentRtException.checkNull( aStrColl );
    if( !aStrColl.isEmpty() ) {
      for( String s : aStrColl ) {
        checkAdd( s );
      }
      source.insert( aIndex, aStrColl );
      fireChangedEvent( ECrudOperation.LIST_CHANGE, null );
    }
  }

}
