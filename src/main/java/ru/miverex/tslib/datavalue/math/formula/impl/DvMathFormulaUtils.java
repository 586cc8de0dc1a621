package ru.miverex.tslib.datavalue.math.formula.impl;

import ru.miverex.tslib.datavalue.IAtomicValue;
import ru.miverex.tslib.datavalue.math.formula.IDvMathFormulaCalculatorCallback;
import ru.miverex.tslib.datavalue.math.formula.IDvMathParsedFormula;
import ru.miverex.tslib.utils.collections.IStringMap;

/**
 * Utility methods for parsing and calculating {@link IAtomicValue}-based formulas.
 * <p>
 * To use resolver callback {@link IDvMathFormulaCalculatorCallback} call {@link IDvMathParsedFormula#calculate(IDvMathFormulaCalculatorCallback)}
 * on parsed tree.
 *
 * @see DvMathParsedFormula
 */
public final class DvMathFormulaUtils {

  /**
   * Parses and calculates formula string.
   * <p>
   * This is the simplest way to parse and calculate formula in one command.
   *
   * @param aFormula String - string representation (source) of the formula
   * @return {@link IAtomicValue} - result of formula
   */
  public static IAtomicValue calculate( String aFormula ) {
    // This overload is for formulas without variables. Any variable that does appear is resolved
    // by the NULL callback.
    return calculate( aFormula, IDvMathFormulaCalculatorCallback.NULL );
  }

  /**
   * Parses and calculates formula string with variables mapped by name.
   *
   * @param aFormula String - string representation (source) of the formula
   * @param aVars {@link IStringMap}&lt;{@link IAtomicValue}&gt; - map "variable name" - "variable value"
   * @return {@link IAtomicValue} - result of formula
   */
  public static IAtomicValue calculate( String aFormula, IStringMap<IAtomicValue> aVars ) {
    // Each call parses the source again. To evaluate one formula many times, call parse() once and
    // reuse the result.
    DvMathParsedFormula pf = new DvMathParsedFormula( aFormula );
    return pf.calculate( aVars );
  }

  /**
   * Parses and calculates formula string with variables mapped by name.
   *
   * @param aFormula String - string representation (source) of the formula
   * @param aVars {@link IStringMap}&lt;{@link IAtomicValue}&gt; - map "variable name" - "variable value"
   * @param aConstants {@link IStringMap}&lt;{@link IAtomicValue}&gt; - map "constant name" - "constant value"
   * @return {@link IAtomicValue} - result of formula
   */
  public static IAtomicValue calculate( String aFormula, IStringMap<IAtomicValue> aVars,
      IStringMap<IAtomicValue> aConstants ) {
    // Constants are bound when the formula is parsed. Variables are supplied only at calculation
    // time.
    DvMathParsedFormula pf = new DvMathParsedFormula( aFormula, aConstants );
    return pf.calculate( aVars );
  }

  /**
   * Parses and calculates formula string with variables using resolver callback.
   *
   * @param aFormula String - string representation (source) of the formula
   * @param aCallback {@link IDvMathFormulaCalculatorCallback} - the variables resolver callback
   * @return {@link IAtomicValue} - result of formula
   */
  public static IAtomicValue calculate( String aFormula, IDvMathFormulaCalculatorCallback aCallback ) {
    // The callback is passed only to calculate, so variable values are requested during
    // calculation, not during parsing.
    DvMathParsedFormula pf = new DvMathParsedFormula( aFormula );
    return pf.calculate( aCallback );
  }

  /**
   * Parses and calculates formula string with variables using resolver callback.
   *
   * @param aFormula String - string representation (source) of the formula
   * @param aCallback {@link IDvMathFormulaCalculatorCallback} - the variables resolver callback
   * @param aConstants {@link IStringMap}&lt;{@link IAtomicValue}&gt; - map "constant name" - "constant value"
   * @return {@link IAtomicValue} - result of formula
   */
  public static IAtomicValue calculate( String aFormula, IDvMathFormulaCalculatorCallback aCallback,
      IStringMap<IAtomicValue> aConstants ) {
    DvMathParsedFormula pf = new DvMathParsedFormula( aFormula, aConstants );
    return pf.calculate( aCallback );
  }

  /**
   * Creates an instance of {@link IDvMathParsedFormula} which bounded to this formula.
   *
   * @param aFormula String - string representation (source) of the formula
   * @return {@link IDvMathParsedFormula} - parsed formula bounded to this object
   */
  public static IDvMathParsedFormula parse( String aFormula ) {
    // No calculation happens here. The returned object can be calculated repeatedly with different
    // variables or callbacks.
    return new DvMathParsedFormula( aFormula );
  }

  /**
   * Creates an instance of {@link IDvMathParsedFormula} which bounded to this formula.
   *
   * @param aFormula String - string representation (source) of the formula
   * @param aConstants {@link IStringMap}&lt;{@link IAtomicValue}&gt; - map "constant name" - "constant value"
   * @return {@link IDvMathParsedFormula} - parsed formula bounded to this object
   */
  public static IDvMathParsedFormula parse( String aFormula, IStringMap<IAtomicValue> aConstants ) {
    // The constants map is fixed into the parsed formula. Changing constants requires parsing
    // again with a new map.
    return new DvMathParsedFormula( aFormula, aConstants );
  }

  // ------------------------------------------------------------------------------------
  // Constructor
  //

  private DvMathFormulaUtils() {
    // utils class is not for instantiation
  }

}
