/*
 * Holds an unchangeable pairing of a sequence block class and a data blob class, the two classes
 * that together describe how a sequence is stored. Equality and hash use only these two classes,
 * and the string form shows their simple names.
 */
package ru.miverex.s5.server.impl.sequences.impl;

import ru.miverex.s5.common.sequences.ISequenceImplementation;
import ru.miverex.s5.common.sequences.ISequenceInfo;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.utils.time.ITemporal;

/**
 * Реализация последовательности значений.<br>
 */
public class S5SequenceImplementation<I extends ISequenceInfo, E extends I, V extends ITemporal<?>>
    implements ISequenceImplementation<I, E, V> {

  /**
   * Класс блоков последовательности
   */
  private final Class<? extends S5SequenceBlock<I, E, V, ?, ?>> block;

  /**
   * Класс реализации блоков данных
   */
  private final Class<? extends S5SequenceBlob<?, ?, ?>> blob;

  /**
   * Формат строкового представления
   */
  private static final String TO_STRING_FORMAT = "%s [ %s ]"; //$NON-NLS-1$

  /**
   * Конструктор.<br>
   * Создает реализацию последовательности из блоков данных определенной реализации.
   *
   * @param aBlock Класс блоков последовательности.
   * @param aBlob Класс инстансных блоков данных, используемых в последовательности.
   */
  public S5SequenceImplementation( Class<? extends S5SequenceBlock<I, E, V, ?, ?>> aBlock,
      Class<? extends S5SequenceBlob<?, ?, ?>> aBlob ) {
    // Both classes must be non-null, since toString, hashCode and equals dereference them without
    // further checks.
    TsNullArgumentRtException.checkNulls( aBlock, aBlob );

    block = aBlock;
    blob = aBlob;
  }

  @Override
  public Class<? extends S5SequenceBlock<I, E, V, ?, ?>> block() {
    return block;
  }

  @Override
  public Class<? extends S5SequenceBlob<?, ?, ?>> blob() {
    return blob;
  }

  @Override
  public String toString() {
    // For example, block class FooBlock with blob class FooBlob prints as "FooBlock [ FooBlob ]".
    return String.format( TO_STRING_FORMAT, block.getSimpleName(), blob.getSimpleName() );
  }

  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    // The usual 31-multiplier mix over exactly the two fields that equals compares, so equal
    // objects get equal hashes.
    result = prime * result + (block.hashCode());
    result = prime * result + (blob.hashCode());
    return result;
  }

  @Override
  public boolean equals( final Object aObject ) {
    if( this == aObject ) {
      return true;
    }
    if( aObject == null ) {
      return false;
    }
    // Any ISequenceImplementation can match, not only this class, which is why the other side is
    // read through its block() and blob() accessors.
    if( !(aObject instanceof ISequenceImplementation) ) {
      return false;
    }
    final ISequenceImplementation<?, ?, ?> other = (ISequenceImplementation<?, ?, ?>)aObject;

    if( !block.equals( other.block() ) ) {
      return false;
    }
    if( !blob.equals( other.blob() ) ) {
      return false;
    }

    return true;
  }

}
