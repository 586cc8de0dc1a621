package ru.miverex.tslib.datavalue.math.formula.impl;

/**
 * Variable expression
 *
 */
interface IVariableExpr
    extends IExpression {

  /**
   * Returns variable name.
   *
   * @return String - the variable name
   */
  String varName();

}
