/*
 * Holds the package's shared constants: separators, query parameter and entity field names, named
 * query ids, one query template and the message formats used for errors and logs. Most messages
 * are `String.format` patterns, so arguments must be passed in the order and with the types of
 * their placeholders. A `%d` slot needs an integral value, or formatting throws
 * `IllegalFormatConversionException`. Fields of an interface are implicitly `public static final`,
 * but the interface itself has no modifier, so only code in this package can reach them.
 */
package ru.miverex.s5.server.services.objs;

/**
 * Ресурсы для {@link S5ObjectEntity}.
 *
 */
interface IS5Resources {

  /**
   * As a regular expression, the backslash makes the dot match only a literal period; an unescaped
   * `.` would match any character, so a split on it would yield only empty strings.
   */
  static final String DOT_REGEX                = "\\.";
  static final String CHAR_COMMA               = ",";
  /**
   * Takes a single `%s`, the object being edited.
   */
  static final String EDITOR_TO_STRING_FORMAT  = "Object Editor for %s";
  static final int    FORCE_CLOSE_TRANSACTION_TIMEOUT =
      20; // таймаут на сброс "застрявших" транзакций

  /**
   * Query string Parameters
   */

  static final String QPARAM_ENTITY  = "obj";
  /**
   * The first parameter name above, `obj`, is also the alias used in the `QUERY_CLASS_OBJ_IN`
   * template. The object id parameter is named `id`, not `objId`.
   */
  static final String QPARAM_OBJID   = "id";
  static final String QPARAM_STRID   = "strid";
  /**
   * The `classId` value matches the field name used in the WHERE clause of `QUERY_CLASS_OBJ_IN`.
   */
  static final String QPARAM_CLASS   = "classId";
  static final String QPARAM_ATTR    = "attrString";

  /**
   * Standard/embedded queries
   */
  // Извлечение всех объектов
  static final String QUERY_GET      = "S5ObjectEntity.get";

  // Извлечение объекта по ИД
  static final String QUERY_GET_BY_OBJID =
      "S5ObjectEntity.getById";

  // Извлечение всех описателей объектов класса
  static final String QUERY_GET_BY_CLASS =
      "S5ObjectEntity.getByClass";

  // Извлечение всех описателей объектов класса, упорядоченных по ИД объекта
  static final String QUERY_GET_BY_CLASS_ORDER_BY_OBJID =
      "S5ObjectEntity.getByClassOrderByObjId";

  // Извлечение описателя объектов по классу и strid
  static final String QUERY_GET_BY_CLASS_NAME =
      "S5ObjectEntity.getByClassName";

  // Извлечение объектов по списку классов и списку ИД объектов
  static final String QUERY_CLASS_OBJ_IN =
      "SELECT obj FROM S5ObjectEntity obj  WHERE classId IN (%s) AND objId IN (%s)";

  // Извлечение максимального значения ИД объекта
  static final String QUERY_GET_OBJID_MAX =
      "S5ObjectEntity.getIdMax";

  /**
   * Object's EntityProperties.
   */
  static final String ENTITY_FIELD_OBJID         = "objId";
  /**
   * The first field name above, `objId`, is the same name used in `QUERY_CLASS_OBJ_IN`. The strid
   * field name equals `QPARAM_STRID`, but the object id field and its query parameter are named
   * differently.
   */
  static final String ENTITY_FIELD_STRID         = "strid";
  static final String ENTITY_FIELD_CLASSINFO     = "classInfo";
  static final String ENTITY_FIELD_EXT_ATTR      = "extAttrValuesString";

  static final String OBJID_GENERATOR_ID         = "OBJID_GENERATOR";
  /**
   * The message ends with a colon and no trailing space, so any text appended to it follows the
   * colon directly.
   */
  static final String NOT_EXIST_MESSAGE          =
      "object references an unsaved transient instance - save "
          + "the transient instance before flushing:";

  /**
   * Written one after another, NOT_EXIST_FROM, NOT_EXIST_ARROW and NOT_EXIST_TO read
   * "ru.miverex.s5.server.services.objs.S5ObjectEntity.classInfo->ru.miverex.s5.server.services.sysdescr.S5ClassEntity",
   * with no spaces around the arrow. Changing any piece changes that joined text.
   */
  static final String NOT_EXIST_FROM             =
      "ru.miverex.s5.server.services.objs.S5ObjectEntity.classInfo";

  static final String NOT_EXIST_ARROW            = "->";

  static final String NOT_EXIST_TO               =
      "ru.miverex.s5.server.services.sysdescr.S5ClassEntity";

  /**
   * Сообщения об ошибках и исключениях
   */
  static final String MSG_ERR_UNHANDLED_ATTR             =
      "В объекте класса '%s' запрошен несуществующий атрибут '%s'.";
  /**
   * Placeholders take the object's class first, then the attribute name. The same order applies to
   * `MSG_ERR_UNHANDLED_ATTR` above.
   */
  static final String MSG_ERR_ALREADY_EXISTS             =
      "В объекте класса '%s' уже есть атрибут '%s'.";
  static final String MSG_ERR_INVALIDE_USAGE             =
      "Наследникам запрещено изменять строку значений расширенных атрибутов";
  static final String MSG_ERR_WRONG_ATTR_VALUE           =
      "Недопустимое значение атрибута '%s' = '%s'.";
  /**
   * Three `%s` slots, in this order: attribute, rejected value type, expected type.
   */
  static final String MSG_ERR_WRONG_ATTR_VALUE_TYPE      =
      "Ошибка установки значения атрибута '%s'. Недопустимый тип значения %s. Тип должен быть '%s' или NONE.";

  static final String MSG_ERR_UNKNOWN_ATTR_VALUE_TYPE    =
      "Попытка установить в объекте %s значения атрибутов неописанных в классе: %s";
  /**
   * The fourth placeholder is the implementation type, after the class id, strid and the integral
   * object id.
   */
  static final String MSG_ERR_NARROW                     =
      "Ошибка приведения созданного объекта [classId: '%s', strid: '%s', objId: '%d'] имеющего реализацию %s к требуемому типу";


  /**
   * Formats as a prefix with three bracketed values, the second integral, then the attribute and
   * the cause, for example `X[5,a,b]`.
   */
  static final String MSG_ERR_CANT_READ_ATTR             =
      "%s[%d,%s,%s]. Ошибка чтения атрибута %s. Причина: %s";

  /**
   * Together with the next two formats, this builds an indented multi-line report. The header
   * names the object. Each link line is indented three spaces, and each referring object six
   * spaces as `%s:%s:%d`. Every piece ends in `\n`, so the pieces can be appended one after
   * another.
   */
  static final String MSG_ALL_EXTERNAL_LINKS             =
      "на объект %s" + "  " + "ссылаются объекты\n";

  static final String MSG_EXTERNAL_LINKS                 =
      "   по связи %s:\n";
  static final String MSG_EXTERNAL_LINK                  =
      "      %s:%s:%d\n";
  /**
   * `%b` takes the descendants flag. The size and elapsed milliseconds must be integral.
   */
  static final String MSG_GET_LIST_OBJECTS               =
      "%s. Обработан запрос списка объектов. classId=%s, includeDescendants=%b, size=%d, time=%d (msec)";

  /**
   * Same shape as the previous message, with the filter text in place of the descendants flag.
   */
  static final String MSG_GET_LIST_OBJECTS_BY_FILTER     =
      "%s. Обработан запрос списка объектов. classId=%s, filter=%s, size=%d, time=%d (msec)";

  static final String MSG_GET_LIST_OBJECTS_BY_OBJIDS    =
      "%s. Обработан запрос списка объектов. size=%d, time=%d (msec)";
  /**
   * Eight `%d` slots, in order: new, updated and link counts, total time, then the create, update,
   * link and flush times.
   */
  static final String MSG_SAVE_OBJECTS                   =
      "Завершение сохранения данных редакторов. \n" + "  Новых         = %d  \n"
          + "  Обновленных   = %d  \n" + "  Связей        = %d. \n"
          + "  Время запроса = %d (create = %d, update = %d, link = %d, flush = %d ) msec";

  static final String MSG_ERR_INVALID_USAGE              =
      "Метод не поддерживается. Реализация S5ObjectEntity не предназначена для прямого использования.";
  /**
   * Takes the rejected object id as an integral value.
   */
  static final String MSG_ERR_INVALID_OBJID              =
      "Идентификатор объекта не может быть: '%d'.";
  static final String MSG_ERR_INVALID_STRID              =
      "Невалидный строковый идентификатор объекта: '%s'.";
  static final String MSG_ERR_INVALID_CLASS              =
      "Невалидный класс объекта: '%s'.";
  static final String MSG_ERR_NOT_EXIST_CLASS            =
      "Класс объекта [classId: '%s', strid: '%s', objId: '%d'] не существует.";
  static final String MSG_ERR_NOT_EXIST_DATA             =
      "объект по внешнему ключу ссылается на несуществующие данные: .";

  static final String MSG_ERR_INVALID_IMPLEMENTATION     =
      "Класс объекта %s не может использовать java-реализацию класса: %s.";

  /**
   * Because the text calls `S5ObjectEntity.class.getName()`, this is not a compile-time constant.
   * It is built when the interface initializes and always shows the class's current fully
   * qualified name. Four placeholders remain: class id, strid, object id and the cause.
   */
  static final String MSG_ERR_WRONG_IMPL                 =
      "Класс объекта [classId: '%s', strid: '%s', objId: '%d'] должен быть наследником класса '"
          + S5ObjectEntity.class.getName() + ". Причина: '%s'" + "'";

  static final String MSG_ERR_OBJ_ALREADY_EXISTS         =
      "Объект objId: '%d': уже существует.";
  /**
   * Identifies the object by class and strid only, with no object id slot.
   */
  static final String MSG_ERR_STRID_ALREADY_EXISTS       =
      "Объект [classId: '%s', strid: '%s'] уже существует.";
  static final String MSG_ERR_OBJID_NOT_FOUND            =
      "Объект [objId: '%d'] не существует.";
  /**
   * The object is identified by class id, strid and integral object id; many messages below use
   * the same three-part form.
   */
  static final String MSG_ERR_OBJ_NOT_FOUND              =
      "Объект [classId: '%s', strid: '%s', objId: '%d'] не существует.";
  static final String MSG_ERR_STRID_NOT_FOUND            =
      "Объект [classId: '%s', strid: '%s'] не существует.";
  static final String MSG_ERR_TRY_UPDATE_CLASS           =
      "Попытка изменить класс объекта [classId: '%s', strid: '%s', objId: '%d'].";
  static final String MSG_ERR_IMPL_CLASS_NOT_FOUND       =
      "Не найден класс реализации: '%s''.";
  static final String MSG_ERR_INTERNAL_IMPL_ERROR        =
      "Внутренняя ошибка создания объекта с реализацией: '%s''.";
  /**
   * The last slot names the attribute constraint that blocked the save.
   */
  static final String MSG_ERR_USER_CONSTRAINTS           =
      "Невозможно сохранить объект [classId: '%s', strid: '%s', objId: '%d']. Ограничение на значение атрибута: '%s'.";
  static final String MSG_ERR_CREATE_EXTERN_OBJ          =
      "Не могу создать объект: создание объектов класса '%s' осуществляется другими службами.";
  /**
   * The class id appears twice: once inside the brackets and again as the class whose objects
   * other services manage.
   */
  static final String MSG_ERR_UPDATE_EXTERN_OBJ          =
      "Не могу изменить объект [classId: '%s', strid: '%s', objId: '%d']: изменение объектов класса '%s' осуществляется другими службами.";
  /**
   * The single `%s` follows a newline, so a multi-line list of found dependencies appears under
   * the heading.
   */
  static final String MSG_ERR_CANT_DELETE_BY_CONSTRAINTS =
      "Невозможно удалить объект(ы) так как это приводит к нарушению целостности БД. Найденные зависимости: \n%s";
  static final String MSG_ERR_DELETE_EXTERN_OBJ          =
      "Не могу удалить объект [classId: '%s', strid: '%s', objId: '%d']: удаление объектов класса '%s' осуществляется другими службами.";

  /**
   * The create and update messages take class id, strid, integral object id, then the error text.
   */
  static final String MSG_ERR_CREATE_EXPECTED        =
      "Ошибка создания объекта [classId: '%s', strid: '%s', objId: '%d']: '%s'";
  static final String MSG_ERR_UPDATE_EXPECTED        =
      "Ошибка редактирования объекта [classId: '%s', strid: '%s', objId: '%d': ] '%s'";
  static final String MSG_ERR_CREATE_UNEXPECTED      =
      "Неожиданная ошибка создания объекта [classId: '%s', strid: '%s', objId: '%d': ]: '%s'.";
  static final String MSG_ERR_UPDATE_UNEXPECTED      =
      "Неожиданная ошибка редактирования объекта [classId: '%s', strid: '%s', objId: '%d': ]: '%s'.";
  /**
   * The object id is unquoted here but quoted in the next message; both need an integral value.
   */
  static final String MSG_ERR_FIND_REMOVE_UNEXPECTED =
      "Неожиданная ошибка поиска объекта для удаления [objId: %d ]. Причина: '%s'.";
  static final String MSG_ERR_REMOVE_UNEXPECTED      =
      "Неожиданная ошибка удаления объекта [objId: '%d': ]: '%s'.";
  static final String MSG_ERR_REMOVE_FLUSH_UNEXPECTED =
      "Неожиданная ошибка при завершении удаления объектов: '%s'.";

  // ////////////////////////////////////////////////////////////////////////////
  // EDITORs
  // ////////////////////////////////////////////////////////////////////////////

  // Ошибки

  static final String MSG_ERR_WRONG_EDITOR_IMPL =
      "Реализация редактора должна быть BsObjectEditor или его наследника";

  /**
   * Takes the database error cause as its only argument.
   */
  static final String MSG_ERR_EDITOR_SAVE =
      "Ошибка сохранения данных редакторов объектов (ограничения СУБД). Причина: %s";

  // ////////////////////////////////////////////////////////////////////////////
  // EDITORs source interceptor
  // ////////////////////////////////////////////////////////////////////////////

  static final String INERCEPTOR_LOCK_METHOD_NAME  = "lockObjectEdits";
  /**
   * Being plain strings, these names are not checked by the compiler against any method, so a
   * rename elsewhere will not be flagged here.
   */
  static final String INERCEPTOR_UNLOCK_METHOD_NAME = "unlockObjectEdits";
  static final String INERCEPTOR_CHECK_OWNER_METHOD_NAME = "isObjectEditsLockOwner";

  // сообщения для проверки и разблокировки редактирования

  static final String  MSG_ERR_SESSION_OBJECT_ACCESS_DENIED =
      "Монопольный доступ к редактированию объекта %s предоставлен сессии '%s'.";
  static final String MSG_ERR_CLASS_EDITS =
      "Проводится редактирование классов сессией: '%s''.";
  /**
   * Unlike the session-access message above, this form does not quote the session.
   */
  static final String MSG_ERR_OBJECT_ACCESS_DENIED =
      "Монопольный доступ к редактированию объекта %s предоставлен сессии %s.";

  /**
   * Has no placeholders and can be used as is.
   */
  static final String MSG_ERR_EDIT_FINALIZED = "Редактирование уже завершено'.";

  // ////////////////////////////////////////////////////////////////////////////
  // RELATIONS
  // ////////////////////////////////////////////////////////////////////////////

  // связи

  static final String MSG_ERR_CANT_EDIT_SYSTEM_LINK =
      "Связь '%s' определена как системная - редактирование запрещено.";

  // сообщения для проверки связей
  static final String MSG_ERR_LINK_MAX_COUNT =
      "Связь '%s' допускает до %d объектов (включительно). Попытка установить %d";

  /**
   * Takes class, strid, integral object id and link name. `MSG_ERR_LINK_MAX_COUNT` above instead
   * takes the link name, then the allowed count and the attempted count as integers.
   */
  static final String MSG_ERR_LINK_OBJ_CLASS = "Объект [класс '%s', strid: '%s', objId: '%d'] не может быть включен в связь '%s'.";
  }
