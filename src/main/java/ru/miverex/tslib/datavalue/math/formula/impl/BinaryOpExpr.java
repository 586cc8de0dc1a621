/*
 * Represents one binary node of a formula expression tree: two subexpressions joined by an
 * operator, all fixed at construction and exposed read-only through accessors. Evaluation is
 * recursive; each calculate overload first computes both children from the same variable source, a
 * name-to-value map or a resolver callback, then hands the two doubles to the operator's evaluate.
 */
package ru.miverex.tslib.datavalue.math.formula.impl;

import ru.miverex.tslib.datavalue.IAtomicValue;
import ru.miverex.tslib.datavalue.math.formula.EDvMathBinaryOp;
import ru.miverex.tslib.datavalue.math.formula.IDvMathFormulaCalculatorCallback;
import ru.miverex.tslib.utils.collections.IStringMap;

/**
 * {@link IBinaryOpExpr} implementation.
 */
class BinaryOpExpr
    extends ExpressionBase
    implements IBinaryOpExpr {

  private final IExpression     left;
  private final EDvMathBinaryOp op;
  private final IExpression     right;

  BinaryOpExpr( IExpression aLeft, EDvMathBinaryOp aOp, IExpression aRight ) {
    super( IExpression.EExpressionKind.BINARY );
    left = aLeft;
    op = aOp;
    right = aRight;
  }

  // ------------------------------------------------------------------------------------
  // IBinaryOpExpr
  //

  @Override
  public IExpression left() {
    return left;
  }

  @Override
  public EDvMathBinaryOp op() {
    return op;
  }

  @Override
  public IExpression right() {
    return right;
  }

  // ------------------------------------------------------------------------------------
  // IExpression
  //

  @Override
  public double calculate( IStringMap<IAtomicValue> aVars ) {
    // Java evaluates arguments left to right, so the left subtree is always computed before the
    // right one.
    return op.evaluate( left.calculate( aVars ), right.calculate( aVars ) );
  }

  @Override
  public double calculate( IDvMathFormulaCalculatorCallback aCallback ) {
    return op.evaluate( left.calculate( aCallback ), right.calculate( aCallback ) );
  }

}
