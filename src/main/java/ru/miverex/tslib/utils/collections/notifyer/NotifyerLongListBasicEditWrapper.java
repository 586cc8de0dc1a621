/*
 * Wraps an editable list of primitive long values, passing reads straight to it and guarding
 * writes with the inherited check methods and change events. Every write checks all affected
 * values before the wrapped list changes, then fires one event. Single-value operations fire ADDED
 * or REMOVED with the boxed value, and bulk operations fire LIST_CHANGE with null. The two setAll
 * forms differ from the rest: they empty the list before checking and restore a saved copy if a
 * check throws.
 */
package ru.miverex.tslib.utils.collections.notifyer;

import java.util.Iterator;

import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.utils.collections.CollectionsUtils;
import ru.miverex.tslib.utils.collections.ILongList;
import ru.miverex.tslib.utils.collections.ILongListBasicEdit;
import ru.miverex.tslib.utils.collections.impl.LongArrayList;
import ru.miverex.tslib.utils.misc.ECrudOperation;

/**
 * {@link INotifyerLongListBasicEdit} wrapper for {@link ILongListBasicEdit}.
 */
public class NotifyerLongListBasicEditWrapper
    extends AbstractTsNotifyerLinearCollection<Long>
    implements INotifyerLongListBasicEdit {

  private static final long serialVersionUID = 157157L;

  /**
   * The only instance field; all element data lives in the wrapped list.
   */
  private final ILongListBasicEdit source;

  /**
   * Constructor
   *
   * @param aSource - source list
   */
  public NotifyerLongListBasicEditWrapper( ILongListBasicEdit aSource ) {
    source = TsNullArgumentRtException.checkNull( aSource );
  }

  // ------------------------------------------------------------------------------------
  // ILongListBasicEdit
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
  public boolean has( long aValue ) {
    return source.has( aValue );
  }

  @Override
  public int indexOf( long aValue ) {
    return source.indexOf( aValue );
  }

  @Override
  public long getItem( int aIndex ) {
    return source.getItem( aIndex );
  }

  @Override
  public long[] toArray() {
    return source.toArray();
  }

  @Override
  public int indexOf( Long aElem ) {
    // A null element is never looked up, so -1 is returned without asking the wrapped list.
    return aElem != null ? source.indexOf( aElem.longValue() ) : -1;
  }

  @Override
  public Long get( int aIndex ) {
    return source.get( aIndex );
  }

  @Override
  public boolean hasElem( Long aElem ) {
    return source.hasElem( aElem );
  }

  @Override
  public Iterator<Long> iterator() {
    return source.iterator();
  }

  @Override
  public void clear() {
    // An empty list is left alone, with no checks and no event; otherwise every value must pass
    // checkRemove before anything is cleared.
    if( !isEmpty() ) {
      for( int i = 0, n = source.size(); i < n; i++ ) {
        checkRemove( source.getItem( i ) );
      }
      source.clear();
      fireChangedEvent( ECrudOperation.LIST_CHANGE, null );
    }

  }

  @Override
  public int add( long aValue ) {
    // The value is checked before it is added; the returned index comes from the wrapped list.
    checkAdd( aValue );
    int index = source.add( aValue );
    fireChangedEvent( ECrudOperation.ADDED, Long.valueOf( aValue ) );
    return index;
  }

  @Override
  public void addAll( long... aElems ) {
    TsNullArgumentRtException.checkNull( aElems );
    // An empty array changes nothing and fires no event.
    if( aElems.length != 0 ) {
      for( int i = 0; i < aElems.length; i++ ) {
        checkAdd( aElems[i] );
      }
      source.addAll( aElems );
      fireChangedEvent( ECrudOperation.LIST_CHANGE, null );
    }
  }

  @Override
  public void addAll( ILongList aElems ) {
    TsNullArgumentRtException.checkNull( aElems );
    // An empty list is ignored; otherwise each value is checked by position before the single
    // addAll call.
    if( !aElems.isEmpty() ) {
      for( int i = 0, n = aElems.size(); i < n; i++ ) {
        checkAdd( aElems.getItem( i ) );
      }
      source.addAll( aElems );
      fireChangedEvent( ECrudOperation.LIST_CHANGE, null );
    }
  }

  @Override
  public void setAll( long... aElems ) {
    TsNullArgumentRtException.checkNull( aElems );
    // With no new values this reduces to clearing, firing LIST_CHANGE only if the list held
    // something; unlike clear, no checkRemove runs here.
    if( aElems.length == 0 ) {
      if( !isEmpty() ) {
        source.clear();
        fireChangedEvent( ECrudOperation.LIST_CHANGE, null );
      }
      return;
    }

    // The current values are copied and the wrapped list is emptied before checking, so the checks
    // run while the list holds none of the old values. If any checkAdd throws, the copy is put
    // back through setAll and the same exception is rethrown with no event. For example, old [1,
    // 2] with new [3, 4], where 4 is refused, ends as [1, 2].
    ILongList oldContent = new LongArrayList( source );
    source.clear();
    try {
      for( int i = 0; i < aElems.length; i++ ) {
        checkAdd( aElems[i] );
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
  public void setAll( ILongList aElems ) {
    TsNullArgumentRtException.checkNull( aElems );
    if( aElems.isEmpty() ) {
      if( !isEmpty() ) {
        source.clear();
        fireChangedEvent( ECrudOperation.LIST_CHANGE, null );
      }
      return;
    }

    // Same rollback scheme as the array form; here get returns boxed values, so checkAdd receives
    // Long.
    ILongList oldContent = new LongArrayList( source );
    source.clear();
    try {
      for( int i = 0, count = aElems.size(); i < count; i++ ) {
        checkAdd( aElems.get( i ) );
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
  public long remove( int aIndex ) {
    // The value is read first so that checkRemove sees what is about to go.
    long v = source.getItem( aIndex );
    checkRemove( v );
    long value = source.remove( aIndex );
    fireChangedEvent( ECrudOperation.REMOVED, Long.valueOf( value ) );
    return value;
  }

  @Override
  public void remove( int aIndex, int aCount ) {
    if( aCount > 0 ) {
      for( int i = aIndex, n = aIndex + aCount; i < n; i++ ) {
        checkRemove( source.getItem( i ) );
      }
      source.remove( aIndex, aCount );
      fireChangedEvent( ECrudOperation.LIST_CHANGE, null );
    }
  }

  @Override
  public int removeValue( long aValue ) {
    // The check runs even when the value is absent; REMOVED fires only when removeValue returns an
    // index of zero or more.
    checkRemove( aValue );
    int index = source.removeValue( aValue );
    if( index >= 0 ) {
      fireChangedEvent( ECrudOperation.REMOVED, Long.valueOf( aValue ) );
    }
    return index;
  }

  @Override
  public void itemByIndexChanged( int aIndex ) {
    // Reports the value now at the index as CHANGED; nothing is modified.
    fireChangedEvent( ECrudOperation.CHANGED, Long.valueOf( getItem( aIndex ) ) );
  }

  @Override
  public void itemByRefChanged( Object aItem ) {
    // TODO как делать? нет ссылки на элемент
  }

  @Override
  public boolean equals( Object aObj ) {
    if( aObj == this ) {
      return true;
    }
    // Any other ILongList is judged by the wrapped list's equals, and hashCode likewise comes from
    // the wrapped list.
    if( !(aObj instanceof ILongList) ) {
      return false;
    }
    return source.equals( aObj );
  }

  @Override
  public int hashCode() {
    return source.hashCode();
  }

  @Override
  public String toString() {
    return CollectionsUtils.countableCollectionToString( this );
  }

}
