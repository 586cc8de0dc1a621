package ru.miverex.s5.sysaddons.common.services.alarms;

import ru.miverex.tslib.patterns.opset.IOptionSet;
import ru.miverex.tslib.utils.time.ITimestampable;

/**
 * Элемент истории тревоги.
 */
public interface IAnnounceThreadHistoryItem
    extends ITimestampable {

  /**
   * Идентификатор, указывающий на то, что тред тревоги не определён.
   */
  String ALARM_THREAD_NULL = "alarm.thread.null"; //$NON-NLS-1$

  /**
   * Идентификатор треда передачи тревоги.
   *
   * @return String - идентификатор действия с тревогой
   */
  String announceThreadId();

  /**
   * Возвращает параметры этого элемента истории тревог.
   *
   * @return {@link IOptionSet} - набор параметров элемента истории
   */
  IOptionSet params();

}
