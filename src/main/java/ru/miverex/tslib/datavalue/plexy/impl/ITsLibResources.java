/*
 * Holds the error messages that PlexyValueKeeper attaches to its stream exceptions when a
 * reference value cannot be written, read back or have its class found.
 */
package ru.miverex.tslib.datavalue.plexy.impl;

interface ITsLibResources {

  String MSG_ERR_CANT_WRITE_NON_SERIALIZABLE_OBJ_REF = "Невозможно сохранить PlexyValue с несериализируемой ссылкой";

  String MSG_ERR_CANT_READ_NON_MIME_OBJ_REF          = "Невозможно прочитать PlexyValue - неверная сериализованная ссылка";

  String MSG_ERR_CANT_FIND_OBJ_REF_CLASS             = "Невозможно прочитать PlexyValue - не найден класс ссылки";

}
