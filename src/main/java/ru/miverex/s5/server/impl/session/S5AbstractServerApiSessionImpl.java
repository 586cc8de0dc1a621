package ru.miverex.s5.server.impl.session;

import java.rmi.RemoteException;

import javax.annotation.Resource;
import javax.ejb.Asynchronous;
import javax.ejb.ConcurrentAccessException;
import javax.ejb.EJB;
import javax.ejb.EJBException;
import javax.ejb.EJBTransactionRolledbackException;
import javax.ejb.NoSuchEJBException;
import javax.ejb.NoSuchEntityException;
import javax.ejb.NoSuchObjectLocalException;
import javax.ejb.Remove;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;

import org.apache.log4j.Logger;

import ru.miverex.s5.common.IS5CommonResources;
import ru.miverex.s5.common.info.IServerInfo;
import ru.miverex.s5.common.info.IServerState;
import ru.miverex.s5.common.services.IS5Service;
import ru.miverex.s5.common.services.commands.ICommandService;
import ru.miverex.s5.common.services.currdata.ICurrDataService;
import ru.miverex.s5.common.services.events.IEventService;
import ru.miverex.s5.common.services.histdata.IHistDataService;
import ru.miverex.s5.common.services.links.ILinkService;
import ru.miverex.s5.common.services.objs.IObjectService;
import ru.miverex.s5.common.services.prefs.IPrefsService;
import ru.miverex.s5.common.services.refbooks.IRefbookService;
import ru.miverex.s5.common.services.srvmsgs.IServerMessageService;
import ru.miverex.s5.common.services.sysdescr.IClassService;
import ru.miverex.s5.common.services.users.IUser;
import ru.miverex.s5.common.services.users.IUserService;
import ru.miverex.s5.common.sessions.IClientInfo;
import ru.miverex.s5.common.sessions.ISessionInfo;
import ru.miverex.s5.server.IS5ServerApiLocal;
import ru.miverex.s5.server.IS5ServerApiRemote;
import ru.miverex.s5.server.impl.singletons.IS5SingletonApi;
import ru.miverex.s5.server.services.IS5ServiceLocal;
import ru.miverex.s5.server.services.IS5ServiceRemote;
import ru.miverex.s5.server.services.commands.ICommandServiceLocal;
import ru.miverex.s5.server.services.currdata.ICurrDataServiceLocal;
import ru.miverex.s5.server.services.events.IEventServiceLocal;
import ru.miverex.s5.server.services.histdata.IHistDataServiceLocal;
import ru.miverex.s5.server.services.links.ILinkServiceLocal;
import ru.miverex.s5.server.services.objs.IObjectServiceLocal;
import ru.miverex.s5.server.services.objs.IS5ObjServiceSingleton;
import ru.miverex.s5.server.services.prefs.IPrefsServiceLocal;
import ru.miverex.s5.server.services.refbooks.IRefbookServiceLocal;
import ru.miverex.s5.server.services.srvmsgs.IServerMessageServiceLocal;
import ru.miverex.s5.server.services.sysdescr.IClassServiceLocal;
import ru.miverex.s5.server.services.users.IS5UserServiceSingleton;
import ru.miverex.s5.server.services.users.IUserServiceLocal;
import ru.miverex.s5.utils.WrapperLog4jLogger;
import ru.miverex.s5.utils.jobs.S5ServerJobWrapper;
import ru.miverex.s5.utils.threads.impl.S5Lockable;
import ru.miverex.tslib.error.TsInternalErrorRtException;
import ru.miverex.tslib.error.TsItemAlreadyExistsRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.error.TsRuntimeException;
import ru.miverex.tslib.utils.collections.IStringMap;
import ru.miverex.tslib.utils.collections.IStringMapEdit;
import ru.miverex.tslib.utils.collections.impl.StringMap;
import ru.miverex.tslib.utils.logs.ILogger;

/**
 * Базовый класс сессии серверной части прикладной системы S5. Основные задачи класса:
 * <ul>
 * <li>открытие/закрытие сессии пользователя;</li>
 * <li>открытие/закрытие сессий всех служб;</li>
 * <li>доступ к служебной информации (сервера, сессии пользователя);</li>
 * <li>доступ к службам приложения.</li>
 * </ul>
 * <p>
 * Открытие сессии осуществляется в вызове {@link #init(IClientInfo)}. При открытии регистрируются системные и
 * прикладные службы, после чего инициализируются их сессии.
 * <p>
 * Доступ к службам осуществляется методом {@link #services()} или методами доступа к отдельным службам.
 * <p>
 * Информация о сессии пользователя хранится в {@link S5SessionInfo}.
 *
 * @see IS5Service
 * @see IS5ServiceLocal
 * @see IS5ServiceRemote
 */
public abstract class S5AbstractServerApiSessionImpl
    implements SessionBean, IS5ServerApiLocal, IS5ServerApiRemote {

  /**
   * The bean is serializable through SessionBean. A fixed value keeps its serialized form
   * compatible across rebuilds of this class.
   */
  private static final long serialVersionUID = 157157L;

  /**
   * Интерфейс доступа к синглтону службы объектов
   */
  @EJB
  private IS5ObjServiceSingleton objectServiceSingleton;

  /**
   * Used to add the per-session job, register the session after init and close it by session id.
   */
  @EJB
  private IS5UserServiceSingleton userServiceSingleton;

  /**
   * Интерфейсы доступа к локальным сессиям служб
   */
  @EJB
  private IServerMessageServiceLocal messageServiceLocal;

  @EJB
  private IClassServiceLocal         classServiceLocal;

  @EJB
  private IObjectServiceLocal        objectServiceLocal;

  @EJB
  private ILinkServiceLocal          linkServiceLocal;

  @EJB
  private IUserServiceLocal          userServiceLocal;

  @EJB
  private IPrefsServiceLocal         prefsServiceLocal;

  @EJB
  private IRefbookServiceLocal       refBookServiceLocal;

  @EJB
  private ICurrDataServiceLocal      currDataServiceLocal;

  @EJB
  private IHistDataServiceLocal      histDataServiceLocal;

  @EJB
  private ICommandServiceLocal       commandServiceLocal;

  @EJB
  private IEventServiceLocal         eventServiceLocal;

  /**
   * Доступ к себе.
   */
  private IS5ServerApiLocal          selfLocal   = null;

  /**
   * Filled in init through the container. It is passed together with selfLocal to every service.
   */
  private IS5ServerApiRemote         selfRemote  = null;

  /**
   * Локальные службы.
   *
   *  ключ: serviceId() {@link IS5Service#serviceId()}, значение: интерфейс локальной службы {@link IS5ServiceLocal}
   */
  private final IStringMapEdit<IS5ServiceLocal>  localServices  = new StringMap<>();

  /**
   * Удаленные службы.
   *
   *  ключ: serviceId() {@link IS5Service#serviceId()}, значение: интерфейс удаленной службы {@link IS5ServiceRemote}
   */
  private final IStringMapEdit<IS5ServiceRemote> remoteServices = new StringMap<>();

  /**
   * Текущая сессия EJB
   */
  @Resource
  private SessionContext             sessionContext;

  /**
   * Информация об открытой сессии
   */
  private S5SessionInfo              sessionInfo;

  /**
   * Признак того, что сессия закрыта
   */
  private boolean                    closed      = true;

  /** Используется для генерации уникального SessionId. */
  private static S5Lockable          sessionIdFactoryLock = new S5Lockable();

  /** Последний выданный sessionId */
  private static long                lastSessionId;
  /**
   * Формат JNDI lookup для EJB
   */
  String                             JNDI_LOOKUP_FORMAT      = "java:module/tm_server_deploy/%s";

  // --------------------------------------------------------------------------------

  /**
   * Прослойка внешнего логгера
   */
  private ILogger    logger           = new WrapperLog4jLogger( Logger.getLogger( this.getClass().getName() ) );

  /**
   * Counts completed debugCall invocations for this instance only.
   */
  private int        debugCallCount  = 0;

  // ------------------------------------------------------------------------------------
  //
  // Конструктор
  //
  /**
   * Конструктор по умолчанию
   */
  protected S5AbstractServerApiSessionImpl() {
    // No work here. The injected fields are only set by the container after construction.
    super();
  }

  // ------------------------------------------------------------------------------------
  //
  // Protected: общие методы для всех наследников
  //
  /**
   * Регистрация системных служб.
   */
  private void registerS5Services() {
    // Регистрируем системные службы
    registerService( messageServiceLocal );
    registerService( classServiceLocal );
    registerService( objectServiceLocal );
    registerService( linkServiceLocal );
    registerService( userServiceLocal );
    registerService( prefsServiceLocal );
    registerService( refBookServiceLocal );
    registerService( currDataServiceLocal );
    registerService( histDataServiceLocal );
    registerService( commandServiceLocal );
    registerService( eventServiceLocal );
  }

  /**
   * Регистрация сессии EJB службы.
   * <p>
   * Вызывается при регистрации системных служб и из {@link #doRegisterAppSpecServices()} при регистрации прикладных
   * служб.
   *
   * @param aServiceLocal local-интерфейс EJB службы (сессия службы) {@link IS5ServiceLocal}, не равен null
   * @throws TsNullArgumentRtException аргумент = null
   * @throws TsItemAlreadyExistsRtException служба с таким идентификатором уже зарегистрирована
   */
  protected void registerService( IS5ServiceLocal aServiceLocal ) {
    TsNullArgumentRtException.checkNull( aServiceLocal );
    // The duplicate check runs before either put, so a rejected id leaves both maps unchanged. The
    // local map is filled last, after getRemoteInterface has returned.
    TsItemAlreadyExistsRtException.checkTrue( localServices.hasKey( aServiceLocal.serviceId() ) );
    IS5ServiceRemote remote = aServiceLocal.getRemoteInterface();
    remoteServices.put( aServiceLocal.serviceId(), remote );
    localServices.put( aServiceLocal.serviceId(), aServiceLocal );
  }

  /**
   * Возвращает обертку для Exception'ов в сессии API-сервера системы.
   * <p>
   * Если ошибка это не {@link S5SessionApiRtException}, то пишет об этом в лог и генерирует новую ошибку.
   *
   * @param aError Exception возникшая при исполнении метода API сессии
   * @return TsRuntimeException - исключение, полученное на вход или новое обертывающее полученное на вход.
   */
  protected TsRuntimeException sessionError( Exception aError ) {
    if( aError == null ) {
      // A null error still yields an exception to throw, not a null that the callers' throw
      // statements would have to handle.
      return new TsNullArgumentRtException();
    }
    // An already wrapped session error is returned unchanged, so it is neither logged nor counted
    // a second time.
    if( aError instanceof S5SessionApiRtException ) {
      return (TsRuntimeException)aError;
    }
    // до создания сессии сведений о ней еще нет
    if( sessionInfo != null ) {
      sessionInfo.statisticEdit().onErrorEvent();
    }
    logger.error( "Неожиданная ошибка API сессии %s. Причина: %s.", sessionInfo, IS5CommonResources.cause( aError ) );
    return new S5SessionApiRtException( aError, //
        "Неожиданная ошибка API сессии %s. Причина: %s.", sessionInfo, IS5CommonResources.cause( aError ) );
  }

  // ------------------------------------------------------------------------------------
  //
  // Методы, которые должны реализовать наследники
  //

  /**
   * Возвращает интерфейс доступа к синглтону API сервера.
   *
   * @return {@link IS5SingletonApi}
   */
  protected abstract IS5SingletonApi getSingletonApi();

  /**
   * EJB интерфейс.
   *
   * @return {@link IS5ServerApiLocal}
   */
  protected abstract Class<? extends IS5ServerApiLocal> getLocalView();

  /**
   * EJB интерфейс.
   *
   * @return {@link IS5ServerApiRemote}
   */
  protected abstract Class<? extends IS5ServerApiRemote> getRemoteView();

  /**
   * Регистрация прикладных служб.
   * <p>
   * Внимание: в этом методе нельзя начинать использовать службы. Он служит только для регистрации прикладных
   * служб. <br>
   * Инициализация сессий всех зарегистрированных служб будет выполнена сразу же после вызова этого метода. Нельзя
   * вызывать {@link #registerService(IS5ServiceLocal)} после инициализации.
   */
  protected abstract void doRegisterAppSpecServices();

  /**
   * Выполняется после инициализации сессий служб, до регистрации сессии в синглтоне службы пользователей.
   */
  protected void afterInit() {
    // nop
  }

  /**
   * Выполняется перед закрытием сессий служб.
   * <p>
   * Сессии служб еще не закрыты.
   */
  protected void beforeClose() {
    // nop
  }

  // ------------------------------------------------------------------------------------
  //
  // Реализация интерфейса SessionBean
  //
  /**
   * Life cycle callback: set stateful session EJB context.
   */
  @Override
  final public void setSessionContext( SessionContext aContext )
      throws EJBException, RemoteException {
    // Only logs. The context used by this class is the field injected through @Resource.
    logger.info( "Сессия %s. Установлен контекст API сессии: %s (setSessionContext)", aContext,
        this.getClass().getName() );
  }

  /**
   * Life cycle callback: removes stateful session EJB instance. If the session is still open, it is closed.
   */
  @Override
  final public void ejbRemove()
      throws EJBException, RemoteException {
    // A closed session needs no teardown on removal, only a log entry.
    if( closed ) {
      logger.info( "Сессия %s. Удаление API сессии: %s (ejbRemove)", sessionInfo, this.getClass().getName() );
      return;
    }
    // An open session at removal time means close was never called, hence the error level.
    logger.error( "Сессия %s. Аварийное удаление API: %s (ejbRemove)", sessionInfo, this.getClass().getName() );
    try {
      // Removal of a still open session goes through the normal close path. A RuntimeException
      // from it is only logged, so ejbRemove itself completes.
      close(); // close session
    }
    catch( RuntimeException e ) {
      logger.error(
          e,
          "Сессия %s. Аварийное удаление API: %s. Невозможно закрыть сессию. Причина: %s",
          sessionInfo,
          this.getClass().getName(),
          IS5CommonResources.cause( e ) );
    }
  }

  /**
   * Life cycle callback: activate stateful session EJB instance.
   */
  @Override
  final public void ejbActivate()
      throws EJBException, RemoteException {
    logger.info( "Сессия %s. Активизация API: %s (ejbActivate)", sessionInfo, this.getClass().getName() );
  }

  /**
   * Life cycle callback: passivates stateful session EJB instance.
   */
  @Override
  final public void ejbPassivate()
      throws EJBException, RemoteException {
    logger.info( "Сессия %s. Деактивизация API: %s (ejbPassivate)", sessionInfo, this.getClass().getName() );
  }

  // ------------------------------------------------------------------------------------
  //
  // Реализация интерфейса IS5ServerApiLocal
  //
  /**
   * Создает сессию. Пошагово создаются сессии всех сервисов.
   * <p>
   * Применяется {@link TransactionAttributeType#REQUIRED}
   *
   * @see #close()
   */
  @Override
  @TransactionAttribute( TransactionAttributeType.REQUIRED )
  public ISessionInfo init( IClientInfo aClientInfo ) {
    try {
      // A repeated init returns the existing info. Running registration again would throw
      // TsItemAlreadyExistsRtException for the first service id.
      if( !closed ) {
        return sessionInfo;
      }

      String principal = sessionContext.getCallerPrincipal().getName();
      logger.info( "Поступил запрос на открытие сессии пользователя. principal = %s.", principal );

      // Self references come from the container, so services call back through the EJB views, not
      // the raw instance. Both must be non-null before they are handed to the services.
      selfLocal = sessionContext.getBusinessObject( getLocalView() );
      selfRemote = sessionContext.getBusinessObject( getRemoteView() );
      TsInternalErrorRtException.checkNull( selfLocal );
      TsInternalErrorRtException.checkNull( selfRemote );

      // The caller principal name is used as the object id of the user object with class id
      // "s5.class.User". The result is cast to IUser.
      IUser user = (IUser)objectServiceSingleton.get( "s5.class.User", principal );
      sessionInfo = new S5SessionInfo( createSessionId(), principal, user.objId(), aClientInfo );
      // The job wraps this session's statistics object, so it is created right after sessionInfo
      // and before any service is initialized.
      userServiceSingleton.addUserJob( new S5ServerJobWrapper( sessionInfo.statisticEdit(), true, logger ) );

      logger.info( "Запущен процесс создания сессии: %s", sessionInfo );

      // регистрация системных служб
      registerS5Services();
      // регистрация прикладных служб
      doRegisterAppSpecServices();
      // инициализация сессии всех зарегистрированных служб
      for( IS5ServiceLocal s : localServices.values() ) {
        s.setServerApi( selfLocal, selfRemote );
      }
      for( IS5ServiceLocal s : localServices.values() ) {
        s.init( sessionInfo );
      }
      // The session counts as open only after every service init has returned. If one throws,
      // closed stays true and the error leaves through sessionError.
      closed = false;

      // Runs with the session already marked open and before the singleton learns of it. An
      // exception here still leaves closed false.
      afterInit();
      // Регистрируем сессию EJB
      userServiceSingleton.registerSession( selfLocal );
      return sessionInfo;
    }
    catch( Exception e ) {
      // Every failure during opening reaches the caller as a session API error.
      throw sessionError( e );
    }
  }

  /**
   * Закрывает сессию: передает запрос на закрытие синглтону службы пользователей.
   *
   * @see #init(IClientInfo)
   */
  @Override
  public void close() {
    // Only hands the session id to the user service singleton. Service sessions and the closed
    // flag are not touched here: the singleton calls asyncRemove(), whose return ends this bean
    // instance in the container.
    userServiceSingleton.closeSession( sessionInfo.sessionId() );
  }

  /**
   * Останавливает сессии всех сервисов <b>в асинхронном режиме</b>. Вызов асинхронного метода возвращает вызывающему
   * управление немедленно (не дожидаясь завершения самой задачи).
   * <p>
   * По завершении слушатель получает извещение о закрытии сессии.
   *
   * @see #init(IClientInfo)
   */
  @Override
  @Remove
  @Asynchronous
  public void asyncRemove( IRemoveListener aListener ) {
    // The null check sits outside the try, so a null listener throws before the finally block that
    // calls it.
    TsNullArgumentRtException.checkNull( aListener );
    try {
      if( closed ) {
        return;
      }
      // The flag is set before any teardown step, so a repeated call returns at once and ejbRemove
      // no longer treats the session as open.
      closed = true;
      logger.info( "Запущен процесс удаления сессии: %s", sessionInfo );
      // A failing beforeClose hook is only logged, so the session and its services are still
      // closed.
      try {
        beforeClose();
      }
      catch( Exception e ) {
        logger.error( e );
      }

      // сессия из активной становится закрытой
      sessionInfo.statisticEdit().close();
      sessionInfo.close();

      // закрытие сессий служб в обратном порядке
      for( int i = localServices.size() - 1; i >= 0; i-- ) {
        String serviceId = localServices.ids().get( i );
        IS5ServiceLocal s = localServices.values().get( i );
        try {
          try {
            s.close();
          }
          // Откат транзакции: обрабатывается исходная причина
          catch( EJBTransactionRolledbackException e ) {
            // Re-throwing the cause lets the catches below sort a rolled-back close by its
            // underlying error, not by the rollback wrapper.
            throw e.getCause();
          }
        }
        // Служба занята. Ошибка не рассматривается как фатальная.
        catch( ConcurrentAccessException e ) {
          logger.warning( "Завершение сессии %s. Служба %s занята (не отвечает). Подробности: %s", sessionInfo,
              serviceId, IS5CommonResources.cause( e ) );
        }
        // Следующие ошибки значат, что служба уже завершила работу
        catch( NoSuchEJBException | NoSuchEntityException | NoSuchObjectLocalException e ) {
          logger.error( "Завершение сессии %s. Служба %s УЖЕ аварийно завершила работу. Подробности: %s", sessionInfo,
              serviceId, IS5CommonResources.cause( e ) );
        }
        // Остальные ошибки неожиданные
        catch( Throwable e ) {
          String errClsName = e.getClass().getName();
          // Ошибка отката транзакции не выводится в лог
          if( !errClsName.equals( "com.arjuna.ats.jta.exceptions.RollbackException" ) ) {
            logger.error( "Завершение сессии %s. Неожиданная ошибка %s завершения службы: %s. Причина: %s", sessionInfo,
                errClsName, serviceId, IS5CommonResources.cause( e ) );
          }
        }
      }
    }
    catch( Exception e ) {
      throw sessionError( e );
    }
    finally {
      // The finally block notifies the listener on every path: after a full close, after the early
      // return for an already closed session, and after a wrapped error.
      aListener.onClosed( sessionInfo.sessionId() );
    }
  }

  /**
   * Возвращает клиентские (remote) интерфейсы всех служб системы.
   *
   * @return {@link IStringMap}
   */
  @Override
  @TransactionAttribute( TransactionAttributeType.SUPPORTS )
  public IStringMap<IS5ServiceRemote> servicesRemote() {
    // The live map is returned, so later registrations are visible through it.
    return remoteServices;
  }

  // отладочный вызов: задержка на 2 минуты
  @Override
  public int debugCall() {
    try {
      // 2 * 60 * 1000 = 120000 ms, that is two minutes.
      Thread.currentThread().sleep( 2 * 60 * 1000 );
    }
    catch( InterruptedException e ) {
      // An interrupt ends the wait early and the counter is still returned.
      e.printStackTrace();
    }
    // Post-increment: the first call returns 0, the next one 1.
    return debugCallCount++;
  }

  /**
   * Проверяет каждую из открытых сессий служб. Если какая-либо из служб аварийно завершила работу или вернула
   * неожиданную ошибку, то запускает закрытие сессии пользователя.
   */
  @Override
  @Asynchronous
  @TransactionAttribute( TransactionAttributeType.NOT_SUPPORTED )
  public void checkAlive() {
    try {
      // валидность сессии
      boolean valid = true;
      // Every service is checked even after one fails, so all failures are logged in a single
      // pass.
      for( String serviceId : localServices.ids() ) {
        IS5ServiceLocal service = localServices.get( serviceId );
        try {
          service.checkAlive();
        }
        // служба занята. Ошибка не рассматривается как фатальная.
        catch( ConcurrentAccessException e ) {
          logger.warning( "Проверка валидности сессии %s. Служба %s занята (не отвечает). Подробности: %s", sessionInfo,
              serviceId, IS5CommonResources.cause( e ) );
        }
        // Следующие ошибки значат, что служба завершила работу
        catch( NoSuchEJBException | NoSuchEntityException | NoSuchObjectLocalException e ) {
          logger
              .error(
                  "Проверка валидности сессии %s. Служба %s аварийно завершила работу. Сессия пользователя будет закрыта. Подробности: %s",
                  sessionInfo, serviceId, IS5CommonResources.cause( e ) );
          valid = false;
        }
        // Остальные ошибки неожиданные
        catch( Throwable e ) {
          String errClsName = e.getClass().getName();
          // Ошибка отката транзакции не считается признаком невалидной сессии
          if( !errClsName.equals( "com.arjuna.ats.jta.exceptions.RollbackException" ) ) {
            logger
                .error(
                    "Проверка валидности сессии %s. Неожиданная ошибка %s службы: %s. Сессия пользователя будет закрыта. Причина: %s",
                    sessionInfo, errClsName, serviceId, IS5CommonResources.cause( e ) );
            valid = false;
          }
        }
      }
      if( !valid ) {
        // An invalid session is closed the same way as close(), through the user service singleton
        // by session id.
        userServiceSingleton.closeSession( sessionInfo.sessionId() );
      }
    }
    catch( Exception e ) {
      throw sessionError( e );
    }
  }

  // ------------------------------------------------------------------------------------
  //
  // Доступ к службам и информации
  //
  /**
   * Возвращает локальные сессии всех служб.
   *
   * @return {@link IStringMap}
   */
  @Override
  public IStringMap<IS5ServiceLocal> servicesLocal() {
    // The live map is returned, with the same contents that init and asyncRemove iterate.
    return localServices;
  }

  /**
   * Возвращает информацию о сессии.
   *
   * @see ISessionInfo
   */
  @Override
  @TransactionAttribute( TransactionAttributeType.SUPPORTS )
  public ISessionInfo sessionInfo() {
    // Null until the first init has created the session info.
    return sessionInfo;
  }

  /**
   * Возвращает общую информацию об S5 сервере
   *
   * @see IServerInfo
   */
  @Override
  @TransactionAttribute( TransactionAttributeType.SUPPORTS )
  public IServerInfo serverInfo() {
    try {
      // Server information comes from the singleton, not from this session. Failures are wrapped
      // like any other session error.
      return getSingletonApi().getServerInfo();
    }
    catch( Exception e ) {
      throw sessionError( e );
    }
  }

  /**
   * Возвращает состояние S5 сервера.
   *
   * @see IServerState
   */
  @Override
  @TransactionAttribute( TransactionAttributeType.SUPPORTS )
  public IServerState serverState() {
    try {
      return getSingletonApi().getServerState();
    }
    catch( Exception e ) {
      throw sessionError( e );
    }
  }

  /**
   * Возвращает сессии всех служб: локальные при вызове через локальный интерфейс, иначе удаленные.
   *
   * @return {@link IStringMap}
   */
  @Override
  @TransactionAttribute( TransactionAttributeType.SUPPORTS )
  public IStringMap<IS5Service> services() {
    try {
      // The view used by the caller decides the result: local callers get the local beans, all
      // others get the remote interfaces. The cast goes through Object because the map types are
      // not generic subtypes of each other.
      if( this.sessionContext.getInvokedBusinessInterface().equals( getLocalView() ) ) {
        return (IStringMap<IS5Service>)(Object)localServices;
      }
      else {
        return (IStringMap<IS5Service>)(Object)remoteServices;
      }
    }
    catch( Exception e ) {
      throw sessionError( e );
    }
  }

  /**
   * Доступ к службе сообщений сервера.
   */
  @Override
  @TransactionAttribute( TransactionAttributeType.SUPPORTS )
  public IServerMessageService serverMessageService() {
    try {
      if( this.sessionContext.getInvokedBusinessInterface().equals( getLocalView() ) ) {
        return messageServiceLocal;
      }
      else {
        // A remote caller receives the remote interface of the same local service bean. The
        // classService and later accessors repeat this choice.
        return (IServerMessageService)messageServiceLocal.getRemoteInterface();
      }
    }
    catch( Exception e ) {
      throw sessionError( e );
    }
  }

  @Override
  @TransactionAttribute( TransactionAttributeType.SUPPORTS )
  public IClassService classService() {
    try {
      if( this.sessionContext.getInvokedBusinessInterface().equals( getLocalView() ) ) {
        return classServiceLocal;
      }
      else {
        return (IClassService)classServiceLocal.getRemoteInterface();
      }
    }
    catch( Exception e ) {
      throw sessionError( e );
    }
  }

  @Override
  @TransactionAttribute( TransactionAttributeType.SUPPORTS )
  public IObjectService objectService() {
    try {
      if( this.sessionContext.getInvokedBusinessInterface().equals( getLocalView() ) ) {
        return objectServiceLocal;
      }
      else {
        return (IObjectService)objectServiceLocal.getRemoteInterface();
      }
    }
    catch( Exception e ) {
      throw sessionError( e );
    }
  }

  @Override
  @TransactionAttribute( TransactionAttributeType.SUPPORTS )
  public ILinkService linkService() {
    try {
      if( this.sessionContext.getInvokedBusinessInterface().equals( getLocalView() ) ) {
        return linkServiceLocal;
      }
      else {
        return (ILinkService)linkServiceLocal.getRemoteInterface();
      }
    }
    catch( Exception e ) {
      throw sessionError( e );
    }
  }

  @Override
  @TransactionAttribute( TransactionAttributeType.SUPPORTS )
  public IRefbookService refbookService() {
    try {
      if( this.sessionContext.getInvokedBusinessInterface().equals( getLocalView() ) ) {
        return refBookServiceLocal;
      }
      else {
        return (IRefbookService)refBookServiceLocal.getRemoteInterface();
      }
    }
    catch( Exception e ) {
      throw sessionError( e );
    }
  }

  @Override
  @TransactionAttribute( TransactionAttributeType.SUPPORTS )
  public IUserService userService() {
    try {
      if( this.sessionContext.getInvokedBusinessInterface().equals( getLocalView() ) ) {
        return userServiceLocal;
      }
      else {
        return (IUserService)userServiceLocal.getRemoteInterface();
      }
    }
    catch( Exception e ) {
      throw sessionError( e );
    }
  }

  @Override
  @TransactionAttribute( TransactionAttributeType.SUPPORTS )
  public IPrefsService prefsService() {
    try {
      if( this.sessionContext.getInvokedBusinessInterface().equals( getLocalView() ) ) {
        return prefsServiceLocal;
      }
      else {
        return (IPrefsService)prefsServiceLocal.getRemoteInterface();
      }
    }
    catch( Exception e ) {
      throw sessionError( e );
    }
  }

  @Override
  @TransactionAttribute( TransactionAttributeType.SUPPORTS )
  public ICurrDataService currDataService() {
    try {
      if( this.sessionContext.getInvokedBusinessInterface().equals( getLocalView() ) ) {
        return currDataServiceLocal;
      }
      else {
        return (ICurrDataService)currDataServiceLocal.getRemoteInterface();
      }
    }
    catch( Exception e ) {
      throw sessionError( e );
    }
  }

  @Override
  @TransactionAttribute( TransactionAttributeType.SUPPORTS )
  public IHistDataService histDataService() {
    try {
      if( this.sessionContext.getInvokedBusinessInterface().equals( getLocalView() ) ) {
        return histDataServiceLocal;
      }
      else {
        return (IHistDataService)histDataServiceLocal.getRemoteInterface();
      }
    }
    catch( Exception e ) {
      throw sessionError( e );
    }
  }

  @Override
  @TransactionAttribute( TransactionAttributeType.SUPPORTS )
  public ICommandService commandService() {
    try {
      if( this.sessionContext.getInvokedBusinessInterface().equals( getLocalView() ) ) {
        return commandServiceLocal;
      }
      else {
        return (ICommandService)commandServiceLocal.getRemoteInterface();
      }
    }
    catch( Exception e ) {
      throw sessionError( e );
    }
  }

  @Override
  @TransactionAttribute( TransactionAttributeType.SUPPORTS )
  public IEventService eventService() {
    try {
      if( this.sessionContext.getInvokedBusinessInterface().equals( getLocalView() ) ) {
        return eventServiceLocal;
      }
      else {
        return (IEventService)eventServiceLocal.getRemoteInterface();
      }
    }
    catch( Exception e ) {
      throw sessionError( e );
    }
  }

  // ------------------------------------------------------------------------------------
  //
  // Private methods
  //
  /**
   * Создает и возвращает уникальный sessionId в пределах запущенного сервера.
   *
   * @return long - уникальный sessionId
   *
   */
  private static long createSessionId() {

    // The lock is static, so all session instances share one counter. The first id issued after
    // server start is 1.
    S5Lockable.tryLockWrite( sessionIdFactoryLock );
    try {
      lastSessionId++;
      return lastSessionId;
    }
    finally {
      S5Lockable.unlockWrite( sessionIdFactoryLock );
    }
  }

}
