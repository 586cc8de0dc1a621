package ru.miverex.s5.common.services.events.sequences;

import ru.miverex.s5.common.sequences.ISequenceInfoEdit;

/**
 * Редактируемые информационные сведения о последовательности событий
 */
public interface IEventSequenceInfoEdit
    extends IEventSequenceInfo, ISequenceInfoEdit {

  /**
   * Устанавливает идентификатор класса.
   *
   * @param aClassId String идентификатор класса
   */
  void setClassId( String aClassId );

}
