/*
 * Constant Russian strings for the logging package: descriptions of the log format options,
 * display names of four severity levels, and labels for exception message text and its cause. The
 * interface is package-private and declares no methods, so its fields are implicitly public static
 * final constants, reachable only from classes in this package.
 */
package ru.miverex.tslib.utils.logs;

/**
 * ресурсы пакета протоколирования
 */
interface ITsLibResources {

  // ------------------------------------------------------------------------------------
  // LogFmt_xxx
  //

  String E_FMT_TIMESTAMP_ON_EVERY_LINE = "Признак вывода метки времени в начале каждой строки";                      //$NON-NLS-1$
  String E_FMT_INDENT_AS_TIMESTAMP     = "Признак выравнивания как будкто есть метка времени";                      //$NON-NLS-1$
  String E_FMT_INDENT_WIDTH            = "Ширина (в символах) отступа уровня при форматировании сообщений об ошибках"; //$NON-NLS-1$

  // ------------------------------------------------------------------------------------
  // ELogSeverity
  //
  String E_LOG_SEVERITY_DEBUG   = "Отладка";     //$NON-NLS-1$
  String E_LOG_SEVERITY_ERROR   = "Ошибка";      //$NON-NLS-1$
  String E_LOG_SEVERITY_WARNING = "Предупреждение";  //$NON-NLS-1$
  String E_LOG_SEVERITY_INFO    = "Информация";  //$NON-NLS-1$

  // ------------------------------------------------------------------------------------
  // LoggerUtils
  //
  String STR_EXCEPTION_MESSAGE_LABEL = "Сообщение: ";     //$NON-NLS-1$
  String STR_CAUSED_BY               = "Вызвано исключением:";

}
