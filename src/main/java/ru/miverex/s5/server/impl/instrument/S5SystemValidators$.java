/*
 * Builds a list of attribute value validators from a set of named constraints and runs them
 * against a value. The constructor reads each constraint as a string and passes it to
 * addConstraint, which maps known constraint ids and the Java type name to one of the validator
 * classes, or to none. More validators can be added or removed afterwards. validate runs the whole
 * list in order and stops at the first validator that throws, so constraint-derived checks run
 * before any validator added later.
 */
package ru.miverex.s5.server.impl.instrument;

import ru.miverex.tslib.datavalue.constraints.ETsConstraintNames;
import ru.miverex.tslib.error.TsNotAllEnumsUsedRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.patterns.opset.IOptionSet;
import ru.miverex.tslib.utils.collections.IListEdit;
import ru.miverex.tslib.utils.collections.impl.ElemArrayList;

/**
 * Универсальные валидаторы передаваемых атрибутов.
 */
public class S5SystemValidators$
    implements IS5AttributeValidators {

  /**
   * Fully qualified Java class name of the value, such as "java.lang.Short". addConstraint
   * compares it against wrapper class names to pick a typed range validator.
   */
  private final String                typeName;
  /**
   * Ordered list of validators. Constraint validators are appended during construction, and
   * addValidator appends after them, so the list order is the order in which checks run.
   */
  private final IListEdit<IS5AttributeValidator> validators = new ElemArrayList<>();

  /**
   * Size of the validator list as of the last constraint handled in the constructor. Validators at
   * indices below this count were created from constraints.
   */
  private int qtty;

  /**
   * Конструктор при нужно типе и ограничениях.
   * <p>
   * Вносит в список валидаторов стандартные валидаторы общесистемных ограничений. Также вносит спецыфичные для типа
   * валидаторы
   *
   * @param aJavaType String: тип значения (имя Java-класса)
   * @param aConstraints {@link IOptionSet} - набор ограничений значения
   */
  public S5SystemValidators$( String aJavaType, IOptionSet aConstraints ) {
    // Both arguments must be non-null; the check throws before any field is set.
    TsNullArgumentRtException.checkNulls( aJavaType, aConstraints );
    typeName = aJavaType;

    // Every constraint value is read as a string, whatever its stored type. The typed validators
    // later parse the number from that string. An unknown name is skipped silently inside
    // addConstraint.
    for( String constrName : aConstraints.listNames() ) {
      String constrValue = aConstraints.getStr( constrName );
      addConstraint( constrName, constrValue );
    }
  }

  /**
   * Выполнить проверку значения атрибута в допустимых пределах. Если значение не соответствует ограничениям, то
   * выбрасывается исключение валидации.
   *
   * @param aAttribute {@link IS5AttributeInfo} - атрибут
   * @param aValue Object - проеряемое значение атрибута
   */
  @Override
  public void validate( IS5AttributeInfo aAttribute, Object aValue ) {
    // сначала валидаторы системных ограничений
    for( int i = 0; i < validators.size(); i++ ) {
      // Each validator signals failure by throwing, for example TsValidationFailedRtException in
      // the range and mask validators. The first failure ends the loop, and later validators are
      // not run.
      validators.get( i ).validate( aAttribute, aValue );
    }
  }

  /**
   * Добавить дополнительный валидатор
   *
   * @param aValidator - валидатор
   */
  @Override
  public void addValidator( IS5AttributeValidator aValidator ) {
    // Duplicates are ignored, so adding the same validator twice leaves one entry and it runs only
    // once.
    if( !validators.hasElem( aValidator ) ) {
      validators.add( aValidator );
    }
  }

  /**
   * Удалить валидатор
   *
   * @param aValidator - валидатор
   */
  @Override
  public void removeValidator( IS5AttributeValidator aValidator ) {
    // Removal works for constraint-derived validators as well as added ones, because both live in
    // the same list.
    validators.remove( aValidator );
  }

  // *************************************************************************
  //
  // РАБОТА С ОГРАНИЧЕНИЯМИ АТРИБУТОВ

  /**
   * Задает валидатор, соответствующий переданному ограничению.
   *
   * @param aConstraintId String - идентификатор ограничения
   * @param aValue String - значение ограничения
   */
  private void addConstraint( String aConstraintId, String aValue ) {
    TsNullArgumentRtException.checkNulls( aConstraintId, aValue );
    // Ids that do not match any ETsConstraintNames constant give null, and such constraints
    // produce no validator.
    ETsConstraintNames constraint = ETsConstraintNames.findByIdOrNull( aConstraintId );

    if( constraint == null ) {
      // неизвестное ограничение
      return;
    }

    // Stays null when the constraint value or the type name calls for no check, and then nothing
    // is added.
    IS5AttributeValidator validator = null;
    switch( constraint ) {
      // These constraints describe or format the value rather than restrict it, so the method
      // returns without touching the list.
      case DEFAULT_FORMAT_STRING:
      case DEFAULT_VALUE:
      case MEASURE_UNIT_ID:
      case DESCRIPTION:
      case MIME_TYPE:
      case NAME:
      case MAX_BYTES:
      case MAX_CHARS:
        // ограничения, для которых валидатор не нужен
        return;
      case IS_NAN_ALLOWED:
        // Boolean.valueOf is true only for "true", ignoring case. Any other string, such as
        // "false", "no" or "", yields FALSE and creates the validator. "TRUE" therefore allows the
        // value and adds no check.
        if( Boolean.valueOf( aValue ).equals( Boolean.FALSE ) ) {
          validator = new NanAllowedConstraint$();
        }
        break;
      case IS_INF_ALLOWED:
        if( Boolean.valueOf( aValue ).equals( Boolean.FALSE ) ) {
          validator = new InfAllowedConstraint$();
        }
        break;
      case IS_NULL_ALLOWED:
        if( Boolean.valueOf( aValue ).equals( Boolean.FALSE ) ) {
          validator = new NullAllowedConstraint$();
        }
        break;
      case MAX_EXCLUSIVE:
        // The checks cover six numeric wrapper types, and at most one can match because the names
        // differ. For "java.lang.Short" with value "100", Short.valueOf gives 100. A non-numeric
        // or out-of-range string throws NumberFormatException from the constructor. Any other type
        // name leaves the validator null, so the bound is ignored.
        if( typeName.equals( Byte.class.getName() ) ) {
          validator = new ByteMaxExclusiveConstraint$( Byte.valueOf( aValue ) );
        }
        if( typeName.equals( Short.class.getName() ) ) {
          validator = new ShortMaxExclusiveConstraint$( Short.valueOf( aValue ) );
        }
        if( typeName.equals( Integer.class.getName() ) ) {
          validator = new IntegerMaxExclusiveConstraint$( Integer.valueOf( aValue ) );
        }
        if( typeName.equals( Long.class.getName() ) ) {
          validator = new LongMaxExclusiveConstraint$( Long.valueOf( aValue ) );
        }
        if( typeName.equals( Float.class.getName() ) ) {
          validator = new FloatMaxExclusiveConstraint$( Float.valueOf( aValue ) );
        }
        if( typeName.equals( Double.class.getName() ) ) {
          validator = new DoubleMaxExclusiveConstraint$( Double.valueOf( aValue ) );
        }
        break;
      case MIN_INCLUSIVE:
        // Same type dispatch as MAX_EXCLUSIVE, building an inclusive lower bound instead.
        if( typeName.equals( Byte.class.getName() ) ) {
          validator = new ByteMinInclusiveConstraint$( Byte.valueOf( aValue ) );
        }
        if( typeName.equals( Short.class.getName() ) ) {
          validator = new ShortMinInclusiveConstraint$( Short.valueOf( aValue ) );
        }
        if( typeName.equals( Integer.class.getName() ) ) {
          validator = new IntegerMinInclusiveConstraint$( Integer.valueOf( aValue ) );
        }
        if( typeName.equals( Long.class.getName() ) ) {
          validator = new LongMinInclusiveConstraint$( Long.valueOf( aValue ) );
        }
        if( typeName.equals( Float.class.getName() ) ) {
          validator = new FloatMinInclusiveConstraint$( Float.valueOf( aValue ) );
        }
        if( typeName.equals( Double.class.getName() ) ) {
          validator = new DoubleMinInclusiveConstraint$( Double.valueOf( aValue ) );
        }
        break;
      case MAX_INCLUSIVE:
        if( typeName.equals( Byte.class.getName() ) ) {
          validator = new ByteMaxInclusiveConstraint$( Byte.valueOf( aValue ) );
        }
        if( typeName.equals( Short.class.getName() ) ) {
          validator = new ShortMaxInclusiveConstraint$( Short.valueOf( aValue ) );
        }
        if( typeName.equals( Integer.class.getName() ) ) {
          validator = new IntegerMaxInclusiveConstraint$( Integer.valueOf( aValue ) );
        }
        if( typeName.equals( Long.class.getName() ) ) {
          validator = new LongMaxInclusiveConstraint$( Long.valueOf( aValue ) );
        }
        if( typeName.equals( Float.class.getName() ) ) {
          validator = new FloatMaxInclusiveConstraint$( Float.valueOf( aValue ) );
        }
        if( typeName.equals( Double.class.getName() ) ) {
          validator = new DoubleMaxInclusiveConstraint$( Double.valueOf( aValue ) );
        }
        break;
      case MIN_EXCLUSIVE:
        if( typeName.equals( Byte.class.getName() ) ) {
          validator = new ByteMinExclusiveConstraint$( Byte.valueOf( aValue ) );
        }
        if( typeName.equals( Short.class.getName() ) ) {
          validator = new ShortMinExclusiveConstraint$( Short.valueOf( aValue ) );
        }
        if( typeName.equals( Integer.class.getName() ) ) {
          validator = new IntegerMinExclusiveConstraint$( Integer.valueOf( aValue ) );
        }
        if( typeName.equals( Long.class.getName() ) ) {
          validator = new LongMinExclusiveConstraint$( Long.valueOf( aValue ) );
        }
        if( typeName.equals( Float.class.getName() ) ) {
          validator = new FloatMinExclusiveConstraint$( Float.valueOf( aValue ) );
        }
        if( typeName.equals( Double.class.getName() ) ) {
          validator = new DoubleMinExclusiveConstraint$( Double.valueOf( aValue ) );
        }
        break;
      // Added for any value type, because the mask string is stored unparsed and is applied only
      // when validate runs.
      case STRING_MASK:
        validator = new StringMaskConstraint$( aValue );
        break;
      default:
        // Raised for enum constants that are not handled by any case above.
        throw new TsNotAllEnumsUsedRtException();
    }
    // Plain add, with no duplicate check, unlike addValidator.
    if( validator != null ) {
      validators.add( validator );
    }
    // Reached only after a break. Constraints that return early leave the recorded size unchanged.
    qtty = validators.size();
  }

}
