package ru.miverex.tslib.utils;

import ru.miverex.tslib.datavalue.IAtomicValue;
import ru.miverex.tslib.datavalue.impl.DvUtils;

/**
 * {@link IItemNameProvider} implementation for "atomic" values which are name as a value itself.
 */
public class DefaultAtomicValueItemNameProvider
    implements IItemNameProvider<IAtomicValue> {

  private final String formatString;
  private final String description;

  /**
   * Constructor.
   * <p>
   * This constructor don't throws ane exception if input paramaters are incorrect, however resulting object is
   * incorrect too.
   *
   * @param aFormatString - sprintf()-compatible format string ("%s", "%Td", etc)
   * @param aDescription String - entity description or <code>null</code> if no description is available
   */
  public DefaultAtomicValueItemNameProvider( String aFormatString, String aDescription ) {
    // Neither argument is checked here; a bad format string shows up only when getItemName formats
    // a value.
    formatString = aFormatString;
    description = aDescription;
  }

  @Override
  public String getItemName( IAtomicValue aItem ) {
    return DvUtils.printDv( formatString, aItem );
  }

  @Override
  public String getItemDescription( IAtomicValue aItem ) {
    // Returns the constructor's description for every item, ignoring aItem; it may be null.
    return description;
  }
}
