/*
 * Gives concrete sequence factories a shared helper that registers a pair of block and blob
 * classes in an editable map under a key, wrapped in an S5SequenceImplementation.
 */
package ru.miverex.s5.server.impl.sequences.impl;

import ru.miverex.s5.common.sequences.ISequenceFactory;
import ru.miverex.s5.common.sequences.ISequenceImplementation;
import ru.miverex.s5.common.sequences.ISequenceInfo;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.utils.collections.IMapEdit;
import ru.miverex.tslib.utils.time.ITemporal;

/**
 * Абстрактная фабрика последовательности значений (базовая реализация).<br>
 */
public abstract class S5SequenceFactory<I extends ISequenceInfo, E extends I, V extends ITemporal<?>>
    implements ISequenceFactory<I, E, V> {

  protected static <KEY, I extends ISequenceInfo, E extends I, V extends ITemporal<?>> //
      void addImpl( IMapEdit<KEY, ISequenceImplementation<I, E, V>> aInfoes, KEY aKey,
          Class<? extends S5SequenceBlock<I, E, V, ?, ?>> aBlock, Class<? extends S5SequenceBlob<?, ?, ?>> aBlob ) {
    // The key and both classes are checked for null before anything is stored, so a rejected call
    // leaves the map untouched.
    TsNullArgumentRtException.checkNulls( aInfoes, aKey, aBlock, aBlob );
    // Each call builds a new implementation object; two entries built from the same two classes
    // compare equal, because equality looks only at those classes.
    aInfoes.put( aKey, new S5SequenceImplementation<>( aBlock, aBlob ) );
  }

}
