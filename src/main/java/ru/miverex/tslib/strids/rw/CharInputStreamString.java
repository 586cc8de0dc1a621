package ru.miverex.tslib.strids.rw;

import ru.miverex.tslib.error.TsNullArgumentRtException;

/**
 * Входной поток символов из строки.
 */
public class CharInputStreamString
    extends AbstractCharInputStream {

  private String source = ""; //$NON-NLS-1$
  private int    pos    = 0;

  /**
   * Создает поток по пустой строке.
   */
  public CharInputStreamString() {
    // nop
  }

  /**
   * Конструктор.
   *
   * @param aSource String - строка-источник символов
   * @throws TsNullArgumentRtException аргумент = null
   */
  public CharInputStreamString( String aSource ) {
    setSource( aSource );
  }

  /**
   * Задает новую строку-источник и начинает чтение с ее начала.
   *
   * @param aSource String - строка-источник символов
   * @throws TsNullArgumentRtException аргумент = null
   */
  public void setSource( String aSource ) {
    source = TsNullArgumentRtException.checkNull( aSource );
    pos = 0;
  }

  @Override
  protected int doReadChar() {
    return pos < source.length() ? source.charAt( pos++ ) : -1;
  }

}
