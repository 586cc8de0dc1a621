package ru.miverex.tslib.datavalue.math.formula.impl;

import ru.miverex.tslib.datavalue.IAtomicValue;
import ru.miverex.tslib.datavalue.math.formula.IDvMathFormulaCalculatorCallback;
import ru.miverex.tslib.utils.collections.IStringMap;

/**
 * Expression element.
 */
interface IExpression {

  /**
   * The parser builds BinaryOpExpr for both infix operators and two-argument functions, and
   * UnaryOpExpression for both signs and one-argument functions.
   */
  enum EExpressionKind {
    BINARY,
    UNARY,
    NUMBER,
    VARIABLE;
  }

  /**
   * Returns the expression kind.
   *
   * @return {@link EExpressionKind} - the expression kind
   */
  EExpressionKind kind();

  /**
   * Returns the expression value according to formula variables values provided.
   *
   * @param aVars {@link IStringMap}&lt;{@link IAtomicValue}&gt; - variables values map
   * @return double - expression numeric result
   */
  double calculate( IStringMap<IAtomicValue> aVars );

  /**
   * Returns the expression value according to formula variables value provided by the callback.
   *
   * @param aCallback {@link IDvMathFormulaCalculatorCallback} - variable value required callback
   * @return double - expression numeric result
   */
  double calculate( IDvMathFormulaCalculatorCallback aCallback );

}
