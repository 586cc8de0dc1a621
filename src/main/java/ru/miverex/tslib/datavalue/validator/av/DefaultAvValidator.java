/*
 * Checks an atomic value against the constraints of a data type description. The constructors and
 * setDataType store the atomic type and the constraint option set, then pick one inner checker for
 * that type as currentValidator. validate first handles a null reference and the NULL value, then
 * rejects a value whose atomic type differs from the stored one unless that type is NONE, and only
 * then delegates to the chosen checker. The inner checkers read the outer constraints field on
 * each call instead of copying bounds, so they see what the option set holds at validation time.
 * createIntRange builds an INTEGER instance from two inclusive bounds.
 */
package ru.miverex.tslib.datavalue.validator.av;

import static ru.miverex.tslib.datavalue.constraints.ETsConstraintNames.*;

import java.util.regex.Pattern;

import ru.miverex.tslib.datavalue.EAtomicType;
import ru.miverex.tslib.datavalue.IAtomicValue;
import ru.miverex.tslib.datavalue.IDataType;
import ru.miverex.tslib.datavalue.constraints.ETsConstraintNames;
import ru.miverex.tslib.datavalue.validator.ITsValidator;
import ru.miverex.tslib.datavalue.validator.impl.NullTsValidator;
import ru.miverex.tslib.datavalue.validator.impl.ValidationResult;
import ru.miverex.tslib.error.TsIllegalArgumentRtException;
import ru.miverex.tslib.error.TsNotAllEnumsUsedRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.patterns.opset.IOptionSet;
import ru.miverex.tslib.patterns.opset.IOptionSetEdit;
import ru.miverex.tslib.patterns.opset.OptionSet;

/**
 * Реализация проверки значения на основе параметров описания типа данных {@link IDataType}.
 *
 */
public class DefaultAvValidator
    implements ITsValidator<IAtomicValue> {

  /**
   * Set only by setDataType; validate compares each value's type with it, and the value NONE turns
   * that comparison off.
   */
  EAtomicType atomicType   = null;
  /**
   * Looked up by key on every validation call by the inner checkers, so bounds, mask and flags are
   * never copied into them.
   */
  IOptionSet  constraints  = null;
  /**
   * Starts as the shared null validator and is replaced by setDataType with a new inner checker
   * matching atomicType; validate delegates to it only after the null and type checks pass.
   */
  private ITsValidator<IAtomicValue> currentValidator = NullTsValidator.NULL_AV_VALIDATOR;

  /**
   * Конструктор по заданным параметрам описания атомарного типа данных.
   *
   * @param aAtomicType {@link EAtomicType} - тип значения
   * @param aTypeContsraints {@link IOptionSet} - ограничения на значение (вся {@link IDataType#typeConstraints()})
   */
  public DefaultAvValidator( EAtomicType aAtomicType, IOptionSet aTypeContsraints ) {
    setDataType( aAtomicType, aTypeContsraints );
  }

  /**
   * Конструктор по описанию типа данных
   *
   * @param aDataType {@link IDataType} - описание типа данных
   */
  public DefaultAvValidator( IDataType aDataType ) {
    // Checked before aDataType.atomicType() is dereferenced.
    TsNullArgumentRtException.checkNull( aDataType );
    setDataType( aDataType.atomicType(), aDataType.typeConstraints() );
  }

  /**
   * Создает валидатор, случае прохождения которой атомарное значение гарантировано попадает в указанный
   * числовой диапазон.
   * <p>
   * Если <code>aMinValue > aMaxValue</code>, то кидает исключение.
   *
   * @param aMinValue long - минимальное значение (включительно!)
   * @param aMaxValue long - максимальное значение (включительно!)
   * @return {@link DefaultAvValidator} - созданный валидатор
   * @throws TsIllegalArgumentRtException <code>aMinValue > aMaxValue</code>
   */
  public static DefaultAvValidator createIntRange( long aMinValue, long aMaxValue ) {
    // The guard condition is aMinValue > aMaxValue, so equal bounds pass it and give a one-value
    // range, for example createIntRange(5, 5) accepts only 5.
    TsIllegalArgumentRtException.checkTrue( aMinValue > aMaxValue );
    // Both bounds are stored as inclusive, so IntegerValidator tests value > max and value < min;
    // createIntRange(0, 10) accepts 0 and 10 but rejects 11 and -1.
    IOptionSetEdit tc = new OptionSet();
    tc.setLong( ETsConstraintNames.MIN_INCLUSIVE, aMinValue );
    tc.setLong( ETsConstraintNames.MAX_INCLUSIVE, aMaxValue );
    return new DefaultAvValidator( EAtomicType.INTEGER, tc );
  }

  /**
   * Replaces type, constraints and checker together, and the null check is called before any field
   * is assigned. A new checker instance is created on every call, which also drops the string
   * checker's cached pattern.
   */
  public void setDataType( EAtomicType aAtomicType, IOptionSet aTypeContsraints ) {
    TsNullArgumentRtException.checkNulls( aAtomicType, aTypeContsraints );
    atomicType = aAtomicType;
    constraints = aTypeContsraints;
    // сдесь вызываем соответствыющие проверщики исходя из типа
    switch( atomicType ) {
      // Each atomic type maps to its own inner checker; the default branch throws
      // TsNotAllEnumsUsedRtException for any enum constant not listed, so a new EAtomicType
      // constant needs its own case here.
      case BOOLEAN:
        currentValidator = new BooleanValidator();
        break;
      case FLOATING:
        currentValidator = new FloatingValidator();
        break;
      case INTEGER:
        currentValidator = new IntegerValidator();
        break;
      case MIME:
        currentValidator = new MimeValidator();
        break;
      case NONE:
        currentValidator = new NoneValidator();
        break;
      case STRING:
        currentValidator = new StringValidator();
        break;
      case TIMESTAMP:
        currentValidator = new TimestampValidator();
        break;
      default:
        throw new TsNotAllEnumsUsedRtException();

    }
  }

  public EAtomicType atomicType() {
    return atomicType;
  }

  /**
   * Returns the stored option set object itself, the same one the checkers read.
   */
  public IOptionSet typeConstraints() {
    return constraints;
  }

  // ------------------------------------------------------------------------------------
  // ITsValidator
  //

  @Override
  public ValidationResult validate( IAtomicValue aValue ) {
    // A Java null reference is always an error, unlike IAtomicValue.NULL, which is handled next.
    if( aValue == null ) {
      return ValidationResult.error( "\u0421\u0441\u044b\u043b\u043a\u0430 \u043d\u0430 \u0430\u0442\u043e\u043c\u0430\u0440\u043d\u043e\u0435 \u0437\u043d\u0430\u0447\u0435\u043d\u0438\u0435 null \u043d\u0435 \u0434\u043e\u043f\u0443\u0441\u043a\u0430\u0435\u0442\u0441\u044f" ); //$NON-NLS-1$
    }
    // Compared by identity with the NULL constant. When IS_NULL_ALLOWED is absent the default true
    // applies, so a missing value is accepted unless the flag is explicitly false, and no
    // type-specific check runs for it.
    if( aValue == IAtomicValue.NULL ) {
      // Отсутствие значения допустимо, если ограничения типа это не запрещают
      if( !constraints.getBool( IS_NULL_ALLOWED, true ) ) {
        return ValidationResult.error( "\u041e\u0442\u0441\u0443\u0442\u0441\u0442\u0432\u0438\u0435 \u0437\u043d\u0430\u0447\u0435\u043d\u0438\u044f \u043d\u0435 \u0434\u043e\u043f\u0443\u0441\u043a\u0430\u0435\u0442\u0441\u044f" ); //$NON-NLS-1$
      }
      return ValidationResult.SUCCESS;
    }

    // убедимся что значение правильного типа
    if( atomicType != EAtomicType.NONE && aValue.atomicType() != atomicType ) {
      // Reached only when the stored type is not NONE and the value's type differs, for example a
      // FLOATING value given to an INTEGER validator; the two type descriptions fill the two %s
      // placeholders.
      return ValidationResult.error( "\u0417\u043d\u0430\u0447\u0435\u043d\u0438\u0435 \u0438\u043c\u0435\u0435\u0442 \u0442\u0438\u043f '%s', \u0430 \u0434\u043e\u043b\u0436\u0435\u043d \u0431\u044b\u0442\u044c '%s'", //$NON-NLS-1$
          aValue.atomicType().description(), atomicType.description() );
    }

    // все правильные проверить конктретный тип
    return currentValidator.validate( aValue );

  }

  // ------------------------------------------------------------------------------------
  // Внутренняя имплементация
  //
  class TimestampValidator
      implements ITsValidator<IAtomicValue> {

    /**
     * Reads the value as a long and checks up to four optional bounds read with getTime, in the
     * order max exclusive, max inclusive, min exclusive, min inclusive, returning the first
     * violation; a bound applies only when its key is not null in the option set. The boxed Long
     * goes to %tF %tT, which java.util.Formatter treats as milliseconds since the epoch.
     */
    @Override
    public ValidationResult validate( IAtomicValue aValue ) {
      long value = aValue.asLong();
      Long valueL = Long.valueOf( value );

      // Верхняя граница (эксклюзивная)
      if( !constraints.isNull( MAX_EXCLUSIVE ) ) {
        long limit = constraints.getTime( MAX_EXCLUSIVE );
        // Equality already fails an exclusive bound: with MAX_EXCLUSIVE 1000 a value of 1000 is
        // rejected, while MAX_INCLUSIVE 1000 would accept it.
        if( value >= limit ) {
          return ValidationResult.error( "\u0412\u0440\u0435\u043c\u044f %1$tF %1$tT \u0431\u043e\u043b\u044c\u0448\u0435 \u0438\u043b\u0438 \u0440\u0430\u0432\u043d\u043e \u043c\u0430\u043a\u0441\u0438\u043c\u0430\u043b\u044c\u043d\u043e \u0434\u043e\u043f\u0443\u0441\u0442\u0438\u043c\u043e\u043c\u0443 \u0437\u043d\u0430\u0447\u0435\u043d\u0438\u044e %2$tF %2$tT", valueL, Long.valueOf( limit ) ); //$NON-NLS-1$
        }
      }
      // Верхняя граница (включительная)
      if( !constraints.isNull( MAX_INCLUSIVE ) ) {
        long limit = constraints.getTime( MAX_INCLUSIVE );
        if( value > limit ) {
          return ValidationResult.error( "\u0412\u0440\u0435\u043c\u044f %1$tF %1$tT \u0431\u043e\u043b\u044c\u0448\u0435 \u043c\u0430\u043a\u0441\u0438\u043c\u0430\u043b\u044c\u043d\u043e \u0434\u043e\u043f\u0443\u0441\u0442\u0438\u043c\u043e\u0433\u043e \u0437\u043d\u0430\u0447\u0435\u043d\u0438\u044f %2$tF %2$tT", valueL, Long.valueOf( limit ) ); //$NON-NLS-1$
        }
      }
      // Нижняя граница (эксклюзивная)
      if( !constraints.isNull( MIN_EXCLUSIVE ) ) {
        long limit = constraints.getTime( MIN_EXCLUSIVE );
        if( value <= limit ) {
          return ValidationResult.error( "\u0412\u0440\u0435\u043c\u044f %1$tF %1$tT \u043c\u0435\u043d\u044c\u0448\u0435 \u0438\u043b\u0438 \u0440\u0430\u0432\u043d\u043e \u043c\u0438\u043d\u0438\u043c\u0430\u043b\u044c\u043d\u043e \u0434\u043e\u043f\u0443\u0441\u0442\u0438\u043c\u043e\u0433\u043e \u0437\u043d\u0430\u0447\u0435\u043d\u0438\u044e %2$tF %2$tT", valueL, Long.valueOf( limit ) ); //$NON-NLS-1$
        }
      }
      // Нижняя граница (включительная)
      if( !constraints.isNull( MIN_INCLUSIVE ) ) {
        long limit = constraints.getTime( MIN_INCLUSIVE );
        if( value < limit ) {
          return ValidationResult.error( "\u0412\u0440\u0435\u043c\u044f %1$tF %1$tT \u043c\u0435\u043d\u044c\u0448\u0435 \u043c\u0438\u043d\u0438\u043c\u0430\u043b\u044c\u043d\u043e \u0434\u043e\u043f\u0443\u0441\u0442\u0438\u043c\u043e\u0433\u043e \u0437\u043d\u0430\u0447\u0435\u043d\u0438\u044f %2$tF %2$tT", valueL, Long.valueOf( limit ) ); //$NON-NLS-1$
        }
      }
      return ValidationResult.SUCCESS;
    }
  }

  /**
   * Keeps a compiled mask between calls so the regex is recompiled only when STRING_MASK changes;
   * this per-instance state is updated inside validate.
   */
  class StringValidator
      implements ITsValidator<IAtomicValue> {

    private Pattern pattern    = null;
    /**
     * Mask text that pattern was compiled from; null when no mask was present on the last call.
     */
    private String  prevStrMask = null;

    @SuppressWarnings( "boxing" )
    @Override
    public ValidationResult validate( IAtomicValue aValue ) {
      String s = aValue.asString();
      // Read on every call with null as the default, so a missing mask turns the format check off.
      String strMask = constraints.getStr( STRING_MASK, null );

      if( strMask != null ) {
        // Compiles when nothing is cached yet or the mask text differs from the cached one; an
        // invalid regex makes Pattern.compile throw PatternSyntaxException.
        if( prevStrMask == null || !prevStrMask.equals( strMask ) ) {
          pattern = Pattern.compile( strMask );
          prevStrMask = strMask;
        }
        // matches() needs the whole string to fit the mask, not just a substring; a format failure
        // is returned before the length limit is looked at.
        if( !pattern.matcher( s ).matches() ) {
          return ValidationResult.error( "\u041d\u0435\u0432\u0435\u0440\u043d\u044b\u0439 \u0444\u043e\u0440\u043c\u0430\u0442 \u0441\u0442\u0440\u043e\u043a\u0438 '%s'", s ); //$NON-NLS-1$
        }
      }
      else {
        // Drops the cached pattern when the mask is removed, keeping pattern and prevStrMask
        // consistent with each other.
        pattern = null;
      }
      prevStrMask = strMask;
      // Zero or a negative value, including the default when MAX_CHARS is absent, means no limit;
      // length is counted in UTF-16 chars by String.length(), so with MAX_CHARS 5 the string
      // abcdef of length 6 is rejected.
      int maxChars = constraints.getInt( MAX_CHARS, 0 );
      if( maxChars > 0 && s.length() > maxChars ) {
        return ValidationResult.error( "\u0414\u043b\u0438\u043d\u0430 \u0441\u0442\u0440\u043e\u043a\u0438 \u043d\u0435 \u0434\u043e\u043b\u0436\u043d\u0430 \u0431\u044b\u0442\u044c \u0431\u043e\u043b\u044c\u0448\u0435 %d \u0441\u0438\u043c\u0432\u043e\u043b\u043e\u0432", maxChars ); //$NON-NLS-1$
      }
      return ValidationResult.SUCCESS;
    }

  }

  /**
   * Used when the stored type is NONE; since validate skips the type comparison for NONE, a value
   * of any atomic type reaches this checker and is accepted.
   */
  class NoneValidator
      implements ITsValidator<IAtomicValue> {

    @Override
    public ValidationResult validate( @SuppressWarnings( "unused" ) IAtomicValue aValue ) {
      // Для этого типа проверки нет, всегда возвращаем успех
      return ValidationResult.SUCCESS;
    }
  }

  /**
   * Accepts every value that reaches it; no constraint keys are consulted.
   */
  class BooleanValidator
      implements ITsValidator<IAtomicValue> {

    @Override
    public ValidationResult validate( @SuppressWarnings( "unused" ) IAtomicValue aValue ) {
      return ValidationResult.SUCCESS;
    }
  }

  /**
   * Accepts every value that reaches it without reading any constraints.
   */
  class MimeValidator
      implements ITsValidator<IAtomicValue> {

    @Override
    public ValidationResult validate( @SuppressWarnings( "unused" ) IAtomicValue aValue ) {
      // для этого типа валидацию не делаем
      return ValidationResult.SUCCESS;
    }
  }

  class IntegerValidator
      implements ITsValidator<IAtomicValue> {

    /**
     * Same bound order and first-failure rule as the timestamp checker, but bounds are read with
     * getLong and printed with %d. When several bounds are set all must hold, for example
     * MIN_EXCLUSIVE 0 with MAX_INCLUSIVE 10 accepts 1 through 10 and rejects 0.
     */
    @SuppressWarnings( "boxing" )
    @Override
    public ValidationResult validate( IAtomicValue aValue ) {
      long value = aValue.asLong();
      Long valueL = Long.valueOf( value );
      // Верхняя граница (эксклюзивная)
      if( !constraints.isNull( MAX_EXCLUSIVE ) ) {
        long limit = constraints.getLong( MAX_EXCLUSIVE );
        if( value >= limit ) {
          return ValidationResult.error( "\u0417\u043d\u0430\u0447\u0435\u043d\u0438\u0435 %d \u0431\u043e\u043b\u044c\u0448\u0435 \u0438\u043b\u0438 \u0440\u0430\u0432\u043d\u043e \u043c\u0430\u043a\u0441\u0438\u043c\u0430\u043b\u044c\u043d\u043e \u0434\u043e\u043f\u0443\u0441\u0442\u0438\u043c\u043e\u043c\u0443 \u0437\u043d\u0430\u0447\u0435\u043d\u0438\u044e %d", valueL, limit ); //$NON-NLS-1$
        }
      }
      // Верхняя граница (включительная)
      if( !constraints.isNull( MAX_INCLUSIVE ) ) {
        long limit = constraints.getLong( MAX_INCLUSIVE );
        if( value > limit ) {
          return ValidationResult.error( "\u0417\u043d\u0430\u0447\u0435\u043d\u0438\u0435 %d \u0431\u043e\u043b\u044c\u0448\u0435 \u043c\u0430\u043a\u0441\u0438\u043c\u0430\u043b\u044c\u043d\u043e \u0434\u043e\u043f\u0443\u0441\u0442\u0438\u043c\u043e\u0433\u043e \u0437\u043d\u0430\u0447\u0435\u043d\u0438\u044f %d", valueL, limit ); //$NON-NLS-1$
        }
      }
      // Нижняя граница (эксклюзивная)
      if( !constraints.isNull( MIN_EXCLUSIVE ) ) {
        long limit = constraints.getLong( MIN_EXCLUSIVE );
        if( value <= limit ) {
          return ValidationResult.error( "\u0417\u043d\u0430\u0447\u0435\u043d\u0438\u0435 %d \u043c\u0435\u043d\u044c\u0448\u0435 \u0438\u043b\u0438 \u0440\u0430\u0432\u043d\u043e \u043c\u0438\u043d\u0438\u043c\u0430\u043b\u044c\u043d\u043e \u0434\u043e\u043f\u0443\u0441\u0442\u0438\u043c\u043e\u0433\u043e \u0437\u043d\u0430\u0447\u0435\u043d\u0438\u044f %d", valueL, limit ); //$NON-NLS-1$
        }
      }
      // Нижняя граница (включительная)
      if( !constraints.isNull( MIN_INCLUSIVE ) ) {
        long limit = constraints.getLong( MIN_INCLUSIVE );
        if( value < limit ) {
          return ValidationResult.error( "\u0417\u043d\u0430\u0447\u0435\u043d\u0438\u0435 %d \u043c\u0435\u043d\u044c\u0448\u0435 \u043c\u0438\u043d\u0438\u043c\u0430\u043b\u044c\u043d\u043e \u0434\u043e\u043f\u0443\u0441\u0442\u0438\u043c\u043e\u0433\u043e \u0437\u043d\u0430\u0447\u0435\u043d\u0438\u044f %d", valueL, limit ); //$NON-NLS-1$
        }
      }
      return ValidationResult.SUCCESS;
    }
  }

  class FloatingValidator
      implements ITsValidator<IAtomicValue> {

    /**
     * Compares the double against bounds read with getDouble, then applies the NaN and infinity
     * flags. NaN makes every comparison false, so it passes all bounds and is rejected only when
     * IS_NAN_ALLOWED is false.
     */
    @SuppressWarnings( "boxing" )
    @Override
    public ValidationResult validate( IAtomicValue aValue ) {
      double value = aValue.asDouble();
      Double valueL = Double.valueOf( value );

      // Верхняя граница (эксклюзивная)
      if( !constraints.isNull( MAX_EXCLUSIVE ) ) {
        double limit = constraints.getDouble( MAX_EXCLUSIVE );
        if( value >= limit ) {
          return ValidationResult.error( "\u0417\u043d\u0430\u0447\u0435\u043d\u0438\u0435 %f \u0431\u043e\u043b\u044c\u0448\u0435 \u0438\u043b\u0438 \u0440\u0430\u0432\u043d\u043e \u043c\u0430\u043a\u0441\u0438\u043c\u0430\u043b\u044c\u043d\u043e \u0434\u043e\u043f\u0443\u0441\u0442\u0438\u043c\u043e\u043c\u0443 \u0437\u043d\u0430\u0447\u0435\u043d\u0438\u044e %f", valueL, limit ); //$NON-NLS-1$
        }
      }
      // Верхняя граница (включительная)
      if( !constraints.isNull( MAX_INCLUSIVE ) ) {
        double limit = constraints.getDouble( MAX_INCLUSIVE );
        if( value > limit ) {
          return ValidationResult.error( "\u0417\u043d\u0430\u0447\u0435\u043d\u0438\u0435 %f \u0431\u043e\u043b\u044c\u0448\u0435 \u043c\u0430\u043a\u0441\u0438\u043c\u0430\u043b\u044c\u043d\u043e \u0434\u043e\u043f\u0443\u0441\u0442\u0438\u043c\u043e\u0433\u043e \u0437\u043d\u0430\u0447\u0435\u043d\u0438\u044f %f", valueL, limit ); //$NON-NLS-1$
        }
      }
      // Нижняя граница (эксклюзивная)
      if( !constraints.isNull( MIN_EXCLUSIVE ) ) {
        double limit = constraints.getDouble( MIN_EXCLUSIVE );
        if( value <= limit ) {
          return ValidationResult.error( "\u0417\u043d\u0430\u0447\u0435\u043d\u0438\u0435 %f \u043c\u0435\u043d\u044c\u0448\u0435 \u0438\u043b\u0438 \u0440\u0430\u0432\u043d\u043e \u043c\u0438\u043d\u0438\u043c\u0430\u043b\u044c\u043d\u043e \u0434\u043e\u043f\u0443\u0441\u0442\u0438\u043c\u043e\u0433\u043e \u0437\u043d\u0430\u0447\u0435\u043d\u0438\u044e %f", valueL, limit ); //$NON-NLS-1$
        }
      }
      // Нижняя граница (включительная)
      if( !constraints.isNull( MIN_INCLUSIVE ) ) {
        double limit = constraints.getDouble( MIN_INCLUSIVE );
        if( value < limit ) {
          return ValidationResult.error( "\u0417\u043d\u0430\u0447\u0435\u043d\u0438\u0435 %f \u043c\u0435\u043d\u044c\u0448\u0435 \u043c\u0438\u043d\u0438\u043c\u0430\u043b\u044c\u043d\u043e \u0434\u043e\u043f\u0443\u0441\u0442\u0438\u043c\u043e\u0433\u043e \u0437\u043d\u0430\u0447\u0435\u043d\u0438\u044f %f", valueL, limit ); //$NON-NLS-1$
        }
      }
      // Проверка на нецифру && Infinity
      if( !constraints.isNull( IS_NAN_ALLOWED ) && !constraints.getBool( IS_NAN_ALLOWED ) ) {
        // Runs only when IS_NAN_ALLOWED is present and false; an absent key accepts NaN.
        if( Double.isNaN( value ) ) {
          return ValidationResult.error( "\u0412\u0435\u0449\u0435\u0441\u0442\u0432\u0435\u043d\u043d\u043e\u0435 \u0437\u043d\u0430\u0447\u0435\u043d\u0438\u0435 \"\u043d\u0435-\u0447\u0438\u0441\u043b\u043e\" (NaN) \u043d\u0435 \u0434\u043e\u043f\u0443\u0441\u0442\u0438\u043c\u043e" ); //$NON-NLS-1$
        }
      }
      // Same rule for infinities, though a finite MAX bound has already rejected positive infinity
      // above, because Infinity >= limit and Infinity > limit both hold; a finite MIN bound
      // likewise rejects negative infinity.
      if( !constraints.isNull( IS_INF_ALLOWED ) && !constraints.getBool( IS_INF_ALLOWED ) ) {
        if( Double.isInfinite( value ) ) {
          return ValidationResult.error( "\u0412\u0435\u0449\u0435\u0441\u0442\u0432\u0435\u043d\u043d\u043e\u0435 \u0431\u0435\u0441\u043a\u043e\u043d\u0435\u0447\u043d\u043e\u0439 \u0437\u043d\u0430\u0447\u0435\u043d\u0438\u0435 (Infinity) \u043d\u0435 \u0434\u043e\u043f\u0443\u0441\u0442\u0438\u043c\u043e" ); //$NON-NLS-1$
        }
      }
      return ValidationResult.SUCCESS;
    }
  }

}
