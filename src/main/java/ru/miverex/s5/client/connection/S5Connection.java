package ru.miverex.s5.client.connection;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.URI;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import javax.ejb.EJBException;
import javax.ejb.NoSuchEJBException;
import javax.jms.ExceptionListener;
import javax.naming.Context;
import javax.naming.InitialContext;

import org.apache.log4j.Logger;
import org.jboss.ejb.client.EJBClient;
import org.jboss.ejb.client.RequestSendFailedException;
import org.jboss.ejb.client.S5RemoteInvocationException;
import org.jboss.ejb.client.URIAffinity;
import org.wildfly.security.auth.client.AuthenticationConfiguration;
import org.wildfly.security.auth.client.AuthenticationContext;
import org.wildfly.security.auth.client.MatchRule;

import ru.miverex.s5.client.IServerClientApi;
import ru.miverex.s5.client.connection.jms.IS5JmsConnection;
import ru.miverex.s5.client.connection.jms.S5JmsConnection;
import ru.miverex.s5.client.impl.S5ServerApiClientImpl;
import ru.miverex.s5.common.IS5CommonResources;
import ru.miverex.s5.common.sessions.ISessionInfo;
import ru.miverex.s5.common.sessions.S5ClientInfo;
import ru.miverex.s5.server.IS5ServerApiRemote;
import ru.miverex.s5.server.services.IS5ServiceRemote;
import ru.miverex.s5.utils.WrapperLog4jLogger;
import ru.miverex.tslib.error.TsIllegalStateRtException;
import ru.miverex.tslib.error.TsInternalErrorRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.utils.collections.IStringMap;
import ru.miverex.tslib.utils.collections.IStringMapEdit;
import ru.miverex.tslib.utils.collections.impl.StringMap;
import ru.miverex.tslib.utils.login.ILoginInfo;
import ru.miverex.tslib.utils.logs.ILogger;

/**
 * Connection to the S5 server: a stateful remote EJB session of the API bean plus the JMS connection.
 * <p>
 * {@link #openSession(IS5SessionArgs, ILoginInfo)} activates the connection and connects at once. While active, a
 * failed connect or a lost link is retried every {@link IS5SessionArgs#connectTimeout()} until
 * {@link #closeSession()}. All connect and disconnect steps run on one connection thread.
 * <p>
 * The remote proxies are wrapped: a transport failure of a remote call is thrown as
 * {@link S5RemoteInvocationException} and disconnects.
 */
@SuppressWarnings( "nls" )
public class S5Connection
    implements IS5Connection {

  private final List<IS5ConnectionListener> listeners   = new CopyOnWriteArrayList<>();
  private final ExceptionListener           jmsListener = this::onLinkLost;
  private final ILogger                     logger      = new WrapperLog4jLogger( Logger.getLogger( getClass() ) );

  private volatile IS5SessionArgs  sessionArgs;
  private volatile ILoginInfo      loginInfo;
  private S5JmsConnection          jms;
  private S5ServerApiClientImpl    serverApi;
  private ScheduledExecutorService thread;
  private volatile Thread          connectionThread;
  private AuthenticationContext    authContext;
  private volatile boolean         active;
  private volatile boolean         connected;

  // Used on the connection thread only
  private boolean            reconnectPending;
  private Context            context;
  private IS5ServerApiRemote remote;

  /**
   * Opens the session: creates the client API and connects to the server.
   * <p>
   * If the first connect fails, the exception is thrown but the session stays open and reconnects until
   * {@link #closeSession()}.
   *
   * @param aArgs {@link IS5SessionArgs} - session arguments
   * @param aLogin {@link ILoginInfo} - user login and password
   * @throws TsNullArgumentRtException any argument = null
   * @throws TsIllegalStateRtException the session is open already
   * @throws S5ConnectionException the first connect failed
   */
  public void openSession( IS5SessionArgs aArgs, ILoginInfo aLogin )
      throws S5ConnectionException {
    TsNullArgumentRtException.checkNulls( aArgs, aLogin );
    TsIllegalStateRtException.checkTrue( active, "%s: the session is open already", this );
    fire( aListener -> aListener.onBeforeActivate( this ) );
    sessionArgs = aArgs;
    loginInfo = aLogin;
    authContext = AuthenticationContext.empty().with( MatchRule.ALL,
        AuthenticationConfiguration.empty().useName( aLogin.loginName() ).usePassword( aLogin.password() ) );
    // jms before the API: the services add their message listeners in their constructors
    jms = new S5JmsConnection( this );
    jms.addExceptionListener( jmsListener );
    serverApi = new S5ServerApiClientImpl( this );
    String name = toString();
    thread = Executors.newSingleThreadScheduledExecutor( aTask -> {
      Thread t = new Thread( aTask, name );
      t.setDaemon( true );
      connectionThread = t;
      return t;
    } );
    active = true;
    Throwable error = call( this::connect );
    fire( aListener -> aListener.onAfterActivate( this ) );
    if( error != null ) {
      throw new S5ConnectionException( aArgs, aLogin.loginName(), error, "%s: no connection to the server. Cause: %s",
          this, IS5CommonResources.cause( error ) );
    }
  }

  /**
   * Closes the session: disconnects in order and closes the client API. Does nothing if no session is open.
   */
  public void closeSession() {
    if( !active ) {
      return;
    }
    fire( aListener -> aListener.onBeforeDeactivate( this ) );
    active = false;
    call( () -> {
      disconnect( true );
      return null;
    } );
    thread.shutdownNow();
    serverApi.close();
    jms.close();
    serverApi = null;
    jms = null;
    sessionArgs = null;
    loginInfo = null;
    fire( aListener -> aListener.onAfterDeactivate( this ) );
  }

  // ------------------------------------------------------------------------------------
  // IS5Connection
  //

  @Override
  public IS5SessionArgs sessionArgs() {
    return sessionArgs;
  }

  @Override
  public ILoginInfo loginInfo() {
    return loginInfo;
  }

  @Override
  public boolean isConnected() {
    return connected;
  }

  @Override
  public IServerClientApi serverApi() {
    return serverApi;
  }

  @Override
  public IS5JmsConnection jms() {
    return jms;
  }

  @Override
  public void addConnectionListener( IS5ConnectionListener aListener ) {
    TsNullArgumentRtException.checkNull( aListener );
    listeners.add( aListener );
  }

  @Override
  public void removeConnectionListener( IS5ConnectionListener aListener ) {
    listeners.remove( aListener );
  }

  @Override
  public String toString() {
    IS5SessionArgs sa = sessionArgs;
    return sa == null ? "S5Connection" : loginInfo.loginName() + '@' + sa.hostName() + ':' + sa.portNo();
  }

  // ------------------------------------------------------------------------------------
  // Connection thread
  //

  /**
   * Connects if active and not connected; on failure schedules a reconnect.
   *
   * @return {@link Throwable} - the failure, null: connected
   */
  private Throwable connect() {
    if( !active || connected ) {
      return null;
    }
    Thread t = Thread.currentThread();
    ClassLoader prevLoader = t.getContextClassLoader();
    t.setContextClassLoader( sessionArgs.classLoader() );
    try {
      Properties env = new Properties();
      env.put( Context.INITIAL_CONTEXT_FACTORY, "org.wildfly.naming.client.WildFlyInitialContextFactory" );
      env.put( Context.PROVIDER_URL, providerUrl() );
      env.put( Context.SECURITY_PRINCIPAL, loginInfo.loginName() );
      env.put( Context.SECURITY_CREDENTIALS, loginInfo.password() );
      context = new InitialContext( env );
      remote = (IS5ServerApiRemote)wrap( context.lookup( lookupName( sessionArgs ) ) );
      S5ClientInfo clientInfo = new S5ClientInfo();
      clientInfo.setClientType( sessionArgs.clientType() );
      clientInfo.setBuildInfo( sessionArgs.buildInfo() );
      clientInfo.setCurrDataTimeout( sessionArgs.currDataTimeout() );
      ISessionInfo sessionInfo = remote.init( clientInfo );
      jms.connected( sessionInfo );
      connected = true;
      serverApi.onConnect( remote, sessionInfo );
      logger.info( "%s: connected, session %s", this, sessionInfo );
      fire( aListener -> aListener.onAfterConnect( this ) );
      return null;
    }
    catch( Throwable e ) {
      logger.error( e, "%s: connect failed. Cause: %s", this, IS5CommonResources.cause( e ) );
      disconnect( true );
      scheduleReconnect();
      return e;
    }
    finally {
      t.setContextClassLoader( prevLoader );
    }
  }

  /**
   * Disconnects: in order (the server session is closed) or after a lost link.
   *
   * @param aOrderly boolean - <b>true</b> orderly, <b>false</b> the link is lost
   */
  private void disconnect( boolean aOrderly ) {
    boolean wasConnected = connected;
    if( wasConnected && aOrderly ) {
      fire( aListener -> aListener.onBeforeDisconnect( this ) );
      serverApi.onDisconnecting();
    }
    connected = false;
    if( aOrderly && remote != null ) {
      try {
        remote.close();
      }
      catch( Throwable e ) {
        logger.error( "%s: server session close failed. Cause: %s", this, IS5CommonResources.cause( e ) );
      }
    }
    remote = null;
    jms.disconnected();
    if( context != null ) {
      try {
        context.close();
      }
      catch( Throwable e ) {
        logger.error( e );
      }
      context = null;
    }
    if( wasConnected ) {
      serverApi.onDisconnected();
      logger.info( "%s: disconnected", this );
      fire( aListener -> aListener.onAfterDisconnect( this ) );
    }
  }

  private void scheduleReconnect() {
    if( active && !reconnectPending ) {
      reconnectPending = true;
      thread.schedule( () -> {
        reconnectPending = false;
        connect();
      }, sessionArgs.connectTimeout(), TimeUnit.MILLISECONDS );
    }
  }

  /**
   * Called from any thread when the link is lost (JMS failure, server closed the session, remote call failed).
   *
   * @param aCause {@link Throwable} - the cause
   */
  private void onLinkLost( Throwable aCause ) {
    try {
      thread.execute( () -> {
        if( connected ) {
          logger.error( "%s: link lost. Cause: %s", this, IS5CommonResources.cause( aCause ) );
          disconnect( false );
          scheduleReconnect();
        }
      } );
    }
    catch( RejectedExecutionException e ) {
      // the session is closed
    }
  }

  private <T> T call( Callable<T> aTask ) {
    if( Thread.currentThread() == connectionThread ) {
      try {
        return aTask.call();
      }
      catch( Exception e ) {
        throw new TsInternalErrorRtException( e );
      }
    }
    try {
      return thread.submit( aTask ).get();
    }
    catch( ExecutionException e ) {
      throw new TsInternalErrorRtException( e.getCause() );
    }
    catch( InterruptedException e ) {
      Thread.currentThread().interrupt();
      throw new TsInternalErrorRtException( e );
    }
  }

  private void fire( Consumer<IS5ConnectionListener> aEvent ) {
    for( IS5ConnectionListener listener : listeners ) {
      try {
        aEvent.accept( listener );
      }
      catch( Throwable e ) {
        logger.error( e );
      }
    }
  }

  // ------------------------------------------------------------------------------------
  // Remote calls
  //

  private String providerUrl() {
    return "remote+http://" + sessionArgs.hostName() + ':' + sessionArgs.portNo();
  }

  /**
   * Returns the JNDI name of the stateful API bean: {@code ejb:[app]/module/Bean!interface?stateful}.
   *
   * @param aInfo {@link IS5ConnectionInfo} - connection info
   * @return String - the name
   */
  private static String lookupName( IS5ConnectionInfo aInfo ) {
    String module = aInfo.moduleName();
    String bean = aInfo.apiBeanName().substring( aInfo.apiBeanName().lastIndexOf( '.' ) + 1 );
    return "ejb:" + (module.contains( "/" ) ? "" : "/") + module + '/' + bean + '!' + aInfo.apiInterfaceName()
        + "?stateful";
  }

  /**
   * Wraps a remote proxy: calls run with this session's credentials, transport failures become
   * {@link S5RemoteInvocationException}, and the service proxies of {@code servicesRemote()} are wrapped too.
   *
   * @param aProxy Object - EJB proxy
   * @return Object - the wrapper with the same interfaces
   */
  private Object wrap( Object aProxy ) {
    Class<?> c = aProxy.getClass();
    return Proxy.newProxyInstance( c.getClassLoader(), c.getInterfaces(),
        ( aWrapper, aMethod, aArgs ) -> invoke( aProxy, aMethod, aArgs ) );
  }

  @SuppressWarnings( "unchecked" )
  private Object invoke( Object aTarget, Method aMethod, Object[] aArgs )
      throws Throwable {
    Object result;
    try {
      result = authContext.runAsSupplierEx( () -> aMethod.invoke( aTarget, aArgs ) );
    }
    catch( InvocationTargetException e ) {
      Throwable cause = e.getCause();
      if( cause instanceof NoSuchEJBException || cause instanceof RequestSendFailedException
          || (cause instanceof EJBException && cause.getCause() instanceof IOException)
          || (cause instanceof IllegalStateException && String.valueOf( cause.getMessage() ).startsWith( "EJBCLIENT" )) ) {
        onLinkLost( cause );
        throw new S5RemoteInvocationException( cause );
      }
      throw cause;
    }
    if( !aMethod.getName().equals( "servicesRemote" ) ) {
      return result;
    }
    IStringMap<IS5ServiceRemote> services = (IStringMap<IS5ServiceRemote>)result;
    IStringMapEdit<IS5ServiceRemote> wrapped = new StringMap<>();
    for( String id : services.ids() ) {
      IS5ServiceRemote service = services.get( id );
      // proxies that come back from the server go to the server they came from
      if( EJBClient.isEJBProxy( service ) ) {
        EJBClient.setStrongAffinity( service, new URIAffinity( new URI( providerUrl() ) ) );
      }
      wrapped.put( id, (IS5ServiceRemote)wrap( service ) );
    }
    return wrapped;
  }

}
