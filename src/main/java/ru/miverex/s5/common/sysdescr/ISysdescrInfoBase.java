package ru.miverex.s5.common.sysdescr;

import ru.miverex.tslib.patterns.opset.IOptionSet;
import ru.miverex.tslib.strids.stridable.INameable;

/**
 * Базовый интерфейс описаний элементов системного описания.
 * <p>
 *
 */
public interface ISysdescrInfoBase
    extends INameable {

  /**
   * Набор специфических параметров.
   *
   * @return {@link IOptionSet} - набор параметров
   */
  IOptionSet extraParams();

}
