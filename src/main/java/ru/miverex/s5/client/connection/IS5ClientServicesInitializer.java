package ru.miverex.s5.client.connection;

import ru.miverex.s5.client.IServerClientApi;
import ru.miverex.s5.client.impl.S5AbstractServiceClientImpl;
import ru.miverex.tslib.utils.collections.IList;

/**
 * Creates the application's own client services, added after the built-in ones.
 */
public interface IS5ClientServicesInitializer {

  /**
   * Creates no services.
   */
  @SuppressWarnings( "unchecked" )
  IS5ClientServicesInitializer NULL = aApi -> IList.EMPTY;

  /**
   * Creates the client services.
   *
   * @param aApi {@link IServerClientApi} - the client API the services belong to
   * @return {@link IList}&lt;{@link S5AbstractServiceClientImpl}&gt; - the services
   */
  IList<S5AbstractServiceClientImpl> createClientServices( IServerClientApi aApi );

}
