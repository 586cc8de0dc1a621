/*
 * Startup EJB singleton that keeps a set of S5Gateway objects in step with the gateway list stored
 * in its service configuration, and drives them from two timers. doInit creates a one-shot timer
 * that, after 10 s, builds the gateways through updateGateways, and an interval timer that calls
 * doJob on each gateway every second. addGateway, addGatewayObjects and removeGatewayObjects edit
 * a copy of the configuration and save it. In that configuration, each gateway maps local object
 * ids to the ids of the same objects on a remote server, found over a short-lived connection. When
 * the stored gateway list changes, onServiceConfigChanged triggers updateGateways, which closes,
 * replaces or creates gateways. The gateways list is shared state: WRITE-locked methods change it,
 * and the timer handler reads it under a READ lock.
 */
package ru.miverex.s5.sysaddons.server.services.gateways.impl;

import java.util.concurrent.TimeUnit;

import javax.annotation.Resource;
import javax.ejb.Asynchronous;
import javax.ejb.ConcurrencyManagement;
import javax.ejb.ConcurrencyManagementType;
import javax.ejb.DependsOn;
import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Lock;
import javax.ejb.LockType;
import javax.ejb.Singleton;
import javax.ejb.Startup;
import javax.ejb.Timeout;
import javax.ejb.Timer;
import javax.ejb.TimerConfig;
import javax.ejb.TimerService;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.ejb.TransactionManagement;
import javax.ejb.TransactionManagementType;

import org.jboss.ejb3.annotation.TransactionTimeout;

import ru.miverex.s5.client.connection.IS5ConnectionInfo;
import ru.miverex.s5.client.connection.IS5ConnectionListener;
import ru.miverex.s5.client.connection.S5Connection;
import ru.miverex.s5.client.connection.S5ConnectionException;
import ru.miverex.s5.client.connection.S5SessionArgsEditor;
import ru.miverex.s5.common.IS5CommonResources;
import ru.miverex.s5.common.bsobj.IBsObject;
import ru.miverex.s5.common.options.IOptions;
import ru.miverex.s5.common.services.objs.IObjectService;
import ru.miverex.s5.common.sessions.EClientType;
import ru.miverex.s5.common.sysdescr.IClassInfo;
import ru.miverex.s5.server.impl.filters.S5ServerFilterUtils;
import ru.miverex.s5.server.impl.singletons.IS5SingletonApi;
import ru.miverex.s5.server.impl.singletons.S5ServiceSingletonBase;
import ru.miverex.s5.server.services.commands.IS5CommandServiceSingleton;
import ru.miverex.s5.server.services.currdata.IS5CurrDataServiceSingleton;
import ru.miverex.s5.server.services.events.IS5EventServiceSingleton;
import ru.miverex.s5.server.services.histdata.IS5HistDataServiceSingleton;
import ru.miverex.s5.server.services.objs.IS5ObjServiceSingleton;
import ru.miverex.s5.server.services.sysdescr.IS5ClassServiceSingleton;
import ru.miverex.s5.sysaddons.common.services.gateways.EGatewayType;
import ru.miverex.s5.sysaddons.common.services.gateways.IGatewayConfiguration;
import ru.miverex.s5.sysaddons.common.services.gateways.IGatewayServiceOptions;
import ru.miverex.s5.sysaddons.common.services.gateways.impl.S5GatewayConfiguration;
import ru.miverex.s5.sysaddons.common.services.gateways.impl.S5GatewayConfigurationList;
import ru.miverex.s5.sysaddons.server.services.gateways.IS5GatewayServiceSingleton;
import ru.miverex.tslib.datavalue.avtree.AvTree;
import ru.miverex.tslib.datavalue.avtree.IAvTree;
import ru.miverex.tslib.datavalue.avtree.IAvTreeEdit;
import ru.miverex.tslib.datavalue.impl.DvUtils;
import ru.miverex.tslib.datavalue.math.EAvCompareOp;
import ru.miverex.tslib.error.TsIllegalArgumentRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.polyfilter.IPolyFilterParams;
import ru.miverex.tslib.strids.StridUtils;
import ru.miverex.tslib.strids.stridable.IStridablesList;
import ru.miverex.tslib.strids.stridable.IStridablesListEdit;
import ru.miverex.tslib.strids.stridable.impl.StridablesList;
import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.collections.ILongListEdit;
import ru.miverex.tslib.utils.collections.IStringList;
import ru.miverex.tslib.utils.collections.impl.LongArrayList;
import ru.miverex.tslib.utils.login.ILoginInfo;
import ru.miverex.tslib.utils.misc.StringUtils;

/**
 * Модуль обеспечивающий функционирование шлюзов.
 * <p>
 * Аннотация {@link Startup} указывается для автоматического запуска сервиса при запуске EJB контейнера.
 * <p>
 * Аннотация {@link Singleton} указывается для отметки модуля как сингелтона EJB контейнера.
 * <p>
 * Аннотация {@link LocalBean} указывается чтобы класс сервиса был доступен в локальном сеансе как явно, так и через его
 * интерфейсы.
 * <p>
 * Аннотация {@link DependsOn} связывает модуль с модулем, чтобы указать на зависимость.
 * <p>
 * Аннотация {@link TransactionManagement} устанавливается ддя обозначения технологии управления транзакциями.
 * <p>
 * Аннотация {@link TransactionAttribute} для указания типа транзакции.
 * <p>
 * Аннотация {@link ConcurrencyManagement} устанавливает технологию управления потоками.
 * <p>
 * Аннотация {@link Lock} указывает тип блокировки.
 */
@Startup
@Singleton
@LocalBean
@DependsOn( { "S5InitialSingleton" } )
@TransactionManagement( value = TransactionManagementType.CONTAINER )
@TransactionAttribute( value = TransactionAttributeType.SUPPORTS )
@ConcurrencyManagement( value = ConcurrencyManagementType.CONTAINER )
@Lock( value = LockType.READ )
public class S5GatewayServiceSingleton
    extends S5ServiceSingletonBase
    implements IS5GatewayServiceSingleton {

  // Delay in milliseconds (10 s) of the single-action timer whose expiry performs the first
  // updateGateways.
  private static final long START_GATES_TIMEOUT = 10000L;
  // Period in milliseconds (1 s) of the interval timer that calls doJob on every gateway.
  private static final long DO_JOB_TIMEOUT      = 1000L;

  /**
   * Сервис таймеров.
   */
  @Resource
  private TimerService timerService;

  /**
   * Сервис сингелтон интерфейса модуля описания объектов.
   */
  @EJB
  private IS5ClassServiceSingleton classServiceSingleton;

  /**
   * Сервис сингелтон интерфейса модуля управления объектами.
   */
  @EJB
  private IS5ObjServiceSingleton objectServiceSingleton;

  /**
   * Сервис сингелтон интерфейса модуля доступа к текущим данным.
   */
  @EJB
  private IS5CurrDataServiceSingleton currServiceSingleton;

  /**
   * Сервис сингелтон интерфейса модуля доступа к историческим данным.
   */
  @EJB
  private IS5HistDataServiceSingleton histServiceSingleton;

  /**
   * Сервис сингелтон интерфейса модуля доступа к данным событий.
   */
  @EJB
  private IS5EventServiceSingleton eventServiceSingleton;

  /**
   * Сервис сингелтон интерфейса модуля запуска команд.
   */
  @EJB
  private IS5CommandServiceSingleton commandServiceSingleton;

  // Timer handles compared by identity in doTimerEventHandle to tell which timer fired; initTimer
  // is set to null after its single run.
  private Timer initTimer;
  private Timer doJobTimer;

  /**
   * Все шлюзы.
   */
  private IStridablesListEdit<S5Gateway> gateways = new StridablesList<>();

  /**
   * Конструктор сервиса.
   */
  public S5GatewayServiceSingleton() {
    super( "s5.addons.service.gateways" );
  }

  // ------------------------------------------------------------------------------------
  // Наследуемые методы
  //

  @Override
  protected void doInit( IS5SingletonApi aSingletonApi ) {
    // Both timers are non-persistent, so the container does not keep them across a server restart;
    // doInit creates them again on each start.
    TimerConfig tc = new TimerConfig();
    tc.setPersistent( false );
    // таймер запуска сеансов к удалённым системам через определённое время
    initTimer = timerService.createSingleActionTimer( START_GATES_TIMEOUT, tc );
    // Initial expiration 0 starts the job timer at once, so ticks run before the init timer has
    // filled gateways; until then the loop walks an empty list.
    doJobTimer = timerService.createIntervalTimer( 0, DO_JOB_TIMEOUT, tc );
  }

  // Closes every gateway; a Throwable from one is logged and closing continues with the next.
  @Override
  protected void doClose() {
    for( S5Gateway gateway : gateways ) {
      try {
        gateway.close();
      }
      catch( Throwable e ) {
        logger().error( e );
      }
    }
  }

  // Supplies the option set of this service as an anonymous instance of IGatewayServiceOptions.
  @Override
  protected IOptions doConfigurationOptions() {
    return new IGatewayServiceOptions() {};
  }

  // Rebuilds gateways only when the GATEWAYS option of the new configuration differs from the
  // previous one; other option changes are ignored here.
  @Override
  protected void onServiceConfigChanged( IAvTree aPrevConfig, IAvTree aNewConfig ) {
    S5GatewayConfigurationList prevGateways = IGatewayServiceOptions.GATEWAYS.getValue( aPrevConfig.fields() );
    S5GatewayConfigurationList newGateways = IGatewayServiceOptions.GATEWAYS.getValue( aNewConfig.fields() );
    if( !newGateways.equals( prevGateways ) ) {
      // The call goes through the container business object rather than this, so the @Asynchronous
      // and WRITE lock of updateGateways take effect; a plain this call would bypass container
      // interception.
      IS5GatewayServiceSingleton businessApi = sessionContext()
          .getBusinessObject( IS5GatewayServiceSingleton.class );
      businessApi.updateGateways();
    }
  }

  // ------------------------------------------------------------------------------------
  // Реализация методов API
  //

  @Override
  @Lock( value = LockType.WRITE )
  public void addGateway( String aGatewayId, EGatewayType aType, IS5ConnectionInfo aConnectionInfo,
      ILoginInfo aLoginInfo ) {
    // проверка параметров
    TsNullArgumentRtException.checkNulls( aGatewayId, aType, aConnectionInfo, aLoginInfo );
    // The id must be a valid id name; it also serves as the name and description of the new
    // configuration.
    StridUtils.checkValidIdName( aGatewayId );
    // подготовка аттрибутов идентификации
    String id = aGatewayId;
    String name = aGatewayId;
    String descr = aGatewayId;
    // поиск всех объектов системы
    IClassInfo rootClassInfo = classServiceSingleton.root();
    // Keeps objects whose strid attribute is not the string "null". Listing starts from the root
    // class, so the gateway is seeded with the objects of the whole system.
    IPolyFilterParams filter =
        S5ServerFilterUtils.createOneAttrFilter( "strid", EAvCompareOp.NE, DvUtils.avStr( "null" ) );
    IList<IBsObject> objs = objectServiceSingleton.list( rootClassInfo, filter, true );
    // подготовка идентификаторов локальных и удалённых объектов
    int size = objs.size();
    // The two lists are parallel: index i holds a local id and the id of the object with the same
    // class and strid on the remote server. For example, local object 17 whose remote twin is 904
    // puts 17 and 904 at the same index.
    ILongListEdit localObjIds = new LongArrayList( size );
    ILongListEdit remoteObjIds = new LongArrayList( size );
    // The connection is opened with checking on, so an unreachable server throws before any id is
    // mapped. The finally block closes the session even when a remote lookup fails; in that case
    // no configuration is saved.
    S5Connection remote = createConnection( aConnectionInfo, aLoginInfo );
    try {
      IObjectService remoteObjService = remote.serverApi().objectService();
      for( IBsObject obj : objs ) {
        localObjIds.add( obj.objId() );
        remoteObjIds.add( remoteObjService.get( obj.classId(), obj.strid() ).objId() );
      }
    }
    finally {
      remote.closeSession();
    }
    // подготовка конфигурации шлюза
    S5GatewayConfiguration retValue = new S5GatewayConfiguration( id, descr, name, aConnectionInfo, aLoginInfo );
    retValue.setType( aType );
    retValue.setObjIds( localObjIds, remoteObjIds );
    // сохранение конфигурации
    IAvTreeEdit configuration = AvTree.createCopy( getServiceConfig() );
    S5GatewayConfigurationList gatewayConfigs = IGatewayServiceOptions.GATEWAYS.getValue( configuration.fields() );
    gatewayConfigs.add( retValue );
    IGatewayServiceOptions.GATEWAYS.setValue( configuration.fieldsEdit(), gatewayConfigs );
    // Saving goes through the business object so the container handles the call like an external
    // one.
    IS5GatewayServiceSingleton businessApi = sessionContext()
        .getBusinessObject( IS5GatewayServiceSingleton.class );
    businessApi.saveServiceConfig( configuration );
  }

  // Adds objects of aClassId to an existing gateway, looking up each new object's remote id over a
  // fresh connection and appending both ids at the same index.
  @Override
  @Lock( value = LockType.WRITE )
  public void addGatewayObjects( String aGatewayId, String aClassId, IStringList aStrids,
      boolean aIncludeDescendants ) {
    TsNullArgumentRtException.checkNulls( aGatewayId, aClassId, aStrids );
    StridUtils.checkValidIdName( aGatewayId );
    // чтение конфигурации
    IAvTreeEdit configuration = AvTree.createCopy( getServiceConfig() );
    S5GatewayConfigurationList gatewayConfigs = IGatewayServiceOptions.GATEWAYS.getValue( configuration.fields() );
    // The cast relies on the list holding S5GatewayConfiguration items; this item is changed in
    // place and then written back with the whole list.
    S5GatewayConfiguration gatewayConfig = (S5GatewayConfiguration)gatewayConfigs.getItem( aGatewayId );
    // подготовка списка объектов для добавления
    IList<IBsObject> objs = objectServiceSingleton.list( aClassId, true );
    // Starts from copies of the current lists, so ids already mapped keep their positions and only
    // new pairs are appended.
    ILongListEdit localObjIds = new LongArrayList( gatewayConfig.localObjIds() );
    ILongListEdit remoteObjIds = new LongArrayList( gatewayConfig.remoteObjIds() );
    S5Connection remote = createConnection( gatewayConfig.connectionInfo(), gatewayConfig.loginInfo() );
    try {
      IObjectService remoteObjService = remote.serverApi().objectService();
      for( IBsObject obj : objs ) {
        long objId = obj.objId();
        String classId = obj.classId();
        String strid = obj.strid();
        // An empty aStrids lets every listed object through; otherwise only listed strids pass.
        // For example, aStrids = ["a"] skips an object with strid "b".
        if( (aStrids.size() > 0) && !aStrids.hasElem( strid ) ) {
          // объект исключается
          continue;
        }
        // Checking the local id keeps each object in the lists at most once, so repeating the same
        // call appends nothing.
        if( localObjIds.has( objId ) ) {
          // объект уже существует в шлюзе
          continue;
        }
        localObjIds.add( objId );
        // Looks up the remote twin by the same class id and strid; the resulting remote id is
        // appended at the index just used for objId.
        remoteObjIds.add( remoteObjService.get( classId, strid ).objId() );
      }
    }
    finally {
      remote.closeSession();
    }
    // сохранение конфигурации шлюза
    gatewayConfig.setObjIds( localObjIds, remoteObjIds );
    // сохранение конфигурации модуля
    IGatewayServiceOptions.GATEWAYS.setValue( configuration.fieldsEdit(), gatewayConfigs );
    IS5GatewayServiceSingleton businessApi = sessionContext()
        .getBusinessObject( IS5GatewayServiceSingleton.class );
    businessApi.saveServiceConfig( configuration );
  }

  // Removes objects of aClassId from a gateway without contacting the remote server, because each
  // remote id is found by its position in the parallel list.
  @Override
  @Lock( value = LockType.WRITE )
  public void removeGatewayObjects( String aGatewayId, String aClassId, IStringList aStrids,
      boolean aIncludeDescendants ) {
    TsNullArgumentRtException.checkNulls( aGatewayId, aClassId, aStrids );
    StridUtils.checkValidIdName( aGatewayId );
    // чтение конфигурации
    IAvTreeEdit configuration = AvTree.createCopy( getServiceConfig() );
    S5GatewayConfigurationList gatewayConfigs = IGatewayServiceOptions.GATEWAYS.getValue( configuration.fields() );
    S5GatewayConfiguration gatewayConfig = (S5GatewayConfiguration)gatewayConfigs.getItem( aGatewayId );
    // подготовка списка объектов для удаления
    IList<IBsObject> objs = objectServiceSingleton.list( aClassId, true );
    ILongListEdit localObjIds = new LongArrayList( gatewayConfig.localObjIds() );
    ILongListEdit remoteObjIds = new LongArrayList( gatewayConfig.remoteObjIds() );
    for( IBsObject obj : objs ) {
      long objId = obj.objId();
      String strid = obj.strid();
      if( (aStrids.size() > 0) && !aStrids.hasElem( strid ) ) {
        // объект исключается
        continue;
      }
      // removeValue yields the index the local id had, or a negative value when absent. The remote
      // id at that index is then removed so the lists stay aligned. Example: local [5,7,9] and
      // remote [50,70,90]; removing 7 returns 1 and drops 70.
      int removeIndex = localObjIds.removeValue( objId );
      if( removeIndex < 0 ) {
        // объект не существует в шлюзе
        continue;
      }
      remoteObjIds.remove( removeIndex );
    }
    // сохранение конфигурации шлюза
    gatewayConfig.setObjIds( localObjIds, remoteObjIds );
    // сохранение конфигурации модуля
    IGatewayServiceOptions.GATEWAYS.setValue( configuration.fieldsEdit(), gatewayConfigs );
    IS5GatewayServiceSingleton businessApi = sessionContext()
        .getBusinessObject( IS5GatewayServiceSingleton.class );
    businessApi.saveServiceConfig( configuration );
  }

  // Runs asynchronously under a WRITE lock. The timer handler's READ-locked job loop therefore
  // waits while gateways is being rebuilt, and the rebuild waits for a running loop to finish.
  @Override
  @Asynchronous
  @Lock( value = LockType.WRITE )
  public void updateGateways() {
    // Reads the stored, not copied, configuration, so it reflects what the last save left.
    IStridablesList<IGatewayConfiguration> configurations =
        IGatewayServiceOptions.GATEWAYS.getValue( getServiceConfig().fields() );
    int addedCount = 0;
    int updatedCount = 0;
    int removedCount = 0;
    // проход по шлюзам для обновления или удаления существующих шлюзов
    for( S5Gateway gateway : new StridablesList<>( gateways ) ) {
      String gatewayId = gateway.id();
      IGatewayConfiguration configuration = configurations.findByKey( gatewayId );
      // A gateway whose id is missing from the configuration is closed and dropped.
      if( configuration == null ) {
        // шлюз удалён
        gateway.close();
        gateways.remove( gatewayId );
        ++removedCount;
      }
      // A gateway whose configuration no longer equals the stored one is closed and replaced by a
      // new S5Gateway built from the stored configuration.
      if( (configuration != null) && !configuration.equals( gateway.configuration() ) ) {
        // обновление шлюза
        gateway.close();
        gateways.remove( gatewayId );
        gateways.add( new S5Gateway( this, configuration ) );
        ++updatedCount;
      }
    }
    // добавление шлюзов
    for( IGatewayConfiguration configuration : configurations ) {
      // Ids already present, including ones just replaced, are skipped, so each configured id
      // yields exactly one gateway.
      if( gateways.hasKey( configuration.id() ) ) {
        // шлюз уже создан
        continue;
      }
      gateways.add( new S5Gateway( this, configuration ) );
      ++addedCount;
    }
    // вывод результата
    Integer ac = addedCount;
    Integer uc = updatedCount;
    Integer rc = removedCount;
    logger().info( "Обновление конфигурации шлюзов. Новых: %d. Обновленных: %d. Удаленных: %d", ac, uc, rc );
  }

  // ------------------------------------------------------------------------------------
  // Внутренние методы
  //

  /**
   * Возвращает обхект доступа к сервису описаний.
   *
   * @return {@link IS5ClassServiceSingleton} интерфейс обработчика запросов
   */
  IS5ClassServiceSingleton classService() {
    // Package-private accessors hand the injected singletons to other classes of this package;
    // each returns the field as injected.
    return classServiceSingleton;
  }

  /**
   * Возвращает обхект доступа к сервису управления объектами.
   *
   * @return {@link IS5ObjServiceSingleton} интерфейс обработчика запросов
   */
  IS5ObjServiceSingleton objectService() {
    return objectServiceSingleton;
  }

  /**
   * Возвращает обхект доступа к сервису текущих данных.
   *
   * @return {@link IS5CurrDataServiceSingleton} интерфейс обработчика запросов
   */
  IS5CurrDataServiceSingleton currdataService() {
    return currServiceSingleton;
  }

  /**
   * Возвращает обхект доступа к сервису исторические данные.
   *
   * @return {@link IS5HistDataServiceSingleton} интерфейс обработчика запросов
   */
  IS5HistDataServiceSingleton histdataService() {
    return histServiceSingleton;
  }

  /**
   * Возвращает обхект доступа к сервису событий.
   *
   * @return {@link IS5EventServiceSingleton} интерфейс обработчика запросов
   */
  IS5EventServiceSingleton eventService() {
    return eventServiceSingleton;
  }

  /**
   * Возвращает обхект доступа к сервису команд.
   *
   * @return {@link IS5CommandServiceSingleton} интерфейс обработчика запросов
   */
  IS5CommandServiceSingleton commandService() {
    return commandServiceSingleton;
  }

  // Shortcut with no listener and checking on, so a failed connection throws instead of returning
  // an unopened connection.
  static S5Connection createConnection( IS5ConnectionInfo aConnectionInfo, ILoginInfo aLoginInfo ) {
    return createConnection( aConnectionInfo, aLoginInfo, IS5ConnectionListener.NULL, true );
  }

  // Builds session arguments from aConnectionInfo, registers a listener when one is given, and
  // opens a session with aLoginInfo.
  static S5Connection createConnection( IS5ConnectionInfo aConnectionInfo, ILoginInfo aLoginInfo,
      IS5ConnectionListener aListener, boolean aCheck ) {
    // проверка аргументов
    TsNullArgumentRtException.checkNulls( aConnectionInfo, aLoginInfo, aListener );
    // создание соединения
    S5Connection retValue = new S5Connection();
    // Module, API interface and bean names select the remote endpoint; the other settings copy the
    // timeouts, host, ports and JMS pool size one to one.
    S5SessionArgsEditor editor =
        new S5SessionArgsEditor( aConnectionInfo.moduleName(), aConnectionInfo.apiInterfaceName(),
            aConnectionInfo.apiBeanName() );
    // The session is opened with client type S5_SERVER, marking the caller as a server rather than
    // an ordinary client.
    editor.setClientType( EClientType.S5_SERVER );
    editor.setCacheDir( StringUtils.EMPTY_STRING );
    editor.setConnectTimeout( aConnectionInfo.connectTimeout() );
    editor.setFailureTimeout( aConnectionInfo.failureTimeout() );
    editor.setCurrDataTimeout( aConnectionInfo.currDataTimeout() );
    editor.setHostName( aConnectionInfo.hostName() );
    editor.setPortNo( aConnectionInfo.portNo() );
    editor.setJmsPortNo( aConnectionInfo.jmsPortNo() );
    editor.setJmsThreadPoolMaxSize( aConnectionInfo.jmsThreadPoolMaxSize() );
    // Gives the session the context class loader of the calling thread, which here is the
    // container thread running this bean.
    editor.setClassLoader( Thread.currentThread().getContextClassLoader() );
    try {
      // The NULL listener is the default of the short overload and is not registered.
      if( aListener != IS5ConnectionListener.NULL ) {
        retValue.addConnectionListener( aListener );
      }
      retValue.openSession( editor.saveChanges(), aLoginInfo );
    }
    catch( S5ConnectionException e ) {
      // With aCheck false, the exception is swallowed and the unopened connection is returned.
      // With aCheck true, the session is closed quietly and the failure is rethrown as
      // TsIllegalArgumentRtException with its cause text.
      if( aCheck ) {
        try {
          retValue.closeSession();
        }
        catch( Throwable e1 ) {
          // нечего делать, сессия не установлена
        }
        throw new TsIllegalArgumentRtException(
            "Ошибка установки соединения с удаленным сервером. Причина: %s", IS5CommonResources.cause( e ) ); //$NON-NLS-1$
      }
    }
    return retValue;
  }

  // ------------------------------------------------------------------------------------
  // Методы работоспособности сервиса
  //

  @Timeout
  @TransactionTimeout( value = 120, unit = TimeUnit.MINUTES )
  @Lock( value = LockType.READ )
  @TransactionAttribute( value = TransactionAttributeType.REQUIRED )
  @Override
  protected void doTimerEventHandle( Timer aTimer ) {
    // Each timer is recognized by identity. The init branch starts the asynchronous gateway build
    // through the business object, then clears initTimer so later ticks never match it.
    if( (initTimer != null) && (initTimer == aTimer) ) {
      // инициализация шлюзов
      IS5GatewayServiceSingleton businessApi = sessionContext()
          .getBusinessObject( IS5GatewayServiceSingleton.class );
      businessApi.updateGateways();
      initTimer = null;
    }

    // Each job tick runs in a container transaction (REQUIRED, up to 120 minutes) and calls doJob
    // on every gateway. A Throwable from one gateway is logged and the remaining gateways still
    // run.
    if( (doJobTimer != null) && (doJobTimer == aTimer) ) {
      for( S5Gateway gateway : gateways ) {
        try {
          gateway.doJob();
        }
        catch( Throwable e ) {
          logger().error( e );
        }
      }
      return;
    }

  }
}
