package ru.miverex.s5.common.services.events.sequences;

import ru.miverex.s5.common.sequences.ISequenceInfo;

/**
 * Информационные сведения о последовательности событий
 */
public interface IEventSequenceInfo
    extends ISequenceInfo {

  /**
   * Возвращает идентификатор класса.
   *
   * @return String идентификатор класса
   */
  String classId();

}
