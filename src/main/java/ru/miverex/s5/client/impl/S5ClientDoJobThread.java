package ru.miverex.s5.client.impl;

import org.apache.log4j.Logger;

import ru.miverex.s5.utils.WrapperLog4jLogger;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.patterns.ICooperativeMultiTaskable;
import ru.miverex.tslib.utils.logs.ILogger;

/**
 * Поток выполнения {@link ICooperativeMultiTaskable}. Имеет свои параметры запуска doJob.
 */
class S5ClientDoJobThread
    extends Thread {

  /**
   * Задержка запуска doJob, мсек.
   */
  private final long               startDoJobTimeout;

  /**
   * Пауза между вызовами doJob, мсек.
   */
  private final long               doJobTimeout;

  private final ICooperativeMultiTaskable task;

  private volatile boolean      shutdown;

  private ILogger logger;

  /**
   * Конструктор.
   *
   * @param aDoJobTask {@link ICooperativeMultiTaskable} - кооперативная задача
   * @param aStartDoJobTimeout long - задержка запуска doJob, мсек.
   * @param aDoJobTimeout long - пауза между вызовами doJob, мсек.
   * @throws TsNullArgumentRtException аргумент = null
   */
  S5ClientDoJobThread( ICooperativeMultiTaskable aDoJobTask, long aStartDoJobTimeout, long aDoJobTimeout ) {
    TsNullArgumentRtException.checkNull( aDoJobTask );
    // getId() is already valid here, so the name carries the real thread id.
    setName( String.format( IS5Resources.THREAD_ID, getClass().getSimpleName(), Long.valueOf( getId() ) ) );
    // Daemon, so a running loop does not keep the JVM from exiting.
    setDaemon( true );
    startDoJobTimeout = aStartDoJobTimeout;
    doJobTimeout = aDoJobTimeout;
    task = aDoJobTask;

    logger = new WrapperLog4jLogger( Logger.getLogger( this.getClass() ) );
  }

  /**
   * Запрос на остановку потока.
   */
  void shutdownQuery() {
    // Only read at the top of the loop. A current doJob() call or pause runs to its end before the
    // thread stops.
    this.shutdown = true;
  }

  // ------------------------------------------------------------------------------------
  // Переопрежденные методы
  //

  @Override
  public synchronized void start() {
    logger.debug( IS5Resources.MSG_DOJOB_THREAD_START, getName() );
    super.start();
  }

  @Override
  public void run() {
    // A zero or negative delay skips the initial wait and calls doJob() at once.
    if( startDoJobTimeout > 0 ) {
      try {
        sleep( startDoJobTimeout );
      }
      catch( InterruptedException e ) {
        logger.error( e );
        // An interrupt ends the thread without the finish message.
        return;
      }
    }

    while( !shutdown ) {
      try {
        task.doJob();
      }
      catch( Throwable e ) {
        logger.error( e );
      }

      // пауза
      if( doJobTimeout > 0 ) {
        // With a pause of zero or less, doJob() is called back to back.
        try {
          sleep( doJobTimeout );
        }
        catch( InterruptedException e ) {
          logger.error( e );
          return;
        }
      }
    }
    logger.debug( IS5Resources.MSG_DOJOB_THREAD_FINISH, getName() );
  }

}
