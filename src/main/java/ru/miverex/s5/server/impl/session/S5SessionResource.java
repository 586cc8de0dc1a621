package ru.miverex.s5.server.impl.session;

import ru.miverex.tslib.patterns.ICloseable;
import ru.miverex.tslib.strids.stridable.impl.StridableBase;
import ru.miverex.tslib.utils.misc.StringUtils;

/**
 * Базовая реализация ресурса сессии.
 * <p>
 * Ресурсы сессии закрываются при закрытии сессии.
 */
public abstract class S5SessionResource
    extends StridableBase
    implements ICloseable {

  private static final long serialVersionUID = 157157L;

  /**
   * Конструктор.
   * <p>
   * Без задания описания ресурса.
   *
   * @param aId String - ИД ресурса сессии
   */
  protected S5SessionResource( final String aId ) {
    // The ID is the key under which removeResource() finds this resource in the session's resource
    // list.
    super( aId, StringUtils.EMPTY_STRING, true );
  }

  /**
   * Конструктор.
   *
   * @param aId String - ИД ресурса сессии
   * @param aDescription String - описание ресурса сессии
   */
  protected S5SessionResource( final String aId, final String aDescription ) {
    super( aId, aDescription, true );
  }

  // ------------------------------------------------------------------------------------
  // Implements ICloseable
  //

  @Override
  abstract public void close();

  // ------------------------------------------------------------------------------------
  // Overrides Object
  //

  @Override
  public String toString() {
    // The concrete class name is prefixed so that session close logs show which kind of resource
    // is involved.
    return String.format( "%s [%s]", getClass().getSimpleName(), super.toString() );
  }

}
