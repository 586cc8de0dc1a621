package ru.miverex.tslib.datavalue.math.formula.impl;

import static ru.miverex.tslib.datavalue.math.formula.IFormulaLexerToken.ETokenKind.*;
import static ru.miverex.tslib.utils.misc.StringUtils.EMPTY_STRING;

import ru.miverex.tslib.datavalue.math.formula.IFormulaLexerToken;
import ru.miverex.tslib.error.TsInternalErrorRtException;

/**
 * {@link IFormulaLexerToken} implementation.
 */
class FormulaLexerToken
    implements IFormulaLexerToken
{

  // @formatter:off

  private static final FormulaLexerToken TOKEN_EOF         = new FormulaLexerToken( TK_EOF,      EMPTY_STRING, 0, (char)0,  EMPTY_STRING, 0.0 );
  /**
   * Tokens without per-occurrence data are shared instances. For these, name holds the symbol text
   * and errorPos is 0, so one object stands for every occurrence.
   */
  private static final FormulaLexerToken TOKEN_LBRACKET    = new FormulaLexerToken( TK_LBRACKET, EMPTY_STRING, 0, ' ',     "(",           0.0 );
  private static final FormulaLexerToken TOKEN_RBRACKET    = new FormulaLexerToken( TK_RBRACKET, EMPTY_STRING, 0, ' ',     ")",           0.0 );
  private static final FormulaLexerToken TOKEN_COMMA       = new FormulaLexerToken( TK_COMMA,    EMPTY_STRING, 0, ' ',     ",",           0.0 );
  private static final FormulaLexerToken TOKEN_MOP_PLUS    = new FormulaLexerToken( TK_MATH_OP,  EMPTY_STRING, 0, '+',     "+",           0.0 );
  private static final FormulaLexerToken TOKEN_MOP_MINUS   = new FormulaLexerToken( TK_MATH_OP,  EMPTY_STRING, 0, '-',     "-",           0.0 );
  private static final FormulaLexerToken TOKEN_MOP_MUL     = new FormulaLexerToken( TK_MATH_OP,  EMPTY_STRING, 0, '*',     "*",           0.0 );
  private static final FormulaLexerToken TOKEN_MOP_DIV     = new FormulaLexerToken( TK_MATH_OP,  EMPTY_STRING, 0, '/',     "/",           0.0 );
  // @formatter:on

  private final ETokenKind kind;
  private final String     errorMessage;
  private final int        errorPos;
  /**
   * Meaningful only for the four math operation tokens. Other tokens hold ' ', and EOF holds
   * (char)0.
   */
  private final char       mathOp;
  private final String     name;
  private final double     number;

  /**
   * Internal constructor.
   *
   * @param aKind {@link ETokenKind} - token kind
   * @param aErrMsg String - warning/error message
   * @param aErrPos int - warning/error position
   * @param aMathOp char - math operation character
   * @param aName String - function and variable name
   * @param aNumber double - number value
   */
  @SuppressWarnings( "hiding" )
  private FormulaLexerToken( ETokenKind aKind, String aErrMsg, int aErrPos, char aMathOp, String aName,
      double aNumber ) {
    kind = aKind;
    errorMessage = aErrMsg;
    errorPos = aErrPos;
    mathOp = aMathOp;
    name = aName;
    number = aNumber;
  }

  // ------------------------------------------------------------------------------------
  // Pseudo-constructors
  //

  public static FormulaLexerToken createEof() {
    return TOKEN_EOF;
  }

  public static FormulaLexerToken createLBracket() {
    return TOKEN_LBRACKET;
  }

  public static FormulaLexerToken createRBracket() {
    return TOKEN_RBRACKET;
  }

  public static FormulaLexerToken createComma() {
    return TOKEN_COMMA;
  }

  /**
   * Returns token describing math operation '+','-','*' and '/'.
   *
   * @param aMathOp char - one of '+','-','*' and '/'
   * @return {@link FormulaLexerToken} - token of the operation specified
   * @throws TsInternalErrorRtException unknown operation kind
   */
  public static FormulaLexerToken createMathOp( char aMathOp ) {
    // Only these four characters are accepted. Any other character raises an internal error, so
    // the caller must filter its input first.
    switch( aMathOp ) {
      case '*':
        return TOKEN_MOP_MUL;
      case '+':
        return TOKEN_MOP_PLUS;
      case '-':
        return TOKEN_MOP_MINUS;
      case '/':
        return TOKEN_MOP_DIV;
      default:
        throw new TsInternalErrorRtException();
    }
  }

  /**
   * Creates constant token with specified name and value.
   *
   * @param aConstName String - constant name
   * @param aConstValue double - constant value
   * @return {@link IFormulaLexerToken} - created token
   */
  public static FormulaLexerToken createConstant( String aConstName, double aConstValue ) {
    // Each constant gets a new token carrying both its name and its value. numExpr() later reads
    // the value through number().
    return new FormulaLexerToken( TK_CONSTANT, EMPTY_STRING, 0, ' ', aConstName, aConstValue );
  }

  /**
   * Creates function name token
   *
   * @param aFuncName String - function name
   * @return {@link IFormulaLexerToken} - created token
   */
  public static FormulaLexerToken createFuncName( String aFuncName ) {
    return new FormulaLexerToken( TK_FUNCNAME, EMPTY_STRING, 0, ' ', aFuncName, 0.0 );
  }

  /**
   * Creates variable name token
   *
   * @param aVarName String - variable name
   * @return {@link IFormulaLexerToken} - created token
   */
  public static FormulaLexerToken createVarName( String aVarName ) {
    return new FormulaLexerToken( TK_VARNAME, EMPTY_STRING, 0, ' ', aVarName, 0.0 );
  }

  /**
   * Creates number token.
   *
   * @param aNumber double - the number
   * @return {@link IFormulaLexerToken} - created token
   */
  public static FormulaLexerToken createNumber( double aNumber ) {
    // Number tokens have an empty name, so only number() carries data.
    return new FormulaLexerToken( TK_NUMBER, EMPTY_STRING, 0, ' ', EMPTY_STRING, aNumber );
  }

  /**
   * Creates error token.
   *
   * @param aErrPos int - error position
   * @param aErrMsgFmt String - error message format string according to {@link String#format(String, Object...)}
   * @param aArgs Object[] - optional arguments
   * @return {@link FormulaLexerToken} - created token
   */
  public static FormulaLexerToken createError( int aErrPos, String aErrMsgFmt, Object... aArgs ) {
    // The message passes through String.format, so a literal '%' in it must be written as "%%" and
    // the arguments must match the format.
    String msg = String.format( aErrMsgFmt, aArgs );
    return new FormulaLexerToken( TK_ERROR, msg, aErrPos, ' ', EMPTY_STRING, 0.0 );
  }

  // ------------------------------------------------------------------------------------
  // IFormulaLexerToken
  //

  @Override
  public ETokenKind kind() {
    return kind;
  }

  @Override
  public String errorMessage() {
    return errorMessage;
  }

  @Override
  public int errorPos() {
    return errorPos;
  }

  @Override
  public char mathOp() {
    return mathOp;
  }

  @Override
  public String name() {
    return name;
  }

  @Override
  public double number() {
    return number;
  }

}
