package ru.miverex.tslib.utils.collections.basis;

/**
 * Очиcтка коллекции.
 *
 */
public interface ITsClearableCollection {

  /**
   * Очистка коллекции.
   */
  public void clear();

}
