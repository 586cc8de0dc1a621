package ru.miverex.tslib.utils;

import ru.miverex.tslib.strids.StridUtils;
import ru.miverex.tslib.strids.stridable.INameable;
import ru.miverex.tslib.strids.stridable.IStridable;
import ru.miverex.tslib.utils.misc.StringUtils;

/**
 * Returns entity (object) name, usually it is {@link #toString()} or in some cases, user defined.
 *
 * @param <T> - object class
 */
public interface IItemNameProvider<T> {

  /**
   * Default implementation uses the default methods of this interface.
   */
  @SuppressWarnings( "rawtypes" )
  public static final IItemNameProvider DEFAULT = new InternalDefaultItemNameProvider();

  /**
   * Generates item name.
   * <p>
   * Default implementation returns an empty string for <code>null</code>, the identifier (and name) for
   * {@link IStridable} items and {@link Object#toString()} otherwise.
   *
   * @param aItem &lt;T&gt; item
   * @return String item name
   */
  default String getItemName( T aItem ) {
    if( aItem == null ) {
      return StringUtils.EMPTY_STRING;
    }
    if( aItem instanceof IStridable ) {
      if( aItem instanceof INameable ) {
        // This branch is tested before the plain IStridable one, so nameable items get the name
        // form; "%3$s" selects the third argument passed to the format.
        return StridUtils.printf( "%s - %3$s", (INameable)aItem ); //$NON-NLS-1$
      }
      return StridUtils.printf( "%s - %s", (IStridable)aItem ); //$NON-NLS-1$
    }
    return aItem.toString();
  }

  /**
   * Returns item description.
   * <p>
   * Default implementation returns {@link IStridable#description()} for {@link IStridable} items and
   * <code>null</code> otherwise.
   *
   * @param aItem &lt;T&gt; item
   * @return String - entity description or <code>null</code> if no description is available
   */
  default String getItemDescription( T aItem ) {
    // Null and non-stridable items give null here, while getItemName gives an empty string for
    // null.
    if( aItem != null && aItem instanceof IStridable ) {
      return ((IStridable)aItem).description();
    }
    return null;
  }

}
