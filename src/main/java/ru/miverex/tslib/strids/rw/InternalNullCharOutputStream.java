package ru.miverex.tslib.strids.rw;

import java.io.IOException;

import ru.miverex.tslib.error.TsNullObjectErrorRtException;

/**
 * Нулевой писатель, выбрасывающий исключение при любой попытке записи
 */
class InternalNullCharOutputStream
    implements ICharOutputStream {

  @Override
  public void writeChar( char aCh )
      throws IOException {
    // Any write fails with an unchecked exception, not an IOException, so IOException handlers do
    // not catch it.
    throw new TsNullObjectErrorRtException( InternalNullCharOutputStream.class );
  }

}
