package ru.miverex.tslib.utils.collnavi;

import ru.miverex.tslib.error.TsItemNotFoundRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.strids.stridable.IStridable;

/**
 * Определение величины смещения.
 */
@SuppressWarnings( "javadoc" )
public enum ETsMoveAmount
    implements IStridable {

  /**
   * The id is the key used by findById and isItemById. The description comes from ITsLibResources
   * and is what findByDescription matches.
   */
  NONE( "None", ITsLibResources.STR_N_TMA_NONE ), //
  HOME( "Home", ITsLibResources.STR_N_TMA_HOME ), //
  MIDDLE( "Middle", ITsLibResources.STR_N_TMA_MIDDLE ), //
  END( "End", ITsLibResources.STR_N_TMA_END ), //
  STEP_BACK( "StepBack", ITsLibResources.STR_N_TMA_STEP_BACK ), //
  STEP_FWD( "StepFwd", ITsLibResources.STR_N_TMA_STEP_FWD ), //
  JUMP_BACK( "JumpBack", ITsLibResources.STR_N_TMA_JUMP_BACK ), //
  JUMP_FWD( "JumpFwd", ITsLibResources.STR_N_TMA_JUMP_FWD ), //

  ;

  private final String id;

  private final String description;

  /**
   * Ids and descriptions are expected to be unique within the enum. Lookups return the first match
   * in declaration order.
   */
  private ETsMoveAmount( String aId, String aDescr ) {
    this.id = aId;
    this.description = aDescr;
  }

  @Override
  public String id() {
    return id;
  }

  @Override
  public String description() {
    return description;
  }

  // ------------------------------------------------------------------------------------
  // Статические методы для поиска элемента
  //
  /**
   * Определяет, существует ли такой элемент по идентификатору.
   *
   * @param aId String - идентификатор ( не null)
   * @return boolean <b>true</b> - элемент есть / <b>false</b> - нет
   */
  public static boolean isItemById( String aId ) {
    if( findByIdOrNull( aId ) != null ) {
      return true;
    }
    return false;
  }

  /**
   * Определяет, существует ли такой элемент по описанию.
   *
   * @param aDescription String - описание ( не null)
   * @return boolean <b>true</b> - элемент есть / <b>false</b> - нет
   */
  public static boolean isItemByDescription( String aDescription ) {
    if( findByDescriptionOrNull( aDescription ) != null ) {
      return true;
    }
    return false;
  }

  /**
   * Находит элемент по идентификатору.
   *
   * @param aId String - идентификатор ( не null)
   * @return {@link ETsMoveAmount} - найденный элемент или null
   */
  public static ETsMoveAmount findByIdOrNull( String aId ) {
    // A null id is rejected with an exception rather than treated as not found.
    TsNullArgumentRtException.checkNull( aId );
    for( ETsMoveAmount item : values() ) {
      // Matching is exact and case-sensitive: "StepFwd" finds STEP_FWD, but "stepfwd" finds
      // nothing.
      if( item.id.equals( aId ) ) {
        return item;
      }
    }
    return null;
  }

  /**
   * Находит элемент по идентификатору.
   *
   * @param aId String - идентификатор ( не null)
   * @return {@link ETsMoveAmount} - найденный элемент
   * @throws TsItemNotFoundRtException Такого элемента нет
   */
  public static ETsMoveAmount findById( String aId ) {
    // Throws instead of returning null when no id matches.
    return TsItemNotFoundRtException.checkNull( findByIdOrNull( aId ) );
  }

  /**
   * Находит элемент по описанию.
   *
   * @param aDescription String - описание ( не null)
   * @return {@link ETsMoveAmount} - найденный элемент или null
   */
  public static ETsMoveAmount findByDescriptionOrNull( String aDescription ) {
    TsNullArgumentRtException.checkNull( aDescription );
    for( ETsMoveAmount item : values() ) {
      // Descriptions are resource text, so editing a string in ITsLibResources changes which
      // inputs this method accepts.
      if( item.description.equals( aDescription ) ) {
        return item;
      }
    }
    return null;
  }

  /**
   * Находит элемент по описанию.
   *
   * @param aDescription String - описание ( не null)
   * @return {@link ETsMoveAmount} - найденный элемент
   * @throws TsItemNotFoundRtException Такого элемента нет
   */
  public static ETsMoveAmount findByDescription( String aDescription ) {
    return TsItemNotFoundRtException.checkNull( findByDescriptionOrNull( aDescription ) );
  }

}
