/*
 * Holds package-private String.format templates for session log and error messages, covering
 * session and service creation and removal, EJB container callbacks, validity checks, closing, and
 * resource release. Arguments must follow each template's placeholder order, and a missing
 * argument throws MissingFormatArgumentException.
 */
package ru.miverex.s5.server.impl.session;

interface IS5Resources {

  String SESSION_TOSTRING_FORMAT        = "[sessionId = %s, login = %s]";
  /**
   * The port slot is %d, so it needs an integer argument, and passing a String there throws
   * IllegalFormatConversionException; for example, "s1", "user", "host", 8080 gives [sessionId =
   * s1, login = user, addr = host:8080].
   */
  String REMOTE_SESSION_TOSTRING_FORMAT = "[sessionId = %s, login = %s, addr = %s:%d]";
  String RESOURCE_TOSTRING_FORMAT       = "%s [%s]";

  String MSG_CREATE_SESSION_REQUEST     = "Поступил запрос на открытие сессии пользователя. principal = %s.";
  String MSG_CREATE_SESSION             = "Запущен процесс создания сессии: %s";
  String MSG_REMOVE_SESSION             = "Запущен процесс удаления сессии: %s";

  String MSG_CREATE_SESSION_SERVICE     = "Процесс создания сессии %s: запуск службы: %s.";
  String MSG_REMOVE_SESSION_SERVICE     = "Процесс удаления сессии %s: остановка службы: %s";

  /**
   * API and service templates come in pairs for each container callback named in brackets, with
   * the session first and the API or service second.
   */
  String MSG_SESSION_API_CONTEX         = "Сессия %s. Установлен контекст API сессии: %s (setSessionContext)";
  String MSG_SESSION_SERVICE_CONTEX     = "Сессия %s. Установлен контекст службы: %s (setSessionContext)";

  String MSG_SESSION_API_REMOVE         = "Сессия %s. Удаление API сессии: %s (ejbRemove)";
  String MSG_SESSION_SERVICE_REMOVE     = "Сессия %s. Удаление службы: %s (ejbRemove)";

  String MSG_SESSION_API_ACTIVATE       = "Сессия %s. Активизация API: %s (ejbActivate)";
  String MSG_SESSION_SERVICE_ACTIVATE   = "Сессия %s. Активизация службы: %s (ejbActivate)";

  String MSG_SESSION_API_PASSIVATE      = "Сессия %s. Деактивизация API: %s (ejbPassivate)";
  String MSG_SESSION_SERVICE_PASSIVATE  = "Сессия %s. Деактивизация службы: %s (ejbPassivate)";

  String MSG_CLOSE_RESOURCE             = "Закрытие ресурса сессии: %s";

  /**
   * Has no placeholders, so it is used as is.
   */
  String ERR_MSG_SESSION_REJECT         = "Отклонение запроса клиента на соединение (сервер выгружается)";

  String ERR_MSG_SESSION_API_REMOVE     = "Сессия %s. Аварийное удаление API: %s (ejbRemove)";
  String ERR_MSG_SESSION_SERVICE_REMOVE = "Сессия %s. Аварийное удаление службы: %s (ejbRemove)";
  /**
   * Takes only a service identifier, because with sessionInfo null there is no session to name.
   */
  String ERR_MSG_SESSION_NOINFO_REMOVE  = "Контейнер вывел в пул SFSB службы не имеющей инициализацию (sessionInfo = null). serviceId = %s";

  String ERR_MSG_SESSION_API_CLOSE      = "Сессия %s. Аварийное удаление API: %s. Невозможно закрыть сессию. Причина: %s";
  String ERR_MSG_API_UNEXPECTED_ERROR   = "Неожиданная ошибка API сессии %s. Причина: %s.";

  String ERR_MSG_SERVICE_UNEXPECTED_ERROR  = "Неожиданная ошибка службы %s сессии %s. Причина: %s.";
  String ERR_MSG_SESSION_SERVICE_CLOSE     = "Сессия %s. Аварийное удаление службы: %s. Невозможно закрыть сессию. Причина: %s";

  /**
   * Validity-check failures are split into rollback, busy, shutdown and unexpected cases, and only
   * the last two say the user session will be closed.
   */
  String ERR_MSG_VALID_SERVICE_IS_ROLLBACK = "Проверка валидности сессии %s. Невозможно проверить валидность службу %s  - производится откат транзакции. Подробности: %s";
  String ERR_MSG_VALID_SERVICE_IS_BUSY     = "Проверка валидности сессии %s. Служба %s занята (не отвечает). Подробности: %s";
  String ERR_MSG_VALID_SERVICE_IS_SHUTDOWN = "Проверка валидности сессии %s. Служба %s аварийно завершила работу. Сессия пользователя будет закрыта. Подробности: %s";
  /**
   * Takes four slots in order: session, error, service, cause.
   */
  String ERR_MSG_VALID_SERVICE_UNEXPECTED  = "Проверка валидности сессии %s. Неожиданная ошибка %s службы: %s. Сессия пользователя будет закрыта. Причина: %s";

  String ERR_MSG_CLOSE_SERVICE_IS_ROLLBACK = "Завершение сессии %s. Служба %s не может завершить работу - производится откат транзакции. Подробности: %s";
  String ERR_MSG_CLOSE_SERVICE_IS_BUSY     = "Завершение сессии %s. Служба %s занята (не отвечает). Подробности: %s";
  String ERR_MSG_CLOSE_SERVICE_IS_SHUTDOWN = "Завершение сессии %s. Служба %s УЖЕ аварийно завершила работу. Подробности: %s";
  String ERR_MSG_CLOSE_SERVICE_UNEXPECTED  = "Завершение сессии %s. Неожиданная ошибка %s завершения службы: %s. Причина: %s";

  String ERR_MSG_CLOSE_RESOURCE            = "Ошибка закрытия ресурса сессии %s. Причина: %s";
}
