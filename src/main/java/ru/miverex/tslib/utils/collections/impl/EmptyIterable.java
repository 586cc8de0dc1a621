package ru.miverex.tslib.utils.collections.impl;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Iterable over nothing, plus shared empty arrays and iterators.
 *
 * @param <E> - type of elements
 */
public class EmptyIterable<E>
    implements Iterable<E> {

  /**
   * Iterator over nothing.
   *
   * @param <E> - type of elements
   */
  public static class EmptyIterator<E>
      implements Iterator<E> {

    @Override
    public boolean hasNext() {
      return false;
    }

    @Override
    public E next() {
      throw new NoSuchElementException();
    }

  }

  /**
   * Shared empty array of objects.
   */
  public static final Object[] EMPTY_OBJ_ARRAY = {};

  /**
   * Shared empty array of strings.
   */
  public static final String[] EMPTY_STR_ARRAY = {};

  /**
   * Shared empty array of int.
   */
  public static final int[] EMPTY_INT_ARRAY = {};

  /**
   * Shared empty array of long.
   */
  public static final long[] EMPTY_LONG_ARRAY = {};

  /**
   * Shared empty iterator of strings.
   */
  public static final Iterator<String> EMPTY_STR_ITERATOR = new EmptyIterator<>();

  @Override
  public Iterator<E> iterator() {
    return new EmptyIterator<>();
  }

}
