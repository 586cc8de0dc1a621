package ru.miverex.tslib.datavalue.misc;

import ru.miverex.tslib.datavalue.IDataType;
import ru.miverex.tslib.strids.stridable.INameable;

/**
 * A data type with identifier, name and description.
 */
public interface INamedDataType
    extends INameable {

  /**
   * Returns the data type.
   *
   * @return {@link IDataType} - the data type
   */
  IDataType dataType();

}
