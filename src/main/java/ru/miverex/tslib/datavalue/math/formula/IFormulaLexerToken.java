package ru.miverex.tslib.datavalue.math.formula;

/**
 * Лексический токен в формуле.
 */
public interface IFormulaLexerToken {

  /**
   * Тип лексического токена.
   */
  enum ETokenKind {
    /**
     * Окончание формулы.
     * <p>
     * <b>Свойства:</b> нет.
     */
    TK_EOF,

    /**
     * Открывающая скобка.
     * <p>
     * <b>Свойства:</b> нет. open/closed не определены.
     */
    TK_LBRACKET,

    /**
     * Закрывающая скобка.
     * <p>
     * <b>Свойства:</b> нет. open/closed не определены.
     */
    TK_RBRACKET,

    /**
     * Разделитель параметров функционального вызова или скобочных групп.
     * <p>
     * <b>Свойства:</b> нет.
     */
    TK_COMMA,

    /**
     * Ошибка распознавания токена.
     * <p>
     * <b>Свойства:</b> см. {@link #errorMessage()} и {@link #errorPos()}.
     */
    TK_ERROR,

    /**
     * Математическая/логическая операции кроме скобок.
     * <p>
     * <b>Свойства:</b> math operator: '+', '-', '*', '/', '^' - see {@link #mathOp()}.
     */
    TK_MATH_OP,

    /**
     * Константа {@link DvMathConstantValues}.
     * <p>
     * <b>Свойства:</b> см. {@link #name()}.
     */
    TK_CONSTANT,

    /**
     * Название функции в функциональном вызове.
     * <p>
     * <b>Свойства:</b> name - см. {@link #name()}.
     */
    TK_FUNCNAME,

    /**
     * Название переменной в формуле.
     * <p>
     * <b>Свойства:</b> см. {@link #name()}.
     */
    TK_VARNAME,

    /**
     * Число или числовой литерал с/без префиксом-суффиксом.
     * <p>
     * <b>Свойства:</b> см. {@link #number()}.
     */
    TK_NUMBER;
  }

  /**
   * Вернуть тип токена.
   * 
   * @return {@link ETokenKind} тип (вид) токена
   */
  ETokenKind kind();

  /**
   * Вернуть сообщение об ошибке распознавания токена.
   * <p>
   * Метод допустим только для токена {@link ETokenKind#TK_ERROR}.
   * 
   * @return String - текст сообщения об ошибке распознавания
   * @throws TsUnsupportedFeatureRtException {@link #kind()} != TK_ERROR
   */
  String errorMessage();

  /**
   * Вернуть номер первой некорректной позиции в тексте формулы.
   * <p>
   * Метод допустим только для токена {@link ETokenKind#TK_ERROR}.
   * 
   * @return int - номер позиции некорректного фрагмента формулы
   * @throws TsUnsupportedFeatureRtException {@link #kind()} != TK_ERROR
   */
  int errorPos();

  /**
   * Вернуть символ математической операции
   * <p>
   * Метод допустим только для токена {@link ETokenKind#TK_MATH_OP}.
   * 
   * @return char Символ математической операции
   * @throws TsUnsupportedFeatureRtException {@link #kind()} != TK_MATH_OP
   */
  char mathOp();

  /**
   * Вернуть название элемента-переменной.
   * <p>
   * Метод допустим, если {@link #kind()} один из {@link ETokenKind#TK_FUNCNAME}, {@link ETokenKind#TK_CONSTANT} или
   * {@link ETokenKind#TK_VARNAME}
   * 
   * @return String - название переменной без скобок-разделителей имени
   * @throws TsUnsupportedFeatureRtException {@link #kind()} не один из TK_FUNCNAME | TK_CONSTANT | TK_VARNAME
   */
  String name();

  /**
   * Вернуть числовое значение константы.
   * <p>
   * Метод допустим, если {@link #kind()} == {@link ETokenKind#TK_NUMBER}
   * 
   * @return double - числовое значение константы
   * @throws TsUnsupportedFeatureRtException {@link #kind()} != {@link ETokenKind#TK_NUMBER}
   */
  double number();

}
