package ru.miverex.tslib.datavalue.avtree;

import ru.miverex.tslib.patterns.opset.IOptionSetEdit;

/**
 * Editable tree of atomic values.
 */
public interface IAvTreeEdit
    extends IAvTree {

  /**
   * Returns the editable fields of the tree node.
   *
   * @return {@link IOptionSetEdit} - the fields
   */
  IOptionSetEdit fieldsEdit();

}
