/*
 * Holds the kind an expression node is given at construction and leaves both evaluation forms,
 * from a variables map or from a callback, to concrete subclasses.
 */
package ru.miverex.tslib.datavalue.math.formula.impl;

import ru.miverex.tslib.datavalue.IAtomicValue;
import ru.miverex.tslib.datavalue.math.formula.IDvMathFormulaCalculatorCallback;
import ru.miverex.tslib.utils.collections.IStringMap;

/**
 * Base expression class.
 */
abstract class ExpressionBase
    implements IExpression {

  private final EExpressionKind kind;

  protected ExpressionBase( EExpressionKind aKind ) {
    kind = aKind;
  }

  @Override
  public EExpressionKind kind() {
    return kind;
  }

  @Override
  public abstract double calculate( IStringMap<IAtomicValue> aVars );

  @Override
  public abstract double calculate( IDvMathFormulaCalculatorCallback aCallback );

}
