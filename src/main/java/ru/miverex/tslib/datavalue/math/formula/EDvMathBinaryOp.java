package ru.miverex.tslib.datavalue.math.formula;

import ru.miverex.tslib.error.TsInternalErrorRtException;
import ru.miverex.tslib.error.TsItemNotFoundRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.error.TsUnsupportedFeatureRtException;
import ru.miverex.tslib.strids.stridable.IStridable;
import ru.miverex.tslib.utils.collections.IStringMapEdit;
import ru.miverex.tslib.utils.collections.impl.StringMap;

/**
 * Бинарные операции в математических формулах.
 * <p>
 * Операции бывают двух видов: функции (идентификатор - имя функции, запись вида <code>pow(x,y)</code>) и операции с
 * односимвольным идентификатором (запись вида <code>a + b</code>).
 * <p>
 * Для каждой из операций определяется также строковая константа "разумного человеческого описания" <b>description</b>.
 */
@SuppressWarnings( "javadoc" )
public enum EDvMathBinaryOp
    implements IStridable {

  // @formatter:off
  ADD ( "+",   "Сложение числе a + b",                         false, new IBinaryOperationEvaluator() {
    @Override
    public double eval( double aArg1, double aArg2 ) {
      return aArg1 + aArg2;
    }
  } ),
  SUB ( "-",   "Вычитание чисел a - b",                        false, new IBinaryOperationEvaluator() {
    @Override
    public double eval( double aArg1, double aArg2 ) {
      return aArg1 - aArg2;
    }
  } ),
  MUL ( "*",   "Умножение чисел a * b",                        false, new IBinaryOperationEvaluator() {
    @Override
    public double eval( double aArg1, double aArg2 ) {
      return aArg1 * aArg2;
    }
  } ),
  /**
   * Plain double division. Dividing by zero gives an infinity or NaN and never throws, so callers
   * must check the result.
   */
  DIV ( "/",   "Деление чисел a / b",                          false, new IBinaryOperationEvaluator() {
    @Override
    public double eval( double aArg1, double aArg2 ) {
      return aArg1 / aArg2;
    }
  } ),
  /**
   * IEEEremainder rounds the quotient to the nearest integer, not towards zero. So rem(5,3) = 5 -
   * 2*3 = -1, where 5 % 3 would be 2.
   */
  REM ( "rem", "Вычисление остатка от деления - rem(x,y)",     true,  new IBinaryOperationEvaluator() {
    @Override
    public double eval( double aArg1, double aArg2 ) {
      return Math.IEEEremainder( aArg1, aArg2 );
    }
  } ),
  /**
   * Math.pow gives NaN for a negative base with a non-integer exponent, e.g. pow(-8, 1.0/3).
   */
  POW ( "pow", "Возведение в степень - pow(x,y)",              true,  new IBinaryOperationEvaluator() {
    @Override
    public double eval( double aArg1, double aArg2 ) {
      return Math.pow( aArg1, aArg2 );
    }
  } ),
  /**
   * Math.max, like Math.min below, returns NaN when either argument is NaN.
   */
  MAX ( "max", "Выбор наибольшего из двух чисел - max(x,y)",    true,  new IBinaryOperationEvaluator() {
    @Override
    public double eval( double aArg1, double aArg2 ) {
      return Math.max( aArg1, aArg2 );
    }
  } ),
  MIN ( "min", "Выбор наименьшего из двух чисел - min(x,y)",    true,  new IBinaryOperationEvaluator() {
    @Override
    public double eval( double aArg1, double aArg2 ) {
      return Math.min( aArg1, aArg2 );
    }
  } );
  // @formatter:on

  private final String                        id;
  private final String                        description;
  private final IBinaryOperationEvaluator     operator;
  private final boolean                       isFunction;

  /**
   * These maps cannot be filled in the constructor, because enum constants are built before the
   * enum's static fields are initialized. They are filled lazily on the first lookup.
   */
  private static final IStringMapEdit<EDvMathBinaryOp> mapFuncs  = new StringMap<>();
  private static final IStringMapEdit<EDvMathBinaryOp> mapChars  = new StringMap<>();

  /**
   * Функциональный интерфейс бинарной математической операции.
   */
  private interface IBinaryOperationEvaluator {

    /**
     * Both arguments and the result are primitive doubles, so no argument can be null.
     */
    double eval( double aArg1, double aArg2 );
  }

  /**
   * Конструктор.
   *
   * @param aTerm String - идентификатор операции
   * @param aDescr String - описание операции
   * @param aIsFunction boolean - признак функции
   * @param aOp {@link IBinaryOperationEvaluator} - вычислитель операции
   */
  EDvMathBinaryOp( String aTerm, String aDescr, boolean aIsFunction, IBinaryOperationEvaluator aOp ) {
    // An operation that is not a function must have a one-character id. For example "+" passes,
    // while "rem" is accepted only because it is marked as a function.
    TsInternalErrorRtException.checkTrue( (aIsFunction == false) && (aTerm.length() != 1) );

    id = aTerm;
    description = aDescr;
    operator = aOp;
    isFunction = aIsFunction;

    if( !isFunction ) {
      TsInternalErrorRtException.checkTrue( aTerm.length() != 1 );
    }

  }

  @Override
  public String id() {
    return id;
  }

  @Override
  public String description() {
    return description;
  }

  /**
   * Выполняет вычисление (возвращает результат) операции.
   *
   * @param aArg1 double - первый аргумент
   * @param aArg2 double - второй аргумент
   * @return double - результат операции
   */
  public double evaluate( double aArg1, double aArg2 ) {
    // Delegates to the evaluator given to the constructor. Each constant has exactly one
    // evaluator.
    return operator.eval( aArg1, aArg2 );
  }

  /**
   * Возвращает признак того, что бинарная операция является функцией.
   * <p>
   * Функция записывается как идентификатор {@link #id()} и аргументы в скобках, например <code>pow(x,y)</code>.
   *
   * @return boolean - признак функции
   */
  public boolean isFunction() {
    return isFunction;
  }

  /**
   * Возвращает символ классической (не бесскобочной) записи бинарной операции.
   * <p>
   * Символ используется только для бинарных опреаций (не функций).
   *
   * @return char - символ операции
   * @throws TsUnsupportedFeatureRtException - операция является функцией
   */
  public char mathOpChar() {
    // Functions throw here. For the others the constructor guarantees a one-character id, so
    // charAt( 0 ) is that character.
    TsUnsupportedFeatureRtException.checkTrue( isFunction() );
    return id.charAt( 0 );
  }

  /**
   * Находит константу по коду функции.
   *
   * @param aTerm String - код операции
   * @return {@link EDvMathBinaryOp} - найденная константа или <code>null</code>
   */
  public static synchronized EDvMathBinaryOp funcByIdOrNull( String aTerm ) {
    TsNullArgumentRtException.checkNull( aTerm );

    // A single pass fills both maps. Whichever lookup runs first prepares the other one too.
    if( mapFuncs.size() == 0 ) {
      for( EDvMathBinaryOp op : values() ) {
        if( op.isFunction() ) {
          mapFuncs.put( op.id(), op );
        }
        else {
          mapChars.put( op.id(), op );
        }
      }
    }
    // The lookup is exact and case-sensitive. An id of a non-function operation, such as "+",
    // returns null here.
    return mapFuncs.findByKey( aTerm );
  }

  /**
   * Находит константу по коду операции.
   *
   * @param aTerm String - код операции
   * @return {@link EDvMathBinaryOp} - найденная константа или <code>null</code>
   */
  public static synchronized EDvMathBinaryOp charByIdOrNull( String aTerm ) {

    // Same filling as in funcByIdOrNull, triggered by the character map being empty.
    if( mapChars.size() == 0 ) {
      for( EDvMathBinaryOp op : values() ) {
        if( op.isFunction() ) {
          mapFuncs.put( op.id(), op );
        }
        else {
          mapChars.put( op.id(), op );
        }
      }
    }
    // Only ids of non-function operations are found here. "pow" returns null.
    return mapChars.findByKey( aTerm );
  }

  /**
   * Определяет таковой ли существует итем по идентификатору.
   *
   * @param aId идентификатор итема
   * @return <b>true</b> итем существует, <b>false</b> - итема нет
   */
  public static boolean isItemById( String aId ) {
    // Throws TsNullArgumentRtException for a null id, through findByIdOrNull.
    if( findByIdOrNull( aId ) != null ) {
      return true;
    }

    return false;
  }

  /**
   * Определяет таковой ли существует итем по описанию.
   *
   * @param aDescription описание итема
   * @return <b>true</b> итем существует, <b>false</b> - итема нет
   */
  public static boolean isItemByDescription( String aDescription ) {
    if( findByDescriptionOrNull( aDescription ) != null ) {
      return true;
    }

    return false;
  }

  /**
   * Находит операцию по идентификатору.
   * <p>
   * Если операция не найдена - возвращается null.
   *
   * @param aId - идентификатор
   * @return {@link EDvMathBinaryOp} - найденная операция или null
   * @throws TsNullArgumentRtException - если aId = null
   */
  public static EDvMathBinaryOp findByIdOrNull( String aId ) {
    TsNullArgumentRtException.checkNull( aId );
    for( EDvMathBinaryOp item : EDvMathBinaryOp.values() ) {
      // This linear search covers functions and operators alike, and the match is exact, so "POW"
      // does not find pow.
      if( item.id.equals( aId ) ) {
        return item;
      }
    }
    return null;
  }

  /**
   * Находит операцию с заданным идентификатором.
   *
   * @param aId String - идентификатор операции
   * @return {@link EDvMathBinaryOp} - найденная операция
   * @throws TsNullArgumentRtException - если aId = null
   * @throws TsItemNotFoundRtException - если такая операция не найдена
   */
  public static EDvMathBinaryOp findById( String aId ) {
    // Turns the null result for an unknown id into TsItemNotFoundRtException.
    return TsItemNotFoundRtException.checkNull( findByIdOrNull( aId ) );
  }

  /**
   * Находит операцию по описанию.
   * <p>
   * Если операция не найдена - возвращается null.
   *
   * @param aDescription - описание
   * @return {@link EDvMathBinaryOp} - найденная операция или null
   * @throws TsNullArgumentRtException - если aDescription = null
   */
  public static EDvMathBinaryOp findByDescriptionOrNull( String aDescription ) {
    TsNullArgumentRtException.checkNull( aDescription );
    for( EDvMathBinaryOp item : EDvMathBinaryOp.values() ) {
      // The description must match exactly, including the Russian text and spacing.
      if( item.description.equals( aDescription ) ) {
        return item;
      }
    }
    return null;
  }

  /**
   * Находит операцию с заданным описанием.
   *
   * @param aDescription String - описание операции
   * @return {@link EDvMathBinaryOp} - найденная операция
   * @throws TsNullArgumentRtException - если aDescription = null
   * @throws TsItemNotFoundRtException - если такая операция не найдена
   */
  public static EDvMathBinaryOp findByDescription( String aDescription ) {
    return TsItemNotFoundRtException.checkNull( findByDescriptionOrNull( aDescription ) );
  }
}
