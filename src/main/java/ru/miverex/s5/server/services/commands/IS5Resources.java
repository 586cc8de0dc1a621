package ru.miverex.s5.server.services.commands;

/**
 * Resource class for this EJB package
 *
 */
interface IS5Resources {

  /**
   * MSG: Load of command sequence definitions is completed
   */
  String MSG_LOAD_COMPLETED = "Завершена загрузка описаний последовательностей команд. Классов: %d. Описаний: %d"; //$NON-NLS-1$

  /**
   * INFO: Definitions of object class commands are added
   */
  String MSG_ADD_INFO = "Для объектов класса %s созданы описания команд. Количество объектов: %d"; //$NON-NLS-1$

  /**
   * INFO: Definitions of object class commands are removed
   */
  String MSG_REMOVE_INFO = "Удаление из базы данных команд и их описаний класса %s. Количество объектов: %d"; //$NON-NLS-1$

  /**
   * Sent the command to executor
   */
  String MSG_COMMAND_SEND = "Для объекта %s команда %s отправлена исполнителю"; //$NON-NLS-1$

  /**
   * Query of current user
   */
  String MSG_AUTHOR_QUERY = "Запрос пользователя %s"; //$NON-NLS-1$

  /**
   * DEBUG: Sending of command to executor
   */
  String MSG_COMMAND_SEND_DEBUG =
      "Передача команды %s объекту %s[%s]. Автор команды: %s[%s]. Найденных исполнителей: %d"; //$NON-NLS-1$

  /**
   * DEBUG: Change of command state
   */
  String MSG_COMMAND_STATE_DEBUG =
      "Изменение cостояния[%s] команды %s объекту %s[%s]. Автор команды: %s[%s]"; //$NON-NLS-1$

  /**
   * DEBUG: Registration of command executors
   */
  String MSG_REG_EXECUTORS = "Регистрация исполнителя команд:\n%s"; //$NON-NLS-1$

  /**
   * DEBUG: Deregistration of command executors
   */
  String MSG_UNREG_EXECUTORS = "ДЕрегистрация исполнителя команд:\n%s"; //$NON-NLS-1$

  /**
   * Error at creation of description of object commands
   */
  String MSG_ERR_CREATE_INFO = "Ошибка создания описания команд объекта. objId: %d, classId: %s. Причина: %s"; //$NON-NLS-1$

  /**
   * Command isn't executing at the moment
   */
  String MSG_ERR_CMD_NOT_EXECUTING = "Команда %s в данный момент не выполняется"; //$NON-NLS-1$

  /**
   * Missing command of object
   */
  String MSG_ERR_CMD_NOT_FOUND = "Объект класса %s не поддерживает выполнение команды %s"; //$NON-NLS-1$

  /**
   * Missing argument of command
   */
  String MSG_ERR_ARG_NOT_FOUND =
      "Объект класса %s. Для выполнения команды %s необходимо определить аргумент %s"; //$NON-NLS-1$

  /**
   * Argument is not defined by command
   */
  String MSG_ERR_ARG_NOT_EXIST =
      "Объект класса %s. Команда %s не определяет аргумент %s"; //$NON-NLS-1$

  /**
   * Command executor of the object is not found
   */
  String MSG_ERR_EXECUTOR_NOT_FOUND = "Для объекта %s не найден исполнитель команды %s"; //$NON-NLS-1$

  /**
   * Termination of command execution by timeout
   */
  String MSG_ERR_EXECUTE_TIMEOUT = "Завершение выполнения команды %s по таймауту"; //$NON-NLS-1$

  /**
   * Command is already sent for execution
   */
  String MSG_ERR_CMD_ALREADY_SEND = "Команда %s. Состояние EXECUTING не может быть изменено на состояние SEND"; //$NON-NLS-1$

  /**
   * Termination of command execution by timeout
   */
  String MSG_ERR_CMD_TIMEOUT = "Выполнение команды %s завершено по таймауту"; //$NON-NLS-1$

  /**
   * Object of another class specified in query of class commands
   */
  String MSG_ERR_NOT_FOUND_OBJ_INFO =
      "Пользователь запросил команды объектов класса %s и указал объект другого класса: %s"; //$NON-NLS-1$

  /**
   * Nonexisting object specified in query of class commands
   */
  String MSG_ERR_NOT_FOUND_OBJ =
      "Пользователь запросил команды объектов класса %s и указал не существующий объект %d"; //$NON-NLS-1$

  /**
   * Executor registered earlier is forced to be deregistered
   */
  String MSG_ERR_FORCE_UNREG_EXECUTOR = "Исполнитель %s принудительно отключается от службы. Причина: %s"; //$NON-NLS-1$

  /**
   * Executor registered earlier has refused to execute command due to transaction rollback
   */
  String MSG_ERR_ROLLEDBACK_EXECUTOR = "Исполнитель %s отказался обрабатывать команду потому что проводится отмена транзакции. Причина: %s"; //$NON-NLS-1$

  /**
   * Tracer registered earlier is forced to be deregistered
   */
  String MSG_ERR_FORCE_UNREG_TRACER = "Наблюдатель %s принудительно отключается от службы. Причина: %s"; //$NON-NLS-1$

  /**
   * Tracer registered earlier has refused to obtain command state due to transaction rollback
   */
  String MSG_ERR_ROLLEDBACK_TRACER = "Наблюдатель %s отказался получать состояние команды потому что проводится отмена транзакции. Причина: %s"; //$NON-NLS-1$
}
