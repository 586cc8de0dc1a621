package ru.miverex.s5.common.sessions;

import ru.miverex.tslib.error.TsItemNotFoundRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.strids.stridable.IStridable;

/**
 * Тип клиента сервера S5.
 */
public enum EClientType
    implements IStridable {

  /**
   * Тип клиента неизвестен.
   */
  UNKNOWN( "unknown", "Неизвестный клиент" ), //$NON-NLS-1$ //$NON-NLS-2$

  /**
   * Клиентом является другой сервер S5 (шлюз).
   */
  S5_SERVER( "s5server", "Сервер S5" ), //$NON-NLS-1$ //$NON-NLS-2$

  ;

  /**
   * The id is an IDpath: {@link ClientTypeKeeper} reads it back with readIdPath().
   */
  private final String id;
  private final String description;

  EClientType( String aId, String aDescription ) {
    id = aId;
    description = aDescription;
  }

  // ------------------------------------------------------------------------------------
  // IStridable
  //
  @Override
  public String id() {
    return id;
  }

  @Override
  public String description() {
    return description;
  }

  /**
   * Возвращает тип клиента по идентификатору.
   *
   * @param aId String идентификатор типа
   * @return {@link EClientType} тип клиента
   * @throws TsNullArgumentRtException аргумент = null
   * @throws TsItemNotFoundRtException нет типа с таким идентификатором
   */
  public static EClientType findById( String aId ) {
    TsNullArgumentRtException.checkNull( aId );
    for( EClientType item : values() ) {
      if( item.id.equals( aId ) ) {
        return item;
      }
    }
    throw new TsItemNotFoundRtException();
  }

}
