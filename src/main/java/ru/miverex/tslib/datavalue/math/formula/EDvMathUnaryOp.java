package ru.miverex.tslib.datavalue.math.formula;

import ru.miverex.tslib.error.TsInternalErrorRtException;
import ru.miverex.tslib.error.TsItemNotFoundRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.error.TsUnsupportedFeatureRtException;
import ru.miverex.tslib.strids.stridable.IStridable;
import ru.miverex.tslib.utils.collections.IStringMapEdit;
import ru.miverex.tslib.utils.collections.impl.StringMap;

/**
 * Унарные операторы.
 */
public enum EDvMathUnaryOp
    implements IStridable {

  /**
   * Признак отрицательной величины.
   */
  MINUS( "-", //$NON-NLS-1$
      "Унарный знак отрицательной величины минус - '-'", //
      false, //
      new IUnaryOperationEvaluator() {

        @Override
        public double eval( double aArg ) {
          // 0.0 becomes -0.0, and NaN stays NaN.
          return -aArg;
        }
      } ),
  /**
   * (не обязательный) унарный знак "плюс".
   */
  PLUS( "+", //$NON-NLS-1$
      "Необязательный унарный знак плюс - '+'", //
      false, //
      new IUnaryOperationEvaluator() {

        @Override
        public double eval( double aArg ) {
          return aArg;
        }
      } ),
  /**
   * Функция SIN.
   */
  SIN( "sin", //$NON-NLS-1$
      "Функция синус - sin(x)", //
      true, //
      new IUnaryOperationEvaluator() {

        @Override
        public double eval( double aArg ) {
          return Math.sin( aArg );
        }
      } ),
  /**
   * Функция COS.
   */
  COS( "cos", //$NON-NLS-1$
      "Функция косинус - cos(x)", //
      true, //
      new IUnaryOperationEvaluator() {

        @Override
        public double eval( double aArg ) {
          return Math.cos( aArg );
        }
      } ),
  /**
   * Функция TAN.
   */
  TAN( "tan", //$NON-NLS-1$
      "Функция тангенс - tan(x)", //
      true, //
      new IUnaryOperationEvaluator() {

        @Override
        public double eval( double aArg ) {
          // The argument is in radians. tan(Math.PI / 2) gives a large finite number, not
          // infinity.
          return Math.tan( aArg );
        }
      } ),
  /**
   * Функция ASIN.
   */
  ASIN( "asin", //$NON-NLS-1$
      "Функция арксинус - asin(x)", //
      true, //
      new IUnaryOperationEvaluator() {

        @Override
        public double eval( double aArg ) {
          // Arguments outside [-1, 1] give NaN, and the result is in radians.
          return Math.asin( aArg );
        }
      } ),
  /**
   * Функция ACOS.
   */
  ACOS( "acos", //$NON-NLS-1$
      "Функция арккосинус - acos(x)", //
      true, //
      new IUnaryOperationEvaluator() {

        @Override
        public double eval( double aArg ) {
          // Arguments outside [-1, 1] give NaN, and the result is in [0, pi] radians.
          return Math.acos( aArg );
        }
      } ),
  /**
   * Функция ATAN.
   */
  ATAN( "atan", //$NON-NLS-1$
      "Функция арктангенс - atan(x)", //
      true, //
      new IUnaryOperationEvaluator() {

        @Override
        public double eval( double aArg ) {
          return Math.atan( aArg );
        }
      } ),
  /**
   * Функция SINH.
   */
  SINH( "sinh", //$NON-NLS-1$
      "Функция гиперболический синус - sinh(x)", //
      true, //
      new IUnaryOperationEvaluator() {

        @Override
        public double eval( double aArg ) {
          return Math.sinh( aArg );
        }
      } ),
  /**
   * Функция COSH.
   */
  COSH( "cosh", //$NON-NLS-1$
      "Функция гиперболический косинус - cosh(x)", //
      true, //
      new IUnaryOperationEvaluator() {

        @Override
        public double eval( double aArg ) {
          return Math.cosh( aArg );
        }
      } ),
  /**
   * Функция TANH.
   */
  TANH( "tanh", //$NON-NLS-1$
      "Функция гиперболический тангенс - tanh(x)", //
      true, //
      new IUnaryOperationEvaluator() {

        @Override
        public double eval( double aArg ) {
          return Math.tanh( aArg );
        }
      } ),
  /**
   * Функция toRadians.
   */
  TO_RADIANS( "toRadians", //$NON-NLS-1$
      "Преобразование из угловых градусов в радианы - toRad(x)", //
      true, //
      new IUnaryOperationEvaluator() {

        @Override
        public double eval( double aArg ) {
          // For example, 180 becomes Math.PI.
          return Math.toRadians( aArg );
        }
      } ),
  /**
   * Функция toDegrees.
   */
  TO_DEG( "toDegrees", //$NON-NLS-1$
      "Преобразование из радиан в угловые градусы - toDeg(x)", //
      true, //
      new IUnaryOperationEvaluator() {

        @Override
        public double eval( double aArg ) {
          // For example, Math.PI becomes 180.0.
          return Math.toDegrees( aArg );
        }
      } ),
  /**
   * Возведение числа Эйлера "e" в степень.
   */
  EXP( "exp", //$NON-NLS-1$
      "Возведение числа Эйлера \"e\" в степень - exp(x)", //
      true, //
      new IUnaryOperationEvaluator() {

        @Override
        public double eval( double aArg ) {
          // Results overflow to Infinity for arguments above about 709.78.
          return Math.exp( aArg );
        }
      } ),
  /**
   * Функция натуральный логарифм.
   */
  LOG( "log", //$NON-NLS-1$
      "Функция натуральный логарифм - log(x)", //
      true, //
      new IUnaryOperationEvaluator() {

        @Override
        public double eval( double aArg ) {
          // 0 gives -Infinity and negative arguments give NaN.
          return Math.log( aArg );
        }
      } ),
  /**
   * Функция логарифм по основанию 10.
   */
  LOG10( "log10", //$NON-NLS-1$
      "Функция логарифм по основанию 10 - log10(x)", //
      true, //
      new IUnaryOperationEvaluator() {

        @Override
        public double eval( double aArg ) {
          // 0 gives -Infinity and negative arguments give NaN. 1000 gives 3.0.
          return Math.log10( aArg );
        }
      } ),
  /**
   * Квадратный корень.
   */
  SQRT( "sqrt", //$NON-NLS-1$
      "Квадратный корень - sqrt(x)", //
      true, //
      new IUnaryOperationEvaluator() {

        @Override
        public double eval( double aArg ) {
          // Negative arguments give NaN, while -0.0 gives -0.0.
          return Math.sqrt( aArg );
        }
      } ),
  /**
   * Округление до целого вверх, в сторону плюс бесконечности.
   */
  CEIL( "ceil", //$NON-NLS-1$
      "Окрегление до целого \"в пол\", в сторону минус бесконечности - ceil(x)", //
      true, //
      new IUnaryOperationEvaluator() {

        @Override
        public double eval( double aArg ) {
          // Rounds toward plus infinity: ceil(-1.5) = -1.0 and ceil(1.2) = 2.0.
          return Math.ceil( aArg );
        }
      } ),
  /**
   * Округление до целого вниз, в сторону минус бесконечности.
   */
  FLOOR( "floor", //$NON-NLS-1$
      "Округление до целого \"в потолок\", в сторону плюс бесконечности - floor(x)", //
      true, //
      new IUnaryOperationEvaluator() {

        @Override
        public double eval( double aArg ) {
          // Rounds toward minus infinity: floor(-1.5) = -2.0 and floor(1.8) = 1.0.
          return Math.floor( aArg );
        }
      } ),
  /**
   * Округление до ближайшего целого.
   */
  RINT( "rint", //$NON-NLS-1$
      "Округление до ближйшего целого - rint(x)", //
      true, //
      new IUnaryOperationEvaluator() {

        @Override
        public double eval( double aArg ) {
          // Halfway values round to the even neighbour: rint(2.5) = 2.0 and rint(3.5) = 4.0.
          return Math.rint( aArg );
        }
      } ),
  /**
   * Функция возвращает случайное число от 0 до параметра.
   */
  RANDOM( "random", //$NON-NLS-1$
      "Возвращает случайное число от 0 до аргумента - random(x)", //
      true, //
      new IUnaryOperationEvaluator() {

        @Override
        public double eval( double aArg ) {
          // Math.random() is in [0, 1), so x = 10 gives a value in [0, 10), and x = -10 gives one
          // in (-10, 0]. x = 0 always gives 0. Each call gives a new value.
          return Math.random() * aArg;
        }
      } ),
  /**
   * Абсолютное значение числа.
   */
  ABS( "abs", //$NON-NLS-1$
      "Возвращает абсолютное значение числа - abs(x)", //
      true, //
      new IUnaryOperationEvaluator() {

        @Override
        public double eval( double aArg ) {
          // -0.0 gives 0.0. NaN stays NaN.
          return Math.abs( aArg );
        }
      } ),
  /**
   * Знак числа: -1.0, 0.0 или +1.0.
   */
  SIGNUM( "signum", //$NON-NLS-1$
      "Возвращает -1.0/0.0/+1.0 в зависимости от знака числа - signum(x)", //
      true, //
      new IUnaryOperationEvaluator() {

        @Override
        public double eval( double aArg ) {
          // NaN gives NaN, and signed zero keeps its sign: -0.0 gives -0.0.
          return Math.signum( aArg );
        }
      } );

  private final String                                             id;
  private final String                                             description;
  private final boolean                                            isFunction;
  private final IUnaryOperationEvaluator                           operator;

  /**
   * Список функций в соответствии с идентификаторами
   */
  private static final IStringMapEdit<EDvMathUnaryOp> mapFuncs = new StringMap<>();

  /**
   * Список математических операторов (в плоском виде) в соответствии с идентификаторами
   */
  private static final IStringMapEdit<EDvMathUnaryOp> mapChars = new StringMap<>();

  // ------------------------------------------------------------------------------------
  // Внутренняя реализация
  //

  /**
   * Интерфейс унарного оператора (операции с 1 операндом или функция)
   */
  private interface IUnaryOperationEvaluator {

    /**
     * Выполнить унарный оператор
     *
     * @param aArg double параметр оператора (аргумент)
     * @return double Результат работы оператора
     */
    double eval( double aArg );
  }

  EDvMathUnaryOp( String aTerm, String aDescr, boolean aIsFunction, IUnaryOperationEvaluator aOp ) {
    // A symbol operator, that is one with aIsFunction false, must have a term of exactly one
    // character, or construction fails. mathOpChar() relies on this rule.
    TsInternalErrorRtException.checkTrue( !aIsFunction && (aTerm.length() != 1) );
    id = aTerm;
    isFunction = aIsFunction;
    if( !isFunction ) {
      TsInternalErrorRtException.checkTrue( aTerm.length() != 1 );
    }
    description = aDescr;
    operator = aOp;
  }

  // ------------------------------------------------------------------------------------
  // IStridable
  //

  @Override
  public String id() {
    return id;
  }

  @Override
  public String description() {
    return description;
  }

  // ------------------------------------------------------------------------------------
  // API
  //

  /**
   * Выполнить унарный оператор
   *
   * @param aArgument double параметр оператора (аргумент)
   * @return double Результат работы оператора
   */
  public double evaluate( double aArgument ) {
    // No range check is made here. NaN and Infinity pass through from the operator, for example
    // sqrt(-1) gives NaN.
    return operator.eval( aArgument );
  }

  /**
   * Проверить признак функции
   *
   * @return boolean <b>true</b> Унарная операция является функцией (содержит более 1 символа);<br>
   *         <b>false</b>унарная операция является символом унарной операции
   */
  public boolean isFunction() {
    return isFunction;
  }

  /**
   * Вернуть символ математической операции
   *
   * @return char Символ математической операции
   * @throws TsUnsupportedFeatureRtException operator является функцией (isFunction() = true)
   */
  public char mathOpChar() {
    TsUnsupportedFeatureRtException.checkTrue( isFunction() );
    // The constructor keeps non-function ids to one character, so charAt(0) is the whole symbol,
    // for example '-' for MINUS.
    return id.charAt( 0 );
  }

  /**
   * Вернуть функцию по идентификатору
   *
   * @param aTerm String строковый идентификатор функции
   * @return {@link EDvMathUnaryOp} найденная функция или null
   * @throws TsNullArgumentRtException аргумент = null
   */
  static public synchronized EDvMathUnaryOp funcByIdOrNull( String aTerm ) {
    TsNullArgumentRtException.checkNull( aTerm );
    // Both lookup maps are filled together on the first call of either lookup method. Each
    // constant goes to exactly one map, chosen by isFunction.
    if( mapFuncs.size() == 0 ) {
      for( EDvMathUnaryOp op : EDvMathUnaryOp.values() ) {
        if( op.isFunction() ) {
          mapFuncs.put( op.id(), op );
        }
        else {
          mapChars.put( op.id(), op );
        }
      }
    }
    // Only functions are found here. A symbol such as "-" is in mapChars only, so it returns null
    // here.
    return mapFuncs.findByKey( aTerm );
  }

  /**
   * Вернуть математический оператор по идентификатору
   *
   * @param aTerm String строковый идентификатор математического оператора
   * @return {@link EDvMathUnaryOp} найденный оператор или null
   */
  static public synchronized EDvMathUnaryOp charByIdOrNull( String aTerm ) {
    // This fills the same two maps as funcByIdOrNull. Whichever method runs first fills both.
    if( mapChars.size() == 0 ) {
      for( EDvMathUnaryOp op : EDvMathUnaryOp.values() ) {
        if( op.isFunction() ) {
          mapFuncs.put( op.id(), op );
        }
        else {
          mapChars.put( op.id(), op );
        }
      }
    }
    // Only symbol operators are found here. A function name such as "sin" returns null.
    return mapChars.findByKey( aTerm );
  }

  // ------------------------------------------------------------------------------------
  // стандартные методы, реализованные через найденные find...()
  //

  /**
   * Проверяет наличие элемента с указанным идентификатором.
   *
   * @param aId String - идентификатор
   * @return boolean - проверяемый объект находится в массиве
   * @throws TsNullArgumentRtException аргумент = null
   */
  public static boolean isItemById( String aId ) {
    // A null aId is rejected inside findByIdOrNull.
    if( findByIdOrNull( aId ) != null ) {
      return true;
    }
    return false;
  }

  /**
   * Проверяет наличие элемента с указанным описанием.
   *
   * @param aDescription String - описание
   * @return boolean - проверяемый объект находится в массиве
   * @throws TsNullArgumentRtException аргумент = null
   */
  public static boolean isItemByDescription( String aDescription ) {
    if( findByDescriptionOrNull( aDescription ) != null ) {
      return true;
    }
    return false;
  }

  // ------------------------------------------------------------------------------------
  // Поиск по идентификатору
  //

  /**
   * Возвращает элемент с указанным идентификатором.
   *
   * @param aId String - идентификатор
   * @return {@link EDvMathUnaryOp} - найденный объект, null = не найден
   * @throws TsNullArgumentRtException аргумент = null
   */
  public static EDvMathUnaryOp findByIdOrNull( String aId ) {
    TsNullArgumentRtException.checkNull( aId );
    // Unlike funcByIdOrNull and charByIdOrNull, this scans every constant, functions and symbols
    // alike. The match is exact and case-sensitive, so "SIN" is not found.
    for( EDvMathUnaryOp item : values() ) {
      if( item.id.equals( aId ) ) {
        return item;
      }
    }
    return null;
  }

  /**
   * Возвращает элемент с указанным идентификатором.
   *
   * @param aId String - идентификатор
   * @return {@link EDvMathUnaryOp} - найденный объект, не null
   * @throws TsNullArgumentRtException аргумент = null
   * @throws TsItemNotFoundRtException объект не найден
   */
  public static EDvMathUnaryOp findById( String aId ) {
    // Unlike findByIdOrNull, this throws TsItemNotFoundRtException for an unknown id instead of
    // returning null.
    return TsItemNotFoundRtException.checkNull( findByIdOrNull( aId ) );
  }

  // ------------------------------------------------------------------------------------
  // Поиск по описанию
  //

  /**
   * Возвращает элемент с указанным описанием.
   *
   * @param aDescription String - описание
   * @return {@link EDvMathUnaryOp} - найденный объект, null = не найден
   * @throws TsNullArgumentRtException аргумент = null
   */
  public static EDvMathUnaryOp findByDescriptionOrNull( String aDescription ) {
    TsNullArgumentRtException.checkNull( aDescription );
    for( EDvMathUnaryOp item : values() ) {
      // The description must match exactly, including case and punctuation.
      if( item.description.equals( aDescription ) ) {
        return item;
      }
    }
    return null;
  }

  /**
   * Возвращает элемент с указанным описанием.
   *
   * @param aDescription String - описание
   * @return {@link EDvMathUnaryOp} - найденный объект, не null
   * @throws TsNullArgumentRtException аргумент = null
   * @throws TsItemNotFoundRtException объект не найден
   */
  public static EDvMathUnaryOp findByDescription( String aDescription ) {
    // This throws TsItemNotFoundRtException for an unknown description instead of returning null.
    return TsItemNotFoundRtException.checkNull( findByDescriptionOrNull( aDescription ) );
  }

}
