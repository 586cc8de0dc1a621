package ru.miverex.tslib.patterns.opset;

import ru.miverex.tslib.patterns.keepers.IKeepableEntity;

/**
 * {@link IOptionSet} which can be stored into and retrieved from keeper.
 * <p>
 * Keepable options set must have empty parent options set.
 *
 * @see IOptionSetKeeper
 * @see IAtomicOption
 * @see OptionDef
 */
public interface IKeepableOptionSet
    extends IOptionSet, IKeepableEntity {

  // nop

}
