package ru.miverex.tslib.polyfilter.helpers;

import static ru.miverex.tslib.polyfilter.helpers.ITsLibResources.*;

import ru.miverex.tslib.error.TsItemNotFoundRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.strids.stridable.INameable;

/**
 * Rules to match a text against a sample string.
 *
 * @see TextMatcher
 */
public enum ETextMatchMode
    implements INameable {

  /**
   * The text equals the sample.
   */
  EXACT( "Exact", E_D_TMM_EXACT, E_N_TMM_EXACT ), //$NON-NLS-1$

  /**
   * The text starts with the sample.
   */
  STARTS( "Starts", E_D_TMM_STARTS, E_N_TMM_STARTS ), //$NON-NLS-1$

  /**
   * The text ends with the sample.
   */
  ENDS( "Ends", E_D_TMM_ENDS, E_N_TMM_ENDS ), //$NON-NLS-1$

  /**
   * The text contains the sample.
   */
  CONTAINS( "Contains", E_D_TMM_CONTAINS, E_N_TMM_CONTAINS ), //$NON-NLS-1$

  /**
   * The sample is a regular expression found in the text.
   */
  REGEXP( "RegExp", E_D_TMM_REGEXP, E_N_TMM_REGEXP ), //$NON-NLS-1$

  ;

  private final String id;
  private final String description;
  private final String name;

  ETextMatchMode( String aId, String aDescr, String aName ) {
    id = aId;
    description = aDescr;
    name = aName;
  }

  @Override
  public String id() {
    return id;
  }

  @Override
  public String description() {
    return description;
  }

  @Override
  public String nmName() {
    return name;
  }

  /**
   * Returns the constant by its identifier.
   *
   * @param aId String - the identifier
   * @return {@link ETextMatchMode} - the constant
   * @throws TsNullArgumentRtException argument = null
   * @throws TsItemNotFoundRtException no such constant
   */
  public static ETextMatchMode findById( String aId ) {
    TsNullArgumentRtException.checkNull( aId );
    for( ETextMatchMode item : values() ) {
      if( item.id.equals( aId ) ) {
        return item;
      }
    }
    throw new TsItemNotFoundRtException();
  }

}
