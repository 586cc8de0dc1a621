/*
 * Holds the format strings, message texts and one numeric constant for the refbook service classes
 * of this package, and S5RefbookEditor reads them through a static import. Most strings are
 * String.format templates, so callers must pass arguments in the order and of the kinds that the
 * %s and %d slots expect.
 */
package ru.miverex.s5.server.services.refbooks;

/**
 * Константы сообщений
 *
 */
@SuppressWarnings("nls")
interface IS5Resources {

  // --- --- --- --- --- --- --- --- --- --- --- --- --- --- --- --- --- --- --- --- --- --- --- --- --- --- --- --- ---

  String ITEM_ID_TEMPLATE = "%s.item%s_%s";

  /**
   * S5RefbookEditor.toString fills this with the text of the clone if one exists, or else of the
   * original.
   */
  String EDITOR_TO_STRING_FORMAT = "Refbook Editor for %s";

  /**
   * The item-editor counterpart, with one %s slot for the item.
   */
  String ITEM_EDITOR_TO_STRING_FORMAT = "RefbookItem Editor for %s";

  // --- --- --- --- --- --- --- --- --- --- --- --- --- --- --- --- --- --- --- --- --- --- --- --- --- --- --- --- ---

  int FORCE_CLOSE_TRANSACTION_TIMEOUT = 20;

  /**
   * Opening text of a persistence error about an unsaved transient instance; the constants below
   * name the property paths and entity classes that such a message can carry.
   */
  String NOT_EXIST_MESSAGE   = "object references an unsaved transient instance - save the transient instance before flushing:";
  /**
   * Arrow text that goes with the FROM and TO names below.
   */
  String NOT_EXIST_ARROW     = "->";
  /**
   * FROM/TO pair for a refbook whose item-class entity has not been saved.
   */
  String NOT_EXIST_ITEM_CLASS_FROM = "ru.miverex.s5.server.services.refbooks.S5RefbookEntity.itemClass";
  String NOT_EXIST_ITEM_CLASS_TO   = "ru.miverex.s5.server.services.sysdescr.S5ClassEntity";
  /**
   * FROM/TO pair for a refbook item whose refbook entity has not been saved.
   */
  String NOT_EXIST_REFBOOK_FROM    = "ru.miverex.s5.server.services.refbooks.S5RefbookItemEntity.refbook";
  String NOT_EXIST_REFBOOK_TO      = "ru.miverex.s5.server.services.refbooks.S5RefbookEntity";

  /**
   * One %s slot for the id of the class being created.
   */
  String MSG_CREATE_REFBOOK_CLASS = "Создание базового класса s5-справочника '%s'.";

  String MSG_CREATE_ITEM_CLASS = "Создание базового класса элемента s5-справочника '%s'.";

  /**
   * The refbook forms take only the refbook id; the item forms take the item id first and then the
   * refbook id.
   */
  String MSG_ERR_REFBOOK_NOT_FOUND        = "Справочник refbookId = '%s' не существует.";
  String MSG_ERR_REFBOOK_ALREADY_EXISTS   = "Справочник '%s' уже существует.";
  String MSG_ERR_ITEM_NOT_FOUND           = "Элемент '%s' справочника refbookId = '%s' не существует.";
  String MSG_ERR_ITEM_ALREADY_EXISTS      = "Элемент '%s' справочника refbookId = '%s' уже существует.";
  /**
   * One %s slot, the id of the refbook that still holds items.
   */
  String MSG_ERR_CANT_DELETE_NOEMPTY_REFBOOK = "Нельзя удалить справочник refbookId = '%s' имеющий элементы.";
  String MSG_ERR_NOT_EXIST_ITEM_CLASS     = "Класс элемента справочника itemClassId = '%s' не существует";

  /**
   * These end in ": " or ". " so that a cause text can be appended; the two item forms have no
   * format slot at all.
   */
  String MSG_ERR_REFBOOK_CREATE = "Ошибка создания создания справочника refbookId = '%s': ";
  String MSG_ERR_REFBOOK_UPDATE = "Ошибка редактирования справочника refbookId = '%s': ";
  String MSG_ERR_ITEM_CREATE    = "Ошибка создания создания элемента справочника. ";
  String MSG_ERR_ITEM_UPDATE    = "Ошибка редактирования элемента справочника. ";

  /**
   * Two %s slots: the refbook id, then the error text.
   */
  String MSG_ERR_CREATE_REFBOOK_UNEXPECTED = "Неожиданная ошибка создания справочника [refbookId: '%s']: '%s'.";
  String MSG_ERR_UPDATE_REFBOOK_UNEXPECTED = "Неожиданная ошибка редактирования справочника [refbookId: '%s']: '%s'.";
  String MSG_ERR_REMOVE_REFBOOK_UNEXPECTED = "Неожиданная ошибка удаление справочника [refbookId: '%s']: '%s'.";

  String MSG_ERR_CREATE_ITEM_UNEXPECTED = "Неожиданная ошибка создания элемента справочника [refbookId: '%s']: '%s'.";
  String MSG_ERR_UPDATE_ITEM_UNEXPECTED = "Неожиданная ошибка редактирования элемента справочника [refbookId: '%s']: '%s'.";
  String MSG_ERR_REMOVE_ITEM_UNEXPECTED = "Неожиданая ошибка удаление элемента справочника [refbookId: '%s']: '%s'.";

  /**
   * Has no slots; checkEditFinalized uses it as its message.
   */
  String MSG_ERR_EDIT_FINALIZED = "Редактирование уже завершено'.";
  /**
   * S5RefbookEditor uses this and the next message for both attribute and link descriptions that
   * are flagged as system.
   */
  String MSG_ERR_ADD_SYSTEM_ATTR = "Запрещено добавлять атрибут '%s' как системный атрибут'.";
  String MSG_ERR_REMOVE_SYSTEM_ATTR = "Запрещено удалять системный атрибут '%s''.";
  String MSG_ERR_CANT_EDIT_SYSTEM_LINK = "Связь '%s' определена как системная - редактирование запрещено.";
  /**
   * Slots are link id, maximum count and attempted count; both counts are %d, so they must be
   * integers, e.g. ("links", 3, 5).
   */
  String MSG_ERR_LINK_MAX_COUNT = "Связь '%s' допускает до %d объектов (включительно). Попытка установить %d";
  /**
   * The objId slot is %d, so passing a String there makes String.format throw
   * IllegalFormatConversionException.
   */
  String MSG_ERR_LINK_OBJ_CLASS = "Объект [класс '%s', name: '%s', objId: '%d'] не может быть включен в связь '%s'.";

}
