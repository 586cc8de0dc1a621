package ru.miverex.s5.utils.threads.impl;

import static ru.miverex.s5.common.IS5CommonResources.*;
import static ru.miverex.s5.utils.threads.impl.IS5Resources.*;

import java.util.concurrent.atomic.AtomicInteger;

import org.apache.log4j.Logger;

import ru.miverex.s5.common.error.S5RuntimeException;
import ru.miverex.s5.utils.WrapperLog4jLogger;
import ru.miverex.s5.utils.threads.IS5Thread;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.utils.logs.ILogger;

/**
 * Базовая реализация потока {@link IS5Thread}: наследник выполняет работу в {@link #doRun()}.
 *
 * @param <T> тип потока
 */
public abstract class S5AbstractThread<T extends IS5Thread>
    implements IS5Thread {

  /**
   * Счетчик потоков, дает номера {@link #threadIndex()}.
   */
  private static final AtomicInteger threadCounter = new AtomicInteger();

  private final int         threadIndex = threadCounter.incrementAndGet();
  private final ILogger     logger;
  private volatile EState   state       = EState.WAIT;
  private volatile long     startTime   = -1;
  private volatile long     endTime     = -1;
  private S5RuntimeException error;

  /**
   * Конструктор потока с журналом log4j класса потока.
   */
  protected S5AbstractThread() {
    logger = new WrapperLog4jLogger( Logger.getLogger( getClass() ) );
  }

  /**
   * Конструктор потока.
   *
   * @param aLogger {@link ILogger} журнал потока
   * @throws TsNullArgumentRtException аргумент = null
   */
  protected S5AbstractThread( ILogger aLogger ) {
    TsNullArgumentRtException.checkNull( aLogger );
    logger = aLogger;
  }

  // ------------------------------------------------------------------------------------
  // IS5Thread
  //
  @Override
  public final void run() {
    synchronized (this) {
      // A thread canceled before its start does not run at all.
      if( state != EState.WAIT ) {
        return;
      }
      state = EState.RUNNING;
      startTime = System.currentTimeMillis();
    }
    try {
      doRun();
      finish( EState.COMPLETED, null );
    }
    catch( Throwable e ) {
      logger.error( e, MSG_ERR_THREAD_RUN, cause( e ) );
      finish( EState.ERROR, new S5RuntimeException( e, MSG_ERR_THREAD_RUN, cause( e ) ) );
    }
    logger.debug( MSG_THREAD_FINISH, Integer.valueOf( threadIndex ), state, Long.valueOf( endTime - startTime ) );
  }

  @Override
  public long startTime() {
    return startTime;
  }

  @Override
  public long endTime() {
    return endTime;
  }

  @Override
  public EState state() {
    return state;
  }

  @Override
  public void cancel() {
    synchronized (this) {
      // Only a waiting or running thread can be canceled; a finished one keeps its state.
      if( state != EState.WAIT && state != EState.RUNNING ) {
        return;
      }
      state = EState.CANCELED;
      if( startTime < 0 ) {
        startTime = endTime = System.currentTimeMillis();
      }
    }
    try {
      doCancel();
    }
    catch( Throwable e ) {
      logger.error( e, MSG_ERR_THREAD_CANCEL, cause( e ) );
    }
  }

  @Override
  public synchronized S5RuntimeException error() {
    return error;
  }

  @Override
  public void close() {
    try {
      cancel();
    }
    catch( Throwable e ) {
      logger.error( e, MSG_ERR_THREAD_CLOSE, cause( e ) );
    }
  }

  // ------------------------------------------------------------------------------------
  // API наследников
  //
  /**
   * @return {@link ILogger} журнал потока
   */
  protected ILogger logger() {
    return logger;
  }

  /**
   * @return int номер потока (уникальный в пределах JVM, с 1)
   */
  protected int threadIndex() {
    return threadIndex;
  }

  /**
   * Выполняет работу потока. Исключение переводит поток в состояние {@link EState#ERROR}.
   */
  protected abstract void doRun();

  /**
   * Вызывается при отмене потока. Выполняющийся {@link #doRun()} должен завершиться, как только сможет.
   */
  protected void doCancel() {
    // nop
  }

  // ------------------------------------------------------------------------------------
  // Внутренние методы
  //
  private synchronized void finish( EState aState, S5RuntimeException aError ) {
    endTime = System.currentTimeMillis();
    // A thread canceled while running stays canceled.
    if( state == EState.RUNNING ) {
      state = aState;
      error = aError;
    }
  }
}
