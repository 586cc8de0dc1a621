package ru.miverex.s5.utils.threads.impl;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadFactory;

import ru.miverex.s5.utils.threads.IS5WriteThread;
import ru.miverex.s5.utils.threads.IS5WriteThreadExecutor;
import ru.miverex.tslib.utils.logs.ILogger;

/**
 * Реализация исполнителя потоков {@link IS5WriteThread}.
 */
public class S5WriteThreadExecutor
    extends S5AbstactThreadExecutor<IS5WriteThread>
    implements IS5WriteThreadExecutor {

  /**
   * Конструктор с обзательными аргументами.
   *
   * @param aThreadFactory {@link ThreadFactory} фабрика потоков
   */
  public S5WriteThreadExecutor( ThreadFactory aThreadFactory ) {
    // Only forwards to the base class; this class adds no state of its own.
    super( aThreadFactory );
  }

  /**
   * Конструктор с заданием логгера.
   *
   * @param aThreadFactory {@link ThreadFactory} фабрика потоков
   * @param aLogger {@link ILogger} логгер
   */
  public S5WriteThreadExecutor( ThreadFactory aThreadFactory, ILogger aLogger ) {
    super( aThreadFactory, aLogger );
  }

  /**
   * Конструктор с обзательными аргументами.
   *
   * @param aExecutorService {@link ExecutorService} - сервис обработки потоков
   */
  public S5WriteThreadExecutor( ExecutorService aExecutorService ) {
    super( aExecutorService );
  }

  /**
   * Конструктор с заданием логгера.
   *
   * @param aExecutorService {@link ExecutorService} - сервис обработки потоков
   * @param aLogger {@link ILogger} логгер
   */
  public S5WriteThreadExecutor( ExecutorService aExecutorService, ILogger aLogger ) {
    super( aExecutorService, aLogger );
  }

  /**
   * Empty hook: a run adds nothing beyond what S5AbstactThreadExecutor does itself.
   */
  @Override
  protected void doRun() {
  }

  /**
   * Empty hook: closing releases nothing of its own.
   */
  @Override
  protected void doClose() {
  }

}
