package ru.miverex.s5.utils.threads.impl;

import static ru.miverex.s5.utils.threads.impl.IS5Resources.*;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadFactory;

import ru.miverex.s5.common.error.S5RuntimeException;
import ru.miverex.s5.utils.threads.IS5ReadThread;
import ru.miverex.s5.utils.threads.IS5ReadThreadExecutor;
import ru.miverex.s5.utils.threads.IS5Thread.EState;
import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.collections.IListEdit;
import ru.miverex.tslib.utils.collections.impl.ElemArrayList;
import ru.miverex.tslib.utils.logs.ILogger;

/**
 * Реализация исполнителя потоков {@link IS5ReadThread}.
 *
 * @param <R> тип результата потока
 */
public class S5ReadThreadExecutor<R>
    extends S5AbstactThreadExecutor<IS5ReadThread<R>>
    implements IS5ReadThreadExecutor<R> {

  /**
   * Конструктор с обзательными аргументами.
   *
   * @param aThreadFactory {@link ThreadFactory} фабрика потоков
   */
  public S5ReadThreadExecutor( ThreadFactory aThreadFactory ) {
    super( aThreadFactory );
  }

  /**
   * Конструктор с заданием логгера.
   *
   * @param aThreadFactory {@link ThreadFactory} фабрика потоков
   * @param aLogger {@link ILogger} логгер
   */
  public S5ReadThreadExecutor( ThreadFactory aThreadFactory, ILogger aLogger ) {
    super( aThreadFactory, aLogger );
  }

  /**
   * Конструктор с обзательными аргументами.
   *
   * @param aExecutorService {@link ExecutorService} - сервис обработки потоков
   */
  public S5ReadThreadExecutor( ExecutorService aExecutorService ) {
    super( aExecutorService );
  }

  /**
   * Конструктор с заданием логгера.
   *
   * @param aExecutorService {@link ExecutorService} - сервис обработки потоков
   * @param aLogger {@link ILogger} логгер
   */
  public S5ReadThreadExecutor( ExecutorService aExecutorService, ILogger aLogger ) {
    super( aExecutorService, aLogger );
  }

  // ------------------------------------------------------------------------------------
  // IS5ReadThreadExecutor
  //
  /**
   * {@inheritDoc}
   *
   * @throws S5RuntimeException потоки не завершены, отменены или завершились с ошибкой
   */
  @Override
  public IList<R> results() {
    if( !completed() ) {
      throw new S5RuntimeException( MSG_ERR_THREADS_RUNNING );
    }
    IListEdit<R> retValue = new ElemArrayList<>( threadCount() );
    for( IS5ReadThread<R> thread : threads() ) {
      if( thread.error() != null ) {
        throw thread.error();
      }
      if( thread.state() == EState.CANCELED ) {
        throw new S5RuntimeException( MSG_ERR_THREADS_CANCELED );
      }
      retValue.add( thread.result() );
    }
    return retValue;
  }

  // ------------------------------------------------------------------------------------
  // S5AbstactThreadExecutor
  //
  @Override
  protected void doRun() {
    // nop
  }

  @Override
  protected void doClose() {
    // nop
  }
}
