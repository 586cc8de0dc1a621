package ru.miverex.tslib.datavalue.struct;

import ru.miverex.tslib.strids.stridable.IStridablesList;

/**
 * Structure type: the ordered list of field types.
 */
public interface IStructType {

  /**
   * The structure type without fields.
   */
  IStructType NULL = new InternalNullStructType();

  /**
   * Returns the field types in the order of the structure fields.
   *
   * @return {@link IStridablesList}&lt;{@link IFieldType}&gt; - the field types
   */
  IStridablesList<IFieldType> fieldTypes();

}
