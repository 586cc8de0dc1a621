package ru.miverex.tslib.strids.rw;

import java.io.IOException;

import ru.miverex.tslib.error.TsNullArgumentRtException;

/**
 * Адаптер интерфейса {@link ICharOutputStream} на интерфейс {@link Appendable}
 *
 */
public class CharOutputStreamAppendable
    implements ICharOutputStream {

  /**
   * Can be any Appendable, such as a StringBuilder. It is fixed at construction and is never null.
   */
  private final Appendable destination;

  /**
   * Конструктор.
   *
   * @param aDestination {@link Appendable} - приемник символов
   * @throws TsNullArgumentRtException аргумент = null
   */
  public CharOutputStreamAppendable( Appendable aDestination ) {
    destination = TsNullArgumentRtException.checkNull( aDestination );
  }

  // ------------------------------------------------------------------------------------
  // ICharOutputStream
  //

  @Override
  public void writeChar( char aCh )
      throws IOException {
    // An IOException from the Appendable reaches the caller unchanged.
    destination.append( aCh );
  }

}
