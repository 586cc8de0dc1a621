/*
 * Holds the message texts that the formula lexer and the expression classes pass into error tokens
 * and runtime exception checks. The interface is package-private and is brought in by static
 * import, so callers use its constants without qualification.
 */
package ru.miverex.tslib.datavalue.math.formula.impl;

interface ITsLibResources {

  /**
   * LexicalAnalyzer uses this message for an error token when a lexeme that starts with an ASCII
   * digit makes readDouble throw NumberFormatException. It also keeps that token as its final
   * token.
   */
  static final String ERR_MSG_INV_NUMBER_FORMAT =
      "\u041d\u0435\u0432\u0435\u0440\u043d\u044b\u0439 \u0444\u043e\u0440\u043c\u0430\u0442 \u0432\u0435\u0449\u0435\u0441\u0442\u0432\u0435\u043d\u043d\u043e\u0433\u043e (\u0446\u0435\u043b\u043e\u0433\u043e) \u0447\u0438\u0441\u043b\u0430";

  /**
   * LexicalAnalyzer uses this message when readIdPath throws on input that is not a bracket, a
   * comma, an operator character or a number.
   */
  static final String ERR_MSG_INV_NAME_FORMAT =
      "\u041e\u0436\u0438\u0434\u0430\u043b\u043e\u0441\u044c \u0438\u043c\u044f \u0438\u043c\u044f \u0444\u0443\u043d\u043a\u0446\u0438\u0438, \u043f\u0435\u0440\u0435\u043c\u0435\u043d\u043d\u043e\u0439 \u0438\u043b\u0438 \u043a\u043e\u043d\u0441\u0442\u0430\u043d\u0442\u044b";

  /**
   * Format string with one %s slot, which is filled with the variable name. VariableExpr passes
   * the name as the argument to its DvMathFormulaRtException checks.
   */
  static final String ERR_MSG_UNRESOLVED_VAR =
      "\u041d\u0435\u0438\u0437\u0432\u0435\u0441\u0442\u043d\u043e \u0437\u043d\u0430\u0447\u0435\u043d\u0438\u0435 \u043f\u0435\u0440\u0435\u043c\u0435\u043d\u043d\u043e\u0439 '%s'";

  static final String MSG_ERR_UNCLOSED_BRACKET =
      "\u0412 \u0444\u043e\u0440\u043c\u0443\u043b\u0435 \u0435\u0441\u0442\u044c \u043d\u0430\u0437\u0430\u043a\u0440\u044b\u0442\u0430\u044f \u0441\u043a\u043e\u0431\u043a\u0430";

  static final String MSG_ERR_EXTRA_RBRACKET =
      "\u0412 \u0444\u043e\u0440\u043c\u0443\u043b\u0435 \u0435\u0441\u0442\u044c \u043b\u0438\u0448\u043d\u044f\u044f \u0437\u0430\u043a\u0440\u044b\u0432\u0430\u044e\u0449\u0430\u044f \u0441\u043a\u043e\u0431\u043a\u0430";

  static final String MSG_ERR_EMPTY_FORMULA =
      "\u041f\u0443\u0441\u0442\u0430\u044f \u0444\u043e\u0440\u043c\u0443\u043b\u0430, \u043d\u0435\u0447\u0435\u0433\u043e \u0441\u043c\u043e\u0442\u0440\u0435\u0442\u044c";

}
