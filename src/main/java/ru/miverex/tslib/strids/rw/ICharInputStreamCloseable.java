package ru.miverex.tslib.strids.rw;

import java.io.Closeable;

import ru.miverex.tslib.patterns.ICloseable;

/**
 * Закрываемый входной поток символов.
 * <p>
 * Интерфейс добавляет к {@link ICharInputStream} способность освобождать ресурсы методом {@link #close()}
 *
 */
public interface ICharInputStreamCloseable
    extends ICharInputStream, ICloseable, Closeable {

  /**
   * Returns <code>true</code> if stream closed.
   *
   * @return boolean признак того, что поток закрыт
   */
  boolean isClosed();

}
