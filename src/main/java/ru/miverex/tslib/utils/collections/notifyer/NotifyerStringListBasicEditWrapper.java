/*
 * Wraps a string list so that reads go straight to the wrapped list, while every change is first
 * passed through the inherited check hooks and then announced as a change event. Each mutator
 * calls checkAdd or checkRemove for all affected elements before touching the source, so a check
 * that throws leaves the list as it was. Single-element add and remove fire ADDED or REMOVED with
 * the element, and bulk operations fire one LIST_CHANGE with a null item. The setAll methods
 * snapshot the old content and restore it if a check on the new elements throws.
 */
package ru.miverex.tslib.utils.collections.notifyer;

import java.util.Collection;
import java.util.Iterator;

import ru.miverex.tslib.error.TsItemNotFoundRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.utils.collections.CollectionsUtils;
import ru.miverex.tslib.utils.collections.IStringList;
import ru.miverex.tslib.utils.collections.IStringListBasicEdit;
import ru.miverex.tslib.utils.collections.basis.ITsFastIndexCollectionTag;
import ru.miverex.tslib.utils.collections.basis.ITsReferenceCollection;
import ru.miverex.tslib.utils.collections.impl.StringArrayList;
import ru.miverex.tslib.utils.misc.ECrudOperation;

/**
 * Default implementation of {@link INotifyerStringListBasicEdit}.
 */
public class NotifyerStringListBasicEditWrapper
    extends AbstractTsNotifyerLinearCollection<String>
    implements INotifyerStringListBasicEdit {

  private static final long serialVersionUID = 157157L;

  /**
   * Wrapped list that holds the actual elements; every query delegates to it, and each mutation is
   * applied to it only after its checks pass.
   */
  private final IStringListBasicEdit source;

  /**
   * Constructor.
   *
   * @param aSource {@link IStringListBasicEdit} - source events to the wrapped object
   * @throws TsNullArgumentRtException aSource = null
   */
  public NotifyerStringListBasicEditWrapper( IStringListBasicEdit aSource ) {
    source = TsNullArgumentRtException.checkNull( aSource );
  }

  // ------------------------------------------------------------------------------------
  // IStringListBasicEdit

  @Override
  public boolean isEmpty() {
    return source.isEmpty();
  }

  @Override
  public int size() {
    return source.size();
  }

  @Override
  public boolean hasElem( String aValue ) {
    return source.hasElem( aValue );
  }

  @Override
  public int indexOf( String aValue ) {
    return source.indexOf( aValue );
  }

  @Override
  public String get( int aIndex ) {
    return source.get( aIndex );
  }

  @Override
  public String[] toArray() {
    return source.toArray();
  }

  @Override
  public Iterator<String> iterator() {
    return source.iterator();
  }

  @Override
  public void clear() {
    // An empty list is left alone, so clearing nothing fires no event. All elements are checked
    // before source.clear(), so a throwing check stops the clear with nothing removed.
    if( !isEmpty() ) {
      for( int n = source.size(), i = 0; i < n; i++ ) {
        checkRemove( source.get( i ) );
        // must be before actual removing from list
      }
      source.clear();
      fireChangedEvent( ECrudOperation.LIST_CHANGE, null );
    }
  }

  @Override
  public int add( String aValue ) {
    // The check precedes the add, so a rejected value never enters the list; the returned index is
    // whatever the source assigns.
    checkAdd( aValue );
    int index = source.add( aValue );
    fireChangedEvent( ECrudOperation.ADDED, aValue );
    return index;
  }

  @Override
  public void addAll( String... aArray ) {
    TsNullArgumentRtException.checkNull( aArray );
    // An empty array changes nothing and fires nothing. Otherwise all elements are checked first,
    // then added in one call with a single LIST_CHANGE event rather than one ADDED per element.
    if( aArray.length != 0 ) {
      for( int i = 0; i < aArray.length; i++ ) {
        String e = aArray[i];
        checkAdd( e );
      }
      source.addAll( aArray );
      fireChangedEvent( ECrudOperation.LIST_CHANGE, null );
    }
  }

  @Override
  public void addAll( IStringList aSrcList ) {
    TsNullArgumentRtException.checkNull( aSrcList );
    if( !aSrcList.isEmpty() ) {
      for( int n = aSrcList.size(), i = 0; i < n; i++ ) {
        // must be before actual adding to the list
        checkAdd( aSrcList.get( i ) );
      }
      source.addAll( aSrcList );
      fireChangedEvent( ECrudOperation.LIST_CHANGE, null );
    }
  }

  // ------------------------------------------------------------------------------------
  // INotifyerBasicList

  @Override
  public String remove( int aIndex ) {
    // An invalid index makes source.get throw before any check or removal happens; the REMOVED
    // event carries the value actually removed.
    checkRemove( source.get( aIndex ) );
    // must be before actual removing from list
    String value = source.remove( aIndex );
    fireChangedEvent( ECrudOperation.REMOVED, value );
    return value;
  }

  @Override
  public void setAll( String... aElems ) {
    TsNullArgumentRtException.checkNull( aElems );
    // Setting empty content only clears the list and fires LIST_CHANGE if it held something; no
    // checkRemove calls are made on this path.
    if( aElems.length == 0 ) {
      // free original source
      if( !isEmpty() ) {
        source.clear();
        fireChangedEvent( ECrudOperation.LIST_CHANGE, null );
      }
      return;
    }
    // remember and free original list
    IStringList oldContent = new StringArrayList( source );
    source.clear();
    // process adding of new list
    try {
      for( String s : aElems ) {
        checkAdd( s );
      }
    }
    catch( Exception e ) {
      source.setAll( oldContent );
      throw e;
    }
    source.addAll( aElems );
    fireChangedEvent( ECrudOperation.LIST_CHANGE, null );
  }

  @Override
  public void setAll( ITsReferenceCollection<String> aElems ) {
    TsNullArgumentRtException.checkNull( aElems );
    if( aElems.isEmpty() ) {
      // free original source
      if( !isEmpty() ) {
        source.clear();
        fireChangedEvent( ECrudOperation.LIST_CHANGE, null );
      }
      return;
    }
    // remember and free original list
    IStringList oldContent = new StringArrayList( source );
    source.clear();
    // process adding of new contents
    try {
      // Fast-index collections are walked by position and others by their iterator; both routes
      // check every element before anything is added.
      if( aElems instanceof ITsFastIndexCollectionTag ) {
        ITsFastIndexCollectionTag<String> coll = (ITsFastIndexCollectionTag<String>)aElems;
        for( int n = coll.size(), i = 0; i < n; i++ ) {
          checkAdd( coll.get( i ) );
        }
      }
      else {
        for( String e : aElems ) {
          checkAdd( e );
        }
      }
    }
    catch( Exception e ) {
      source.setAll( oldContent );
      throw e;
    }
    // actual adding to the list is possible
    source.addAll( aElems );
    fireChangedEvent( ECrudOperation.LIST_CHANGE, null );
  }

  @Override
  public void setAll( Collection<String> aElems ) {
    TsNullArgumentRtException.checkNull( aElems );
    // remove old content
    for( int count = size(), i = 0; i < count; i++ ) {
      // must be called BEFORE actual removeing
      checkRemove( get( i ) );
    }
    // Unlike the other setAll overloads, every current element has already passed checkRemove
    // above, before this branch, so even replacing with an empty collection consults the remove
    // checks.
    if( aElems.isEmpty() ) {
      // free original source
      if( !isEmpty() ) {
        source.clear();
        fireChangedEvent( ECrudOperation.LIST_CHANGE, null );
      }
      return;
    }
    // free original list (checkRemove() must be called before actual referenced objects remove)
    IStringList oldContent = new StringArrayList( source );
    source.clear();
    // process adding of new list
    try {
      for( String s : aElems ) {
        checkAdd( s );
      }
    }
    catch( Exception e ) {
      source.setAll( oldContent );
      throw e;
    }
    // The source is empty at this point, so setAll on it installs exactly the elements that were
    // checked.
    source.setAll( aElems );
    fireChangedEvent( ECrudOperation.LIST_CHANGE, null );
  }

  // ------------------------------------------------------------------------------------
  // ITsNotifyerLinearCollection extra

  @Override
  public boolean remove( String aString ) {
    // checkRemove runs only for a value actually present; removing an absent string calls no
    // check, fires no event and returns false.
    if( source.hasElem( aString ) ) {
      checkRemove( aString );
    }
    // must be before actual removing from list
    boolean retval = source.remove( aString );
    if( retval ) {
      fireChangedEvent( ECrudOperation.REMOVED, aString );
    }
    return retval;
  }

  @Override
  public void addAll( ITsReferenceCollection<String> aElemList ) {
    TsNullArgumentRtException.checkNull( aElemList );
    if( !aElemList.isEmpty() ) {
      if( aElemList instanceof ITsFastIndexCollectionTag ) {
        ITsFastIndexCollectionTag<String> src = (ITsFastIndexCollectionTag<String>)aElemList;
        for( int n = src.size(), i = 0; i < n; i++ ) {
          // must be before actual adding to the list
          checkAdd( src.get( i ) );
        }
      }
      else {
        for( String e : aElemList ) {
          checkAdd( e );
        }
      }
      source.addAll( aElemList );
      fireChangedEvent( ECrudOperation.LIST_CHANGE, null );
    }
  }

  @Override
  public void addAll( Collection<String> aElemColl ) {
    TsNullArgumentRtException.checkNull( aElemColl );
    if( !aElemColl.isEmpty() ) {
      for( String s : aElemColl ) {
        checkAdd( s );
      }
      source.addAll( aElemColl );
      fireChangedEvent( ECrudOperation.LIST_CHANGE, null );
    }
  }

  @Override
  public void itemByIndexChanged( int aIndex ) {
    // Fires CHANGED with the element at the index; the list itself is not modified.
    fireChangedEvent( ECrudOperation.CHANGED, get( aIndex ) );
  }

  @Override
  public void itemByRefChanged( Object aItem ) {
    TsNullArgumentRtException.checkNull( aItem );
    // Matching is by reference (==), not equals, so a distinct but equal string is not found; only
    // the first identical element found fires CHANGED.
    if( this instanceof ITsFastIndexCollectionTag ) {
      // ищем с конца списка, предполагая что с большей вероятностью будет находить сразу
      for( int i = size() - 1; i >= 0; i-- ) {
        if( get( i ) == aItem ) {
          fireChangedEvent( ECrudOperation.CHANGED, aItem );
          return;
        }
      }
    }
    else {
      for( String e : this ) {
        if( e == aItem ) {
          fireChangedEvent( ECrudOperation.CHANGED, aItem );
          return;
        }
      }
    }
    // Reached only when no element is identical to aItem.
    throw new TsItemNotFoundRtException();
  }

  // ------------------------------------------------------------------------------------
  // Object methods overriding
  //

  @Override
  public String toString() {
    return CollectionsUtils.countableCollectionToString( this );
  }

  @Override
  public boolean equals( Object aObj ) {
    if( aObj == this ) {
      return true;
    }
    if( aObj instanceof IStringList ) {
      // Any IStringList, wrapped or not, is compared through CollectionsUtils.equalsStrict;
      // objects of other types are never equal.
      return CollectionsUtils.equalsStrict( this, (IStringList)aObj );
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Uses the same 31-based polynomial as java.util.List.hashCode over the string hashes; e.g.
    // ["a"] gives 31 * 1 + 97 = 128.
    int result = 1;
    for( int i = 0; i < source.size(); i++ ) {
      result = 31 * result + source.get( i ).hashCode();
    }
    return result;
  }

}
