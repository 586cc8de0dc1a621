package ru.miverex.tslib.datavalue.math.formula;

import ru.miverex.tslib.datavalue.IAtomicValue;

/**
 * Callback предоставляющий данные для вычислений формулы
 */
public interface IDvMathFormulaCalculatorCallback {

  /**
   * Пустой калькулятор
   */
  static IDvMathFormulaCalculatorCallback NULL = new InternalNullDvMathFormulaCalculatorCallback();

  /**
   * Разрешает значение переменной по ее имени.
   * 
   * @param aVarName String - имя переменной
   * @return {@link IAtomicValue} - значение переменной, или NULL
   */
  IAtomicValue resolveVariable( String aVarName );

}
