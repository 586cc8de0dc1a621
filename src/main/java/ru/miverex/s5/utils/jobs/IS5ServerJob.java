package ru.miverex.s5.utils.jobs;

import javax.ejb.Local;

import ru.miverex.tslib.patterns.ICloseable;
import ru.miverex.tslib.patterns.ICooperativeMultiTaskable;

/**
 * Интерфейс задачи, выполняемой на сервере.
 *
 */
@Local
public interface IS5ServerJob
    extends ICooperativeMultiTaskable, ICloseable {

  /**
   * Возвращает флаг, свидетельствующий о завершении работы задачи (выполнилась или была прервана).
   *
   * @return <b>true</b> задача завершила работу (штатно или прервана); <b>false</b> задача не завершила работу и
   *         продолжает выполнение.
   */
  public boolean completed();

}
