/*
 * Adds index-based set and insert to the notifying long list wrapper, keeping its superclass's
 * order: check, then change the wrapped list, then fire one event.
 */
package ru.miverex.tslib.utils.collections.notifyer;

import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.utils.collections.ILongList;
import ru.miverex.tslib.utils.collections.ILongListEdit;
import ru.miverex.tslib.utils.misc.ECrudOperation;

/**
 * {@link INotifyerLongListEdit} wrapper for {@link ILongListEdit}
 */
public class NotifyerLongListEditWrapper
    extends NotifyerLongListBasicEditWrapper
    implements INotifyerLongListEdit {

  private static final long serialVersionUID = 157157L;

  /**
   * Same object passed to super, kept under the ILongListEdit type for set and insert.
   */
  private final ILongListEdit source;

  /**
   * Constructor
   *
   * @param aSource - {@link ILongListEdit} - editable long list
   */
  public NotifyerLongListEditWrapper( ILongListEdit aSource ) {
    super( aSource );
    source = aSource;
  }

  // ------------------------------------------------------------------------------------
  // ILongListEdit
  //
  @Override
  public long set( int aIndex, long aValue ) {
    // The old value is read so that checkReplace sees both values; the event carries the new
    // value, while the method returns the old value given back by the wrapped list.
    long old = source.getItem( aIndex );
    checkReplace( old, aValue );
    long oldValue = source.set( aIndex, aValue );
    fireChangedEvent( ECrudOperation.CHANGED, Long.valueOf( aValue ) );
    return oldValue;
  }

  @Override
  public void insert( int aIndex, long aValue ) {
    checkAdd( aValue );
    source.insert( aIndex, aValue );
    fireChangedEvent( ECrudOperation.ADDED, Long.valueOf( aValue ) );
  }

  @Override
  public void insert( int aIndex, ILongList aValueList ) {
    TsNullArgumentRtException.checkNull( aValueList );
    // An empty list is ignored; otherwise every value is checked before one LIST_CHANGE covers the
    // whole insertion.
    if( !aValueList.isEmpty() ) {
      for( int i = 0, n = aValueList.size(); i < n; i++ ) {
        checkAdd( aValueList.getItem( i ) );
      }
      source.insert( aIndex, aValueList );
      fireChangedEvent( ECrudOperation.LIST_CHANGE, null );
    }

  }

  @Override
  public void insert( int aIndex, long[] aArray ) {
    TsNullArgumentRtException.checkNull( aArray );
    if( aArray.length != 0 ) {
      for( int i = 0; i < aArray.length; i++ ) {
        checkAdd( aArray[i] );
      }
      source.insert( aIndex, aArray );
      fireChangedEvent( ECrudOperation.LIST_CHANGE, null );
    }
  }

}
