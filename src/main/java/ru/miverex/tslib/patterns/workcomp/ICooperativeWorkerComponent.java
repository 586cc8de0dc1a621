package ru.miverex.tslib.patterns.workcomp;

import ru.miverex.tslib.patterns.ICooperativeMultiTaskable;

/**
 * Кооперативный рабочий поток.
 * <p>
 * Интерфейс добавляет рабочий поток ({@link IWorkerComponent}) к функциональности кооперативного выполнения заданий
 * ({@link ICooperativeMultiTaskable}).
 *
 * @see IWorkerComponent
 * @see ICooperativeMultiTaskable
 */
public interface ICooperativeWorkerComponent
    extends ICooperativeMultiTaskable, IWorkerComponent {

  /**
   * Выполнение работы в составе нескольких заданий.
   */
  @Override
  void doJob();

}
