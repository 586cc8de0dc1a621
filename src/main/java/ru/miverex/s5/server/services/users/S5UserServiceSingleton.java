/*
 * Manages users, user roles and the server's open client sessions as a container-managed startup
 * singleton. At init it makes sure the role and user classes exist, seeds default roles and users
 * when they are first created, and registers its own container proxy as a JMS monitor listener.
 * Sessions enter through registerSession and leave through onClosed, which moves their info into a
 * bounded history queue. Liveness failures, closed output queues, user deactivation and user
 * deletion all go through closeSession; shutdown calls onClosed directly. The two open-session
 * lists are index-aligned and guarded by sessionsLock, while user and role data lives in the
 * object and link services.
 */
package ru.miverex.s5.server.services.users;

import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.util.Set;

import javax.annotation.Resource;
import javax.ejb.Asynchronous;
import javax.ejb.ConcurrencyManagement;
import javax.ejb.ConcurrencyManagementType;
import javax.ejb.ConcurrentAccessException;
import javax.ejb.DependsOn;
import javax.ejb.EJB;
import javax.ejb.EJBTransactionRolledbackException;
import javax.ejb.LocalBean;
import javax.ejb.Lock;
import javax.ejb.LockType;
import javax.ejb.NoSuchEJBException;
import javax.ejb.NoSuchEntityException;
import javax.ejb.NoSuchObjectLocalException;
import javax.ejb.SessionContext;
import javax.ejb.Singleton;
import javax.ejb.Startup;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.ejb.TransactionManagement;
import javax.ejb.TransactionManagementType;
import javax.interceptor.Interceptors;
import javax.management.InstanceNotFoundException;
import javax.management.MBeanException;
import javax.management.MBeanServerConnection;
import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;
import javax.management.ReflectionException;

import ru.miverex.s5.common.IS5CommonResources;
import ru.miverex.s5.common.annotations.S5AnnotationParser;
import ru.miverex.s5.common.info.ISessionState;
import ru.miverex.s5.common.services.srvmsgs.IS5JmsMonitorListener;
import ru.miverex.s5.common.services.users.IUser;
import ru.miverex.s5.common.services.users.IUserRole;
import ru.miverex.s5.common.sessions.ISessionInfo;
import ru.miverex.s5.common.sessions.S5ServerMsgSessionClose;
import ru.miverex.s5.common.sessions.S5ServerMsgSessionOpen;
import ru.miverex.s5.common.sysdescr.IClassInfo;
import ru.miverex.s5.server.IS5ServerApiLocal;
import ru.miverex.s5.server.IS5ServerApiLocal.IRemoveListener;
import ru.miverex.s5.server.IS5ServerHardConstants;
import ru.miverex.s5.server.impl.filters.S5ServerFilterUtils;
import ru.miverex.s5.server.impl.singletons.IS5SingletonApi;
import ru.miverex.s5.server.impl.singletons.S5ServiceSingletonBase;
import ru.miverex.s5.server.services.events.IS5EventServiceSingleton;
import ru.miverex.s5.server.services.links.IS5LinkServiceSingleton;
import ru.miverex.s5.server.services.objs.IS5ObjServiceSingleton;
import ru.miverex.s5.server.services.prefs.IS5PrefsServiceSingleton;
import ru.miverex.s5.server.services.srvmsgs.IS5ServerMessageServiceSingleton;
import ru.miverex.s5.server.services.sysdescr.IS5ClassServiceSingleton;
import ru.miverex.s5.utils.jobs.IS5ServerJob;
import ru.miverex.s5.utils.threads.impl.S5Lockable;
import ru.miverex.tslib.datavalue.impl.DvUtils;
import ru.miverex.tslib.datavalue.math.EAvCompareOp;
import ru.miverex.tslib.error.TsIllegalArgumentRtException;
import ru.miverex.tslib.error.TsInternalErrorRtException;
import ru.miverex.tslib.error.TsItemNotFoundRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.polyfilter.IPolyFilterParams;
import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.collections.IListEdit;
import ru.miverex.tslib.utils.collections.ILongList;
import ru.miverex.tslib.utils.collections.ILongListEdit;
import ru.miverex.tslib.utils.collections.IStringList;
import ru.miverex.tslib.utils.collections.IStringListEdit;
import ru.miverex.tslib.utils.collections.IStringMap;
import ru.miverex.tslib.utils.collections.IStringMapEdit;
import ru.miverex.tslib.utils.collections.derivative.DerivativeUtils;
import ru.miverex.tslib.utils.collections.derivative.IQueue;
import ru.miverex.tslib.utils.collections.impl.ElemArrayList;
import ru.miverex.tslib.utils.collections.impl.ElemLinkedList;
import ru.miverex.tslib.utils.collections.impl.LongArrayList;
import ru.miverex.tslib.utils.collections.impl.StringArrayList;
import ru.miverex.tslib.utils.collections.impl.StringMap;
import ru.miverex.tslib.utils.logs.ELogSeverity;

/**
 * Сервис пользователей.
 */
@Startup
@Singleton
@LocalBean
@DependsOn("S5InitialSingleton")
@TransactionManagement(TransactionManagementType.CONTAINER)
@TransactionAttribute(TransactionAttributeType.SUPPORTS)
@ConcurrencyManagement(ConcurrencyManagementType.CONTAINER)
@Lock(LockType.READ)
public class S5UserServiceSingleton
    extends S5ServiceSingletonBase
    implements IS5UserServiceSingleton, IS5ServerApiLocal.IRemoveListener, IS5JmsMonitorListener {

  /**
   * Максимальный размер очереди закрытых сессий.
   */
  private int CLOSED_SESSION_HISTORY_SIZE = 100;

  /**
   * Сервис сообщений.
   */
  @EJB
  private IS5ServerMessageServiceSingleton messageServiceSingleton;

  /**
   * Сервис классов.
   */
  @EJB
  private IS5ClassServiceSingleton classServiceSingleton;

  /**
   * Сервис объектов.
   */
  @EJB
  private IS5ObjServiceSingleton objectServiceSingleton;

  /**
   * Сервис связей между объектами.
   */
  @EJB
  private IS5LinkServiceSingleton linkServiceSingleton;

  /**
   * Сервис настроек.
   */
  @EJB
  private IS5PrefsServiceSingleton prefsServiceSingleton;

  /**
   * Сервис событий.
   */
  @EJB
  private IS5EventServiceSingleton eventServiceSingleton;

  /**
   * Контекст сессии.
   */
  @Resource
  private SessionContext sessionContext;

  /**
   * Информационное описание роли пользователей.
   */
  private IClassInfo userRoleClass;

  /**
   * Информационное описание пользователей.
   */
  private IClassInfo userClass;

  /**
   * Открытые сессии пользователей.
   */
  private IListEdit<IS5ServerApiLocal> openSessionsApi       = new ElemArrayList<>();
  /**
   * Parallel to openSessionsApi: the info at index i describes the session API at index i. Every
   * add and remove in this class touches both lists at the same index under the write lock, so a
   * single index found by findSessionIndex reads both.
   */
  private IListEdit<ISessionInfo>      openSessionInfoes     = new ElemArrayList<>();
  /**
   * Sized from CLOSED_SESSION_HISTORY_SIZE, which is declared and initialised above, so the queue
   * is created with a maximum of 100 entries; onClosed keeps it from growing past that.
   */
  private IQueue<ISessionInfo>         closedSessionInfoes   = DerivativeUtils.createQueue( CLOSED_SESSION_HISTORY_SIZE );
  /**
   * Guards both open-session lists and the closed-session queue; readers take the read lock, and
   * registerSession and onClosed take the write lock to mutate.
   */
  private S5Lockable                   sessionsLock          = new S5Lockable();
  /**
   * Filled once in the constructor and never reassigned afterwards, so security domains that
   * appear after startup are neither flushed nor listed in the init log.
   */
  private IList<ObjectName>            securityDomainsMBeans;

  /**
   * Конструктор сервиса пользователей.
   */
  public S5UserServiceSingleton() {
    // Passes the service identifier to the base singleton before anything else runs.
    super( "s5.service.UserService" );
    // Queries the platform MBean server at construction; a malformed name or I/O failure here
    // surfaces as TsInternalErrorRtException and prevents the bean from being created.
    securityDomainsMBeans = getSecurityDomainMBeans();
  }

  // ------------------------------------------------------------------------------------
  // Переопределение методов S5ServiceSingletonBase
  //
  @Override
  protected void doInit( IS5SingletonApi aSingletonApi ) {
    // Информационное описание роли пользователей.
    userRoleClass = classServiceSingleton.findClassInfo( "s5.class.UserRole" );
    // The role class is created only when the class service does not know it yet, so the three
    // default roles are seeded only on that first creation and not on later starts.
    if( userRoleClass == null ) {
      // Создание информационного описания роли пользователя.
      S5AnnotationParser parser = new S5AnnotationParser();
      // The class description is parsed from the annotations of S5UserRoleEntity against the
      // IUserRole interface and then registered with the class service.
      userRoleClass = classServiceSingleton.createClass( parser.parseS5Class( S5UserRoleEntity.class, IUserRole.class ),
          true );
      logger().log( ELogSeverity.INFO, "Создание базового класса роль пользователя: '%s'.", userRoleClass.id() );
      // Создание роли по умолчанию "guest"
      addUserRole( "guest", true );
      logger().log( ELogSeverity.INFO, "Создание роли пользователя '%s'.", "guest" );
      // Создание роли по умолчанию "user"
      addUserRole( "user", true );
      logger().log( ELogSeverity.INFO, "Создание роли пользователя '%s'.", "user" );
      // Создание роли по умолчанию "PowerUser"
      addUserRole( "PowerUser", true );
      logger().log( ELogSeverity.INFO, "Создание роли пользователя '%s'.", "PowerUser" );
    }
    // Информационное описание пользователя.
    userClass = classServiceSingleton.findClassInfo( "s5.class.User" );
    // The role block runs first because setUserRoles looks up every role name and throws if one is
    // missing; the default users below depend on guest, user and PowerUser existing.
    if( userClass == null ) {
      // Создание информационного описания пользователя.
      S5AnnotationParser parser = new S5AnnotationParser();
      userClass = classServiceSingleton.createClass( parser.parseS5Class( S5UserEntity.class, IUser.class ), true );
      logger().log( ELogSeverity.INFO, "Создание базового класса пользователя: '%s'.", userClass.id() );

      // Создание пользователя по умолчанию "guest"
      IStringList roles = new StringArrayList( new String[] { "guest" } );
      // Adds an active guest user linked only to the "guest" role, with the event flag set.
      addUser( "guest", "1", "guest", roles, true, true );
      logger().log( ELogSeverity.INFO, "Создание пользователя '%s'.", "guest" );

      // Создание пользователя по умолчанию "root"
      roles = new StringArrayList( "guest", "user", "PowerUser" );
      // Adds the root user linked to all three default roles; if any of them were missing,
      // setUserRoles would throw TsItemNotFoundRtException.
      addUser( "root", "1", "administrator", roles, true, true );
      logger().log( ELogSeverity.INFO, "Создание пользователя '%s'.", "root" );
    }

    // Регистрация внешне управляемых классов - объекты и связи классов
    IStringListEdit externallyClasses = new StringArrayList();
    // Both class identifiers are registered with the class service and the object service on every
    // start, not only when the classes were just created.
    externallyClasses.add( "s5.class.UserRole" );
    externallyClasses.add( "s5.class.User" );
    classServiceSingleton.setClassesAsExternallyControlled( externallyClasses );
    objectServiceSingleton.setClassesAsExternallyControlled( externallyClasses );

    // Добавляем слушателя событий от менеджера JMS
    IS5JmsMonitorListener listener = sessionContext().getBusinessObject( IS5JmsMonitorListener.class );
    // The listener is this bean's business-object proxy from getBusinessObject, so JMS monitor
    // callbacks reach it through the container rather than as plain calls on this instance.
    messageServiceSingleton.monitor().addListener( listener );

    // Applies the user-job timeout constant to jobs added through addUserJob.
    setJobsTimeout( IS5ServerHardConstants.USER_JOB_TIMEOUT );
    // Logs the security domain names that getSecurityDomainsStr cuts out of the MBean names found
    // at construction.
    logger().log( ELogSeverity.INFO, "Обнаруженные домены безопасности сервера: %s.", getSecurityDomainsStr() );
  }

  /**
   * Завершение работы сервиса: удаление слушателя JMS и закрытие всех открытых сессий.
   */
  @Override
  @Lock(LockType.WRITE)
  protected void doClose() {
    // Удаляем слушателя событий от менеджера JMS
    IS5JmsMonitorListener listener = sessionContext().getBusinessObject( IS5JmsMonitorListener.class );
    // The same proxy lookup as in doInit is used so the listener instance removed matches the one
    // that was added.
    messageServiceSingleton.monitor().removeListener( listener );
    // Walks backwards because onClosed removes the entry at the current index; with 3 sessions,
    // closing index 2, then 1, then 0 leaves the earlier indices unchanged, whereas a forward walk
    // would skip every other session.
    for( int index = openSessionInfoes.size() - 1; index >= 0; index-- ) {
      ISessionInfo sessionInfo = openSessionInfoes.get( index );
      onClosed( sessionInfo.sessionId() );
    }
  }

  // ------------------------------------------------------------------------------------
  // Методы IS5UserServiceSingleton
  //
  @Override
  public ISessionState getSessionState() {
    // Returns copies of the open list and the closed queue, so later registrations and closures do
    // not change the returned state.
    return new S5SessionState( new ElemArrayList<>( openSessionInfoes ), new ElemArrayList<>( closedSessionInfoes ) );
  }

  /**
   * Runs asynchronously outside any transaction, so the caller is not blocked by a slow or hung
   * session.
   */
  @Asynchronous
  @Lock( LockType.READ )
  @TransactionAttribute( TransactionAttributeType.NOT_SUPPORTED )
  @Override
  public void checkAliveSession( long aSessionId ) {
    ISessionInfo sessionInfo = null;
    IS5ServerApiLocal sessionApi = null;
    // Only the info and API are read under the lock; the remote liveness call is made after the
    // lock is released so other session operations are not held up.
    S5Lockable.tryLockRead( sessionsLock );
    try {
      int sessionIndex = findSessionIndex( aSessionId );
      if( sessionIndex < 0 ) {
        // A session that has already been removed is treated as nothing to check.
        return;
      }
      sessionInfo = openSessionInfoes.get( sessionIndex );
      sessionApi = openSessionsApi.get( sessionIndex );
    }
    finally {
      S5Lockable.unlockRead( sessionsLock );
    }
    TsNullArgumentRtException.checkNull( sessionInfo );
    TsNullArgumentRtException.checkNull( sessionApi );

    boolean valid = true;
    try {
      try {
        // Failures here decide the session's fate: busy sessions are kept, missing beans and
        // unknown errors lead to closeSession.
        sessionApi.checkAlive();
      }
      catch( EJBTransactionRolledbackException e ) {
        // Unwraps a transaction rollback so the catch blocks below classify the underlying cause
        // instead of the wrapper.
        throw e.getCause();
      }
    }
    catch( ConcurrentAccessException e ) {
      // Сессия в данный момент времени выполняет другое действие и недоступна.
      logger().warning( "Проверка валидности сессии %s. Сессия занята (не отвечает). Подробности: %s", sessionInfo,
          IS5CommonResources.cause( e ) );
    }
    catch( NoSuchEJBException | NoSuchEntityException | NoSuchObjectLocalException e ) {
      // Сессия недоступна, вероятно завершила работу
      logger().error( "Проверка валидности сессии %s. Сессия аварийно завершила работу и будет закрыта. Подробности: %s",
          sessionInfo, IS5CommonResources.cause( e ) );
      // The session bean is gone, so it is marked for closing below.
      valid = false;
    }
    catch( Throwable e ) {
      // The exception class is compared by name, so no import of the transaction manager's
      // exception type is needed.
      String errClsName = e.getClass().getName();
      // A rollback exception with this class name is not logged and leaves the session valid; any
      // other unexpected throwable marks it for closing.
      if( !errClsName.equals( "com.arjuna.ats.jta.exceptions.RollbackException" ) ) {
        logger().error( "Проверка валидности сессии %s. Неожиданная ошибка %s. Причина: %s", sessionInfo, errClsName,
            IS5CommonResources.cause( e ) );
        valid = false;
      }
    }
    if( !valid ) {
      // Closing goes through closeSession, which asks the session to remove itself rather than
      // dropping it from the lists directly.
      closeSession( aSessionId );
    }
  }

  @Lock( LockType.READ )
  @Override
  public void registerSession( IS5ServerApiLocal aSessionApi ) {
    // Rejects a null session API before its info is read.
    TsNullArgumentRtException.checkNull( aSessionApi );
    ISessionInfo sessionInfo = aSessionApi.sessionInfo();
    int sessionIndex = findSessionIndex( sessionInfo.sessionId() );
    // A session id that is already in the open list is rejected so the parallel lists never hold
    // two entries for one id.
    if( sessionIndex >= 0 ) {
      // Сессия уже зарегистрирована!
      throw new TsIllegalArgumentRtException();
    }
    // Both lists are appended under one write lock so they stay index-aligned.
    S5Lockable.tryLockWrite( sessionsLock );
    try {
      openSessionsApi.add( aSessionApi );
      openSessionInfoes.add( sessionInfo );
    }
    finally {
      S5Lockable.unlockWrite( sessionsLock );
    }

    // Формируем список ролей и делегированных прав пользователя
    long userId = sessionInfo.userId();
    // Role and delegated-rights object ids come from the user's links; a missing link list becomes
    // an empty list so the open message never carries null.
    IStringMap<ILongList> userLinks = linkServiceSingleton.getAllLinks( userId );
    ILongList roles = userLinks.findByKey( "roles" );
    ILongList delegates = userLinks.findByKey( "delegated" );
    if( roles == null ) {
      roles = ILongList.EMPTY;
    }
    if( delegates == null ) {
      delegates = ILongList.EMPTY;
    }
    // The open message and the "connected" event are sent only after the session is in the open
    // list.
    logger().info( "Завершен процесс создания сессии: %s", sessionInfo );
    // Регистрируем открытие сессии
    messageServiceSingleton.sendMessage( new S5ServerMsgSessionOpen( sessionInfo, roles, delegates ) );
    // Отсылаем асинхронное событие
    eventServiceSingleton.fireAsyncEvent( userId, "connected", IStringMap.EMPTY, 0 );
  }

  /**
   * Runs in a new transaction so its outcome is independent of the caller's transaction.
   */
  @Lock( LockType.READ )
  @TransactionAttribute( TransactionAttributeType.REQUIRES_NEW )
  @Override
  public void closeSession( long aSessionId ) {
    // Очищаем кеш доменов безопасности при закрытии сессии
    flushSecurityDomainCache();

    // Info and API are read together under the read lock by one index; the removal itself happens
    // later in onClosed.
    ISessionInfo sessionInfo = null;
    IS5ServerApiLocal sessionApi = null;
    S5Lockable.tryLockRead( sessionsLock );
    try {
      int sessionIndex = findSessionIndex( aSessionId );
      if( sessionIndex < 0 ) {
        logger().warning( "Сессия %d не зарегистрирована.", aSessionId );
        // Logs and returns for an unknown id, so closing the same session twice is harmless.
        return;
      }
      sessionInfo = openSessionInfoes.get( sessionIndex );
      sessionApi = openSessionsApi.get( sessionIndex );
    }
    finally {
      S5Lockable.unlockRead( sessionsLock );
    }
    TsNullArgumentRtException.checkNull( sessionInfo );
    TsNullArgumentRtException.checkNull( sessionApi );
    // Handled failures are logged and not rethrown; only the bean-gone case removes the session
    // here.
    try {
      try {
        // The proxy of this bean is handed to the session as its remove listener, so any callback
        // enters through the container with this bean's transaction and lock settings.
        IRemoveListener listener = sessionContext().getBusinessObject( IRemoveListener.class );
        sessionApi.asyncRemove( listener );
      }
      catch( EJBTransactionRolledbackException e ) {
        // Unwraps a rollback so the catch blocks below see the real cause.
        throw e.getCause();
      }
    }
    catch( ConcurrentAccessException e ) {
      // Сессия в данный момент времени выполняет другое действие и недоступна.
      logger().warning( "Завершение работы сессии %s. Сессия занята (не отвечает). Подробности: %s", sessionInfo,
          IS5CommonResources.cause( e ) );
    }
    catch( NoSuchEJBException | NoSuchEntityException | NoSuchObjectLocalException e ) {
      // Сессия недоступна, вероятно завершила работу
      logger().error( "Завершение работы сессии %s. Сессия аварийно завершила работу и будет закрыта. Подробности: %s",
          sessionInfo, IS5CommonResources.cause( e ) );
      // The session bean no longer exists, so it is removed from the open list directly and its
      // close message and event are sent.
      onClosed( aSessionId );
    }
    catch( Throwable e ) {
      // A rollback exception identified by this class name is not logged; other errors are logged
      // and the session stays registered.
      String errClsName = e.getClass().getName();
      if( !errClsName.equals( "com.arjuna.ats.jta.exceptions.RollbackException" ) ) {
        logger().error( "Завершение работы сессии %s. Неожиданная ошибка %s. Причина: %s", sessionInfo, errClsName,
            IS5CommonResources.cause( e ) );
      }
    }
  }

  /**
   * Rejects a null job before passing it to the base class.
   */
  @Override
  public void addUserJob( IS5ServerJob aJob ) {
    TsNullArgumentRtException.checkNull( aJob );
    addJob( aJob );
  }

  /**
   * Null until doInit has run.
   */
  @Override
  public IClassInfo getUserRoleClass() {
    return userRoleClass;
  }

  /**
   * Returns every role object of the role class through the object service.
   */
  @Override
  public IList<IUserRole> getUserRoles() {
    return objectServiceSingleton.list( userRoleClass.id(), true );
  }

  @Override
  public IUserRole getUserRole( String aRoleName ) {
    // Delegates to findUserRole and turns a null result into TsItemNotFoundRtException naming the
    // role.
    IUserRole retValue = findUserRole( aRoleName );
    TsItemNotFoundRtException.checkNull( retValue, "Роль '%s' не существует.", aRoleName );
    return retValue;
  }

  /**
   * Looks a role up by its string id through a single-attribute equality filter; zero matches give
   * null, one gives the role, more than one throws TsInternalErrorRtException.
   */
  @Override
  public IUserRole findUserRole( String aRoleName ) {
    TsNullArgumentRtException.checkNull( aRoleName );
    IPolyFilterParams filter = S5ServerFilterUtils.createOneAttrFilter( "strid", EAvCompareOp.EQ,
        DvUtils.avStr( aRoleName ) );
    IList<IUserRole> roles = objectServiceSingleton.list( userRoleClass, filter, true );
    switch( roles.size() ) {
      case 0:
        return null;
      case 1:
        return roles.get( 0 );
      default:
        throw new TsInternalErrorRtException();
    }
  }

  /**
   * Requires an active caller transaction; the role entity is built with the name as its string id
   * and no extra attributes, then stored.
   */
  @TransactionAttribute( TransactionAttributeType.MANDATORY )
  @Override
  public void addUserRole( String aRoleName, boolean aSendEvent ) {
    TsNullArgumentRtException.checkNull( aRoleName );
    IUserRole userRole = (IUserRole)objectServiceSingleton.createEntity( userRoleClass, aRoleName, IStringMap.EMPTY );
    objectServiceSingleton.create( userRole, aSendEvent );
  }

  /**
   * Returns Long.MIN_VALUE when no role has that name, otherwise the object id of the deleted
   * role.
   */
  @TransactionAttribute( TransactionAttributeType.MANDATORY )
  @Override
  public long removeUserRole( String aRoleName, boolean aSendEvent ) {
    TsNullArgumentRtException.checkNull( aRoleName );
    IUserRole role = findUserRole( aRoleName );
    if( role == null ) {
      return Long.MIN_VALUE;
    }
    // Deletes by object id through a one-element list.
    objectServiceSingleton.delete( new LongArrayList( new long[] { role.objId() } ), aSendEvent );
    return role.objId();
  }

  /**
   * Null until doInit has run.
   */
  @Override
  public IClassInfo getUserClass() {
    return userClass;
  }

  /**
   * With aIncludeInactive true all users are returned; otherwise only those whose "active"
   * attribute equals true.
   */
  @Override
  public IList<IUser> list( boolean aIncludeInactive ) {
    if( aIncludeInactive ) {
      return objectServiceSingleton.list( userClass.id(), true );
    }
    IPolyFilterParams filter = S5ServerFilterUtils.createOneAttrFilter( "active", EAvCompareOp.EQ,
        DvUtils.avBool( true ) );
    return objectServiceSingleton.list( userClass, filter, true );
  }

  /**
   * Looks a user up by the "login" attribute; zero matches give null, one gives the user, more
   * than one throws TsInternalErrorRtException.
   */
  @Override
  public IUser find( String aLogin ) {
    TsNullArgumentRtException.checkNull( aLogin );
    IPolyFilterParams filter = S5ServerFilterUtils.createOneAttrFilter( "login", EAvCompareOp.EQ,
        DvUtils.avStr( aLogin ) );
    IList<IUser> users = objectServiceSingleton.list( userClass, filter, true );
    switch( users.size() ) {
      case 0:
        return null;
      case 1:
        return users.get( 0 );
      default:
        throw new TsInternalErrorRtException();
    }
  }

  /**
   * The login doubles as the object's string id, so it must not already be used by another user
   * object.
   */
  @TransactionAttribute( TransactionAttributeType.MANDATORY )
  @Override
  public void addUser( String aLogin, String aPassword, String aDescription, IStringList aRoleNames, boolean aActive,
      boolean aSendEvent ) {
    TsNullArgumentRtException.checkNulls( aLogin, aPassword, aDescription, aRoleNames );
    S5UserEntity user = (S5UserEntity)objectServiceSingleton.createEntity( userClass, aLogin, IStringMap.EMPTY );
    user.setLogin( aLogin );
    user.setPassword( aPassword );
    user.setDescription( aDescription );
    user.setActive( aActive );
    // The user object is stored before its role links are written, because the links refer to the
    // user's object id.
    objectServiceSingleton.create( user, aSendEvent );
    // Установка ролей пользователя
    setUserRoles( user, aRoleNames, aSendEvent );
  }

  /**
   * Stores the given user and then links it to an empty role list.
   */
  @TransactionAttribute( TransactionAttributeType.MANDATORY )
  @Override
  public void addUser( IUser aUser, boolean aSendEvent ) {
    objectServiceSingleton.create( aUser, aSendEvent );
    // Установка ролей пользователя
    setUserRoles( (S5UserEntity)objectServiceSingleton.get( aUser.objId() ), new StringArrayList(), aSendEvent );
  }

  /**
   * Runs under the user-edits lock interceptor and requires an active transaction.
   */
  @TransactionAttribute( TransactionAttributeType.MANDATORY )
  @Interceptors( S5UserEditsLockInterceptor.class )
  @Override
  public void editUser( IUser aUser, boolean aSendEvent ) {
    objectServiceSingleton.update( aUser, aSendEvent );
    // Deactivating a user closes every open session with that login.
    if( !aUser.active() ) {
      closeSessionByLogin( aUser.login() );
    }
  }

  /**
   * An unknown login returns without any change.
   */
  @TransactionAttribute( TransactionAttributeType.MANDATORY )
  @Override
  public void delete( String aLogin, boolean aSendEvent ) {
    TsNullArgumentRtException.checkNull( aLogin );
    IUser user = find( aLogin );
    if( user == null ) {
      return;
    }
    // Preference nodes are removed first, then the user object, and open sessions with the login
    // are closed last.
    prefsServiceSingleton.removeUserNodes( user.objId() );
    objectServiceSingleton.delete( new LongArrayList( new long[] { user.objId() } ), aSendEvent );
    closeSessionByLogin( aLogin );
  }

  /**
   * Очистка кеша доменов безопасности сервера.
   */
  @Override
  public void flushSecurityDomainCache() {
    // Each security domain MBean found at construction gets a no-argument "flushCache" invocation;
    // the first JMX failure is wrapped in TsInternalErrorRtException and ends the loop.
    MBeanServerConnection connection = ManagementFactory.getPlatformMBeanServer();
    for( ObjectName mbean : securityDomainsMBeans ) {
      try {
        connection.invoke( mbean, "flushCache", null, null );
      }
      catch( InstanceNotFoundException | MBeanException | ReflectionException | IOException e ) {
        throw new TsInternalErrorRtException( e );
      }
    }
  }

  // ------------------------------------------------------------------------------------
  // Методы IRemoveListener
  //
  @TransactionAttribute( TransactionAttributeType.NOT_SUPPORTED )
  @Override
  public void onClosed( long aSessionId ) {
    // Removal and history update happen under one write lock; messages and events are sent after
    // it is released.
    ISessionInfo sessionInfo = null;
    // Проверяем зарегистрирована ли сессия
    S5Lockable.tryLockWrite( sessionsLock );
    try {
      int sessionIndex = findSessionIndex( aSessionId );
      if( sessionIndex < 0 ) {
        logger().warning( "Сессия %d не зарегистрирована.", aSessionId );
        return;
      }
      sessionInfo = openSessionInfoes.get( sessionIndex );
      // Both lists lose the same index so they stay aligned.
      openSessionsApi.remove( sessionIndex );
      openSessionInfoes.remove( sessionIndex );
      // Сохраняем в хвосте очереди, вытесняя самое старое
      if( closedSessionInfoes.size() >= closedSessionInfoes.maxSize() ) {
        // When the queue is full its head is taken and dropped; with 100 stored entries the oldest
        // is discarded and the new one appended, leaving 100.
        closedSessionInfoes.getHead();
      }
      closedSessionInfoes.putTail( sessionInfo );
    }
    finally {
      S5Lockable.unlockWrite( sessionsLock );
    }
    // Формируем список ролей и делегированных прав пользователя
    TsNullArgumentRtException.checkNull( sessionInfo );
    long userId = sessionInfo.userId();
    // Rebuilds roles and delegated rights the same way registerSession does so the close message
    // mirrors the open one.
    IStringMap<ILongList> userLinks = linkServiceSingleton.getAllLinks( userId );
    ILongList roles = userLinks.findByKey( "roles" );
    ILongList delegates = userLinks.findByKey( "delegated" );
    if( roles == null ) {
      roles = ILongList.EMPTY;
    }
    if( delegates == null ) {
      delegates = ILongList.EMPTY;
    }
    logger().info( "Завершен процесс удаления сессии: %s", sessionInfo );

    // Регистрируем закрытие сессии
    messageServiceSingleton.sendMessage( new S5ServerMsgSessionClose( sessionInfo, roles, delegates ) );

    // Отсылаем асинхронное событие
    eventServiceSingleton.fireAsyncEvent( userId, "disconnected", IStringMap.EMPTY, 0 );
  }

  // ------------------------------------------------------------------------------------
  // Реализация методов IS5JmsMonitorListener
  //
  @Override
  public void onQueueConsumerCreated( String aQueueName, String aIp, int aPort ) {
    // ПУСТАЯ РЕАЛИЗАЦИЯ
  }

  /**
   * Закрывает сессию, выходная очередь которой была закрыта.
   */
  @Override
  public void onQueueConsumerClosed( String aQueueName, String aIp, int aPort ) {
    // Only the session info is taken under the read lock; closing happens after release because
    // closeSession takes the lock itself.
    ISessionInfo sessionInfo = null;
    // Поиск сессии по имени выходной очереди
    S5Lockable.tryLockRead( sessionsLock );
    try {
      int sessionIndex = findSessionIndex( aQueueName );
      if( sessionIndex < 0 ) {
        // Queues that belong to no open session are ignored.
        return;
      }
      sessionInfo = openSessionInfoes.get( sessionIndex );
    }
    finally {
      S5Lockable.unlockRead( sessionsLock );
    }
    // Закрытие сессии
    TsNullArgumentRtException.checkNull( sessionInfo );
    closeSession( sessionInfo.sessionId() );
  }

  // ------------------------------------------------------------------------------------
  // Блокировка редактирования пользователей
  //
  @Interceptors( S5UserEditsLockInterceptor.class )
  @Override
  public void lockUserEdits( String aLogin ) {
    // Код устанавливает блокировку на уровне S5UserEditsLockInterceptor
  }

  /**
   * The body returns false; the result seen by callers is decided by the interceptor.
   */
  @Interceptors( S5UserEditsLockInterceptor.class )
  @Override
  public boolean isUserEditsLockOwner( String aLogin ) {
    // Код проверяет установку блокировки на уровне S5UserEditsLockInterceptor
    return false;
  }

  /**
   * Releases the lock for one login through the interceptor.
   */
  @Interceptors( S5UserEditsLockInterceptor.class )
  @Override
  public void unlockUserEdits( String aLogin ) {
    // Код снимает блокировку на уровне S5UserEditsLockInterceptor
  }

  /**
   * Releases user-edit locks through the interceptor without naming a login.
   */
  @Interceptors( S5UserEditsLockInterceptor.class )
  @Override
  public void unlockUserEdits() {
    // Код снимает блокировку на уровне S5UserEditsLockInterceptor
  }

  // ------------------------------------------------------------------------------------
  // Внутренние методы
  //
  private void setUserRoles( S5UserEntity aUser, IStringList aRoleNames, boolean aSendEvent ) {
    // Builds the role id list first and writes the links only after every name resolved, so a
    // failed lookup leaves the user's existing links unchanged.
    TsNullArgumentRtException.checkNulls( aUser, aRoleNames );
    // The user is linked to the roles in aRoleNames only. Each name must be an
    // existing role, otherwise TsItemNotFoundRtException is thrown before any link is written.
    IStringListEdit allRoleNames = new StringArrayList();
    // Names are copied into a fresh list, and duplicates in aRoleNames stay duplicated in the role
    // id list.
    allRoleNames.addAll( aRoleNames );

    // Установка ролей пользователя
    ILongListEdit roleIds = new LongArrayList( allRoleNames.size() );
    for( String roleName : allRoleNames ) {
      // Проверка существования роли
      IUserRole role = (IUserRole)objectServiceSingleton.find( userRoleClass.id(), roleName );
      TsItemNotFoundRtException.checkNull( role, "Роль '%s' не существует.", roleName );
      roleIds.add( role.objId() );
    }
    IStringMapEdit<ILongList> links = new StringMap<>();
    // Only the "roles" link is put in the map passed to editObject.
    links.put( "roles", roleIds );
    linkServiceSingleton.editObject( aUser.objId(), userClass, links, aSendEvent );
  }

  /**
   * Вызывает закрытие всех сессий пользователя с указанным логином.
   * <p>
   * Вызов из операций удаления и деактивации пользователя.
   *
   * @param aLogin String логин пользователя
   */
  private void closeSessionByLogin( String aLogin ) {
    // Works on a snapshot of the open list taken under the read lock, because closeSession takes
    // the lock itself and the open list may change while sessions are closed.
    IList<ISessionInfo> infoes;
    S5Lockable.tryLockRead( sessionsLock );
    try {
      infoes = new ElemArrayList<>( openSessionInfoes );
    }
    finally {
      S5Lockable.unlockRead( sessionsLock );
    }
    for( int index = 0, n = infoes.size(); index < n; index++ ) {
      ISessionInfo info = infoes.get( index );
      // Login matching is exact and case-sensitive, and every session with that login is closed.
      if( info.login().equals( aLogin ) ) {
        closeSession( info.sessionId() );
      }
    }
  }

  /**
   * Linear search by session id; returns -1 when absent. It takes the read lock itself, so callers
   * may use it with or without holding sessionsLock.
   */
  private int findSessionIndex( long aSessionId ) {
    S5Lockable.tryLockRead( sessionsLock );
    try {
      for( int index = 0, n = openSessionInfoes.size(); index < n; index++ ) {
        ISessionInfo sessionInfo = openSessionInfoes.get( index );
        if( sessionInfo.sessionId() == aSessionId ) {
          return index;
        }
      }
      return -1;
    }
    finally {
      S5Lockable.unlockRead( sessionsLock );
    }
  }

  /**
   * Linear search by output queue name with exact string equality; returns -1 when no open session
   * uses the queue.
   */
  private int findSessionIndex( String aOutQueueName ) {
    S5Lockable.tryLockRead( sessionsLock );
    try {
      for( int index = 0, n = openSessionInfoes.size(); index < n; index++ ) {
        ISessionInfo sessionInfo = openSessionInfoes.get( index );
        if( sessionInfo.outQueueName().equals( aOutQueueName ) ) {
          return index;
        }
      }
      return -1;
    }
    finally {
      S5Lockable.unlockRead( sessionsLock );
    }
  }

  /**
   * Возвращает MBean'ы доменов безопасности сервера.
   *
   * @return {@link IList}&lt;{@link ObjectName}&gt; - имена MBean'ов доменов безопасности
   */
  private static IList<ObjectName> getSecurityDomainMBeans() {
    // Matches every MBean under the security subsystem whose security-domain key is the wildcard
    // "*", and collects the names in query order.
    IListEdit<ObjectName> retValue = new ElemLinkedList<>();
    MBeanServerConnection connection = ManagementFactory.getPlatformMBeanServer();
    try {
      ObjectName serviceRef =
          new ObjectName( String.format( "jboss.as:subsystem=security,security-domain=%s", "*" ) );
      // A null query expression returns every name that matches the pattern.
      Set<ObjectName> mbeans = connection.queryNames( serviceRef, null );
      for( ObjectName mbean : mbeans ) {
        retValue.add( mbean );
      }
      return retValue;
    }
    catch( MalformedObjectNameException | IOException e ) {
      throw new TsInternalErrorRtException( e );
    }
  }

  /**
   * Возвращает строку имен обнаруженных доменов безопасности.
   *
   * @return String - строка имен доменов безопасности.
   */
  private String getSecurityDomainsStr() {
    // Produces a comma-and-space separated list of quoted domain names with no trailing separator.
    StringBuilder sb = new StringBuilder();
    for( int index = 0; index < securityDomainsMBeans.size(); index++ ) {
      ObjectName mbeanName = securityDomainsMBeans.get( index );
      sb.append( "'" );
      // The offset is the length of the template minus the two characters of "%s", which equals
      // the length of the prefix before the domain name, so only the text after "security-domain="
      // is kept.
      sb.append( mbeanName.toString().substring( "jboss.as:subsystem=security,security-domain=%s".length() - 2 ) );
      sb.append( "'" );
      if( index != securityDomainsMBeans.size() - 1 ) {
        sb.append( "," );
        sb.append( " " );
      }
    }
    return sb.toString();
  }

}
