package ru.miverex.s5.server.impl.generators;

/**
 * Long iterator.
 *
 */
public interface ILongIterator {

  /**
   * Return next element.
   */
  public long next();

  /**
   * Returns true if the iteration has more elements.
   */
  public boolean hasNext();
}
