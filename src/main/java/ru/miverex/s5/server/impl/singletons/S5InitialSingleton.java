package ru.miverex.s5.server.impl.singletons;

import javax.annotation.PostConstruct;
import javax.ejb.Singleton;
import javax.ejb.Startup;

import org.apache.log4j.Logger;

import ru.miverex.s5.server.IS5ServerHardConstants;
import ru.miverex.s5.server.impl.state.S5ServerState;
import ru.miverex.s5.utils.WrapperLog4jLogger;

/**
 * Первый создаваемый синглтон сервера: от него зависят ({@link javax.ejb.DependsOn}) все синглтоны служб.
 * <p>
 * Не обращается к службам, так как они создаются после него.
 */
@Startup
@Singleton
public class S5InitialSingleton {

  /**
   * Начало запуска сервера: сервер ещё не обслуживает клиентов.
   */
  @PostConstruct
  void start() {
    S5ServerState.setRunning( false );
    new WrapperLog4jLogger( Logger.getLogger( S5InitialSingleton.class.getName() ) )
        .info( "S5 server start (s5 platform version: %s)", IS5ServerHardConstants.version ); //$NON-NLS-1$
  }
}
