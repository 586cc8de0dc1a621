package ru.miverex.tslib.utils.collections;

import ru.miverex.tslib.utils.collections.basis.ITsLinearReferenceCollection;

/**
 * Read-only ordered list of not-<code>null</code> strings.
 */
public interface IStringList
    extends ITsLinearReferenceCollection<String> {

  /**
   * Always empty unmodifiable list.
   */
  IStringListEdit EMPTY = new InternalNullStringList();

  /**
   * Returns elements of the list as an array.
   *
   * @return String[] - list elements
   */
  String[] toArray();

}
