package ru.miverex.s5.common.options;

import ru.miverex.tslib.datavalue.IDataType;

/**
 * Generic form of an ATOMIC option. Its values must have exactly the atomic type of dataType().
 */
public interface IAtomicOptionDescription
    extends IOptionDescription {
  /**
   * Gets the type of this atomic option
   *
   * @return {@link IDataType} - the data type
   */
  IDataType dataType();
}
