package ru.miverex.tslib.datavalue.math.formula.impl;

/**
 * Expression with numeric constant.
 */
interface INumberExpr
    extends IExpression {

  /**
   * Returns the number contained in the expression.
   *
   * @return double - the numeric value
   */
  double number();

}
