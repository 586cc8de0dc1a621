package ru.miverex.tslib.strids.rw;

/**
 * Нулевой обработчик конца файла, всегда возвращающий -1.
 */
class InternalNullCharInputEofCallback
    implements ICharInputEofCallback {

  /**
   * Returning -1 keeps end of input final, because the callback never supplies more characters.
   */
  @Override
  public int onEof()
      throws StridRwIOErrorRtException {
    return -1;
  }

}
