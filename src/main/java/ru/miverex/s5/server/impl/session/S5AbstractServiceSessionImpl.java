package ru.miverex.s5.server.impl.session;

import java.rmi.RemoteException;
import java.util.concurrent.TimeUnit;

import javax.annotation.Resource;
import javax.ejb.AccessTimeout;
import javax.ejb.EJB;
import javax.ejb.EJBException;
import javax.ejb.Remove;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;

import org.apache.log4j.Logger;

import ru.miverex.s5.common.IS5CommonResources;
import ru.miverex.s5.common.options.IOptionDescription;
import ru.miverex.s5.server.IS5ServerApiLocal;
import ru.miverex.s5.server.IS5ServerApiRemote;
import ru.miverex.s5.server.impl.singletons.IS5ServiceSingleton;
import ru.miverex.s5.server.impl.singletons.IS5SingletonApi;
import ru.miverex.s5.server.services.IS5ServiceLocal;
import ru.miverex.s5.server.services.IS5ServiceRemote;
import ru.miverex.s5.server.services.users.IS5UserServiceSingleton;
import ru.miverex.s5.utils.WrapperLog4jLogger;
import ru.miverex.tslib.datavalue.avtree.IAvTree;
import ru.miverex.tslib.error.TsIllegalArgumentRtException;
import ru.miverex.tslib.error.TsIllegalStateRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.error.TsRuntimeException;
import ru.miverex.tslib.strids.StridUtils;
import ru.miverex.tslib.strids.stridable.IStridablesList;
import ru.miverex.tslib.utils.logs.ELogSeverity;
import ru.miverex.tslib.utils.logs.ILogger;

/**
 * Базовая абстрактная локальная реализация сессии службы с собственным состоянием.
 *
 * @param <S> - класс одиночки службы
 */
public abstract class S5AbstractServiceSessionImpl<S extends IS5ServiceSingleton>
    implements SessionBean, IS5ServiceRemote, IS5ServiceLocal {

  private static final long serialVersionUID = 157157L;

  // ------------------------------------------------------------------------------------
  // Поля
  //

  private final String serviceId;

  @Resource
  private SessionContext sessionContext;

  @EJB
  private IS5SingletonApi singletonApi;

  private S parentSingleton;

  @EJB
  private IS5UserServiceSingleton userServiceSingleton;

  private IS5ServerApiLocal serverApiLocal;

  private IS5ServerApiRemote serverApiRemote;

  private IS5SessionInfoEdit sessionInfo;

  private final ILogger logger;

  /**
   * Set for the duration of close(). It stays true, and closed stays false, if removing the
   * resource or doClose() throws.
   */
  private boolean closing = false;

  /**
   * Set only after close() completes without error. ejbRemove() uses it to tell a normal removal
   * from an abnormal one.
   */
  private boolean closed = false;

  /**
   * Конструктор.
   *
   * @param aServiceId String - ИД службы
   */
  protected S5AbstractServiceSessionImpl( final String aServiceId ) {
    // The service ID must be a valid ID path because it is also the key of this session's resource
    // in the session info.
    serviceId = StridUtils.checkValidIdPath( aServiceId );
    logger = new WrapperLog4jLogger( Logger.getLogger( getClass().getName() ) );
  }

  // --------------------------------------------------------------------------
  // Создание экземпляра EJB
  //
  @Override
  public final void setSessionContext( final SessionContext aContext )
      throws EJBException, RemoteException {
    logger.info(
        "\u0421\u0435\u0441\u0441\u0438\u044f %s. \u0423\u0441\u0442\u0430\u043d\u043e\u0432\u043b\u0435\u043d \u043a\u043e\u043d\u0442\u0435\u043a\u0441\u0442 \u0441\u043b\u0443\u0436\u0431\u044b: %s (setSessionContext)",
        aContext, serviceId );
  }

  /**
   * The overridable hook runs first. The cleanup in finally runs even if the hook throws.
   */
  @Override
  public final void ejbRemove()
      throws EJBException, RemoteException {
    //
    try {
      doEjbRemove();
    }
    // Завершение работы сессии на стороне контейнера
    finally {
      // The container is removing an instance whose close() never completed, so the user session
      // is closed here instead.
      if( !closed ) {
        // Нехорошая ситуация! Просто заметим это в журнале.
        logger.error(
            "\u0421\u0435\u0441\u0441\u0438\u044f %s. \u0410\u0432\u0430\u0440\u0438\u0439\u043d\u043e\u0435 \u0443\u0434\u0430\u043b\u0435\u043d\u0438\u0435 \u0441\u043b\u0443\u0436\u0431\u044b: %s (ejbRemove)",
            sessionInfo, serviceId );
        try {
          // init() was never called, so there is no user session to close.
          if( sessionInfo == null ) {
            logger.warning(
                "\u041a\u043e\u043d\u0442\u0435\u0439\u043d\u0435\u0440 \u0432\u044b\u0432\u0435\u043b \u0432 \u043f\u0443\u043b SFSB \u0441\u043b\u0443\u0436\u0431\u044b \u043d\u0435 \u0438\u043c\u0435\u044e\u0449\u0435\u0439 \u0438\u043d\u0438\u0446\u0438\u0430\u043b\u0438\u0437\u0430\u0446\u0438\u044e (sessionInfo = null). serviceId = %s",
                serviceId );
          }
          else {
            userServiceSingleton.closeSession( sessionInfo.sessionId() );
          }
        }
        catch( final Throwable e ) {
          // Errors are only logged so that the container's removal still proceeds.
          logger.error( e,
              "\u0421\u0435\u0441\u0441\u0438\u044f %s. \u0410\u0432\u0430\u0440\u0438\u0439\u043d\u043e\u0435 \u0443\u0434\u0430\u043b\u0435\u043d\u0438\u0435 \u0441\u043b\u0443\u0436\u0431\u044b: %s. \u041d\u0435\u0432\u043e\u0437\u043c\u043e\u0436\u043d\u043e \u0437\u0430\u043a\u0440\u044b\u0442\u044c \u0441\u0435\u0441\u0441\u0438\u044e. \u041f\u0440\u0438\u0447\u0438\u043d\u0430: %s",
              sessionInfo, serviceId, IS5CommonResources.cause( e ) );
        }
      }
      // Обычная ситуация
      else {
        logger.info(
            "\u0421\u0435\u0441\u0441\u0438\u044f %s. \u0423\u0434\u0430\u043b\u0435\u043d\u0438\u0435 \u0441\u043b\u0443\u0436\u0431\u044b: %s (ejbRemove)",
            sessionInfo, serviceId );
      }
    }
  }

  /**
   * The activation is logged after the hook, even if the hook throws.
   */
  @Override
  public final void ejbActivate()
      throws EJBException, RemoteException {
    //
    try {
      doEjbActivate();
    }
    // Завершение работы активации сессии на стороне контейнера
    finally {
      // Обычная ситуация
      logger.info(
          "\u0421\u0435\u0441\u0441\u0438\u044f %s. \u0410\u043a\u0442\u0438\u0432\u0438\u0437\u0430\u0446\u0438\u044f \u0441\u043b\u0443\u0436\u0431\u044b: %s (ejbActivate)",
          sessionInfo, serviceId );
    }
  }

  /**
   * The passivation is logged after the hook, even if the hook throws.
   */
  @Override
  public final void ejbPassivate()
      throws EJBException, RemoteException {
    //
    try {
      doEjbPassivate();
    }
    // Завершение работы пассивации сессии на стороне контейнера
    finally {
      // Обычная ситуация
      logger.info(
          "\u0421\u0435\u0441\u0441\u0438\u044f %s. \u0414\u0435\u0430\u043a\u0442\u0438\u0432\u0438\u0437\u0430\u0446\u0438\u044f \u0441\u043b\u0443\u0436\u0431\u044b: %s (ejbPassivate)",
          sessionInfo, serviceId );
    }
  }

  // ------------------------------------------------------------------------------------
  // IS5ServiceRemote, IS5ServiceLocal
  //

  @Override
  @TransactionAttribute( TransactionAttributeType.SUPPORTS )
  public String serviceId() {
    return serviceId;
  }

  @Override
  @TransactionAttribute( TransactionAttributeType.SUPPORTS )
  public IStridablesList<IOptionDescription> getServiceConfigDescription() {
    return parentSingleton().getServiceConfigDescription();
  }

  @Override
  @TransactionAttribute( TransactionAttributeType.SUPPORTS )
  public IAvTree getServiceConfig() {
    try {
      return parentSingleton().getServiceConfig();
    }
    catch( final TsIllegalArgumentRtException e ) {
      throw e;
    }
    catch( final Throwable e ) {
      throw createSessionServiceError( e );
    }
  }

  @Override
  @TransactionAttribute( TransactionAttributeType.REQUIRED )
  public void saveServiceConfig( final IAvTree aServiceConfig ) {
    TsNullArgumentRtException.checkNull( aServiceConfig );
    try {
      parentSingleton().saveServiceConfig( aServiceConfig );
    }
    catch( final TsIllegalArgumentRtException e ) {
      throw e;
    }
    catch( final Throwable e ) {
      throw createSessionServiceError( e );
    }
  }

  /**
   * The probe waits at most 100 ms for access to the bean and runs without a transaction. A busy
   * session fails the check quickly instead of blocking the caller.
   */
  @Override
  @AccessTimeout( value = 100L, unit = TimeUnit.MILLISECONDS )
  @TransactionAttribute( TransactionAttributeType.NOT_SUPPORTED )
  public void checkAlive() {
    // nop
  }

  @Override
  @TransactionAttribute( TransactionAttributeType.SUPPORTS )
  public void setServerApi( final IS5ServerApiLocal aServerApiLocal, final IS5ServerApiRemote aServerApiRemote ) {
    // Both APIs are required. The serverApiLocal() and serverApiRemote() getters throw until this
    // has been called.
    TsNullArgumentRtException.checkNulls( aServerApiLocal, aServerApiRemote );
    this.serverApiLocal = aServerApiLocal;
    this.serverApiRemote = aServerApiRemote;
  }

  @Override
  @TransactionAttribute( TransactionAttributeType.SUPPORTS )
  public void init( final IS5SessionInfoEdit aSessionInfo ) {
    TsNullArgumentRtException.checkNull( aSessionInfo );
    this.sessionInfo = aSessionInfo;
    // Registering this session under its service ID makes closing the session info also close this
    // service session. Registration happens before doInit(), so it remains if doInit() throws.
    this.sessionInfo.addResource( new S5SessionCloseableResource( serviceId, this ) );
    logger.log( ELogSeverity.INFO,
        "\u041f\u0440\u043e\u0446\u0435\u0441\u0441 \u0441\u043e\u0437\u0434\u0430\u043d\u0438\u044f \u0441\u0435\u0441\u0441\u0438\u0438 %s: \u0437\u0430\u043f\u0443\u0441\u043a \u0441\u043b\u0443\u0436\u0431\u044b: %s.",
        sessionInfo, serviceId );
    try {
      // разработчик службы выполняет свой код инициализации
      doInit();
    }
    catch( final Throwable e ) {
      throw createSessionServiceError( e );
    }
  }

  @Override
  @TransactionAttribute( TransactionAttributeType.SUPPORTS )
  @Remove
  public void close() {
    // Once a close has completed, repeated calls do nothing.
    if( closed ) {
      // защита от повторного закрытия
      return;
    }
    closing = true;
    logger.info(
        "\u041f\u0440\u043e\u0446\u0435\u0441\u0441 \u0443\u0434\u0430\u043b\u0435\u043d\u0438\u044f \u0441\u0435\u0441\u0441\u0438\u0438 %s: \u043e\u0441\u0442\u0430\u043d\u043e\u0432\u043a\u0430 \u0441\u043b\u0443\u0436\u0431\u044b: %s",
        sessionInfo, serviceId );
    try {
      // Unregistering first keeps a later close of the session info from calling close() on this
      // session again.
      sessionInfo.removeResource( serviceId );
      // разработчик службы выполняет свой код закрытия
      doClose();
    }
    catch( final Throwable e ) {
      throw createSessionServiceError( e );
    }
    closing = false;
    closed = true;
  }

  // ------------------------------------------------------------------------------------
  // Реализация
  //

  /**
   * Возвращает информацию о сессии.
   *
   * @return {@link IS5SessionInfoEdit} - информация о сессии
   */
  public final IS5SessionInfoEdit sessionInfo() {
    return sessionInfo;
  }

  /**
   * Возвращает признак того, что сессия перешла в состояние закрытия.
   *
   * @return boolean - признак того, что сессия перешла в состояние закрытия.
   */
  public final boolean isClosing() {
    return closing;
  }

  /**
   * Возвращает контекст сессии.
   *
   * @return {@link SessionContext} - контекст сессии
   */
  final protected SessionContext sessionContext() {
    return sessionContext;
  }

  /**
   * Возвращает одиночку службы, к которой принадлежит данная сессия.
   *
   * @return &lt;S&gt; класс одиночки службы
   */
  final protected S parentSingleton() {
    // Looked up on first use and then cached. The cast to S is unchecked at runtime, so a
    // singleton of another subtype fails only where it is used as S.
    if( parentSingleton == null ) {
      parentSingleton = (S)singletonApi.singletons().get( serviceId );
    }
    return parentSingleton;
  }

  /**
   * Возвращает журнал работы.
   *
   * @return {@link ILogger} - журнал работы
   */
  final protected ILogger logger() {
    return logger;
  }

  /**
   * Возвращает локальный API сервера.
   *
   * @return {@link IS5ServerApiLocal} - локальный API сервера
   */
  final protected IS5ServerApiLocal serverApiLocal() {
    // Throws a state error until setServerApi() has been called.
    TsIllegalStateRtException.checkNull( serverApiLocal );
    return serverApiLocal;
  }

  /**
   * Возвращает удалённый API сервера.
   *
   * @return {@link IS5ServerApiRemote} - удалённый API сервера
   */
  final protected IS5ServerApiRemote serverApiRemote() {
    TsIllegalStateRtException.checkNull( serverApiRemote );
    return serverApiRemote;
  }

  /**
   * Возвращает API службы.
   *
   * @return {@link IS5ServiceRemote} - API службы
   */
  @Override
  abstract public IS5ServiceRemote getRemoteInterface();

  // ------------------------------------------------------------------------------------
  // Внутренние методы обработки ошибок
  //

  /**
   * Wraps a certain error into an {@link TsRuntimeException}.
   *
   * @param aError Throwable - any of {@link Throwable}
   * @return {@link TsRuntimeException} - application session service <b>un</b>checked error for EJB container
   */
  protected TsRuntimeException createSessionServiceError( final Throwable aError ) {
    // A null argument yields an argument error rather than a wrapped one.
    if( aError == null ) {
      return new TsNullArgumentRtException();
    }
    // Already wrapped errors are returned unchanged, so an error passing through several session
    // calls is logged and counted only once.
    if( aError instanceof S5SessionServiceRtException ) {
      return (TsRuntimeException)aError;
    }
    // Requires init() to have set sessionInfo.
    sessionInfo.statisticEdit().onErrorEvent();
    logger.error( aError,
        "\u041d\u0435\u043e\u0436\u0438\u0434\u0430\u043d\u043d\u0430\u044f \u043e\u0448\u0438\u0431\u043a\u0430 \u0441\u043b\u0443\u0436\u0431\u044b %s \u0441\u0435\u0441\u0441\u0438\u0438 %s. \u041f\u0440\u0438\u0447\u0438\u043d\u0430: %s.",
        serviceId, sessionInfo, IS5CommonResources.cause( aError ) );
    return new S5SessionServiceRtException( aError,
        "\u041d\u0435\u043e\u0436\u0438\u0434\u0430\u043d\u043d\u0430\u044f \u043e\u0448\u0438\u0431\u043a\u0430 \u0441\u043b\u0443\u0436\u0431\u044b %s \u0441\u0435\u0441\u0441\u0438\u0438 %s. \u041f\u0440\u0438\u0447\u0438\u043d\u0430: %s.",
        serviceId, sessionInfo, IS5CommonResources.cause( aError ) );
  }

  // ------------------------------------------------------------------------------------
  // Методы, предназначенные для перекрытия разработчиком службы.
  //

  /**
   * Вызывается при инициализации сессии службы после установки информации о сессии.
   * <p>
   * Исключение, выброшенное из метода, прерывает инициализацию сессии.
   */
  protected void doInit() {
    // nop
  }

  /**
   * Вызывается при закрытии сессии службы после удаления ресурса службы из сессии.
   */
  protected void doClose() {
    // nop
  }

  /**
   * Вызывается при удалении экземпляра службы контейнером.
   *
   * @throws EJBException исключение
   * @throws RemoteException исключение
   */
  protected void doEjbRemove()
      throws EJBException, RemoteException {
    // nop
  }

  /**
   * Вызывается при активации экземпляра службы.
   *
   * @throws EJBException исключение
   * @throws RemoteException исключение
   */
  protected void doEjbActivate()
      throws EJBException, RemoteException {
    // nop
  }

  /**
   * Вызывается при пассивации экземпляра службы.
   *
   * @throws EJBException исключение
   * @throws RemoteException исключение
   */
  protected void doEjbPassivate()
      throws EJBException, RemoteException {
    // nop
  }

  /**
   * Обработчик изменения конфигурации службы.
   *
   * @param aNewConfig {@link IAvTree} - новая конфигурация
   */
  protected void onServiceConfigChanged( IAvTree aNewConfig ) {
    // nop
  }

}
