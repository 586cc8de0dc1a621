package ru.miverex.s5.utils.threads.impl;

import static ru.miverex.s5.utils.threads.impl.IS5Resources.*;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.log4j.Logger;

import ru.miverex.s5.common.error.S5RuntimeException;
import ru.miverex.s5.utils.WrapperLog4jLogger;
import ru.miverex.s5.utils.threads.IS5Thread;
import ru.miverex.s5.utils.threads.IS5Thread.EState;
import ru.miverex.s5.utils.threads.IS5ThreadExecutor;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.utils.logs.ILogger;

/**
 * Базовая реализация исполнителя потоков {@link IS5ThreadExecutor}.
 *
 * @param <T> тип потока
 */
public abstract class S5AbstactThreadExecutor<T extends IS5Thread>
    implements IS5ThreadExecutor<T> {

  private final ExecutorService executor;
  /**
   * <b>true</b> the executor was created here from a thread factory and is shut down by {@link #close()}.
   */
  private final boolean         ownExecutor;
  private final ILogger         logger;
  private final List<T>         threads        = new CopyOnWriteArrayList<>();
  private final AtomicInteger   completedCount = new AtomicInteger();

  /**
   * Конструктор исполнителя, создающего потоки фабрикой.
   *
   * @param aThreadFactory {@link ThreadFactory} фабрика потоков
   * @throws TsNullArgumentRtException аргумент = null
   */
  protected S5AbstactThreadExecutor( ThreadFactory aThreadFactory ) {
    this( aThreadFactory, null );
  }

  /**
   * Конструктор исполнителя, создающего потоки фабрикой, с журналом.
   *
   * @param aThreadFactory {@link ThreadFactory} фабрика потоков
   * @param aLogger {@link ILogger} журнал. null: журнал log4j класса
   * @throws TsNullArgumentRtException фабрика = null
   */
  protected S5AbstactThreadExecutor( ThreadFactory aThreadFactory, ILogger aLogger ) {
    this( Executors.newCachedThreadPool( TsNullArgumentRtException.checkNull( aThreadFactory ) ), true, aLogger );
  }

  /**
   * Конструктор исполнителя над сервисом потоков.
   *
   * @param aExecutorService {@link ExecutorService} сервис обработки потоков
   * @throws TsNullArgumentRtException аргумент = null
   */
  protected S5AbstactThreadExecutor( ExecutorService aExecutorService ) {
    this( aExecutorService, false, null );
  }

  /**
   * Конструктор исполнителя над сервисом потоков, с журналом.
   *
   * @param aExecutorService {@link ExecutorService} сервис обработки потоков
   * @param aLogger {@link ILogger} журнал. null: журнал log4j класса
   * @throws TsNullArgumentRtException сервис = null
   */
  protected S5AbstactThreadExecutor( ExecutorService aExecutorService, ILogger aLogger ) {
    this( aExecutorService, false, aLogger );
  }

  private S5AbstactThreadExecutor( ExecutorService aExecutorService, boolean aOwnExecutor, ILogger aLogger ) {
    TsNullArgumentRtException.checkNull( aExecutorService );
    executor = aExecutorService;
    ownExecutor = aOwnExecutor;
    logger = (aLogger != null ? aLogger : new WrapperLog4jLogger( Logger.getLogger( getClass() ) ));
  }

  // ------------------------------------------------------------------------------------
  // IS5ThreadExecutor
  //
  @Override
  public boolean completed() {
    return completedCount.get() == threads.size();
  }

  @Override
  public void add( T aThread ) {
    TsNullArgumentRtException.checkNull( aThread );
    threads.add( aThread );
  }

  @Override
  public int threadCount() {
    return threads.size();
  }

  @Override
  public int threadCompletedCount() {
    return completedCount.get();
  }

  @Override
  public void run( boolean aWaitCompletion, boolean aCancelOnError ) {
    doRun();
    CountDownLatch latch = new CountDownLatch( threads.size() );
    for( T thread : threads ) {
      executor.execute( () -> {
        try {
          thread.run();
          if( aCancelOnError && thread.state() == EState.ERROR ) {
            cancel();
          }
        }
        finally {
          completedCount.incrementAndGet();
          latch.countDown();
        }
      } );
    }
    if( !aWaitCompletion ) {
      return;
    }
    try {
      latch.await();
    }
    catch( InterruptedException e ) {
      cancel();
      Thread.currentThread().interrupt();
      throw new S5RuntimeException( e, MSG_ERR_THREADS_CANCELED );
    }
    logger.debug( MSG_THREAD_MANAGER_FINISH );
    // The first error, in the order the threads were added, is passed to the caller.
    for( T thread : threads ) {
      if( thread.error() != null ) {
        throw thread.error();
      }
    }
  }

  @Override
  public void close() {
    for( T thread : threads ) {
      thread.close();
    }
    doClose();
    if( ownExecutor ) {
      executor.shutdownNow();
    }
  }

  // ------------------------------------------------------------------------------------
  // API наследников
  //
  /**
   * @return {@link List} потоки в порядке добавления
   */
  protected final List<T> threads() {
    return threads;
  }

  /**
   * Вызывается в начале {@link #run(boolean, boolean)}, до запуска потоков.
   */
  protected abstract void doRun();

  /**
   * Вызывается при закрытии исполнителя, после закрытия потоков.
   */
  protected abstract void doClose();

  // ------------------------------------------------------------------------------------
  // Внутренние методы
  //
  private void cancel() {
    for( T thread : threads ) {
      thread.cancel();
    }
  }
}
