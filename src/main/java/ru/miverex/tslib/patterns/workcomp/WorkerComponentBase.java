package ru.miverex.tslib.patterns.workcomp;

/**
 * Базовая реализация {@link IWorkerComponent}: хранит состояние "работает/остановлен".
 * <p>
 * До вызова {@link #start()} и после {@link #queryStop()} компонента считается остановленной.
 */
public abstract class WorkerComponentBase
    implements IWorkerComponent {

  private volatile boolean stopped = true;

  /**
   * Конструктор для наследников.
   */
  protected WorkerComponentBase() {
    // nop
  }

  @Override
  public void start() {
    stopped = false;
  }

  @Override
  public boolean queryStop() {
    stopped = true;
    return true;
  }

  @Override
  public boolean isStopped() {
    return stopped;
  }

  @Override
  public void destroy() {
    if( !stopped ) {
      queryStop();
    }
  }

}
