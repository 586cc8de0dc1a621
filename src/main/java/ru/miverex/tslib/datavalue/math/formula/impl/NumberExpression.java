/*
 * Leaf node of the formula expression tree that holds a fixed double. Both calculate overloads
 * return this value unchanged and ignore the variables map or callback they receive.
 */
package ru.miverex.tslib.datavalue.math.formula.impl;

import ru.miverex.tslib.datavalue.IAtomicValue;
import ru.miverex.tslib.datavalue.math.formula.IDvMathFormulaCalculatorCallback;
import ru.miverex.tslib.utils.collections.IStringMap;

/**
 * Expression with number value.
 *
 */
class NumberExpression
    extends ExpressionBase
    implements INumberExpr {

  /**
   * Set once in the constructor and never changed, so every evaluation of this node gives the same
   * result.
   */
  private final double number;

  /**
   * Constructor.
   *
   * @param aNumber double - number value
   */
  NumberExpression( double aNumber ) {
    super( EExpressionKind.NUMBER );
    number = aNumber;
  }

  // ------------------------------------------------------------------------------------
  // INumberExpr
  //
  @Override
  public double number() {
    return number;
  }

  // ------------------------------------------------------------------------------------
  // IExpression
  //
  @Override
  public double calculate( IStringMap<IAtomicValue> aVars ) {
    return number;
  }

  @Override
  public double calculate( IDvMathFormulaCalculatorCallback aCallback ) {
    // The callback is never dereferenced here, so a null callback does no harm at this node.
    return number;
  }

}
