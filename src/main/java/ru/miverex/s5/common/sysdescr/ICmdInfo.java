package ru.miverex.s5.common.sysdescr;

import ru.miverex.tslib.datavalue.misc.INamedDataType;
import ru.miverex.tslib.strids.stridable.IStridablesList;

/**
 * Описание команды связанной с объектом.
 * <p>
 *
 */
public interface ICmdInfo
    extends ISysdescrInfoBase {

  /**
   * Возвращает список аргументов команды.
   *
   * @return {@link IStridablesList}&lt;{@link INamedDataType}&gt; - список аргументов команды
   */
  IStridablesList<INamedDataType> argInfoes();

}
