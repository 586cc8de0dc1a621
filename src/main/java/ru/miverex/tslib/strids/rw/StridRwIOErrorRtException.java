package ru.miverex.tslib.strids.rw;

import static ru.miverex.tslib.strids.rw.ITsLibResources.*;

import java.io.IOException;

/**
 * Ошибка ввода-вывода при чтении или записи текстового представления.
 */
public class StridRwIOErrorRtException
    extends StridRwRtException {

  private static final long serialVersionUID = 157157L;

  /**
   * Конструктор.
   *
   * @param aCause {@link IOException} - перехваченная ошибка ввода-вывода
   */
  public StridRwIOErrorRtException( IOException aCause ) {
    super( aCause, MSG_ERR_IO_EXCEPTION );
  }

}
