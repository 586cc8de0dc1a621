/*
 * Shared constants for the link service classes: names of query parameters, named-query
 * identifiers, not-null column error texts, and String.format templates for log and error
 * messages.
 */
package ru.miverex.s5.server.services.links;

/**
 * Константы и сообщения для классов пакета
 *
 */
interface IS5Resources {

  /**
   * Идентификаторы параметров запросов
   */
  String QPARAM_OBJ   = "objId"; //$NON-NLS-1$
  /**
   * Each name is a JPA named parameter, so it must match the parameter name written in the query
   * text.
   */
  String QPARAM_CLASS = "classId"; //$NON-NLS-1$
  String QPARAM_LINK  = "linkId"; //$NON-NLS-1$
  String QPARAM_2OBJ  = "toObjId"; //$NON-NLS-1$

  /**
   * Идентификаторы запросов
   */
  String QUERY_ITEM_GET_BY_2OBJ              = "S5ObjectLinkItemEntity.getBy2Obj"; //$NON-NLS-1$
  String QUERY_ITEM_GET_OBJ_BY_CLASS_LINK_2OBJ =
      "S5ObjectLinkItemEntity.getObjByClassLink2Obj"; //$NON-NLS-1$

  /**
   * Сообщение исключения
   */
  String CONSTRAINT_CLASSID_NULL          = "Column 'classId' cannot be null";      //$NON-NLS-1$
  String CONSTRAINT_OBJID_NULL            = "Column 'objId' cannot be null";        //$NON-NLS-1$
  String CONSTRAINT_2OBJID_NULL           = "Column 'toObjId' cannot be null";
  String MSG_CREATE_SERVICE               = "Создание синглтона службы %s";         //$NON-NLS-1$
  /**
   * Arguments in order: classId, objId, linkId. String.format(MSG_ERR_LINK_NOT_FOUND, "c1", 5L,
   * "parent") yields "У объекта [classId: 'c1', objId: 5] нет связи 'parent'.", and passing a
   * String where %d stands throws IllegalFormatConversionException.
   */
  String MSG_ERR_LINK_NOT_FOUND           = "У объекта [classId: '%s', objId: %d] нет связи '%s'.";
  String MSG_ERR_CANT_UPDATE_SYSTEM_LINK  =
      "В объекте классе [classId: '%s', name: '%s', objId: '%d] невозможно редактировать системную связь'%s'.";
  /**
   * The count comes before the link id: classId, objId, number of objects, linkId.
   */
  String MSG_ERR_TOO_MUCH_LINKS           =
      "Для объекта [classId: '%s', objId: %d]  слишком много (%d) объектов в связи '%s'.";
  /**
   * Six arguments: classId, name, objId, linkId, required count, given count.
   */
  String MSG_ERR_NOT_EXACT_LINKS          =
      "У объекта  [classId: '%s', name: '%s', objId: %d] для связи %s должно быть указанно %d объектов. Указано: %d.";
  String MSG_ERR_SOURCE_NOT_EXIST         =
      "Не существует объект [classId: '%s', objId: %d] для которого устанавливается связь '%s' с объектом [objId: %d].";
  String MSG_ERR_DEST_NOT_EXIST           =
      "Не существует объект [objId: '%d'] c которым устанавливается связь '%s' для объекта [classId: '%s', objId: %d].";
  /**
   * Six arguments, and the link id appears twice, so it must be passed twice.
   */
  String MSG_ERR_WRONG_TO_OBJ             =
      "Объект [classId: '%s', objId: %d]  не может установить связь '%s' c объектом %s. Для связи '%s' объекты класса '%s' запрещены.";
  String MSG_ERR_REMOVE_LINK_ITEM         =
      "Ошибка удаления связи объекта [objId: %d] с первичным ключом itemId = %d. Причина: %s";
  String MSG_ERR_NO_INIT_LINKS            = "Нет инициализации связей объектов. ";  //$NON-NLS-1$
  /**
   * Starts with a newline, so several of these appended after MSG_ERR_NO_INIT_LINKS each appear on
   * a line of their own.
   */
  String MSG_ERR_NO_INIT_LINK             = "\nОбъект %s, связи: %s.";               //$NON-NLS-1$
  String MSG_ERR_UNEXPECTED               = "Неожиданная ошибка службы: %s.";       //$NON-NLS-1$
  String MSG_ERR_QUERY_NOT_EXIST_OBJ      = "Запрос связей несуществующего объекта %d";
}
