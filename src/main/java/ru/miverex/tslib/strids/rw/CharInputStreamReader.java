package ru.miverex.tslib.strids.rw;

import java.io.IOException;
import java.io.Reader;

import ru.miverex.tslib.error.TsNullArgumentRtException;

/**
 * Адаптер {@link Reader} к закрываемому входному потоку символов.
 */
public class CharInputStreamReader
    extends AbstractCharInputStream
    implements ICharInputStreamCloseable {

  private final Reader reader;
  private boolean      closed = false;

  /**
   * Конструктор.
   *
   * @param aReader {@link Reader} - источник символов
   * @throws TsNullArgumentRtException аргумент = null
   */
  public CharInputStreamReader( Reader aReader ) {
    reader = TsNullArgumentRtException.checkNull( aReader );
  }

  @Override
  protected int doReadChar()
      throws IOException {
    return reader.read();
  }

  @Override
  public boolean isClosed() {
    return closed;
  }

  /**
   * Closes the underlying reader once; later calls do nothing.
   *
   * @throws StridRwIOErrorRtException ошибка закрытия
   */
  @Override
  public void close() {
    if( !closed ) {
      closed = true;
      try {
        reader.close();
      }
      catch( IOException ex ) {
        throw new StridRwIOErrorRtException( ex );
      }
    }
  }

}
