package ru.miverex.tslib;

import ru.miverex.tslib.utils.version.DefaultTsVersion;
import ru.miverex.tslib.utils.version.ITsVersion;

/**
 * Некоторые константы библиотеки tslib.
 */
public interface ITsLibConstants {

  /**
   * Текущий major номер версии модуля.
   */
  int VER_MAJOR = 6;

  /**
   * Текущий minor номер версии модуля.
   */
  int VER_MINOR = 0;

  /**
   * Полная версия tslib.
   */
  ITsVersion TSLIB_VERSION = new DefaultTsVersion( VER_MAJOR, VER_MINOR );

  /**
   * Стартовый идентификатор библиотеки tslib.
   */
  String TS_ID_START = "ts";

  /**
   * Префикс любого идентификатора tslib.
   */
  String TS_ID_PREFIX = TS_ID_START + ".";

}
