/*
 * Messages for the current-data set code, kept as constants of a package-private interface, so
 * they are implicitly public static final and visible only inside this package. Most are format
 * patterns for String.format: %s takes any object, %d an integer value and %b a flag. Groups cover
 * logging of edition changes and readiness, and error texts for bad indexes, sizes, times and
 * types and for hooks that sets without a parent must override.
 */
package ru.miverex.s5.common.services.currdata.impl;

/**
 * Сообщения.
 */
interface IS5Resources {

  /**
   * Three %s slots, filled in order with a name, the code and the type, e.g. "X", c, t gives "X
   * [cod=c, type=t]".
   */
  String INFO_TO_STRING_FORMAT = "%s [cod=%s, type=%s]";//$NON-NLS-1$

  /**
   * Slots in order: id (%s), edition number, parent number, size, count of added data; the %d
   * slots need Integer or Long arguments, otherwise String.format throws
   * IllegalFormatConversionException.
   */
  String MSG_BEFORE_ADD_CODS =
      "id = %s. Начинается добавление новых данных в набор (before).  number = %d, parentNumber = %d. size = %d. Добавляемых данных: %d";//$NON-NLS-1$
  String MSG_AFTER_ADD_CODS =
      "id = %s. Завершено добавление новых данных в набор (after).  number = %d, parentNumber = %d. size = %d. Добавляемых данных: %d";//$NON-NLS-1$

  String MSG_BEFORE_REMOVE_CODS =
      "id = %s. Начинается удаление данных из набора (before).  number = %d, parentNumber = %d. size = %d. Удаляемых данных: %d";//$NON-NLS-1$
  String MSG_AFTER_REMOVE_CODS =
      "id = %s. Завершено удаление данных из набора (after).  number = %d, parentNumber = %d. size = %d. Удаляемых данных: %d";//$NON-NLS-1$
  /**
   * Same first four slots as the add/remove messages, without the count.
   */
  String MSG_SET_EDITION =
      "id = %s. Установлена новая редакция набора. number = %d, parentNumber = %d. size = %d";//$NON-NLS-1$
  /**
   * %b prints true or false for the ready flag.
   */
  String MSG_READY_CHANGED =
      "%s. Изменилось состояние готовности набора. ready = %b";//$NON-NLS-1$

  String MSG_READ_BLOCK =
      "%s. Блокирование набора для чтения до его готовности.";//$NON-NLS-1$
  String MSG_READ_UNBLOCK =
      "%s. Разблокирование набора для чтения. ready = %b.";//$NON-NLS-1$
  String MSG_CANT_NON_FORCE_REMOVE =
      "%s. Отказ от непринудительного удаления данного %s из набора";//$NON-NLS-1$
  /**
   * The two %d slots take the actual and the expected parent edition numbers, in that order.
   */
  String MSG_INVALID_DATASET =
      "%s. Невалидный набор чтения текущих данных. factParentEditionNumber = %d, parentEditionNumber = %d";//$NON-NLS-1$

  String MSG_ERR_BLOCK_INTERRUPT =
      "%s. Прерывание блокировки чтения до готовности. ready = %b. Причина: %s";//$NON-NLS-1$
  String MSG_ERR_NOT_SERVER_MESSAGE =
      "Это не сообщение от сервера S5";//$NON-NLS-1$

  String MSG_ERR_MESSAGE_HANDLING =
      "Ошибка при обработке полученного JMS-сообщения";//$NON-NLS-1$

  String MSG_ERR_BAD_TIME =
      "Неверное время обновления текущего данного(ых): aTimestamp: %d";//$NON-NLS-1$

  /**
   * First %d is the rejected index, second is the number of codes in the set.
   */
  String MSG_ERR_BAD_INDEX =
      "Неверный индекс текущего данного: index: %d, codQtty: %d";//$NON-NLS-1$
  String MSG_ERR_BAD_SIZE =
      "Количество сохраняемых данных: %d должно быть равно количеству данных в наборе: %d";//$NON-NLS-1$
  String MSG_ERR_IDX_VS_VALUES_SIZE =
      "Неверное количество списка значений. aIndexes.size(): %d, aValues.size(): %d";//$NON-NLS-1$
  String MSG_ERR_IDX_VS_TIMESTAMPS_SIZE =
      "Неверное количество элементов списка времени обновления. aIndexes.size(): %d, aTimeStamps.size(): %d";//$NON-NLS-1$

  String MSG_ERR_BAD_USE_EVENTS =
      "Сообщение может придти только от родительского набора";//$NON-NLS-1$
  String MSG_ERR_NOT_FOUND_PARENT_IDX =
      "Не найден индекс текущего '%s' данного в родительском наборе";//$NON-NLS-1$
  String MSG_ERR_BAD_TYPES =
      "Недопустимый тип значения текущего данного %s. Тип текущего данного: %s, тип значения: %s";//$NON-NLS-1$

  /**
   * No placeholders; each of these texts names the doXxx hook that a set without a parent has to
   * override.
   */
  String MSG_ERR_DO_ADD_CODS_IMPLEMENT_REQUIRED =
      "Для наборов не имеющих родительский набор метод doAddCods() требует обязательного переопределения";//$NON-NLS-1$
  String MSG_ERR_DO_REMOVE_CODS_IMPLEMENT_REQUIRED =
      "Для наборов не имеющих родительский набор метод doRemoveCods() требует обязательного переопределения";//$NON-NLS-1$
  String MSG_ERR_DO_VALIDATION_IMPLEMENT_REQUIRED =
      "Для наборов не имеющих родительский набор метод doValidation() требует обязательного переопределения";//$NON-NLS-1$
  String MSG_ERR_DO_SET_VALUE_IMPLEMENT_REQUIRED =
      "Для наборов не имеющих родительский набор метод doSetValue() требует обязательного переопределения";//$NON-NLS-1$

  String MSG_ERR_DO_SET_VALUES_IMPLEMENT_REQUIRED =
      "Для наборов не имеющих родительский набор метод doSetValues() требует обязательного переопределения";//$NON-NLS-1$
  String MSG_ERR_DO_ASYNC_QUERY_VALUES_IMPLEMENT_REQUIRED =
      "Для наборов не имеющих родительский набор метод doAsyncQueryValues() требует обязательного переопределения";//$NON-NLS-1$
  String MSG_ERR_ACTUAL_EDITION =
      "id = %s. Набор имеет актуальную редакцию. number = %d, parentNumber = %d";//$NON-NLS-1$

  /**
   * Three %d edition numbers followed by a %b flag; argument order must match exactly.
   */
  String MSG_ERR_OLD_EDITION =
      "id = %s. Набор имеет более новую редакцию. number = %d, parentNumber = %d, incoming parentNubmer = %d, overParentNumber = %b";//$NON-NLS-1$
}
