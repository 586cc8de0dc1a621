package ru.miverex.s5.sysaddons.common.services.gateways;

import ru.miverex.tslib.error.TsItemNotFoundRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.strids.stridable.INameable;
import ru.miverex.tslib.strids.stridable.IStridablesList;
import ru.miverex.tslib.strids.stridable.IStridablesListEdit;
import ru.miverex.tslib.strids.stridable.impl.StridablesList;
import ru.miverex.tslib.utils.collections.IList;

/**
 * Тип шлюза.
 *
 */
public enum EGatewayType
    implements INameable {

  // @formatter:off   
  
  /**
   * Шлюз отправляет данные на удалённый сервер.
   */
  OUT( "OUT", //$NON-NLS-1$
      IS5Resources.E_GT_D_OUT,
      IS5Resources.E_GT_N_OUT
  ),

  /**
   * Шлюз принимает данные с удалённого сервера.
   */
  IN( "IN", //$NON-NLS-1$
      IS5Resources.E_GT_D_IN,
      IS5Resources.E_GT_N_IN
  ), 
  
  /**
   * The id strings are what S5GatewayConfigurationKeeper writes and reads back through findById,
   * so renaming an id makes stored configurations unreadable.
   */
  ;

  // @formatter:on

  private final String id;

  private final String description;

  private final String nmName;

  /**
   * This field is shared by asStridablesList and asList; whichever is called first creates it, and
   * later calls reuse it.
   */
  private static IStridablesListEdit<EGatewayType> list = null;

  /**
   * Construct enum item.
   *
   * @param aId - id
   * @param aDescr - description
   * @param aName - Name
   */
  private EGatewayType ( String aId, String aDescr, String aName ) {
    this.id = aId;
    this.description = aDescr;
    this.nmName = aName;
  }

  @Override
  public String id() {
    return this.id;
  }

  @Override
  public String description() {
    return this.description;
  }

  @Override
  public String nmName() {
    return this.nmName;
  }

  @Override
  public String toString() {
    return this.nmName;
  }

  /**
   * Get list of enum values as IStridablesList
   *
   * @return list of items type EGatewayType
   */
  public static IStridablesList<EGatewayType> asStridablesList() {
    // The list is created on first use only, so every later call returns the same instance.
    if( list == null ) {
      list = new StridablesList<>( values() );
    }
    return list;
  }

  /**
   * Get list of enum values as IList.
   *
   * @return list of items type EGatewayType
   */
  public static IList<EGatewayType> asList() {
    if( list == null ) {
      list = new StridablesList<>( values() );
    }
    return list.itemsList();
  }

  /**
   * Returns true is item with ID = aId exists.
   *
   * @param aId - item ID
   * @return boolean - item exists or not.
   */
  public static boolean isItemById( String aId ) {
    // A null aId is not treated as "absent": findByIdOrNull throws TsNullArgumentRtException
    // first. The same holds for the description and name checks.
    if( findByIdOrNull( aId ) != null ) {
      return true;
    }
    return false;
  }

  /**
   * Returns true is item with description = aDescription exists.
   *
   * @param aDescription - item description
   * @return boolean - item exists or not.
   */
  public static boolean isItemByDescription( String aDescription ) {
    if( findByDescriptionOrNull( aDescription ) != null ) {
      return true;
    }
    return false;
  }

  /**
   * Returns true is item with name = aName exists.
   *
   * @param aName - item name
   * @return boolean - item exists or not.
   */
  public static boolean isItemByName( String aName ) {
    if( findByNameOrNull( aName ) != null ) {
      return true;
    }
    return false;
  }

  /**
   * Find EGatewayType by the ID.
   *
   * @param aId String - the ID
   * @return EGatewayType - EGatewayType value or <b>null</b>.
   */
  public static EGatewayType findByIdOrNull( String aId ) {
    // This is a linear scan over values() with exact String.equals matching, and the first match
    // wins. With two constants there is nothing to index.
    TsNullArgumentRtException.checkNull( aId );
    for( EGatewayType item : values() ) {
      if( item.id.equals( aId ) ) {
        return item;
      }
    }
    return null;
  }

  /**
   * Find EGatewayType by the ID.
   *
   * @param aId String - the ID
   * @return EGatewayType - EGatewayType value or throw execption.
   * @throws TsItemNotFoundRtException Item with id does not exists.
   */
  public static EGatewayType findById( String aId ) {
    // This throws TsItemNotFoundRtException for an unknown id instead of returning null, so doRead
    // fails on a bad stored type id.
    return TsItemNotFoundRtException.checkNull( findByIdOrNull( aId ) );
  }

  /**
   * Find EGatewayType by the description.
   *
   * @param aDescription String - the description
   * @return EGatewayType - EGatewayType value or <b>null</b>.
   */
  public static EGatewayType findByDescriptionOrNull( String aDescription ) {
    TsNullArgumentRtException.checkNull( aDescription );
    for( EGatewayType item : values() ) {
      if( item.description.equals( aDescription ) ) {
        return item;
      }
    }
    return null;
  }

  /**
   * Find EGatewayType by the description.
   *
   * @param aDescription String - the description
   * @return EGatewayType - EGatewayType value or throw exception.
   * @throws TsItemNotFoundRtException Item with description does not exists.
   */
  public static EGatewayType findByDescription( String aDescription ) {
    return TsItemNotFoundRtException.checkNull( findByDescriptionOrNull( aDescription ) );
  }

  /**
   * Find EGatewayType by the name.
   *
   * @param aName String - the name
   * @return EGatewayType - EGatewayType value or <b>null</b>.
   */
  public static EGatewayType findByNameOrNull( String aName ) {
    TsNullArgumentRtException.checkNull( aName );
    for( EGatewayType item : values() ) {
      // Names come from IS5Resources. Matching is exact and case-sensitive, so editing a resource
      // string changes which names are found.
      if( item.nmName.equals( aName ) ) {
        return item;
      }
    }
    return null;
  }

  /**
   * Find EGatewayType by the name.
   *
   * @param aName String - the name
   * @return EGatewayType - EGatewayType value or throw execption.
   * @throws TsItemNotFoundRtException Item with name does not exists.
   */
  public static EGatewayType findByName( String aName ) {
    return TsItemNotFoundRtException.checkNull( findByNameOrNull( aName ) );
  }

}
