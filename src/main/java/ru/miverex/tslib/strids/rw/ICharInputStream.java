package ru.miverex.tslib.strids.rw;

import java.io.IOException;

/**
 * Character input stream with end-of-stream callback.
 *
 */
public interface ICharInputStream {

  /**
   * Variable for the class field initialization.
   */
  ICharInputStream NULL = new InternalNullCharInputStream();

  /**
   * Returns end-of-stream callback interface.
   *
   * @return {@link ICharInputEofCallback} - end-of-stream callback interface
   */
  ICharInputEofCallback eofCallback();

  /**
   * Sets end-of-stream callback interface.
   *
   * @param aEofCallback {@link ICharInputEofCallback} - end-of-stream callback interface
   * @throws TsNullArgumentRtException аргумент = null
   */
  void setEofCallback( ICharInputEofCallback aEofCallback );

  /**
   * Reads the next character from the stream.
   * <p>
   * In contrast to {@link java.io.Reader#read()} this method does not report result via the return value -1 if the end
   * of stream is reached. In this case the method calls {@link ICharInputEofCallback#onEof()} and return the result
   * returned by the handler.
   *
   * @return int - read character code
   * @throws IOException - error reading stream
   * @throws StridRwIOErrorRtException - error returned by handler
   */
  int readChar()
      throws IOException;

}
