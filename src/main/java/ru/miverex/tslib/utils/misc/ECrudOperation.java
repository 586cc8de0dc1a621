package ru.miverex.tslib.utils.misc;

import static ru.miverex.tslib.utils.misc.ITsLibResources.*;

import ru.miverex.tslib.error.TsItemNotFoundRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.strids.stridable.IStridable;

/**
 * CRUD операции над объектами
 * <p>
 * (CRUD - Create, Read, Update, Delete)
 *
 */
public enum ECrudOperation
    implements IStridable {

  /**
   * Добавление новой сущности
   */
  ADDED( "Added", E_CRUDOP_ADDED ), //$NON-NLS-1$
  /**
   * Изменение существующей сущности
   */
  CHANGED( "Changed", E_CRUDOP_CHANGED ), //$NON-NLS-1$
  /**
   * Удаление существующей сущности
   */
  REMOVED( "Removed", E_CRUDOP_REMOVED ), //$NON-NLS-1$
  /**
   * Изменение всего списка сущностей
   */
  LIST_CHANGE( "ListChange", E_CRUDOP_LIST_CHANGE ); //$NON-NLS-1$

  /**
   * Lookup key for findById and isItemById. Must stay unique among the constants, because the
   * lookups return the first match in declaration order.
   */
  private final String id;

  /**
   * Holds an ITsLibResources text. findByDescription matches against it exactly, so editing that
   * resource changes which strings resolve.
   */
  private final String description;

  private ECrudOperation( String aId, String aDescr ) {
    id = aId;
    description = aDescr;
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
    // A null aId throws from findByIdOrNull rather than returning false.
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
   * @return {@link ECrudOperation} - found item or <code>null</code>
   */
  public static ECrudOperation findByIdOrNull( String aId ) {
    // Without this check a null would never equal an id, and the method would quietly return null
    // instead of throwing.
    TsNullArgumentRtException.checkNull( aId );
    for( ECrudOperation item : values() ) {
      // Exact, case-sensitive match over a linear scan of all constants. For example, "added" does
      // not resolve to ADDED.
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
   * @return {@link ECrudOperation} - found item
   * @throws TsItemNotFoundRtException matching item was not found
   */
  public static ECrudOperation findById( String aId ) {
    // Same lookup as findByIdOrNull, but a missing match becomes an exception instead of null.
    return TsItemNotFoundRtException.checkNull( findByIdOrNull( aId ) );
  }

  /**
   * Returns item by {@link #description()}, but return <code>null</code> if not found.
   *
   * @param aDescription String - item description
   * @return {@link ECrudOperation} - found item or <code>null</code>
   */
  public static ECrudOperation findByDescriptionOrNull( String aDescription ) {
    TsNullArgumentRtException.checkNull( aDescription );
    for( ECrudOperation item : values() ) {
      // Matches the full localized text character for character. There is no trimming or case
      // folding.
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
   * @return {@link ECrudOperation} - found item
   * @throws TsItemNotFoundRtException matching item was not found
   */
  public static ECrudOperation findByDescription( String aDescription ) {
    return TsItemNotFoundRtException.checkNull( findByDescriptionOrNull( aDescription ) );
  }

}
