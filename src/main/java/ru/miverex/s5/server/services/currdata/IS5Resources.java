/*
 * Holds this package's log and exception format strings, written in Russian. The interface is
 * package-private, so its implicitly public static final constants are reachable only from classes
 * in this package. Placeholders follow java.util.Formatter syntax, so arguments must match each %s
 * and %d in order.
 */
package ru.miverex.s5.server.services.currdata;

/**
 * Тексты и локализация.<br>
 */
interface IS5Resources {

  /**
   * Символ запятой
   */
  char CHAR_COMMA = ',';

  /*
   * Сообщения
   */
  String MSG_PROCESS_CLASS      = "Обработка класса %s"; //$NON-NLS-1$
  /**
   * Expects four arguments: a class name, then three integral counts. A %d given a non-integral
   * value makes the formatter throw.
   */
  String MSG_PROCESS_OBJECTS    = "Класс %s. Текущих данных: %d. Всего объектов: %d. Всего текущих данных: %d"; // $NON-NLS-1$
  String MSG_PROCESS_RESUME     = "Текущих данных корневого набора: %d";                                        //$NON-NLS-1$
  String MSG_CREATE_SESSION_CURRDATA = "Сформированны текущие данные сессии пользователя %s.";                   //$NON-NLS-1$
  String MSG_CLOSE_SESSION_CURRDATA  = "Завершение работы с текущими данными сессии пользователя %s.";           //$NON-NLS-1$
  String MSG_SESSION_DS_CHANGED = "Изменение набора текущих данных сессии %s. id = %s. edition = %s";           //$NON-NLS-1$
  String MSG_ROOT_ADDED         = "%s. Добавление в корневой набор текущих данных";                             //$NON-NLS-1$
  /**
   * The first %d is the edition the client sent, the second is the edition expected, and %s names
   * the client.
   */
  String MSG_WARN_TRY_WRITE_WITH_WRONG_EDITION = "Попытка клиента записи значений в набор с неверным номером редакции: %d, ожидалось: %d. Клиенту %s отправлена редакция набора";//$NON-NLS-1$
  String MSG_ERR_ADD_CODS                      = "Ошибка добавления данных в набор %s. Причина: %s";              //$NON-NLS-1$
  /*
   * Исключения
   */
  // Внутренняя ошибка. Набор не найден
  String MSG_ERR_SET_NOT_FOUND = "Не найден набор сессии %s"; //$NON-NLS-1$
  String MSG_ERR_CANT_REMOVE_REMOTE   = "Запрещено удалять удаленные наборы пользователей. Это делается только по завершению сессии. id = %s"; //$NON-NLS-1$
  String MSG_ERR_READ_NOT_SUPPORT     = "Набор сессии %s не поддерживает чтение значений";                     //$NON-NLS-1$
  String MSG_ERR_WRITE_NOT_SUPPORT    = "Набор сессии %s не поддерживает запись значений";                     //$NON-NLS-1$
  /**
   * objId fills the %d, so it must be an integral type. The dataId and the cause fill the two %s.
   */
  String MSG_ERR_COD_NOT_FOUND        = "Ошибка доступа к текущему данному. objId: %d, dataId: %s. Причина: %s";//$NON-NLS-1$
  String MSG_ERR_DATAID_NOT_FOUND     = "В классе %s нет текущего данного: %s";                                // $NON-NLS-1$
  /**
   * Unlike the other messages, it has no placeholder, so it can be used as is.
   */
  String MSG_ERR_BAD_FORCE_REMOVE     = "Запрещено форсированное удаление текущих данных синглтона";
  String MSG_ERR_CANT_CREATE_FOR_REMOTE = "Удаленный клиент должен создавать наборы текущих данных с помощью S5CurrDataServiceClientImpl";//$NON-NLS-1$
  String MSG_ERR_READ_CURRDATA_SET_ALREADY_EXIST = "Набор текущих данных для чтения уже существует. id = %s";  // $NON-NLS-1$
  String MSG_ERR_WRITE_CURRDATA_SET_ALREADY_EXIST = "Набор текущих данных для записи уже существует. id = %s"; // $NON-NLS-1$
  /**
   * This and the next message take only the set id.
   */
  String MSG_ERR_NO_SEND_DS_CHANGE = "Канал p2p не установлен. Сообщение об изменении набора %s не отправлено"; // $NON-NLS-1$
  String MSG_ERR_NO_SEND_DS_VALUES = "Канал p2p не установлен. Сообщение об изменении значений набора %s не отправлено"; // $NON-NLS-1$
  String MSG_ERR_CANT_SEND_SESSION_CURRDATA = "Ошибка отправки текущих данных сессии пользователя %s. Причина: %s";// $NON-NLS-1$
  /**
   * Takes the session first and then the cause text.
   */
  String MSG_ERR_CURRDATA_INVALID_SESSION   = "При отправке текущих данных обнаружено некорректное завершение сессии %s. Установка требования на завершение doJob. Причина: %s";// $NON-NLS-1$

}
