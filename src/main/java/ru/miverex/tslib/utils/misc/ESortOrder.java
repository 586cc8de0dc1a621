/*
 * Three sort orders, each with a fixed string id and a name and description taken from resource
 * constants. findById maps a stored id back to its constant.
 */
package ru.miverex.tslib.utils.misc;

import static ru.miverex.tslib.utils.misc.ITsLibResources.*;

import ru.miverex.tslib.error.TsItemNotFoundRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.strids.stridable.INameable;

/**
 * Sort order of elements.
 */
@SuppressWarnings( { "javadoc", "nls" } )
public enum ESortOrder
    implements INameable {

  // The first argument is the id that findById matches; changing it changes which strings are
  // accepted.
  NONE( "None", STR_N_SORT_NONE, STR_D_SORT_NONE ),
  ASCENDING( "Ascending", STR_N_SORT_ASCENDING, STR_D_SORT_ASCENDING ),
  DESCENDING( "Descending", STR_N_SORT_DESCENDING, STR_D_SORT_DESCENDING );

  private final String id;
  private final String name;
  private final String description;

  ESortOrder( String aId, String aName, String aDescription ) {
    id = aId;
    name = aName;
    description = aDescription;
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
   * Finds the constant by identifier.
   *
   * @param aId String - identifier
   * @return {@link ESortOrder} - found constant
   * @throws TsNullArgumentRtException argument = <code>null</code>
   * @throws TsItemNotFoundRtException no such constant
   */
  public static ESortOrder findById( String aId ) {
    // Linear search over the three constants. The match is exact and case-sensitive, so
    // "ascending" is not found and the method throws instead of returning null.
    TsNullArgumentRtException.checkNull( aId );
    for( ESortOrder item : values() ) {
      if( item.id.equals( aId ) ) {
        return item;
      }
    }
    throw new TsItemNotFoundRtException();
  }

}
