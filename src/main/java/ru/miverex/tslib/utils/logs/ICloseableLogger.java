package ru.miverex.tslib.utils.logs;

import ru.miverex.tslib.patterns.ICloseable;

/**
 * Интерфейс протоколирующего объекта, в котором неоходимо явный вызов {@link #close()} с целью указать что
 * протоколирование закончено и ресурсы могут быть освобождены.
 */
public interface ICloseableLogger
    extends ILogger, ICloseable {

  /**
   * Must be called once logging is finished so held resources can be released.
   */
  @Override
  void close();

}
