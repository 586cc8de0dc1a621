/*
 * Keeps a set of flags over one enum type as a map from each constant of that type to a Boolean,
 * all false after construction. Queries read the map entries for the given constants. Edits write
 * entries and fire a single change event through the listener holder only when at least one value
 * really changed, so a call that sets flags that are already set notifies nobody. Listener
 * registration and pausing of events are passed straight on to that holder.
 */
package ru.miverex.tslib.patterns.flags.impl;

import ru.miverex.tslib.error.ErrorUtils;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.patterns.flags.IEnumFlagsEdit;
import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.collections.IListEdit;
import ru.miverex.tslib.utils.collections.IMapEdit;
import ru.miverex.tslib.utils.collections.basis.ITsReferenceCollection;
import ru.miverex.tslib.utils.collections.impl.ElemArrayList;
import ru.miverex.tslib.utils.collections.impl.ElemMap;
import ru.miverex.tslib.utils.misc.GenericChangeListenersHolder;
import ru.miverex.tslib.utils.misc.IGenericChangeListener;

/**
 * Implementation of {@link IEnumFlagsEdit}.
 * 
 */
public final class EnumFlags<E extends Enum<E>>
    implements IEnumFlagsEdit<E> {

  // ------------------------------------------------------------------------------------
  // Data
  //
  private final GenericChangeListenersHolder genericChangeListenersHolder;

  /**
   * Filled in the constructor with one entry per constant of the enum class; edits only replace
   * values under those keys, so map.size() stays equal to the number of constants.
   */
  private final IMapEdit<E, Boolean> map = new ElemMap<>();

  // ------------------------------------------------------------------------------------
  // Constructor
  //

  /**
   * Constructor.
   * 
   * @param aEnumClass Class<E> - class of flags
   */
  public EnumFlags( Class<E> aEnumClass ) {
    TsNullArgumentRtException.checkNull( aEnumClass );
    genericChangeListenersHolder = new GenericChangeListenersHolder( this );
    // Every constant starts reset, so a fresh instance answers false to isFlag for each one and
    // list(true) is empty.
    for( E e : aEnumClass.getEnumConstants() ) {
      map.put( e, Boolean.FALSE );
    }
  }

  // ------------------------------------------------------------------------------------
  // IEnumFlags
  //

  @Override
  public boolean isFlag( E aConst ) {
    return map.getByKey( aConst ).booleanValue();
  }

  @Override
  public boolean isAny( ITsReferenceCollection<E> aConsts ) {
    TsNullArgumentRtException.checkNull( aConsts );
    // Stops at the first set flag; for an empty collection no flag is seen and the result is
    // false.
    for( E e : aConsts ) {
      if( map.getByKey( e ).booleanValue() ) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean isNone( ITsReferenceCollection<E> aConsts ) {
    TsNullArgumentRtException.checkNull( aConsts );
    // The loop is the negation of isAny, so an empty collection gives true here and false there.
    for( E e : aConsts ) {
      if( map.getByKey( e ).booleanValue() ) {
        return false;
      }
    }
    return true;
  }

  @Override
  public boolean isAll( ITsReferenceCollection<E> aConsts ) {
    TsNullArgumentRtException.checkNull( aConsts );
    // Returns false at the first reset flag; an empty collection passes and gives true, so isAll
    // of an empty collection is true while isAny of it is false.
    for( E e : aConsts ) {
      if( !map.getByKey( e ).booleanValue() ) {
        return false;
      }
    }
    return true;
  }

  @Override
  public IList<E> list( boolean aFlag ) {
    // Capacity is the number of constants, the largest possible result. The new list follows the
    // order of map.keys(), and list(true) and list(false) together hold each constant exactly
    // once.
    IListEdit<E> ll = new ElemArrayList<>( map.size() );
    for( E e : map.keys() ) {
      if( isFlag( e ) == aFlag ) {
        ll.add( e );
      }
    }

    return ll;
  }

  // ------------------------------------------------------------------------------------
  // IEnumFlagsEdit
  //

  @SuppressWarnings( "unchecked" )
  @Override
  public void setFlags( E... aConsts ) {
    // The check runs before the loop, so no flag is touched before the array is checked.
    ErrorUtils.checkArrayArg( aConsts );
    boolean wasChanges = false;
    // Only reset flags are written. A constant repeated in the array is written once, because its
    // second occurrence already reads as set: setFlags(A, A) on a reset A changes one entry and
    // fires one event.
    for( E e : aConsts ) {
      if( !isFlag( e ) ) {
        map.put( e, Boolean.TRUE );
        wasChanges = true;
      }
    }
    // One event per call, however many flags changed, and none if every given flag was already
    // set.
    if( wasChanges ) {
      genericChangeListenersHolder.fireChangeEvent();
    }
  }

  @SuppressWarnings( "unchecked" )
  @Override
  public void resetFlags( E... aConsts ) {
    ErrorUtils.checkArrayArg( aConsts );
    boolean wasChanges = false;
    for( E e : aConsts ) {
      if( isFlag( e ) ) {
        map.put( e, Boolean.FALSE );
        wasChanges = true;
      }
    }
    // As in setFlags, the event fires once per call and only when at least one set flag was
    // cleared.
    if( wasChanges ) {
      genericChangeListenersHolder.fireChangeEvent();
    }
  }

  @Override
  public void setFlagValue( E aConst, boolean aFlag ) {
    // Compares first, so writing the current value neither changes the map nor fires an event.
    if( aFlag != isFlag( aConst ) ) {
      map.put( aConst, Boolean.valueOf( aFlag ) );
      genericChangeListenersHolder.fireChangeEvent();
    }
  }

  @Override
  public void setAllFlagsValues( boolean aFlag ) {
    boolean wasChange = false;
    for( E e : map.keys() ) {
      // Every entry is overwritten, but the event depends only on whether some entry differed;
      // setAllFlagsValues(false) on a fresh instance fires nothing.
      if( map.getByKey( e ).booleanValue() != aFlag ) {
        wasChange = true;
      }
      map.put( e, Boolean.valueOf( aFlag ) );
    }
    if( wasChange ) {
      genericChangeListenersHolder.fireChangeEvent();
    }
  }

  // ------------------------------------------------------------------------------------
  // Object overrides
  //

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append( '{' );
    // Pairs the i-th key with the i-th value to build text such as {A=true,B=false}, with a comma
    // between entries but none after the last.
    for( int i = 0, count = map.size(); i < count; i++ ) {
      sb.append( map.keys().get( i ) ).append( '=' ).append( map.values().get( i ).toString() );
      if( i < count - 1 ) {
        sb.append( ',' );
      }
    }
    sb.append( '}' );
    return sb.toString();
  }

  @Override
  public boolean equals( Object aThat ) {
    if( aThat == this ) {
      return true;
    }
    // Compares only the map contents, so two instances with the same values are equal whatever
    // listeners they hold.
    if( aThat instanceof EnumFlags<?> that ) {
      return this.map.equals( that.map );
    }
    return false;
  }

  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    // The hash comes from the map alone, in line with equals, which also ignores the listener
    // holder.
    result = prime * result + map.hashCode();
    return result;
  }

  // ------------------------------------------------------------------------------------
  // IGenericChangeEventProducerEx
  //

  @Override
  public void addGenericChangeListener( IGenericChangeListener aListener ) {
    genericChangeListenersHolder.addGenericChangeListener( aListener );
  }

  @Override
  public void removeGenericChangeListener( IGenericChangeListener aListener ) {
    genericChangeListenersHolder.removeGenericChangeListener( aListener );
  }

  /**
   * Pausing here holds back the events that the edit methods above fire through the same holder.
   */
  @Override
  public void pauseFiring() {
    genericChangeListenersHolder.pauseFiring();
  }

  @Override
  public void resumeFiring( boolean aFireDelayed ) {
    genericChangeListenersHolder.resumeFiring( aFireDelayed );
  }

}
