package ru.miverex.tslib.datavalue.math.formula;

import ru.miverex.tslib.datavalue.IAtomicValue;
import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.collections.IStringList;
import ru.miverex.tslib.utils.collections.IStringMap;

/**
 * Разобранная (распарсеная) формула вычисления.
 * <p>
 * Объект формулы создается парсером {@link IDvMathFormulaParser}.
 */
public interface IDvMathParsedFormula {

  /**
   * Вернуть текстовое представление формулы.
   * 
   * @return String - текст формулы
   */
  String formulaString();

  /**
   * Признак правильной разобранности формулы после ее разбора.
   * 
   * @return boolean - признак, что формула разобрана
   */
  boolean isValid();

  /**
   * Вернуть сообщение об ошибке при неудачном разборе формулы
   * 
   * @return String - текст ошибки или null
   */
  String errorMessage();

  /**
   * Вернуть распарсеные элементы формулы.
   * <p>
   * В списке все элементы расположены в последовательности их появления в тексте формулы. Есть токены - которые
   * аналогичны лексическим токенам, и есть токены, которые состоят из нескольких лексических.
   * 
   * @return {@link IList}&lt;{@link IFormulaTextElement}&gt; - список распарсеных элементов формулы 
   */
  IList<IFormulaTextElement> elements();

  /**
   * Вернуть список имен переменных в формуле.
   * 
   * @return {@link IStringList} - список имен переменных
   */
  IStringList variableNames();

  /**
   * Вычислить значение формулы.
   * <p>
   * Если хотя бы одна переменная, используемая в формуле, не имеет значения, или если значение не скалярное,
   * результатом работы метода будет {@link DvUtils#NULL}.
   * 
   * @return {@link IAtomicValue} - значение формулы или {@link DvUtils#NULL} в случае проблемы вычисления
   */
  IAtomicValue calculate();

  /**
   * Вычислить значение формулы используя переданные значения переменных
   * <p>
   * Это то же, что и {@link #calculate()} но с заданными значениями переменных.
   * 
   * @param aVariables {@link IStringMap}&lt;{@link IAtomicValue}&gt; - значения переменных в формуле по имени
   * @return {@link IAtomicValue} - значение формулы или {@link DvUtils#NULL} в случае проблемы вычисления
   */
  IAtomicValue calculate( IStringMap<IAtomicValue> aVariables );

  /**
   * Вычислить значение формулы используя переданный callback для разрешения имен переменных.
   * <p>
   * Это то же, что и {@link #calculate()} но переменные будут запрошены у переданного калькулятора.
   * 
   * @param aCallback {@link IDvMathFormulaCalculatorCallback} - callback с разрешением имен переменных
   * @return {@link IAtomicValue} - значение формулы или {@link DvUtils#NULL} в случае проблемы вычисления
   */
  IAtomicValue calculate( IDvMathFormulaCalculatorCallback aCallback );

}
