/*
 * Holds the package's fixed Russian-language texts as constants of a package-private interface, so
 * they are implicitly public, static and final, and any class in the package can read them by
 * name. They fall into four groups: descriptions of math constants, of unary operators and
 * functions, of binary operators, and one general error message for formula work. Each trailing
 * //$NON-NLS-1$ marker tells Eclipse string-externalization tooling not to flag that literal as
 * needing translation.
 */
package ru.miverex.tslib.datavalue.math.formula;

/**
 * Локализуемые ресурсы пакета.
 */
interface ITsLibResources {

  // ------------------------------------------------------------------------------------
  // математические константы

  String E_MATHCONST_PI = "Число \"пи\" (примерно 3.14)"; //$NON-NLS-1$
  /**
   * Constants of one group share a name prefix: E_MATHCONST_ for constants, E_UOP_ for unary
   * operators and E_BOP_ for binary operators.
   */
  String E_MATHCONST_E  = "Число Эйлера, основание натуральных логарифмов (примерно 2.72)"; //$NON-NLS-1$


  // ------------------------------------------------------------------------------------
  // встроенные унарные операторы

  String E_UOP_MINUS = "Унарный знак отрицательной величины минус - '-'"; //$NON-NLS-1$
  /**
   * The two sign texts describe prefix operators written with a symbol, unlike the named functions
   * that follow.
   */
  String E_UOP_PLUS  = "Необязательный унарный знак плюс - '+'"; //$NON-NLS-1$

  /**
   * Function texts end with the call form as written in a formula, a name with its argument in
   * parentheses such as sin(x), so that suffix should match the function name if either is
   * renamed.
   */
  String E_UOP_SIN  = "Функция синус - sin(x)"; //$NON-NLS-1$
  String E_UOP_COS  = "Функция косинус - cos(x)"; //$NON-NLS-1$
  String E_UOP_TAN  = "Функция тангенс - tan(x)"; //$NON-NLS-1$
  String E_UOP_ASIN = "Функция арксинус - asin(x)"; //$NON-NLS-1$
  String E_UOP_ACOS = "Функция арккосинус - acos(x)"; //$NON-NLS-1$
  String E_UOP_ATAN = "Функция арктангенс - atan(x)"; //$NON-NLS-1$

  String E_UOP_SINH = "Функция гиперболический синус - sinh(x)"; //$NON-NLS-1$
  String E_UOP_COSH = "Функция гиперболический косинус - cosh(x)"; //$NON-NLS-1$
  String E_UOP_TANH = "Функция гиперболический тангенс - tanh(x)"; //$NON-NLS-1$

  String E_UOP_TO_RADIANS = "Преобразование из угловых градусов в радианы - toRad(x)"; //$NON-NLS-1$
  String E_UOP_TO_DEGREES = "Преобразование из радиан в угловые градусы - toDeg(x)"; //$NON-NLS-1$

  String E_UOP_EXP  = "Возведение числа Эйлера \"e\" в степень - exp(x)"; //$NON-NLS-1$
  String E_UOP_LOG  = "Функция натуральный логарифм - log(x)"; //$NON-NLS-1$
  String E_UOP_LOG10= "Функция логарифм по основанию 10 - log10(x)"; //$NON-NLS-1$
  String E_UOP_SQRT = "Квадратный корень - sqrt(x)"; //$NON-NLS-1$

  String E_UOP_CEIL  = "Окрегление до целого \"в пол\", в сторону минус бесконечности - ceil(x)"; //$NON-NLS-1$
  String E_UOP_FLOOR = "Округление до целого \"в потолок\", в сторону плюс бесконечности - floor(x)"; //$NON-NLS-1$
  String E_UOP_RINT  = "Округление до ближйшего целого - rint(x)"; //$NON-NLS-1$

  String E_UOP_RANDOM = "Возвращает случайное число от 0 до аргумента - random(x)"; //$NON-NLS-1$

  String E_UOP_ABS     = "Возвращает абсолютное значение числа - abs(x)"; //$NON-NLS-1$
  /**
   * The text lists the three possible results of signum, one each for negative, zero and positive
   * arguments.
   */
  String E_UOP_SIGNUM  = "Возвращает -1.0/0.0/+1.0 в зависимости от знака числа - signum(x)"; //$NON-NLS-1$


  // ------------------------------------------------------------------------------------
  // встроенные двоичные операторы

  String E_BOP_ADD = "Сложение числе a + b"; //$NON-NLS-1$
  /**
   * The first four binary texts show infix form, a operator b, while rem, pow, max and min below
   * are shown as two-argument calls.
   */
  String E_BOP_SUB = "Вычитание чисел a - b"; //$NON-NLS-1$
  String E_BOP_MUL = "Умножение чисел a * b"; //$NON-NLS-1$
  String E_BOP_DIV = "Деление чисел a / b"; //$NON-NLS-1$
  String E_BOP_REM = "Вычисление остатка от деления - rem(x,y)"; //$NON-NLS-1$

  String E_BOP_POW = "Возведение в степень - pow(x,y)"; //$NON-NLS-1$
  String E_BOP_MAX = "Выбор наибольшего из двух чисел - max(x,y)"; //$NON-NLS-1$
  String E_BOP_MIN = "Выбор наименьшего из двух чисел - min(x,y)"; //$NON-NLS-1$

  // ------------------------------------------------------------------------------------
  // Общие сообщения об ошибках

  String ERR_MSG_DV_MATH_GENERAL = "Ошибка работы с математической формулой"; //$NON-NLS-1$

}
