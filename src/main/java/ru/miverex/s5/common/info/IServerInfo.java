package ru.miverex.s5.common.info;

import ru.miverex.tslib.strids.stridable.INameable;
import ru.miverex.tslib.utils.version.ITsVersion;

/**
 * Серверная информация общего вида (интерфейс доступа).
 *
 */
public interface IServerInfo
    extends INameable {

  /**
   * Возвращает версию сервиса.
   *
   * @return {@link ITsVersion} версия сервиса.
   */
  ITsVersion version();

}
