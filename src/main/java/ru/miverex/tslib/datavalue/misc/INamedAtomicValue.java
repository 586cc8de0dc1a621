package ru.miverex.tslib.datavalue.misc;

import ru.miverex.tslib.datavalue.IAtomicValue;
import ru.miverex.tslib.strids.stridable.INameable;

/**
 * An atomic value with identifier, name and description.
 */
public interface INamedAtomicValue
    extends INameable {

  /**
   * Returns the value.
   *
   * @return {@link IAtomicValue} - the value
   */
  IAtomicValue value();

}
