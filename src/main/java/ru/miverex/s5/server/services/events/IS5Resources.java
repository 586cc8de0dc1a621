/*
 * Package-private constants for the event service: a regex and a separator character for splitting
 * filter text, a query parameter name, printf-style message templates for logs and errors, and JPA
 * query names together with a query template. Each placeholder must match its caller's argument
 * type, with %d for integers and %s for text.
 */
package ru.miverex.s5.server.services.events;

/**
 * Ресурсы {@link S5EventService}
 *
 */
@SuppressWarnings( "nls" )
interface IS5Resources {

  /**
   * Символ точки в regex (экранированный)
   */
  String DOT_REGEX = "\\.";

  /**
   * Разделитель объектов в строке для фильтра
   */
  char CHAR_COMMA = ',';

  /**
   * Same alias as the one used in QUERY_BY_FILTER.
   */
  String QPARAM_ENTITY = "obj";

  /**
   * Formatted with String.format-style placeholders, so the number and order of arguments must
   * match each template.
   */
  String MSG_LOAD_COMPLETED          = "Завершена загрузка описаний последовательностей событий. Классов: %d. Описаний: %d";
  String MSG_PROCESS_EVENT           = "Принята в обработку команда cmdId: %s, объекта objId: %d";
  String MSG_PROCESS_CLASS           = "Обработка класса %s";
  String MSG_PROCESS_OBJECTS         = "Класс %s. Событий: %d. Всего объектов: %d. Всего команд: %d";
  String MSG_EVENT_VALIDATION_OK     = "Параметры события корректные";
  String MSG_ADD_INFO                = "Для объектов класса %s созданы описания событий. Количество объектов: %d";
  String MSG_REMOVE_INFO             = "Удаление событий и их описаний класса %s. Количество объектов: %d";
  String MSG_AUTHOR_QUERY            = "Запрос пользователя %s";
  String MSG_RECEIVE_EVENT           = "От объекта %s[%s] получено событие %s. Количество получателей: %d";
  String MSG_ERR_UNKNOWN_OBJ         = "В системы не зарегистрован объект objId: %d";
  String MSG_ERR_UNKNOWN_EVENT       = "В системы не зарегистрировано событие с eventId: %s";
  String MSG_ERR_PARAM_MISSING       = "Пропущен параметр события eventId: %s, argInfo.id(): %s";
  String MSG_ERR_PARAM_REDUNDANT     = "Излишний параметр события eventId: %s, argInfo.id(): %s";
  String MSG_ERR_CREATE_INFO         = "Ошибка создания описания событий объекта. objId: %d, classId: %s. Причина: %s";
  String MSG_ERR_NOT_FOUND_OBJ_INFO  = "Пользователь запросил события объектов класса %s и указал объект другого класса: %s";
  String MSG_ERR_NOT_FOUND_OBJ       = "Пользователь запросил события объектов класса %s и указал не существующий объект %d";
  String MSG_ERR_FORCE_UNREG         = "Слушатель [%s] принудительно отключается от службы. Причина: %s";
  String MSG_ERR_ROLLEDBACK          = "Слушатель [%s] отказался получать событие потому что проводится отмена транзакции. Причина: %s";
  /**
   * Names under which JPA named queries are looked up; each must equal a query name declared on
   * the entity.
   */
  String QUERY_FIND_BY_ID            = "S5EventBlockEntity.findById";
  String QUERY_NEAR_FROM_LEFT        = "S5EventBlockEntity.queryNearFromLeft";
  String QUERY_OBJECT_EVENTS         = "S5EventBlockEntity.queryObjectEvents";
  /**
   * The first %s is the entity name and the second is the condition; for example,
   * "S5EventBlockEntity" and "obj.x = 1" give SELECT obj FROM S5EventBlockEntity obj WHERE (obj.x
   * = 1). The parentheses keep any OR inside the condition grouped.
   */
  String QUERY_BY_FILTER             = "SELECT obj FROM %s obj WHERE (%s)";
}
