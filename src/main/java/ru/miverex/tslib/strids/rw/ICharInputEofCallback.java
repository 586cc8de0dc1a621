package ru.miverex.tslib.strids.rw;

/**
 * Callback interface for {@link ICharInputStream}.
 *
 */
public interface ICharInputEofCallback {

  /**
   * Variable for the class field initialization.
   */
  ICharInputEofCallback NULL = new InternalNullCharInputEofCallback();

  /**
   * Called when the end of the input stream is reached.
   *
   * @return int - value returned by {@link ICharInputStream#readChar()}
   * @throws StridRwIOErrorRtException custom exception
   */
  int onEof()
      throws StridRwIOErrorRtException;

}
