package ru.miverex.tslib.strids.rw;

import java.io.IOException;
import java.io.Writer;

import ru.miverex.tslib.error.TsNullArgumentRtException;

/**
 * Адаптер интерфейса {@link ICharOutputStream} на {@link Writer}.
 *
 */
public class CharOutputStreamWriter
    implements ICharOutputStream {

  private final Writer writer;
  /**
   * This one-element buffer is reused so that no array is allocated per character. Concurrent
   * writeChar calls on one instance would share it, so drive each instance from one thread.
   */
  private final char[] cbuf = new char[1];

  /**
   * Конструктор.
   *
   * @param aWriter {@link Writer} - писатель символов
   * @throws TsNullArgumentRtException аргумент = null
   */
  public CharOutputStreamWriter( Writer aWriter ) {
    TsNullArgumentRtException.checkNull( aWriter );
    writer = aWriter;
  }

  // ------------------------------------------------------------------------------------
  // ICharOutputStream
  //

  @Override
  public void writeChar( char aCh )
      throws IOException {
    cbuf[0] = aCh;
    // Writes the whole buffer, which is always exactly one character.
    writer.write( cbuf );
  }

}
