package ru.miverex.tslib.datavalue.math.formula.impl;

import static ru.miverex.tslib.datavalue.math.formula.impl.ITsLibResources.*;

import ru.miverex.tslib.datavalue.IAtomicValue;
import ru.miverex.tslib.datavalue.math.formula.EDvMathBinaryOp;
import ru.miverex.tslib.datavalue.math.formula.EDvMathConstants;
import ru.miverex.tslib.datavalue.math.formula.EDvMathUnaryOp;
import ru.miverex.tslib.datavalue.math.formula.IFormulaLexerToken;
import ru.miverex.tslib.strids.rw.CharInputStreamString;
import ru.miverex.tslib.strids.rw.IStridReader;
import ru.miverex.tslib.strids.rw.StridReader;
import ru.miverex.tslib.strids.rw.StridRwUtils;
import ru.miverex.tslib.utils.collections.IStringMap;
import ru.miverex.tslib.utils.collections.IStringMapEdit;
import ru.miverex.tslib.utils.collections.impl.StringMap;

/**
 * Lexical analyzer extracts tokens from string.
 *
 */
class LexicalAnalyzer {

  private final CharInputStreamString chIn;
  private final IStridReader          sr;

  /**
   * Built-in constants go in first. User constants from the constructor are added to this same
   * map.
   */
  private final IStringMapEdit<IAtomicValue> constsMap = new StringMap<>( EDvMathConstants.valuesMap() );

  /**
   * Set once end of input or an error is reached. After that, every call returns this token and
   * reads nothing more.
   */
  private FormulaLexerToken finalToken = null;

  /**
   * Constructor.
   *
   * @param aFormula {@link String} - formula string
   * @param aUserConsts {@link IStringMap}&lt;{@link IAtomicValue}&gt; map "constant name" - {@link IAtomicValue}
   *          described value
   */
  public LexicalAnalyzer( String aFormula, IStringMap<IAtomicValue> aUserConsts ) {
    chIn = new CharInputStreamString( aFormula );
    sr = new StridReader( chIn );
    constsMap.putAll( aUserConsts );
  }

  /**
   * Extracts one token from string.
   *
   * @return {@link IFormulaLexerToken} - extracted next token
   */
  public IFormulaLexerToken nextToken() {
    if( finalToken != null ) {
      return finalToken;
    }
    char ch = sr.nextChar( IStridReader.ESkipMode.SKIP_SPACES );
    // end of input
    if( ch == '\uffff' ) {
      finalToken = FormulaLexerToken.createEof();
      return finalToken;
    }
    if( ch == '(' ) {
      return FormulaLexerToken.createLBracket();
    }
    if( ch == ')' ) {
      return FormulaLexerToken.createRBracket();
    }
    if( ch == ',' ) {
      return FormulaLexerToken.createComma();
    }
    char[] chars = { ch };
    String chStr = new String( chars );
    // строчный односимвольный идентификатор может быть символьным кодом бинарной арифметической операции
    if( EDvMathBinaryOp.charByIdOrNull( chStr ) != null ) {
      return FormulaLexerToken.createMathOp( ch );
    }
    // строчный односимвольный идентификатор может быть символьным кодом унарной арифметической операции
    if( EDvMathUnaryOp.charByIdOrNull( chStr ) != null ) {
      return FormulaLexerToken.createMathOp( ch );
    }
    // напоследок "отработаем" связанные с маскимумом наиболее сложные случаи - числа и имена
    // нечитая символ, возвращаем его
    sr.putCharBack();
    // если строка начинается с цифры, будем интерпретировать как вещественное число
    if( StridRwUtils.isAsciiDigit( ch ) ) {
      try {
        return FormulaLexerToken.createNumber( sr.readDouble() );
      }
      catch( NumberFormatException e ) {
        // это вообще "взбесившаяся" формула - лучше выходим с ошибкой
        finalToken = FormulaLexerToken.createError( currPos(), ERR_MSG_INV_NUMBER_FORMAT );
        return finalToken;
      }
    }
    String name;
    try {
      // прочитаем имя (идентификатор)
      name = sr.readIdPath();
    }
    catch( Exception e ) {
      finalToken = FormulaLexerToken.createError( currPos(), ERR_MSG_INV_NAME_FORMAT );
      return finalToken;
    }
    // известна ли константа (что приоритетнее, константа или функция, в данной реализации константа)?
    IAtomicValue constVal = constsMap.findByKey( name );
    // Constants are looked up before function names, so a user constant named like a function
    // hides that function.
    if( constVal != null ) {
      // The value is turned into a double here, so the formula keeps the value the constant had
      // when it was lexed.
      return FormulaLexerToken.createConstant( name, constVal.asDouble() );
    }
    // потенциально может быть функцией
    if( EDvMathBinaryOp.isItemById( name ) ) {
      return FormulaLexerToken.createFuncName( name );
    }
    // потенциально может быть функцией
    if( EDvMathUnaryOp.isItemById( name ) ) {
      return FormulaLexerToken.createFuncName( name );
    }
    // если не было возвращения до этой строки, то имя - имя переменной)
    return FormulaLexerToken.createVarName( name );
  }

  /**
   * Returns current position in parsed string.
   *
   * @return int - current position (number of char from the beginning)
   */
  public int currPos() {
    return sr.currentPosition();
  }

}
