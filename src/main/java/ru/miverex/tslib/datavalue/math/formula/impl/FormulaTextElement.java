package ru.miverex.tslib.datavalue.math.formula.impl;

import ru.miverex.tslib.datavalue.math.formula.IFormulaLexerToken;
import ru.miverex.tslib.datavalue.math.formula.IFormulaTextElement;

/**
 * {@link IFormulaTextElement} implementation.
 */
class FormulaTextElement
    implements IFormulaTextElement
{

  private final IFormulaLexerToken token;
  private final String             elemString;
  private final int                startIndex;

  /**
   * Constructor.
   *
   * @param aToken {@link IFormulaLexerToken} - corresponding lexer token
   * @param aElemStr String - substring near the token in the original formula string
   * @param aStartIndex int - the 0-based index of the token occurrence in the formula
   */
  @SuppressWarnings( "hiding" )
  public FormulaTextElement( IFormulaLexerToken aToken, String aElemStr, int aStartIndex ) {
    // startIndex is a 0-based offset into the formula string.
    token = aToken;
    elemString = aElemStr;
    startIndex = aStartIndex;
  }

  @Override
  public String elemString() {
    return elemString;
  }

  @Override
  public int length() {
    // The length follows the stored text, so for the bracket error element it is the message
    // length.
    return elemString.length();
  }

  @Override
  public int startIndex() {
    return startIndex;
  }

  @Override
  public IFormulaLexerToken lexerToken() {
    return token;
  }

}
