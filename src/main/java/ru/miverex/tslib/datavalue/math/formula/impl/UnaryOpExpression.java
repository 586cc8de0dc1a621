/*
 * Node of the formula expression tree that applies one EDvMathUnaryOp to the result of a single
 * child expression. Evaluation is recursive: calculate first evaluates the argument with the same
 * variables map or callback, then passes that double to op.evaluate. Any exception raised while
 * resolving a variable deeper in the subtree comes out of this node unchanged.
 */
package ru.miverex.tslib.datavalue.math.formula.impl;

import ru.miverex.tslib.datavalue.IAtomicValue;
import ru.miverex.tslib.datavalue.math.formula.EDvMathUnaryOp;
import ru.miverex.tslib.datavalue.math.formula.IDvMathFormulaCalculatorCallback;
import ru.miverex.tslib.utils.collections.IStringMap;

/**
 * Expression with unary operation (function of single argument) value.
 *
 */
class UnaryOpExpression
    extends ExpressionBase
    implements IUnaryOpExpr {

  private final EDvMathUnaryOp op;
  /**
   * Child subtree, which may be of any expression kind. Deep nesting of unary operations therefore
   * means deep recursion during calculate.
   */
  private final IExpression    arg;

  /**
   * Constructor.
   *
   * @param aOp {@link EDvMathUnaryOp} - the operation
   * @param aArg {@link IExpression} - argument value expression
   */
  protected UnaryOpExpression( EDvMathUnaryOp aOp, IExpression aArg ) {
    super( EExpressionKind.UNARY );
    op = aOp;
    arg = aArg;
  }

  // ------------------------------------------------------------------------------------
  // IUnaryOpExpr
  //
  @Override
  public IExpression arg() {
    return arg;
  }

  @Override
  public EDvMathUnaryOp op() {
    return op;
  }

  // ------------------------------------------------------------------------------------
  // IExpression
  //
  @Override
  public double calculate( IStringMap<IAtomicValue> aVars ) {
    return op.evaluate( arg.calculate( aVars ) );
  }

  @Override
  public double calculate( IDvMathFormulaCalculatorCallback aCallback ) {
    // The order is the same as in the map overload: the argument is fully evaluated before the
    // operation runs.
    return op.evaluate( arg.calculate( aCallback ) );
  }

}
