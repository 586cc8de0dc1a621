package ru.miverex.tslib.datavalue.math.formula.impl;

import ru.miverex.tslib.datavalue.math.formula.EDvMathUnaryOp;

/**
 * Expression with unary operation (function of single argument).
 *
 */
interface IUnaryOpExpr
    extends IExpression {

  /**
   * Returns the operation.
   *
   * @return {@link EDvMathUnaryOp} - the operation
   */
  public EDvMathUnaryOp op();

  /**
   * Returns argument value expression.
   *
   * @return {@link IExpression} - argument value expression
   */
  public IExpression arg();

}
