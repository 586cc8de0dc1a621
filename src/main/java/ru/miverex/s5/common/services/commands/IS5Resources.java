package ru.miverex.s5.common.services.commands;

/**
 * Ресурсы библиотеки TsToolkit5-common.
 * 
 */
interface IS5Resources {

  /**
   * Формат имени команды: идентификатор команды и идентификатор объекта
   */
  static final String FMT_COMMAND_NM_NAME = "Команда: '%s' объекту %d"; //$NON-NLS-1$

  /**
   * Each ECommandState constant uses one N_ name and one D_ description from here. Both sets must
   * stay distinct because ECommandState looks states up by them.
   */
  static final String STR_N_SENT       = "Отправлена"; //$NON-NLS-1$
  static final String STR_D_SENT       = "Команда отправлена на исполнение, ожидается ифнормация о её состоянии"; //$NON-NLS-1$
  static final String STR_N_EXECUTING  = "Выполняется"; //$NON-NLS-1$
  static final String STR_D_EXECUTING  = "Команда дошла до адресата и выполняется"; //$NON-NLS-1$
  static final String STR_N_CANT_EXEC  = "Невыполнимо"; //$NON-NLS-1$
  static final String STR_D_CANT_EXEC  = "Ошибка: выполнение прекращено, система не может отправить команду на выполнение"; //$NON-NLS-1$
  static final String STR_N_FAILED     = "Не выполнено"; //$NON-NLS-1$
  static final String STR_D_FAILED     = "Не удалось выполнить команду"; //$NON-NLS-1$
  static final String STR_N_SUCCESS    = "Выполнено"; //$NON-NLS-1$
  static final String STR_D_SUCCESS    = "Выполнение команды успешно завершено"; //$NON-NLS-1$

}
