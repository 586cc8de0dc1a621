/*
 * Empty character input: every read returns -1 at once, the end callback stays
 * ICharInputEofCallback.NULL, and setting another one is ignored.
 */
package ru.miverex.tslib.strids.rw;

import java.io.IOException;

/**
 * Читатель, возвращающший сразу конец файла
 */
class InternalNullCharInputStream
    implements ICharInputStream {

  @Override
  public int readChar()
      throws IOException {
    return -1;
  }

  @Override
  public ICharInputEofCallback eofCallback() {
    return ICharInputEofCallback.NULL;
  }

  @Override
  public void setEofCallback( ICharInputEofCallback aEofCallback ) {
    // ничего не делаем
  }

}
