package ru.miverex.s5.common.services.commands.sequences;

import ru.miverex.s5.common.sequences.ISequenceInfo;

/**
 * Information about the command sequence.
 */
public interface ICommandSequenceInfo
    extends ISequenceInfo {

  /**
   * Return the class identificator.
   *
   * @return {@link String} the class identificator
   */
  String classId();

}
