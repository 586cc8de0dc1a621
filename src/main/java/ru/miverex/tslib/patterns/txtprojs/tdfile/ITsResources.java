package ru.miverex.tslib.patterns.txtprojs.tdfile;

/**
 * Strings resources.
 *
 */
interface ITsResources {

  /**
   * Message: unexpected end of the file instead of the end of section
   */
  String MSG_ERR_UNEXPECTED_EOF = "Конец файла вместо конца раздела"; //$NON-NLS-1$

  /**
   * Format: expected left bracket { or [ instead of the char %c
   */
  String FMT_ERR_LEFT_BRACKET_EXPECTED = "Вместо символа %c ожидалась левая скобка { или ["; //$NON-NLS-1$

}
