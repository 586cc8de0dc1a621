package ru.miverex.tslib.strids.rw;

import java.io.IOException;

import ru.miverex.tslib.error.TsNullArgumentRtException;

/**
 * Base implementation of {@link ICharInputStream} interface.
 *
 */
public abstract class AbstractCharInputStream
    implements ICharInputStream {

  /**
   * Starts as the NULL callback and never becomes null, so readChar can call it without a check;
   * both constructors and the setter reject null.
   */
  private ICharInputEofCallback eofCallback = ICharInputEofCallback.NULL;

  /**
   * Constructor.
   */
  protected AbstractCharInputStream() {
  }

  /**
   * Constructor.
   *
   * @param aEofCallback {@link ICharInputEofCallback} - end-of-stream callback interface
   * @throws TsNullArgumentRtException аргумент = null
   */
  protected AbstractCharInputStream( ICharInputEofCallback aEofCallback ) {
    eofCallback = TsNullArgumentRtException.checkNull( aEofCallback );
  }

  // ------------------------------------------------------------------------------------
  // ICharInputStream
  //

  @Override
  public ICharInputEofCallback eofCallback() {
    return eofCallback;
  }

  @Override
  public void setEofCallback( ICharInputEofCallback aEofCallback ) {
    eofCallback = TsNullArgumentRtException.checkNull( aEofCallback );
  }

  /**
   * Declared final so that no subclass can bypass the end-of-stream callback; subclasses supply
   * characters only through doReadChar.
   */
  @Override
  public final int readChar()
      throws IOException {
    int c = doReadChar();
    // Only -1 from doReadChar goes to the callback. Whatever onEof returns or throws becomes the
    // result of readChar.
    if( c == -1 ) {
      c = eofCallback.onEof();
    }
    return c;
  }

  // ------------------------------------------------------------------------------------
  // To implement
  //

  /**
   * Reads the next character from the stream.
   * <p>
   * In contrast to {@link #readChar()} this method does not call {@link ICharInputEofCallback#onEof()}. It behaves
   * like {@link java.io.Reader#read()}.
   *
   * @return int - read character code or -1 at end of stream
   * @throws IOException - error reading stream
   */
  protected abstract int doReadChar()
      throws IOException;

}
