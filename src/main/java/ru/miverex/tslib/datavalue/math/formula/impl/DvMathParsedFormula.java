/*
 * Turns a formula string into an expression tree that can be evaluated, using two passes run by
 * the constructor. First, lexing fills the token, text-element and variable-name lists. Then a
 * recursive-descent parser walks those tokens through currIndex and currToken to build the root
 * expression. The parser levels nest as addExpr over mulExpr over simpleExpr, so * and / bind
 * tighter than + and -, and each level groups left to right. A lexing or parsing failure is
 * recorded in the validity flag and error message instead of being thrown, and the calculate
 * methods refuse to evaluate an invalid formula.
 */
package ru.miverex.tslib.datavalue.math.formula.impl;

import static ru.miverex.tslib.datavalue.math.formula.IFormulaLexerToken.ETokenKind.*;

import ru.miverex.tslib.datavalue.IAtomicValue;
import ru.miverex.tslib.datavalue.impl.DvUtils;
import ru.miverex.tslib.datavalue.math.formula.DvMathFormulaRtException;
import ru.miverex.tslib.datavalue.math.formula.EDvMathBinaryOp;
import ru.miverex.tslib.datavalue.math.formula.EDvMathUnaryOp;
import ru.miverex.tslib.datavalue.math.formula.IDvMathFormulaCalculatorCallback;
import ru.miverex.tslib.datavalue.math.formula.IDvMathParsedFormula;
import ru.miverex.tslib.datavalue.math.formula.IFormulaLexerToken;
import ru.miverex.tslib.datavalue.math.formula.IFormulaLexerToken.ETokenKind;
import ru.miverex.tslib.datavalue.math.formula.IFormulaTextElement;
import ru.miverex.tslib.error.TsInternalErrorRtException;
import ru.miverex.tslib.error.TsNotAllEnumsUsedRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.collections.IListBasicEdit;
import ru.miverex.tslib.utils.collections.IListEdit;
import ru.miverex.tslib.utils.collections.IStringList;
import ru.miverex.tslib.utils.collections.IStringListEdit;
import ru.miverex.tslib.utils.collections.IStringMap;
import ru.miverex.tslib.utils.collections.immutables.ImmutableStringMap;
import ru.miverex.tslib.utils.collections.impl.ElemLinkedBundleList;
import ru.miverex.tslib.utils.collections.impl.StringLinkedBundleList;
import ru.miverex.tslib.utils.misc.StringUtils;

/**
 * {@link IDvMathParsedFormula} implementation.
 */
public class DvMathParsedFormula
    implements IDvMathParsedFormula {

  /**
   * Empty constants map passed by the one-argument constructor.
   */
  static final IStringMap<IAtomicValue> EMPTY_DV_MAP = new ImmutableStringMap<>();

  private final String                       formulaString;
  /**
   * Filled during lexing with the name of each variable token, in the order the tokens appear in
   * the text.
   */
  private final IStringListEdit              varNames              = new StringLinkedBundleList();
  private final IListEdit<IFormulaLexerToken> tokens                = new ElemLinkedBundleList<>();
  /**
   * Holds a text piece for each lexer token except EOF, plus an extra element carrying the message
   * when brackets are unbalanced; elements() returns this list directly.
   */
  private final IListBasicEdit<IFormulaTextElement> elemList = new ElemLinkedBundleList<>();
  private final IExpression                  rootExpression;
  private final String                       errorMessage;
  private final boolean                      formulaIsValid;

  /**
   * Index of the next token to be read from the list built by lexer.
   */
  int              currIndex = 0;
  /**
   * Token the parser is currently looking at; once the last token is consumed it keeps pointing at
   * that token, because nextToken stops advancing at the end of the list.
   */
  IFormulaLexerToken currToken = null;

  /**
   * Constructor.
   *
   * @param aFormula String - the formula string.
   * @throws TsNullArgumentRtException argument is <code>null</code>.
   */
  DvMathParsedFormula( String aFormula ) {
    this( aFormula, EMPTY_DV_MAP );
  }

  /**
   * Constructor.
   *
   * @param aFormula String - the formula string.
   * @param aConstants {@link IStringMap}&lt;{@link IAtomicValue}&gt; - map of the known constants.
   * @throws TsNullArgumentRtException aFormula is <code>null</code>.
   */
  DvMathParsedFormula( String aFormula, IStringMap<IAtomicValue> aConstants ) {
    formulaString = TsNullArgumentRtException.checkNull( aFormula );
    // Lexing runs first so the parser below has a complete token list; a false result keeps the
    // formula invalid even if parsing later succeeds.
    boolean validSyntax = performLexicalAnalysis( new LexicalAnalyzer( aFormula, aConstants ) );
    IExpression rExpr = null;
    String errMsg = StringUtils.EMPTY_STRING;
    try {
      DvMathFormulaRtException.checkTrue( tokens.isEmpty(),
          "\u041f\u0443\u0441\u0442\u0430\u044f \u0444\u043e\u0440\u043c\u0443\u043b\u0430, \u043d\u0435\u0447\u0435\u0433\u043e \u0441\u043c\u043e\u0442\u0440\u0435\u0442\u044c" );
      // Primes currToken, since every parser method inspects the current token before consuming
      // it.
      nextToken();  // load 1st lexer token
      rExpr = addExpr();
      // Requires the whole input to be used up, so tokens left over after a complete expression
      // make the formula invalid.
      expectToken( TK_EOF );
    }
    catch( DvMathFormulaRtException e ) {
      // Parse errors end up here, so construction does not throw for bad syntax, and the message
      // becomes errorMessage().
      errMsg = e.getMessage();
      validSyntax = false;
    }
    formulaIsValid = validSyntax;
    rootExpression = rExpr;
    errorMessage = errMsg;
  }

  // ------------------------------------------------------------------------------------
  // Parser implementation
  //

  void nextToken() {
    // At the end of the list the index stops, so currToken stays on the final token instead of
    // running past it.
    if( currIndex < tokens.size() ) {
      currToken = tokens.get( currIndex++ );
    }
  }

  void expectToken( ETokenKind aTokenKind ) {
    DvMathFormulaRtException.checkFalse( currToken.kind() == aTokenKind );
    nextToken();
  }

  /**
   * Consumes the current token if it matches any one of the given kinds; otherwise a parse error
   * is thrown.
   */
  void expectToken( ETokenKind... aTokenKinds ) {
    for( int i = 0; i < aTokenKinds.length; i++ ) {
      if( currToken.kind() == aTokenKinds[i] ) {
        nextToken();
        return;
      }
    }
    throw new DvMathFormulaRtException();
  }

  void describeRealisationInComment() {}

  /**
   * Consumes and returns + or - only when the current token is one of them; any other token,
   * including * and /, is left in place and null is returned, which ends the calling loop.
   */
  private EDvMathBinaryOp addOpTokenOrNull() {
    if( currToken.kind() == TK_MATH_OP ) {
      EDvMathBinaryOp bop = EDvMathBinaryOp.findByIdOrNull( currToken.name() );
      if( bop == EDvMathBinaryOp.ADD || bop == EDvMathBinaryOp.SUB ) {
        nextToken();
        return bop;
      }
    }
    return null;
  }

  private EDvMathBinaryOp mulOpTokenOrNull() {
    if( currToken.kind() == TK_MATH_OP ) {
      EDvMathBinaryOp bop = EDvMathBinaryOp.findByIdOrNull( currToken.name() );
      if( bop == EDvMathBinaryOp.MUL || bop == EDvMathBinaryOp.DIV ) {
        nextToken();
        return bop;
      }
    }
    return null;
  }

  private EDvMathUnaryOp unaryOpTokenOrNull() {
    if( currToken.kind() == TK_MATH_OP ) {
      EDvMathUnaryOp unop = EDvMathUnaryOp.findByIdOrNull( currToken.name() );
      if( unop == EDvMathUnaryOp.MINUS || unop == EDvMathUnaryOp.PLUS ) {
        nextToken();
        return unop;
      }
    }
    return null;
  }

  /**
   * Lowest-precedence level, folding operands left to right: a-b-c becomes (a-b)-c, and 2+3*4
   * becomes 2+(3*4) because each operand is a full mulExpr.
   */
  IExpression addExpr() {
    IExpression expr = mulExpr();
    EDvMathBinaryOp bop;
    while( (bop = addOpTokenOrNull()) != null ) {
      expr = new BinaryOpExpr( expr, bop, mulExpr() );
    }
    return expr;
  }

  /**
   * Same left fold for * and /, with operands taken from simpleExpr, so a/b/c becomes (a/b)/c.
   */
  IExpression mulExpr() {
    IExpression expr = simpleExpr();
    EDvMathBinaryOp bop;
    while( (bop = mulOpTokenOrNull()) != null ) {
      expr = new BinaryOpExpr( expr, bop, simpleExpr() );
    }
    return expr;
  }

  IExpression simpleExpr() {
    switch( currToken.kind() ) {
      // An operand is required here, so end of input, a closing bracket or a comma all fall
      // through to the parse error at the end, as in "2+" or "()".
      case TK_EOF:
      case TK_RBRACKET:
      case TK_COMMA:
        break;
      case TK_LBRACKET: {
        nextToken();
        IExpression expr = addExpr();
        expectToken( TK_RBRACKET );
        return expr;
      }
      case TK_VARNAME: {
        IExpression vExpr = new VariableExpr( currToken.name() );
        nextToken();
        return vExpr;
      }
      case TK_MATH_OP: {
        // A sign applies to the following operand, which may be a number, constant, variable,
        // bracketed expression or function call.
        EDvMathUnaryOp unop = unaryOpTokenOrNull();
        if( unop != null ) {
          // Recursion lets signs stack, so --x is minus applied to minus x, and -x*y groups as
          // (-x)*y because the sign binds only the next operand.
          return new UnaryOpExpression( unop, simpleExpr() );
        }
        // A * or / in operand position is not a sign, so it falls through to the parse error.
        break;
      }
      case TK_NUMBER:
      case TK_CONSTANT:
        return numExpr();
      case TK_FUNCNAME: {
        // Binary operation names are tried before unary ones and take two comma-separated
        // arguments, as in name(expr1, expr2).
        EDvMathBinaryOp bf = EDvMathBinaryOp.findByIdOrNull( currToken.name() );
        if( bf != null ) {
          nextToken();
          expectToken( TK_LBRACKET );
          IExpression expr1 = addExpr();
          expectToken( TK_COMMA );
          IExpression expr2 = addExpr();
          expectToken( TK_RBRACKET );
          return new BinaryOpExpr( expr1, bf, expr2 );
        }
        EDvMathUnaryOp uf = EDvMathUnaryOp.findByIdOrNull( currToken.name() );
        if( uf != null ) {
          nextToken();
          expectToken( TK_LBRACKET );
          IExpression expr1 = addExpr();
          expectToken( TK_RBRACKET );
          return new UnaryOpExpression( uf, expr1 );
        }
        // A function name that matches neither operation set is a parse error.
        break;
      } // function name case
      case TK_ERROR:
        throw new DvMathFormulaRtException();
      default:
        throw new TsNotAllEnumsUsedRtException();
    }
    throw new DvMathFormulaRtException();
  }

  IExpression numExpr() {
    // The value is read before the token is consumed; constant tokens carry their value in
    // number() the same way number tokens do.
    IExpression expr = new NumberExpression( currToken.number() );
    expectToken( TK_CONSTANT, TK_NUMBER );
    return expr;
  }

  /**
   * Perform the lexical analysis of the formula text and constructs {@link #tokens}, {@link #elemList} and
   * {@link #varNames}.
   * <p>
   * Returns <code>true</code> if formula lexical is correct.
   *
   * @param aAnalyzer {@link LexicalAnalyzer} - lexer
   * @return boolean - correct/not-correct formula lexical
   */
  private boolean performLexicalAnalysis( LexicalAnalyzer aAnalyzer ) {
    // Net bracket count over the whole text; only its final value is checked, so wrongly ordered
    // brackets such as ")(" pass here and are caught by the parser.
    int bracketCounter = 0;
    while( true ) {
      int prevPos = aAnalyzer.currPos();
      IFormulaLexerToken t = aAnalyzer.nextToken();
      int currPos = aAnalyzer.currPos();
      tokens.add( t );
      if( t.kind() != TK_EOF ) {
        // The substring between the positions before and after nextToken is the exact text the
        // lexer consumed for this token.
        IFormulaTextElement e = new FormulaTextElement( t, formulaString.substring( prevPos, currPos ), prevPos );
        elemList.add( e );
      }
      switch( t.kind() ) {
        case TK_LBRACKET:
          ++bracketCounter;
          break;
        case TK_RBRACKET:
          --bracketCounter;
          break;
        case TK_VARNAME:
          varNames.add( t.name() );
          break;
        case TK_ERROR:
          return false;
        case TK_EOF:
          // For example, "(a+b" ends with a count of 1 and gets the first message, while "a+b)"
          // ends at -1 and gets the second.
          if( bracketCounter != 0 ) {
            String msg = bracketCounter > 0
                ? "\u0412 \u0444\u043e\u0440\u043c\u0443\u043b\u0435 \u0435\u0441\u0442\u044c \u043d\u0430\u0437\u0430\u043a\u0440\u044b\u0442\u0430\u044f \u0441\u043a\u043e\u0431\u043a\u0430"
                : "\u0412 \u0444\u043e\u0440\u043c\u0443\u043b\u0435 \u0435\u0441\u0442\u044c \u043b\u0438\u0448\u043d\u044f\u044f \u0437\u0430\u043a\u0440\u044b\u0432\u0430\u044e\u0449\u0430\u044f \u0441\u043a\u043e\u0431\u043a\u0430";
            // The error element is placed at the end of the text and uses the message as its
            // element text.
            int pos = formulaString.length();
            IFormulaLexerToken tErr = FormulaLexerToken.createError( pos, msg );
            tokens.add( tErr );
            IFormulaTextElement e = new FormulaTextElement( tErr, tErr.errorMessage(), pos );
            elemList.add( e );
            return false;
          }
        return true;
        default:
          // do nothing
          break;
      } // switch
    } // while
  }

  // ------------------------------------------------------------------------------------
  // IDvMathParsedFormula
  //

  @Override
  public IAtomicValue calculate() {
    return calculate( IDvMathFormulaCalculatorCallback.NULL );
  }

  @Override
  public IAtomicValue calculate( IStringMap<IAtomicValue> aVars ) {
    // An invalid formula may have no root expression, so evaluation throws with the stored error
    // message; the double result is wrapped as a float atomic value.
    DvMathFormulaRtException.checkFalse( isValid(), errorMessage );
    return DvUtils.dvFloat( rootExpression.calculate( aVars ) );
  }

  @Override
  public IAtomicValue calculate( IDvMathFormulaCalculatorCallback aCallback ) {
    DvMathFormulaRtException.checkFalse( isValid(), errorMessage );
    return DvUtils.dvFloat( rootExpression.calculate( aCallback ) );
  }

  @Override
  public IList<IFormulaTextElement> elements() {
    return elemList;
  }

  @Override
  public String formulaString() {
    return formulaString;
  }

  @Override
  public boolean isValid() {
    return formulaIsValid;
  }

  @Override
  public IStringList variableNames() {
    return varNames;
  }

  @Override
  public String errorMessage() {
    return errorMessage;
  }

}
