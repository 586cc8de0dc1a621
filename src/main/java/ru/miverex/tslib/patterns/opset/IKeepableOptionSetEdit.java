package ru.miverex.tslib.patterns.opset;

/**
 * {@link IKeepableOptionSet} ready for modification.
 *
 * @see IKeepableOptionSet
 * @see IOptionSetKeeper
 */
public interface IKeepableOptionSetEdit
    extends IKeepableOptionSet, IOptionSetEdit {

  // nop

}
