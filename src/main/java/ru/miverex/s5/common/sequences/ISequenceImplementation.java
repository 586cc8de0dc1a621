package ru.miverex.s5.common.sequences;

import ru.miverex.s5.server.impl.sequences.impl.S5SequenceBlob;
import ru.miverex.s5.server.impl.sequences.impl.S5SequenceBlock;
import ru.miverex.tslib.utils.time.ITemporal;

/**
 * Реализация последовательности: классы блока и blob-а.
 *
 * @param <I> - тип данных описания объекта временных данных
 * @param <E> - implementation of information type of time object data
 * @param <V> - тип данных значения в блоке
 */
public interface ISequenceImplementation<I extends ISequenceInfo, E extends I, V extends ITemporal<?>> {

  /**
   * Block class, of the same type ISequenceFactory.createBlock takes to build blocks from a
   * ResultSet.
   */
  Class<? extends S5SequenceBlock<I, E, V, ?, ?>> block();

  /**
   * Blob class paired with that block class.
   */
  Class<? extends S5SequenceBlob<?, ?, ?>> blob();
}
