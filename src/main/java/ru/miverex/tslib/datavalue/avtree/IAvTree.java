package ru.miverex.tslib.datavalue.avtree;

import ru.miverex.tslib.patterns.opset.IOptionSet;

/**
 * Tree of atomic values: named fields of the tree node.
 */
public interface IAvTree {

  /**
   * Returns the fields of the tree node.
   *
   * @return {@link IOptionSet} - the fields
   */
  IOptionSet fields();

}
