package ru.miverex.tslib.utils.misc;

import static ru.miverex.tslib.utils.misc.ITsLibResources.*;

import ru.miverex.tslib.error.TsItemNotFoundRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.strids.stridable.IStridable;

/**
 * Пол человека.
 *
 */
public enum EGender
    implements IStridable {

  /**
   * Мужской пол.
   */
  MALE( "M", E_D_GENDER_DESCR_MALE, true ), //$NON-NLS-1$

  /**
   * Женский пол.
   */
  FEMALE( "F", E_D_GENDER_DESCR_FEMALE, false ); //$NON-NLS-1$

  /**
   * One-letter ids "M" and "F" are the keys for findById. Matching is case-sensitive, so "m" is
   * not found.
   */
  private final String  id;
  private final String  description;
  /**
   * Stored per constant rather than derived from id. Only MALE passes true.
   */
  private final boolean male;

  private EGender( String aId, String aDesctiption, boolean aIsMale ) {
    id = aId;
    description = aDesctiption;
    male = aIsMale;
  }

  /**
   * Returns false for FEMALE. Adding a constant needs an explicit flag value.
   */
  public boolean isMale() {
    return male;
  }

  @Override
  public String id() {
    return id;
  }

  @Override
  public String description() {
    return description;
  }

  /**
   * Checks whether the item with string ID {@link #id()} exists.
   * <p>
   * Returns <code>true</code> if item is found, but returns <code>false</code> instead of
   * {@link TsItemNotFoundRtException} if matching item was not found.
   *
   * @param aId String - item ID
   * @return boolean - the check result
   * @throws TsNullArgumentRtException aId = <code>null</code>
   */
  public static boolean isItemById( String aId ) {
    // Null aId throws inside findByIdOrNull. It does not return false.
    if( findByIdOrNull( aId ) != null ) {
      return true;
    }
    return false;
  }

  /**
   * Checks whether the item with {@link #description()} exists.
   * <p>
   * Returns <code>true</code> if item is found, but returns <code>false</code> instead of
   * {@link TsItemNotFoundRtException} if matching item was not found.
   *
   * @param aDescription String - item description
   * @return boolean - the check result
   * @throws TsNullArgumentRtException aDescription = <code>null</code>
   */
  public static boolean isItemByDescription( String aDescription ) {
    if( findByDescriptionOrNull( aDescription ) != null ) {
      return true;
    }
    return false;
  }

  /**
   * Returns item by ID (string), but return <code>null</code> if not found.
   *
   * @param aId String - item ID
   * @return {@link EGender} - found item or <code>null</code>
   */
  public static EGender findByIdOrNull( String aId ) {
    // Rejects null up front. Otherwise the loop would never match and null would be returned
    // silently.
    TsNullArgumentRtException.checkNull( aId );
    for( EGender item : values() ) {
      if( item.id.equals( aId ) ) {
        return item;
      }
    }
    return null;
  }

  /**
   * Returns item by ID (string)
   *
   * @param aId String - item ID
   * @return {@link EGender} - found item
   * @throws TsItemNotFoundRtException matching item was not found
   */
  public static EGender findById( String aId ) {
    return TsItemNotFoundRtException.checkNull( findByIdOrNull( aId ) );
  }

  /**
   * Returns item by {@link #description()}, but return <code>null</code> if not found.
   *
   * @param aDescription String - item description
   * @return {@link EGender} - found item or <code>null</code>
   */
  public static EGender findByDescriptionOrNull( String aDescription ) {
    TsNullArgumentRtException.checkNull( aDescription );
    for( EGender item : values() ) {
      // Compares against the localized resource text exactly. A description in another language or
      // case returns null.
      if( item.description.equals( aDescription ) ) {
        return item;
      }
    }
    return null;
  }

  /**
   * Returns item by {@link #description()}.
   *
   * @param aDescription String - item description
   * @return {@link EGender} - found item
   * @throws TsItemNotFoundRtException matching item was not found
   */
  public static EGender findByDescription( String aDescription ) {
    return TsItemNotFoundRtException.checkNull( findByDescriptionOrNull( aDescription ) );
  }

}
