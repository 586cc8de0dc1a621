/*
 * Extends the basic notifying int-list wrapper with the positional edits of IIntListEdit: set and
 * the insert overloads. Each new operation checks the values first, then changes the source, then
 * fires an event. It fires CHANGED for set, ADDED for a single insert and LIST_CHANGE for bulk
 * inserts. Every other operation is inherited.
 */
package ru.miverex.tslib.utils.collections.notifyer;

import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.utils.collections.IIntList;
import ru.miverex.tslib.utils.collections.IIntListEdit;
import ru.miverex.tslib.utils.misc.ECrudOperation;

/**
 * A notifier {@link IIntListEdit} implementation.
 *
 * @see ITsCollectionChangeListener
 */
public class NotifyerIntListEditWrapper
    extends NotifyerIntListBasicEditWrapper
    implements INotifyerIntListEdit {

  private static final long serialVersionUID = 157157L;

  /**
   * This field is the same object that the superclass wraps, kept with its wider IIntListEdit type
   * so that set and insert can reach it.
   */
  private final IIntListEdit source;

  /**
   * Constructor.
   *
   * @param aSource {@link IIntListEdit} - the source list
   * @throws TsNullArgumentRtException the source is <code>null</code>
   */
  public NotifyerIntListEditWrapper( IIntListEdit aSource ) {
    super( aSource );
    // The superclass constructor has already rejected a null source, so this field is never null.
    source = aSource;
  }

  // ------------------------------------------------------------------------------------
  // IIntListEdit
  //
  @Override
  public int set( int aIndex, int aValue ) {
    // The current value is read so that checkReplace can judge the old and new values together.
    int old = source.getItem( aIndex );
    checkReplace( old, aValue );
    int oldValue = source.set( aIndex, aValue );
    // The event carries the new value, not the old value that the method returns.
    fireChangedEvent( ECrudOperation.CHANGED, Integer.valueOf( aValue ) );
    return oldValue;
  }

  @Override
  public void insert( int aIndex, int aValue ) {
    checkAdd( aValue );
    source.insert( aIndex, aValue );
    fireChangedEvent( ECrudOperation.ADDED, Integer.valueOf( aValue ) );
  }

  @Override
  public void insert( int aIndex, IIntList aValueList ) {
    TsNullArgumentRtException.checkNull( aValueList );
    // An empty list inserts nothing, so no event is fired.
    if( aValueList.isEmpty() ) {
      return;
    }
    int n = aValueList.size();
    for( int i = 0; i < n; i++ ) {
      checkAdd( aValueList.getItem( i ) );
    }
    source.insert( aIndex, aValueList );
    fireChangedEvent( ECrudOperation.LIST_CHANGE, null );
  }

  @Override
  public void insert( int aIndex, int[] aArray ) {
    TsNullArgumentRtException.checkNull( aArray );
    if( aArray.length == 0 ) {
      return;
    }
    // All values are checked before the source changes, so a failed check leaves the list
    // unchanged.
    for( int i = 0; i < aArray.length; i++ ) {
      checkAdd( Integer.valueOf( aArray[i] ) );
    }
    source.insert( aIndex, aArray );
    fireChangedEvent( ECrudOperation.LIST_CHANGE, null );
  }

}
