package ru.miverex.tslib.file.dirwalk;

/**
 * Resource keys interface for tslib.
 */
interface ITsLibResources {

  /**
   * Directory walker callback is not set.
   */
  String ERR_DW_NO_CALLBACK = "Не задан обработчик обхода файловой системы"; //$NON-NLS-1$
}
