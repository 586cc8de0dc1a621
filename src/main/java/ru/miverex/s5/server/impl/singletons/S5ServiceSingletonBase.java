package ru.miverex.s5.server.impl.singletons;

import static ru.miverex.s5.server.impl.singletons.IS5Resources.*;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.annotation.Resource;
import javax.ejb.Lock;
import javax.ejb.LockType;
import javax.ejb.SessionContext;
import javax.ejb.Timeout;
import javax.ejb.Timer;
import javax.ejb.TimerConfig;
import javax.ejb.TimerService;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.apache.log4j.Logger;
import org.jboss.ejb3.annotation.TransactionTimeout;

import ru.miverex.s5.common.options.IOptionDescription;
import ru.miverex.s5.common.options.IOptions;
import ru.miverex.s5.server.IS5ServerHardConstants;
import ru.miverex.s5.utils.WrapperLog4jLogger;
import ru.miverex.s5.utils.jobs.IS5ServerJob;
import ru.miverex.tslib.datavalue.avtree.IAvTree;
import ru.miverex.tslib.error.TsIllegalArgumentRtException;
import ru.miverex.tslib.error.TsItemAlreadyExistsRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.strids.stridable.IStridablesList;
import ru.miverex.tslib.utils.logs.ILogger;

/**
 * Базовый класс синглтона службы.
 * <p>
 * Жизненный цикл: синглтон API сервера вызывает {@link #setSingletonApi(IS5SingletonApi)}, затем
 * {@link #init(IS5SingletonApi)} (вызывает {@link #doInit(IS5SingletonApi)}) и при завершении {@link #close()}
 * (вызывает {@link #doClose()}). Фоновые задачи ({@link #addJob(IS5ServerJob)}) выполняются по интервальному таймеру
 * EJB. Конфигурация службы хранится в {@link S5ServiceConfigEntity}.
 */
@Lock( LockType.READ )
public abstract class S5ServiceSingletonBase
    implements IS5ServiceSingletonCtrl {

  @Resource
  private SessionContext sessionContext;

  @Resource
  private TimerService timerService;

  @PersistenceContext
  private EntityManager entityManager;

  private final String             serviceId;
  private final ILogger            logger;
  private final List<IS5ServerJob> jobs        = new ArrayList<>();
  private long                     jobsTimeout = IS5ServerHardConstants.DEFAULT_JOB_TIMEOUT;
  private Timer                    jobsTimer;
  private IS5SingletonApi          singletonApi;
  private volatile IAvTree         config;
  private volatile boolean         closing;
  private volatile boolean         closed;

  /**
   * Конструктор для наследников.
   *
   * @param aServiceId String идентификатор службы
   * @throws TsNullArgumentRtException аргумент = null
   */
  protected S5ServiceSingletonBase( String aServiceId ) {
    TsNullArgumentRtException.checkNull( aServiceId );
    serviceId = aServiceId;
    logger = new WrapperLog4jLogger( Logger.getLogger( getClass().getName() ) );
    logger.info( MSG_CREATE_SERVICE_SINGLETON, aServiceId );
  }

  // ------------------------------------------------------------------------------------
  // IS5ServiceSingletonCtrl
  //
  @Override
  public void setSingletonApi( IS5SingletonApi aSingletonApi ) {
    TsNullArgumentRtException.checkNull( aSingletonApi );
    singletonApi = aSingletonApi;
  }

  @Override
  public void init( IS5SingletonApi aSingletonApi ) {
    TsNullArgumentRtException.checkNull( aSingletonApi );
    logger.info( MSG_INIT_SERVICE_SINGLETON, serviceId );
    singletonApi = aSingletonApi;
    doInit( aSingletonApi );
  }

  @Override
  public void close() {
    if( closing || closed ) {
      return;
    }
    closing = true;
    try {
      logger.info( MSG_CLOSE_SERVICE_SINGLETON, serviceId );
      List<IS5ServerJob> closingJobs;
      synchronized (jobs) {
        stopJobsTimer();
        closingJobs = new ArrayList<>( jobs );
        jobs.clear();
      }
      for( IS5ServerJob job : closingJobs ) {
        closeJob( job );
      }
      doClose();
    }
    finally {
      closing = false;
      closed = true;
    }
  }

  // ------------------------------------------------------------------------------------
  // IS5ServiceSingleton
  //
  @Override
  public String serviceId() {
    return serviceId;
  }

  @Override
  public IStridablesList<IOptionDescription> getServiceConfigDescription() {
    return doConfigurationOptions().descriptions();
  }

  @Override
  public IAvTree getServiceConfig() {
    IAvTree retValue = config;
    if( retValue == null ) {
      // Значения по умолчанию, поверх них сохраненные значения известных параметров
      IOptions options = doConfigurationOptions();
      retValue = options.createDefaultConfiguraion();
      S5ServiceConfigEntity entity = entityManager.find( S5ServiceConfigEntity.class, serviceId );
      if( entity != null ) {
        retValue = options.setOptions( retValue, entity.config(), false );
      }
      config = retValue;
    }
    return retValue;
  }

  @Override
  @TransactionAttribute( TransactionAttributeType.REQUIRED )
  public void saveServiceConfig( IAvTree aConfig ) {
    TsNullArgumentRtException.checkNull( aConfig );
    IOptions options = doConfigurationOptions();
    // Проверка: неизвестный параметр или значение неверного типа -> TsIllegalArgumentRtException
    IAvTree newConfig = options.setOptions( options.createDefaultConfiguraion(), aConfig.fields(), true );
    IAvTree prevConfig = getServiceConfig();
    S5ServiceConfigEntity entity = entityManager.find( S5ServiceConfigEntity.class, serviceId );
    if( entity == null ) {
      entityManager.persist( new S5ServiceConfigEntity( serviceId, newConfig.fields() ) );
    }
    else {
      entity.setConfig( newConfig.fields() );
    }
    config = newConfig;
    onServiceConfigChanged( prevConfig, newConfig );
  }

  // ------------------------------------------------------------------------------------
  // Фоновые задачи
  //
  /**
   * Обработчик таймера: выполняет фоновые задачи службы. Завершенные задачи удаляются и закрываются.
   *
   * @param aTimer {@link Timer} таймер
   */
  @Timeout
  @TransactionAttribute( TransactionAttributeType.REQUIRED )
  @TransactionTimeout( value = IS5ServerHardConstants.SERVER_JOB_TIMER_TRANSACTION_TIMEOUT_DEFAULT,
      unit = TimeUnit.MILLISECONDS )
  @Lock( LockType.READ )
  protected void doTimerEventHandle( Timer aTimer ) {
    List<IS5ServerJob> currJobs;
    synchronized (jobs) {
      currJobs = new ArrayList<>( jobs );
    }
    for( IS5ServerJob job : currJobs ) {
      try {
        if( !job.completed() ) {
          job.doJob();
        }
        if( !job.completed() ) {
          continue;
        }
        logger.info( MSG_REMOVE_SERVER_JOB, job );
      }
      catch( Throwable e ) {
        logger.error( e, MSG_ERR_SERVER_JOB, job, e.getMessage() );
      }
      removeJob( job );
    }
  }

  /**
   * Добавляет фоновую задачу службы.
   *
   * @param aJob {@link IS5ServerJob} задача
   * @throws TsNullArgumentRtException аргумент = null
   * @throws TsItemAlreadyExistsRtException задача уже выполняется
   */
  protected void addJob( IS5ServerJob aJob ) {
    TsNullArgumentRtException.checkNull( aJob );
    synchronized (jobs) {
      TsItemAlreadyExistsRtException.checkTrue( jobs.contains( aJob ), MSG_ERR_SERVER_JOB_ALREADY_EXIST, aJob );
      jobs.add( aJob );
      if( jobsTimer == null ) {
        startJobsTimer();
      }
    }
    logger.info( MSG_ADD_SERVER_JOB, aJob );
  }

  /**
   * Устанавливает интервал выполнения фоновых задач.
   *
   * @param aTimeout long интервал (мсек)
   * @throws TsIllegalArgumentRtException aTimeout &lt;= 0
   */
  protected void setJobsTimeout( long aTimeout ) {
    TsIllegalArgumentRtException.checkTrue( aTimeout <= 0 );
    synchronized (jobs) {
      jobsTimeout = aTimeout;
      if( jobsTimer != null ) {
        stopJobsTimer();
        startJobsTimer();
      }
    }
  }

  // ------------------------------------------------------------------------------------
  // Для наследников
  //
  /**
   * Инициализация службы.
   *
   * @param aSingletonApi {@link IS5SingletonApi} синглтон API сервера
   */
  protected abstract void doInit( IS5SingletonApi aSingletonApi );

  /**
   * Завершение работы службы.
   */
  protected abstract void doClose();

  /**
   * Возвращает описание параметров конфигурации службы.
   *
   * @return {@link IOptions} параметры конфигурации, по умолчанию {@link IOptions#EMPTY}
   */
  protected IOptions doConfigurationOptions() {
    return IOptions.EMPTY;
  }

  /**
   * Вызывается после сохранения новой конфигурации службы.
   *
   * @param aPrevConfig {@link IAvTree} прежняя конфигурация
   * @param aNewConfig {@link IAvTree} новая конфигурация
   */
  protected void onServiceConfigChanged( IAvTree aPrevConfig, IAvTree aNewConfig ) {
    // nop
  }

  /**
   * @return {@link ILogger} журнал службы
   */
  protected ILogger logger() {
    return logger;
  }

  /**
   * @return {@link SessionContext} контекст EJB
   */
  protected SessionContext sessionContext() {
    return sessionContext;
  }

  /**
   * @return boolean <b>true</b> служба завершает работу
   */
  protected boolean isClosing() {
    return closing;
  }

  /**
   * @return boolean <b>true</b> служба завершила работу
   */
  protected boolean isClosed() {
    return closed;
  }

  @Override
  public String toString() {
    return String.format( MSG_SERVICE_STRING_FORMAT, getClass().getSimpleName(), serviceId );
  }

  // ------------------------------------------------------------------------------------
  // Внутренние методы
  //
  private void removeJob( IS5ServerJob aJob ) {
    synchronized (jobs) {
      jobs.remove( aJob );
    }
    closeJob( aJob );
  }

  private void closeJob( IS5ServerJob aJob ) {
    try {
      aJob.close();
    }
    catch( Throwable e ) {
      logger.error( e );
    }
  }

  private void startJobsTimer() {
    TimerConfig tc = new TimerConfig();
    tc.setPersistent( false );
    jobsTimer = timerService.createIntervalTimer( jobsTimeout, jobsTimeout, tc );
    logger.info( MSG_CREATE_JOB_TIMER, Long.valueOf( jobsTimeout ) );
  }

  private void stopJobsTimer() {
    if( jobsTimer == null ) {
      return;
    }
    try {
      jobsTimer.cancel();
      logger.info( MSG_STOP_SERVER_JOB_TIMER );
    }
    catch( Throwable e ) {
      logger.error( e );
    }
    jobsTimer = null;
  }
}
