package ru.miverex.tslib.strids.rw;

import java.io.IOException;

/**
 * Выходной поток символов.
 *
 */
public interface ICharOutputStream {

  /**
   * Variable for class field initialization.
   */
  ICharOutputStream NULL = new InternalNullCharOutputStream();

  /**
   * Variable for class field initialization.
   */
  ICharOutputStream VOID = new InternalVoidCharOutputStream();

  /**
   * Пишет в поток один символ.
   *
   * @param aCh char - записываемый символ
   * @throws IOException ошибка ввода-вывода
   */
  void writeChar( char aCh )
      throws IOException;

}
