package ru.miverex.tslib.patterns.flags;

import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.collections.basis.ITsReferenceCollection;
import ru.miverex.tslib.utils.misc.IGenericChangeEventProducerEx;

/**
 * Interface for using set of binary flags over {@link Enum} type.
 * 
 */
public interface IEnumFlags<E extends Enum<E>>
    extends IGenericChangeEventProducerEx {

  /**
   * Determines whether the specified flag is set or not. <b>Flag</b> is mean {@link Enum} constant.
   * 
   * @param aConst Enum - enum constant
   * @return <code>true</code> if specified flag is set and <code>false</code> otherwise
   */
  boolean isFlag( E aConst );

  /**
   * Determines whether at least one of the specified flags is set or not.
   * 
   * @param aConsts {@link ITsReferenceCollection} - enum constants
   * @return <code>true</code> if at least one of the specified flags is set and <code>false</code> - if all specified
   *         flags are reset
   */
  boolean isAny( ITsReferenceCollection<E> aConsts );

  /**
   * Determines whether none of the specified flags is set or not. Method is dual to
   * {@link #isAny(ITsReferenceCollection)}.
   * 
   * @param aConsts {@link ITsReferenceCollection} - enum constants
   * @return <code>true</code> if none of the specified flag is set and <code>false</code> - if at least one specified
   *         flag is set
   */
  boolean isNone( ITsReferenceCollection<E> aConsts );

  /**
   * Determines whether all of the specified flags is set or not.
   * 
   * @param aConsts {@link ITsReferenceCollection} - enum constants
   * @return <code>true</code> if all of the specified flags is set and <code>false</code> - if at least one specified
   *         flag is reset
   */
  boolean isAll( ITsReferenceCollection<E> aConsts );

  /**
   * Returns the {@link IList} list of elements depended on the passed boolean flag.<br>
   * <ul>
   * <li>if value of the flag is <code>true</code> the list returned contains set flags;</li>
   * <li>if value of the flag is <code>false</code> the list returned contains reset flags.</li>
   * </ul>
   * 
   * @param aFlag boolean - the flag of filtering set/reset flags
   * @return {@link IList} the list of elements
   */
  IList<E> list( boolean aFlag );

}
