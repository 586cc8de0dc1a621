package ru.miverex.s5.server.impl.singletons;

import java.util.concurrent.TimeUnit;

import javax.annotation.Resource;
import javax.ejb.EJB;
import javax.ejb.Lock;
import javax.ejb.LockType;
import javax.ejb.SessionContext;
import javax.ejb.Timeout;
import javax.ejb.Timer;
import javax.ejb.TimerConfig;
import javax.ejb.TimerService;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;

import org.apache.log4j.Logger;
import org.jboss.ejb3.annotation.TransactionTimeout;

import ru.miverex.s5.common.info.IServerInfo;
import ru.miverex.s5.common.info.IServerState;
import ru.miverex.s5.server.IS5ServerHardConstants;
import ru.miverex.s5.server.impl.S5ServerInfo;
import ru.miverex.s5.server.impl.S5ServerState;
import ru.miverex.s5.server.impl.platform.S5ServerPlatformUtils;
import ru.miverex.s5.server.impl.transaction.IS5TransactionSingleton;
import ru.miverex.s5.server.services.commands.S5CommandServiceSingleton;
import ru.miverex.s5.server.services.currdata.S5CurrDataServiceSingleton;
import ru.miverex.s5.server.services.events.S5EventServiceSingleton;
import ru.miverex.s5.server.services.histdata.S5HistDataServiceSingleton;
import ru.miverex.s5.server.services.links.S5LinkServiceSingleton;
import ru.miverex.s5.server.services.objs.S5ObjectServiceSingleton;
import ru.miverex.s5.server.services.prefs.S5PrefsServiceSingleton;
import ru.miverex.s5.server.services.refbooks.S5RefbookServiceSingleton;
import ru.miverex.s5.server.services.srvmsgs.S5ServerMessageServiceSingleton;
import ru.miverex.s5.server.services.sysdescr.S5ClassServiceSingleton;
import ru.miverex.s5.server.services.users.S5UserServiceSingleton;
import ru.miverex.s5.utils.WrapperLog4jLogger;
import ru.miverex.s5.utils.threads.impl.S5Lockable;
import ru.miverex.tslib.error.TsInternalErrorRtException;
import ru.miverex.tslib.error.TsItemAlreadyExistsRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.strids.stridable.INameable;
import ru.miverex.tslib.strids.stridable.impl.NameableBase;
import ru.miverex.tslib.utils.collections.IStringMap;
import ru.miverex.tslib.utils.collections.IStringMapEdit;
import ru.miverex.tslib.utils.collections.impl.StringMap;
import ru.miverex.tslib.utils.collections.wrappers.sync.SynchronizedStringMap;
import ru.miverex.tslib.utils.logs.ELogSeverity;
import ru.miverex.tslib.utils.logs.ILogger;

/**
 * Абстрактный класс вспомогательных функций для создания однотонов API.
 */
public abstract class S5AbstractSingletonApi
    implements IS5SingletonApi {

  @Resource
  private SessionContext sessionContext;

  @EJB
  private S5ServerMessageServiceSingleton messageServiceSingleton;

  @EJB
  private S5ClassServiceSingleton classServiceSingleton;

  @EJB
  private S5ObjectServiceSingleton objectServiceSingleton;

  @EJB
  private S5LinkServiceSingleton linkServiceSingleton;

  @EJB
  private S5UserServiceSingleton userServiceSingleton;

  @EJB
  private S5PrefsServiceSingleton prefsServiceSingleton;

  @EJB
  private S5RefbookServiceSingleton refBookServiceSingleton;

  @EJB
  private S5CurrDataServiceSingleton currDataServiceSingleton;

  @EJB
  private S5HistDataServiceSingleton histDataServiceSingleton;

  @EJB
  private S5CommandServiceSingleton commandServiceSingleton;

  @EJB
  private S5EventServiceSingleton eventServiceSingleton;

  @EJB
  private IS5TransactionSingleton transactionSingleton;

  @Resource
  private TimerService timerService;

  private Timer overloadTimer;

  private IS5SingletonApi selfLocal;

  /**
   * The synchronized wrapper guards each single call only. singletons() hands out this same map,
   * so callers see later registrations.
   */
  private final IStringMapEdit<IS5ServiceSingleton> serviceSingletons =
      new SynchronizedStringMap<IS5ServiceSingleton>( new StringMap<IS5ServiceSingleton>() );

  private final INameable name;

  private final long startTime;

  private final ILogger logger;

  /**
   * Конструктор.
   * <p>
   * 
   * @param aId String - идентификатор
   * @param aDescription String - описание
   * @param aName String - наименование
   * @throws TsNullArgumentRtException один из аргументов = null
   */
  public S5AbstractSingletonApi( final String aId, final String aDescription, final String aName ) {
    TsNullArgumentRtException.checkNulls( aId, aDescription, aName );
    name = new NameableBase( aId, aDescription, aName, true );
    // Taken once at construction and reported by getServerState() as the server start time.
    startTime = System.currentTimeMillis();
    logger = new WrapperLog4jLogger( Logger.getLogger( getClass().getName() ) );
    logger.log( ELogSeverity.INFO, "Создание синглтона API сервера (s5 platform version: %s)",
        IS5ServerHardConstants.version );
  }

  /**
   * Самостоятельная регистрация сингтонов сервисов.
   */
  private void registerS5Singletons() {
    // These puts are not checked for duplicate ids. A repeated serviceId() replaces the earlier
    // entry, and only that replacement is initialised and closed.
    serviceSingletons.put( messageServiceSingleton.serviceId(), messageServiceSingleton );
    serviceSingletons.put( classServiceSingleton.serviceId(), classServiceSingleton );
    serviceSingletons.put( objectServiceSingleton.serviceId(), objectServiceSingleton );
    serviceSingletons.put( linkServiceSingleton.serviceId(), linkServiceSingleton );
    serviceSingletons.put( userServiceSingleton.serviceId(), userServiceSingleton );
    serviceSingletons.put( prefsServiceSingleton.serviceId(), prefsServiceSingleton );
    serviceSingletons.put( refBookServiceSingleton.serviceId(), refBookServiceSingleton );
    serviceSingletons.put( currDataServiceSingleton.serviceId(), currDataServiceSingleton );
    serviceSingletons.put( histDataServiceSingleton.serviceId(), histDataServiceSingleton );
    serviceSingletons.put( commandServiceSingleton.serviceId(), commandServiceSingleton );
    serviceSingletons.put( eventServiceSingleton.serviceId(), eventServiceSingleton );
  }

  /**
   * Возвращает контекст сессии EJB для наследников класса.
   * 
   * @return {@link SessionContext} - контекст сессии
   */
  protected final SessionContext sessionContext() {
    return sessionContext;
  }

  /**
   * Возвращает логгер с которым работает API для наследников класса.
   * <p>
   * Данный метод всегда возвращает валидный логгер: не null.
   *
   * @return {@link ILogger} - логгер
   */
  protected final ILogger logger() {
    return logger;
  }

  /**
   * Регистрация другого сингтона сервиса в API.
   * <p>
   * 
   * @param aAppSpecSingleton {@link IS5ServiceSingleton} - синглтон сервиса приложения
   * @throws TsNullArgumentRtException один из аргументов = null
   * @throws TsItemAlreadyExistsRtException сервис с таким идентификатором уже зарегистрирован
   */
  protected final void registerSingleton( final IS5ServiceSingleton aAppSpecSingleton ) {
    TsNullArgumentRtException.checkNull( aAppSpecSingleton );
    // Application singletons are registered after the built-in ones in init(), so reusing a
    // built-in service id here also throws.
    TsItemAlreadyExistsRtException.checkTrue( serviceSingletons.hasKey( aAppSpecSingleton.serviceId() ) );
    serviceSingletons.put( aAppSpecSingleton.serviceId(), aAppSpecSingleton );
  }

  /**
   * После создания сингтона производится инициализация его работы в контейнере EJB.
   * <p>
   * 
   * @throws TsInternalErrorRtException бизнес интерфейс API сервера == null
   */
  public void init() {
    logger.log( ELogSeverity.INFO, "Инициализация работы синглтона API сервера" );

    // Бизнес интерфейс API сервера обязан быть получен
    selfLocal = getBusinessObject();
    // This check runs before any service is registered, so a null business object leaves the map
    // empty.
    TsInternalErrorRtException.checkNull( selfLocal );

    // Регистрация сингтонов S5 сервисов
    registerS5Singletons();
    // Самостоятельная регистрация прикладных сингтонов
    doRegisterAppSpecSingletons();

    // Передача ресурсов
    for( final IS5ServiceSingleton s : serviceSingletons.values() ) {
      // Every service gets the API reference in this first pass, before any init() runs, so a
      // service may use another service through the API during its own init. Every registered
      // singleton must implement IS5ServiceSingletonCtrl, or this cast throws and init stops.
      final IS5ServiceSingletonCtrl service = (IS5ServiceSingletonCtrl)s;
      service.setSingletonApi( selfLocal );
    }

    // Инициализация сервисов
    for( final IS5ServiceSingleton s : serviceSingletons.values() ) {
      // This second pass runs only after all references are set. Services are initialised in the
      // order of ids() in the map.
      final IS5ServiceSingletonCtrl service = (IS5ServiceSingletonCtrl)s;
      service.init( this );
    }

    // Overload mode starts only after every service is initialised. An exception thrown by a
    // service init() skips it and afterInit().
    startOverloadMode();

    // Доп действия
    afterInit();

  }

  /**
   * Точка входа обработки события таймера.
   * <p>
   * 
   * @param aTimer {@link Timer} - таймер
   */
  @Timeout
  // по таймеру режима перегрузки - переход в обычный режим
  @TransactionTimeout( value = 2 * 60 * 60 * 1000, unit = TimeUnit.MILLISECONDS )
  @Lock( LockType.READ )
  protected void doTimerEventHandle( final Timer aTimer ) {
    // The timer is matched by equals(), so only the overload timer ends overload mode. Any other
    // timer reaching this handler is ignored.
    if( aTimer.equals( overloadTimer ) ) {
      endOverloadMode();
      return;
    }
  }

  /**
   * Процедура вызывается перед закрытием работы синглтона.
   */
  public void close() {
    logger.log( ELogSeverity.INFO, "Завершение работы синглтона API сервера" );
    // Закрытие сервисов в порядке, обратном регистрации
    for( int i = serviceSingletons.ids().size() - 1; i >= 0; i-- ) {
      // An exception from one close() ends the loop, and the services still to be closed in this
      // pass are not closed.
      final IS5ServiceSingletonCtrl service =
          (IS5ServiceSingletonCtrl)serviceSingletons.get( serviceSingletons.ids().get( i ) );
      service.close();
    }
  }

  /**
   * Регистрация дополнительных прикладных сингтонов сервисов.
   */
  protected abstract void doRegisterAppSpecSingletons();

  /**
   * После инициализации сервисов производится ряд действий.
   */
  protected void afterInit() {
    // nop
  }

  /**
   * Возвращает бизнес интерфейс API сервера.
   * <p>
   * 
   * @return {@link IS5SingletonApi} - бизнес интерфейс API сервера
   */
  protected abstract IS5SingletonApi getBusinessObject();

  // -----------------------------------------------------------------
  // Реализация API
  // -----------------------------------------------------------------

  @Override
  @TransactionAttribute( TransactionAttributeType.NOT_SUPPORTED )
  public IServerInfo getServerInfo() {
    // NOT_SUPPORTED runs this method outside any container transaction.
    return new S5ServerInfo( name, IS5ServerHardConstants.version );
  }

  @Override
  @TransactionAttribute( TransactionAttributeType.NOT_SUPPORTED )
  public IServerState getServerState() {
    // A new state object is built on every call, so memory and session figures are read at the
    // moment of the call.
    return new S5ServerState( startTime, S5ServerPlatformUtils.printHeapMemoryUsage(),
        S5ServerPlatformUtils.printNonHeapMemoryUsage(), S5ServerPlatformUtils.printOperatingSystemDetails(),
        userServiceSingleton.getSessionState(), transactionSingleton.getTransactionInfo() );
  }

  // ------------------------------------------------------------------------------------
  // IS5SingletonApi
  // ------------------------------------------------------------------------------------

  @Override
  @TransactionAttribute( TransactionAttributeType.NOT_SUPPORTED )
  public IStringMap<IS5ServiceSingleton> singletons() {
    return serviceSingletons;
  }

  // ------------------------------------------------------------------------------------
  // внутренние методы
  //

  /**
   * Переход сервера в режим повышенной загрузки данными на ограниченный период.
   */
  private void startOverloadMode() {
    // один таймер на период в 5 минут
    final TimerConfig tc = new TimerConfig();
    tc.setPersistent( false );
    // 300_000 ms is 5 minutes. The timer is not persistent, so it does not survive a server
    // restart, and only endOverloadMode() restores the normal timeout.
    overloadTimer = timerService.createSingleActionTimer( 300_000L, tc );
    // переводим все блокировки в режим timeout 5 минут
    S5Lockable.setAccessTimeoutDefault( 300_000L );
    logger().info( "Сервер переходит в режим перегрузки данными. Действие режима %d(мсек)", 300_000L );
  }

  /**
   * Переход сервера назад в нормальный режим
   */
  private void endOverloadMode() {
    // 10_000 ms, that is 10 seconds, is the default lock timeout restored for normal mode,
    // replacing the 300_000 ms set at startup.
    S5Lockable.setAccessTimeoutDefault( 10_000L );
    logger().info( "Сервер выходит из режима перегрузки данными" );
  }
}
