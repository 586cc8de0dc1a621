/*
 * Holds up to 32 bit flags in one int. Queries mask that int, and edits change it by OR, AND-NOT
 * or plain assignment. Each edit compares the value before and after and fires one change event
 * through the listener holder only if some bit changed. Equality and hash depend only on the int
 * value.
 */
package ru.miverex.tslib.patterns.flags.impl;

import ru.miverex.tslib.patterns.flags.IIntFlagsEdit;
import ru.miverex.tslib.utils.misc.GenericChangeListenersHolder;
import ru.miverex.tslib.utils.misc.IGenericChangeListener;

/**
 * Реализация интерфейса {@link IIntFlagsEdit}.
 * 
 */
public final class IntFlags
    implements IIntFlagsEdit {

  // ------------------------------------------------------------------------------------
  // Data
  //
  private final GenericChangeListenersHolder genericChangeListenersHolder;

  private int flags = 0;

  // ------------------------------------------------------------------------------------
  // Constructor
  //

  /**
   * Конструктор.
   *
   * @param aFlags значения битов
   */
  public IntFlags( int aFlags ) {
    genericChangeListenersHolder = new GenericChangeListenersHolder( this );
    // Any starting value is accepted, negatives included. No event fires for it, since no listener
    // can be registered before the constructor returns.
    flags = aFlags;
  }

  // ------------------------------------------------------------------------------------
  // IIntFlagsEdit
  //

  @Override
  public int all() {
    return flags;
  }

  @Override
  public boolean isFlag( int aFlag ) {
    // True only when every bit of aFlag is set, just like isAll. With flags 0b0110, isFlag(0b0010)
    // is true and isFlag(0b0011) is false, and a mask of 0 gives true.
    if( (flags & aFlag) == aFlag ) {
      return true;
    }
    return false;
  }

  @Override
  public boolean isAny( int aFlags ) {
    // With mask 0 the AND is 0, so isAny(0) is false while isNone(0) and isAll(0) are true.
    if( (flags & aFlags) != 0 ) {
      return true;
    }
    return false;
  }

  @Override
  public boolean isNone( int aFlags ) {
    if( (flags & aFlags) == 0 ) {
      return true;
    }
    return false;
  }

  @Override
  public boolean isAll( int aFlags ) {
    if( (flags & aFlags) == aFlags ) {
      return true;
    }
    return false;
  }

  @Override
  public void setFlags( int aFlags ) {
    int oldFlags = flags;
    // OR can only add bits. With flags 0b0100, setFlags(0b0101) gives 0b0101 and fires, while
    // setFlags(0b0100) leaves the value equal and fires nothing.
    flags |= aFlags;
    if( oldFlags != flags ) {
      genericChangeListenersHolder.fireChangeEvent();
    }
  }

  @Override
  public void resetFlags( int aFlags ) {
    int oldFlags = flags;
    // Clears exactly the bits of the mask and keeps the rest: flags 0b0111 with resetFlags(0b0101)
    // gives 0b0010.
    flags &= ~aFlags;
    if( oldFlags != flags ) {
      genericChangeListenersHolder.fireChangeEvent();
    }
  }

  @Override
  public void setFlagValue( int aFlags, boolean aValue ) {
    // Goes through setFlags or resetFlags so their change check and event apply; bits outside
    // aFlags are left alone.
    if( aValue ) {
      setFlags( aFlags );
    }
    else {
      resetFlags( aFlags );
    }
  }

  @Override
  public void setAllFlagsValues( boolean aValue ) {
    int oldFlags = flags;
    if( aValue ) {
      // All 32 bits set, which as an int is -1, so all() returns -1 afterwards.
      flags = 0xFFFFFFFF;
    }
    else {
      flags = 0x00000000;
    }
    if( oldFlags != flags ) {
      genericChangeListenersHolder.fireChangeEvent();
    }
  }

  // ------------------------------------------------------------------------------------
  // Object overrides
  //

  @Override
  public String toString() {
    // Leading zeros are dropped: 5 prints as 101, 0 as 0, and -1 as 32 ones.
    return Integer.toBinaryString( flags );
  }

  @Override
  public boolean equals( Object aThat ) {
    if( aThat == this ) {
      return true;
    }
    if( aThat instanceof IntFlags ) {
      if( this.flags == ((IntFlags)aThat).flags ) {
        return true;
      }
      return false;
    }
    return false;
  }

  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    // The result is 31 + flags, with int overflow wrapping; flags 5 hashes to 36.
    result = prime * result + flags;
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
   * Pausing here holds back the events fired by setFlags, resetFlags and setAllFlagsValues.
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
