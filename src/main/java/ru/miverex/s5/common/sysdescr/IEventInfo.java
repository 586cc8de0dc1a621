package ru.miverex.s5.common.sysdescr;

import ru.miverex.tslib.datavalue.misc.INamedDataType;
import ru.miverex.tslib.strids.stridable.IStridablesList;

/**
 * Описание события, которое может произойти с объектом.
 * <p>
 *
 */
public interface IEventInfo
    extends ISysdescrInfoBase {

  /**
   * Возвращает признак исторического события.
   *
   * @return boolean - признак исторического события
   */
  boolean isHistEvent();

  /**
   * Возвращает описание параметров события.
   *
   * @return {@link IStridablesList}&lt;{@link INamedDataType}&gt; - описание параметров события
   */
  IStridablesList<INamedDataType> paramInfoes();

}
