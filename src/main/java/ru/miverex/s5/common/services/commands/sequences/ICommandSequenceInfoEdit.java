package ru.miverex.s5.common.services.commands.sequences;

import ru.miverex.s5.common.sequences.ISequenceInfoEdit;

/**
 * Editable information about the command sequence.
 */
public interface ICommandSequenceInfoEdit
    extends ICommandSequenceInfo, ISequenceInfoEdit {

  /**
   * Set the class identificator.
   *
   * @param aClassId {@link String} the class identificator
   */
  void setClassId( String aClassId );

}
