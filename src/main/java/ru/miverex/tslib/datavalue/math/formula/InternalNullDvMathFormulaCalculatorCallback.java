package ru.miverex.tslib.datavalue.math.formula;

import ru.miverex.tslib.datavalue.IAtomicValue;

/**
 * Null - <code>{@link IDvMathFormulaCalculatorCallback}</code> implementation returns {@link IAtomicValue#NULL} on
 * variable resolving request.
 */
class InternalNullDvMathFormulaCalculatorCallback
    implements IDvMathFormulaCalculatorCallback {

  /**
   * The name is ignored. Every variable, known or not, resolves to NULL.
   */
  @Override
  public IAtomicValue resolveVariable( String aVarName ) {
    return IAtomicValue.NULL;
  }

}
