/*
 * Leaf node of the formula expression tree that names a variable and looks its value up only at
 * calculation time, either in a map keyed by name or through a callback. A lookup that yields
 * nothing is passed to the DvMathFormulaRtException checks with ERR_MSG_UNRESOLVED_VAR and the
 * name.
 */
package ru.miverex.tslib.datavalue.math.formula.impl;

import static ru.miverex.tslib.datavalue.math.formula.impl.ITsLibResources.*;

import ru.miverex.tslib.datavalue.IAtomicValue;
import ru.miverex.tslib.datavalue.math.formula.DvMathFormulaRtException;
import ru.miverex.tslib.datavalue.math.formula.IDvMathFormulaCalculatorCallback;
import ru.miverex.tslib.utils.collections.IStringMap;

/**
 * Variable expression
 *
 */
class VariableExpr
    extends ExpressionBase
    implements IVariableExpr {

  /**
   * Used as-is as the lookup key, so the match is by exact string.
   */
  private final String varName;

  /**
   * Constructor.
   *
   * @param aVarName String - variable name
   */
  VariableExpr( String aVarName ) {
    super( EExpressionKind.VARIABLE );
    varName = aVarName;
  }

  // ------------------------------------------------------------------------------------
  // IVariableExpr
  //
  @Override
  public String varName() {
    return varName;
  }

  // ------------------------------------------------------------------------------------
  // IExpression
  //
  @Override
  public double calculate( IStringMap<IAtomicValue> aVars ) {
    IAtomicValue vv = aVars.findByKey( varName );
    // A name missing from the map gives null here, and the null is checked before asDouble is
    // called on it.
    DvMathFormulaRtException.checkNull( vv, ERR_MSG_UNRESOLVED_VAR, varName );
    return vv.asDouble();
  }

  @Override
  public double calculate( IDvMathFormulaCalculatorCallback aCallback ) {
    IAtomicValue vv = aCallback.resolveVariable( varName );
    DvMathFormulaRtException.checkNull( vv, ERR_MSG_UNRESOLVED_VAR, varName );
    // Unlike the map overload, this path also passes a comparison with the IAtomicValue.NULL
    // marker to checkTrue, using the same message.
    DvMathFormulaRtException.checkTrue( vv == IAtomicValue.NULL, ERR_MSG_UNRESOLVED_VAR, varName );
    return vv.asDouble();
  }

}
