package ru.miverex.tslib.datavalue.math.formula.impl;

import ru.miverex.tslib.datavalue.math.formula.EDvMathBinaryOp;

/**
 * Binary operation expression.
 */
interface IBinaryOpExpr
    extends IExpression {

  /**
   * Returns binary operation type.
   *
   * @return {@link EDvMathBinaryOp} - operation type
   */
  EDvMathBinaryOp op();

  /**
   * Returns left expression.
   *
   * @return {@link IExpression} - left expression
   */
  IExpression left();

  /**
   * Returns right expression.
   *
   * @return {@link IExpression} - right expression
   */
  IExpression right();

}
