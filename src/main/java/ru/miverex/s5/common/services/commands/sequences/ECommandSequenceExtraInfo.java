package ru.miverex.s5.common.services.commands.sequences;

import static ru.miverex.s5.common.services.commands.sequences.IS5Resources.*;

import ru.miverex.tslib.error.TsItemNotFoundRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.strids.stridable.INameable;
import ru.miverex.tslib.strids.stridable.IStridablesList;
import ru.miverex.tslib.strids.stridable.IStridablesListEdit;
import ru.miverex.tslib.strids.stridable.impl.StridablesList;
import ru.miverex.tslib.utils.collections.IList;

/**
 * Command sequence extra-information fields.
 */
public enum ECommandSequenceExtraInfo
    implements INameable {
  /**
   * Maximum block size
   */
  BLOCK_SIZE_MAX( "CommandSequenceBlockSizeMax", //$NON-NLS-1$
      E_D_BLOCK_SIZE_MAX,
      E_N_BLOCK_SIZE_MAX ),
  /**
   * Maximum value size
   */
  VALUE_SIZE_MAX( "CommandSequenceValueSizeMax", //$NON-NLS-1$
      E_D_VALUE_SIZE_MAX,
      E_N_VALUE_SIZE_MAX ),
  /**
   * Block unioning interval.
   */
  UNION_INTERVAL_COUNT( "CommandSequenceUnionCount", //$NON-NLS-1$
      E_D_UNION,
      E_N_UNION ),
  /**
   * Block unioning interval.
   */
  UNION_INTERVAL_PREFIX( "CommandSequenceUnion", //$NON-NLS-1$
      E_D_UNION,
      E_N_UNION ),
  /**
   * Expected command count per day from one object.
   */
  EXPECTED_COUNT( "CommandSequenceExpectedCount", //$NON-NLS-1$
      E_D_EXPECTED_COUNT,
      E_N_EXPECTED_COUNT );

  /**
   * Create the set of object items {@link IStridablesList}.
   *
   * @return {@link IStridablesList} -- the set of object items
   */
  public static IStridablesList<ECommandSequenceExtraInfo> asStridablesList() {
    // Built on the first call and then shared with asList, which returns itemsList() of this same
    // cached list.
    if( list == null ) {
      list = new StridablesList<>( values() );
    }
    return list;
  }

  /**
   * Create the list of object items {@link IList}.
   *
   * @return {@link IList} -- the list of object items
   */
  public static IList<ECommandSequenceExtraInfo> asList() {
    if( list == null ) {
      list = new StridablesList<>( values() );
    }
    return list.itemsList();
  }

  /**
   * Check if this is object identificator.
   *
   * @param aId {@link String} identificator
   * @return true/false if the object is/is not an item
   */
  public static boolean isItemById( String aId ) {
    return findByIdOrNull( aId ) != null;
  }

  /**
   * Check if this is the object description.
   *
   * @param aDescription {@link String} the object description
   * @return true/false if the object is/is not an item
   */
  public static boolean isItemByDescription( String aDescription ) {
    return findByDescriptionOrNull( aDescription ) != null;
  }

  /**
   * Check if this is object name.
   *
   * @param aName {@link String} the object name
   * @return true/false if the object is/is not an item
   */
  public static boolean isItemByName( String aName ) {
    return findByNameOrNull( aName ) != null;
  }

  /**
   * Find the object by identificator or null.
   *
   * @param aId {@link String} object identificator
   * @return {@link ECommandSequenceExtraInfo} is object or null
   */
  public static ECommandSequenceExtraInfo findByIdOrNull( String aId ) {
    TsNullArgumentRtException.checkNull( aId );
    for( ECommandSequenceExtraInfo item : values() ) {
      // Linear scan over the five items. The ids are distinct, so at most one item can match.
      if( item.id.equals( aId ) ) {
        return item;
      }
    }
    return null;
  }

  /**
   * Find the object by identificator.
   *
   * @param aId {@link String} ID наименование объекта
   * @return {@link ECommandSequenceExtraInfo} is object
   * @throws TsNullArgumentRtException see {@link TsItemNotFoundRtException}
   */
  public static ECommandSequenceExtraInfo findById( String aId ) {
    // Throws TsItemNotFoundRtException when no item has this id, and TsNullArgumentRtException for
    // a null id.
    return TsItemNotFoundRtException.checkNull( findByIdOrNull( aId ) );
  }

  /**
   * Find the object by description or null.
   *
   * @param aDescription {@link String} object description
   * @return {@link ECommandSequenceExtraInfo} is object or null
   */
  public static ECommandSequenceExtraInfo findByDescriptionOrNull( String aDescription ) {
    TsNullArgumentRtException.checkNull( aDescription );
    for( ECommandSequenceExtraInfo item : values() ) {
      // UNION_INTERVAL_COUNT and UNION_INTERVAL_PREFIX share one description and name. Lookup by
      // description therefore always returns UNION_INTERVAL_COUNT, the earlier item, and never
      // UNION_INTERVAL_PREFIX.
      if( item.description.equals( aDescription ) ) {
        return item;
      }
    }
    return null;
  }

  /**
   * Find the object by descriptiom.
   *
   * @param aDescription {@link String} описание объекта
   * @return {@link ECommandSequenceExtraInfo} is object
   * @throws TsNullArgumentRtException see {@link TsItemNotFoundRtException}
   */
  public static ECommandSequenceExtraInfo findByDescription( String aDescription ) {
    return TsItemNotFoundRtException.checkNull( findByDescriptionOrNull( aDescription ) );
  }

  /**
   * Find the object by name.
   *
   * @param aName {@link String} object name
   * @return {@link ECommandSequenceExtraInfo} is object or null
   */
  public static ECommandSequenceExtraInfo findByNameOrNull( String aName ) {
    TsNullArgumentRtException.checkNull( aName );
    for( ECommandSequenceExtraInfo item : values() ) {
      // The same sharing applies to names: the name of either union item finds
      // UNION_INTERVAL_COUNT.
      if( item.nmName.equals( aName ) ) {
        return item;
      }
    }
    return null;
  }

  /**
   * Find the object by name.
   *
   * @param aName {@link String} ID or name of object
   * @return {@link ECommandSequenceExtraInfo} is object
   * @throws TsNullArgumentRtException see {@link TsItemNotFoundRtException}
   */
  public static ECommandSequenceExtraInfo findByName( String aName ) {
    return TsItemNotFoundRtException.checkNull( findByNameOrNull( aName ) );
  }

  /**
   * Cache for asStridablesList and asList. It stays null until one of them is first called.
   */
  private static IStridablesListEdit<ECommandSequenceExtraInfo> list = null;

  private final String id;
  private final String description;
  private final String nmName;

  /**
   * Конструктор.
   * <p>
   *
   * @param aId {@link String} ИД элемента
   * @param aDescr {@link String} описание элемента
   * @param aName {@link String} наименование элемента
   */
  private ECommandSequenceExtraInfo( String aId, String aDescr, String aName ) {
    // The values are only stored here. Uniqueness of id, description or name is not checked.
    id = aId;
    description = aDescr;
    nmName = aName;
  }

  // ------------------------------------------------------------------------------------
  // Interface implementation
  //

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
    return nmName;
  }

  // ------------------------------------------------------------------------------------
  // To string interface implementation
  //
  @Override
  public String toString() {
    // Returns the display name, not the id, so use id() wherever an identifier is expected.
    return nmName;
  }

}
