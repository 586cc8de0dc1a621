package ru.miverex.tslib.strids.rw;

import java.io.IOException;

/**
 * Писатель, игнорирующий все записываемые символы
 */
class InternalVoidCharOutputStream
    implements ICharOutputStream {

  /**
   * Discards characters without error, unlike InternalNullCharOutputStream, which throws.
   */
  @Override
  public void writeChar( char aCh )
      throws IOException {
    // ничего не делаем
  }

}
