package ru.miverex.s5.common.services.commands;

import static ru.miverex.s5.common.services.commands.IS5Resources.*;

import ru.miverex.tslib.error.TsItemNotFoundRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.strids.stridable.INameable;

/**
 * Возможные состояния комманды.
 * <p>
 *
 */
public enum ECommandState implements INameable {

  /**
   * Команда отправлена на исполнение, ожидается ифнормация о её состоянии
   */
  SENT( "Sent", //$NON-NLS-1$
      STR_D_SENT, STR_N_SENT, false ),

  /**
   * Команда дошла до адресата и выполняется
   */
  EXCUTING( "Executing", //$NON-NLS-1$
      STR_D_EXECUTING, STR_N_EXECUTING, false ),

  /**
   * Ошибка: выполнение прекращено, система не может отправить команду на выполнение
   */
  CANT_EXEC( "CantExec", //$NON-NLS-1$
      STR_D_CANT_EXEC, STR_N_CANT_EXEC, true ),

  /**
   * Не удалось выполнить команду
   */
  FAILED( "Failed", //$NON-NLS-1$
      STR_D_FAILED, STR_N_FAILED, true ),

  /**
   * Выполнение команды успешно завершено
   */
  SUCCESS( "Success", //$NON-NLS-1$
      STR_D_SUCCESS, STR_N_SUCCESS, true ),

  /**
   * The order of the constants above sets the order of values(), and the find methods search in
   * that order.
   */
  ;

  /**
   * id is the key used by findById and isItemById. description and name come from IS5Resources.
   */
  private final String  id;
  private final String  description;
  private final String  name;
  /**
   * True only for CANT_EXEC, FAILED and SUCCESS. SENT and EXCUTING are intermediate states.
   */
  private final boolean finished;

  private ECommandState( String aId, String aDescr, String aName, boolean aIsFinished ) {
    id = aId;
    description = aDescr;
    name = aName;
    finished = aIsFinished;
  }

  // ------------------------------------------------------------------------------------
  // Реализация интерфейсов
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
    return name;
  }

  // ------------------------------------------------------------------------------------
  // Собственные
  //

  /**
   * Является ли состояние финальным (т.е. далее состояние не меняется)
   *
   * @return boolean - признак финального состояния
   */
  public boolean isFinished() {
    return finished;
  }

  // ------------------------------------------------------------------------------------
  // Методы выполнения валидации и получения значения соответсвуюшего поля перечисления.
  //

  /**
   * Определяет, есть ли в перечислении значение с указанным символьным идентификатором.
   * 
   * @param aId String - символьный идентификатор.
   * @return boolean - <b>true</b> если значение есть в перечислении.
   * @throws TsNullArgumentRtException - null аргумент.
   */
  public static boolean isItemById( String aId ) {
    // A null id throws TsNullArgumentRtException from findByIdOrNull and does not return false.
    if( findByIdOrNull( aId ) != null ) {
      return true;
    }
    else {
      return false;
    }
  }

  /**
   * Same check by description; a null argument throws TsNullArgumentRtException.
   */
  public static boolean isItemByDescription( String aDescription ) {
    if( findByDescriptionOrNull( aDescription ) != null ) {
      return true;
    }
    else {
      return false;
    }
  }

  /**
   * Same check by localized name; a null argument throws TsNullArgumentRtException.
   */
  public static boolean isItemByName( String aName ) {
    if( findByNameOrNull( aName ) != null ) {
      return true;
    }
    else {
      return false;
    }
  }

  /**
   * Метод получает значение из перечисления по его символьному значению.
   * 
   * @param aId String - символьное значение поля перечисления.
   * @return ECommandState - значение из перечисления или null, если такого значения нет.
   * @throws TsNullArgumentRtException - null аргумент.
   */
  public static ECommandState findByIdOrNull( String aId ) {
    TsNullArgumentRtException.checkNull( aId );
    for( ECommandState item : values() ) {
      // Matching is exact and case-sensitive: "Sent" is found, "sent" is not.
      if( item.id.equals( aId ) ) {
        return item;
      }
    }
    return null;
  }

  /**
   * Same as findByIdOrNull, but throws TsItemNotFoundRtException instead of returning null.
   */
  public static ECommandState findById( String aId ) {
    return TsItemNotFoundRtException.checkNull( findByIdOrNull( aId ) );
  }

  public static ECommandState findByDescriptionOrNull( String aDescription ) {
    TsNullArgumentRtException.checkNull( aDescription );
    for( ECommandState item : values() ) {
      // The first match wins, so descriptions must stay distinct across constants for the lookup
      // to be unambiguous.
      if( item.description.equals( aDescription ) ) {
        return item;
      }
    }
    return null;
  }

  public static ECommandState findByDescription( String aDescription ) {
    return TsItemNotFoundRtException.checkNull( findByDescriptionOrNull( aDescription ) );
  }

  public static ECommandState findByNameOrNull( String aName ) {
    TsNullArgumentRtException.checkNull( aName );
    for( ECommandState item : values() ) {
      // The first match wins, so names must stay distinct across constants for the lookup to be
      // unambiguous.
      if( item.name.equals( aName ) ) {
        return item;
      }
    }
    return null;
  }

  public static ECommandState findByName( String aName ) {
    return TsItemNotFoundRtException.checkNull( findByNameOrNull( aName ) );
  }

}
