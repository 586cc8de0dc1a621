/*
 * Holds the Russian message templates that the historical data set implementation formats into log
 * and error texts. Each %s, %d and %b placeholder is filled in by the caller in the order it
 * appears, and the NON-NLS markers exclude each literal from externalization.
 */
package ru.miverex.s5.common.services.histdata.impl;

interface IS5Resources {

  /**
   * These three messages and the next one concern waiting for a set to become ready. The leading
   * %s takes the set's text and %b the readiness flag.
   */
  String MSG_READY_CHANGED    = "%s. Изменилось состояние готовности набора. ready = %b"; //$NON-NLS-1$
  String MSG_READ_BLOCK       = "%s. Блокирование набора для чтения до его готовности."; //$NON-NLS-1$
  String MSG_READ_UNBLOCK     = "%s. Разблокирование набора для чтения. ready = %b."; //$NON-NLS-1$
  String MSG_ERR_BLOCK_INTERRUPT =
      "%s. Прерывание блокировки чтения до готовности. ready = %b. Причина: %s"; //$NON-NLS-1$
  /**
   * Reports a mismatch between two collection sizes: first the index count, then the sequence
   * count.
   */
  String MSG_ERR_IDX_VS_SEQ_SIZE =
      "Неверное количество последовательностей значений. aIndexes.size(): %d, aSequences.size(): %d"; //$NON-NLS-1$

  /**
   * Used when a set with no parent set does not override doSetSequenses(). The next two messages
   * cover doSetTimeInterval() and events that do not come from the parent set.
   */
  String MSG_ERR_DO_SET_SEQUENCES_IMPLEMENT_REQUIRED =
      "Для наборов не имеющих родительский набор метод doSetSequenses() требует обязательного переопределения"; //$NON-NLS-1$
  String MSG_ERR_DO_SET_INTERVAL_IMPLEMENT_REQUIRED =
      "Для наборов не имеющих родительский набор метод doSetTimeInterval() требует обязательного переопределения"; //$NON-NLS-1$
  String MSG_ERR_BAD_USE_EVENTS = "Сообщение может придти только от родительского набора"; //$NON-NLS-1$
  String MSG_ERR_DO_QUERY_SEQUENCES_IMPLEMENT_REQUIRED =
      "Для наборов не имеющих родительский набор метод doAsyncQuerySequences() требует обязательного переопределения"; //$NON-NLS-1$

  /**
   * Takes the numeric identifier of the missing historical datum.
   */
  String MSG_ERR_HISTDATA_IDS_NOT_FOUND        = "Не найдено исторического данное. Идентификатор: %d"; //$NON-NLS-1$
  /**
   * Takes the actual union interval count first, then the expected count.
   */
  String MSG_ERR_HISTDATA_INFO_UNIONS          = "Неверное количество интервалов объединения: %d, должно быть %d."; //$NON-NLS-1$
  String MSG_ERR_CLEAR_BY_UPDATE_INFO =
      "Чтобы провести обновление описания последовательности %s из нее были удалены блоки. count = %d"; //$NON-NLS-1$

  String MSG_ERR_HISTDATA_ERROR                = "%s. Ошибка запроса данных набора. Причина: %s."; //$NON-NLS-1$
  String MSG_ERR_WRONG_TIMESTAMP =
      "%s. Метка времени значения %s должна быть в интервале набора %s."; //$NON-NLS-1$

  /**
   * The buffer overflow messages name the datum and give value counts, stating that data is either
   * dropped or sent without calling write().
   */
  String MSG_ERR_SET_OVER                      =
      "::set(): Для данного %s cлишком много значений. Данные не будут переданы на сервер. aValues.size() = %d"; //$NON-NLS-1$
  String MSG_ERR_SET_AVOID_OVER                =
      "::set(): чтобы избежать переполнение буфера, значения данного %s передаются на сервер без вызова write(). aValues.size() = %d, values.size() = %d"; //$NON-NLS-1$
  String MSG_ERR_WRITE_BUFFER_OVER             =
      "write(): Для данного %s cлишком много значений в буфере. Данные не будут переданы на сервер. values. index = %d, size = %d"; //$NON-NLS-1$
  String MSG_ERR_WRITE_CHANGE_INTERVAL         =
      "Ошибка записи набора %s перед изменением интервала c %s на %s. Причина: %s"; //$NON-NLS-1$

  String MSG_ERR_WRITE_SEQUENCE_UNEXPECTED     =
      "Неожиданная ошибка подготовки последовательностей для записи набора %s. Причина: %s"; //$NON-NLS-1$
  String MSG_ERR_WRITE_UNEXPECTED              =
      "Неожиданная ошибка записи набора %s. Причина: %s"; //$NON-NLS-1$
  /**
   * Marks a set that holds no values and only passes on change notices from its parent set or
   * server.
   */
  String MSG_ERR_DATALESS = "Набор не имеет значений данных и используется только для уведомления изменений значений родительского набора(сервера)"; //$NON-NLS-1$

}
