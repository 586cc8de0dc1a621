/*
 * Holds up to 64 bit flags in one long, with the same masking queries and OR, AND-NOT or
 * assignment edits as the int variant. An edit fires one change event through the listener holder
 * only when the long differs from its value before the call. Equality compares the long, and the
 * hash folds its two halves together.
 */
package ru.miverex.tslib.patterns.flags.impl;

import ru.miverex.tslib.patterns.flags.ILongFlagsEdit;
import ru.miverex.tslib.utils.misc.GenericChangeListenersHolder;
import ru.miverex.tslib.utils.misc.IGenericChangeListener;

/**
 * Реализация интерфейса {@link ILongFlagsEdit}.
 * 
 */
public final class LongFlags
    implements ILongFlagsEdit {

  // ------------------------------------------------------------------------------------
  // Data
  //
  private final GenericChangeListenersHolder genericChangeListenersHolder;

  private long flags = 0;

  // ------------------------------------------------------------------------------------
  // Constructor
  //

  /**
   * Конструктор.
   *
   * @param aFlags значения битов
   */
  public LongFlags( long aFlags ) {
    genericChangeListenersHolder = new GenericChangeListenersHolder( this );
    // Any starting value is accepted. No event fires for it, since no listener can be registered
    // before the constructor returns.
    flags = aFlags;
  }

  // ------------------------------------------------------------------------------------
  // ILongFlagsEdit
  //

  @Override
  public long all() {
    return flags;
  }

  @Override
  public boolean isFlag( long aFlag ) {
    // Tests that all bits of aFlag are set, the same test as isAll. With flags 0b1010L,
    // isFlag(0b1000L) is true, isFlag(0b1001L) is false, and isFlag(0L) is true.
    if( (flags & aFlag) == aFlag ) {
      return true;
    }
    return false;
  }

  @Override
  public boolean isAny( long aFlags ) {
    // An empty mask gives an AND of 0, so isAny(0L) is false and isNone(0L) is true.
    if( (flags & aFlags) != 0 ) {
      return true;
    }
    return false;
  }

  @Override
  public boolean isNone( long aFlags ) {
    if( (flags & aFlags) == 0 ) {
      return true;
    }
    return false;
  }

  @Override
  public boolean isAll( long aFlags ) {
    if( (flags & aFlags) == aFlags ) {
      return true;
    }
    return false;
  }

  @Override
  public void setFlags( long aFlags ) {
    long oldFlags = flags;
    // OR only adds bits, so the event fires only if aFlags holds a bit not yet set; setFlags(0L)
    // never fires.
    flags |= aFlags;
    if( oldFlags != flags ) {
      genericChangeListenersHolder.fireChangeEvent();
    }
  }

  @Override
  public void resetFlags( long aFlags ) {
    long oldFlags = flags;
    // Clears exactly the bits of the mask: flags 0b1111L with resetFlags(0b0110L) gives 0b1001L,
    // and the event fires because the value changed.
    flags &= ~aFlags;
    if( oldFlags != flags ) {
      genericChangeListenersHolder.fireChangeEvent();
    }
  }

  @Override
  public void setFlagValue( long aFlags, boolean aValue ) {
    // Delegates so that the change check and event of the chosen method apply; bits outside aFlags
    // stay as they were.
    if( aValue ) {
      setFlags( aFlags );
    }
    else {
      resetFlags( aFlags );
    }
  }

  @Override
  public void setAllFlagsValues( boolean aValue ) {
    long oldFlags = flags;
    if( aValue ) {
      // All 64 bits set, which is -1L, so all() returns -1 afterwards.
      flags = 0xFFFFFFFFFFFFFFFFL;
    }
    else {
      flags = 0x0000000000000000L;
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
    // Prints up to 64 binary digits without leading zeros, so -1L prints 64 ones and 0 prints 0.
    return Long.toBinaryString( flags );
  }

  @Override
  public boolean equals( Object aThat ) {
    if( aThat == this ) {
      return true;
    }
    if( aThat instanceof LongFlags ) {
      if( this.flags == ((LongFlags)aThat).flags ) {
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
    // XOR of the upper 32 bits onto the lower 32 keeps high bits in the hash. For flags 1L << 32
    // the folded value is 1, giving a hash of 32.
    result = prime * result + (int)(flags ^ (flags >>> 32));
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
   * Pausing here holds back the events fired by the edit methods of this object.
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
