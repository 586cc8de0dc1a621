package ru.miverex.tslib.file.dirscanner;

/**
 * Интерфейс локализации сообщений для пакета
 */
interface ITsLibResources {

  /**
   * Not marked non-NLS, so it stays subject to localization.
   */
  String STR_JAR_FILE_FILTER_DESCR = "Java-библиотеки (файлы *.JAR)";

  /**
   * Ends with a space so the file name can be appended directly.
   */
  String MSG_STEP_PROCESSING_FILE = "Обрабатывается файл "; //$NON-NLS-1$
}
