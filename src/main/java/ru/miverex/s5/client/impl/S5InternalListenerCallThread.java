/*
 * A daemon thread repeatedly waits 100 ms and then calls doCallListeners on its task. It stops
 * when shutdownQuery sets the flag or when the thread is interrupted during the wait. Errors
 * thrown by the task are logged and the loop goes on.
 */
package ru.miverex.s5.client.impl;

import org.apache.log4j.Logger;

import ru.miverex.s5.client.IExternalListenerCaller;
import ru.miverex.s5.utils.WrapperLog4jLogger;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.utils.logs.ILogger;

/**
 * Поток выполнения {@link IExternalListenerCaller}.
 * <p>
 * Периодически вызывает {@link IExternalListenerCaller#doCallListeners()}.
 */
class S5InternalListenerCallThread
    extends Thread {

  /**
   * The wait, in milliseconds, before each call, including the first one.
   */
  private static final int DO_JOB_TIMEOUT = 100;

  private final IExternalListenerCaller       task;

  /**
   * Volatile so that a write from shutdownQuery in another thread is seen by the loop. The stop
   * can still lag by one wait and one call.
   */
  private volatile boolean             shutdown;

  private ILogger logger;

  /**
   * Конструктор.
   *
   * @param aTask {@link IExternalListenerCaller} - кооперативная задача
   * @throws TsNullArgumentRtException аргумент = null
   */
  S5InternalListenerCallThread( IExternalListenerCaller aTask ) {
    TsNullArgumentRtException.checkNull( aTask );
    // getId() already returns the final id here because Thread's constructor assigns it before
    // this body runs.
    setName( String.format( IS5Resources.THREAD_ID, getClass().getSimpleName(), Long.valueOf( getId() ) ) );
    // As a daemon, this thread does not keep the JVM running.
    setDaemon( true );
    task = aTask;
    logger = new WrapperLog4jLogger( Logger.getLogger( this.getClass() ) );
  }

  /**
   * Запрос на остановку потока.
   */
  void shutdownQuery() {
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
    while( !shutdown ) {
      try {
        sleep( DO_JOB_TIMEOUT );
      }
      catch( InterruptedException e ) {
        logger.error( e );
        // An interrupt ends the thread at once, without the finish message.
        return;
      }
      try {
        task.doCallListeners();
      }
      catch( Throwable e ) {
        // Throwable is caught so that one failing listener pass does not end the thread.
        logger.error( e );
      }
    }
    logger.debug( IS5Resources.MSG_DOJOB_THREAD_FINISH, getName() );
  }

}
