package ru.miverex.s5.server.impl.session;

import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.patterns.ICloseable;

/**
 * Ресурс сессии реализующий {@link ICloseable}.
 *
 */
public class S5SessionCloseableResource
    extends S5SessionResource {

  private static final long serialVersionUID = 157157L;

  /**
   * Closing this session resource closes the wrapped object. The service session registers itself
   * this way under its service ID.
   */
  private final ICloseable resource;

  /**
   * Конструктор.
   *
   * @param aId String - ИД ресурса
   * @param aResource {@link ICloseable} - ресурс сессии
   */
  public S5SessionCloseableResource( final String aId, final ICloseable aResource ) {
    super( aId );
    TsNullArgumentRtException.checkNull( aResource );
    resource = aResource;
  }

  /**
   * Конструктор.
   *
   * @param aId String - ИД ресурса
   * @param aDescription String - описание ресурса
   * @param aResource {@link ICloseable} - ресурс сессии
   */
  public S5SessionCloseableResource( final String aId, final String aDescription, final ICloseable aResource ) {
    super( aId, aDescription );
    TsNullArgumentRtException.checkNull( aResource );
    resource = aResource;
  }

  @Override
  public void close() {
    // Exceptions from the wrapped close() propagate to the caller. The session info's close loop
    // logs them and moves on to the next resource.
    resource.close();
  }

}
