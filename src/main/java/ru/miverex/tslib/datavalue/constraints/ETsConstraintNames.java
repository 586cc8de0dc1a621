package ru.miverex.tslib.datavalue.constraints;

import ru.miverex.tslib.datavalue.EAtomicType;
import ru.miverex.tslib.datavalue.IAtomicValue;
import ru.miverex.tslib.error.TsItemNotFoundRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.strids.stridable.IStridablesList;
import ru.miverex.tslib.strids.stridable.IStridablesListEdit;
import ru.miverex.tslib.strids.stridable.impl.StridablesList;
import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.collections.impl.ElemArrayList;

/**
 * Предопределенные ограничения.
 *
 * @see IConstraintInfo
 * @see ConstraintInfo
 * @see ConstraintValue
 *
 */
@SuppressWarnings( { "nls" } )
public enum ETsConstraintNames
    implements IConstraintInfo {

  // @formatter:off
  /**
   * Имя идентификатора.
   */
  NAME(
      "ts.Name",                        //$NON-NLS-1$
      "Название",                       //$NON-NLS-1$
      "Название",                       //$NON-NLS-1$
      EAtomicType.STRING,
      IList.EMPTY
      ),
  /**
   * Описание идентификатора.
   */
  DESCRIPTION(
      "ts.Description",                 //$NON-NLS-1$
      "Описание",                       //$NON-NLS-1$
      "Описание",                       //$NON-NLS-1$
      EAtomicType.STRING,
      IList.EMPTY
      ),
  /**
   * Значение по умолчанию для атомарного значения.
   */
  DEFAULT_VALUE(
      "ts.DefaultValue",                     //$NON-NLS-1$
      "Значение по умолчанию",               //$NON-NLS-1$
      "По умолчанию",                        //$NON-NLS-1$
      EAtomicType.NONE,
      IList.EMPTY
      ),
  /**
   * Строка форматированного вывода значения по умолчанию.
   */
  DEFAULT_FORMAT_STRING(
      "ts.DefaultFormatString",              //$NON-NLS-1$
      "Строка форматированного вывода по умолчанию", //$NON-NLS-1$
      "Форматная строка",                    //$NON-NLS-1$
      EAtomicType.STRING,
      IList.EMPTY
      ),
  /**
   * Признак допустимости отсутствия значения.<br>
   * Данных ограничение будет применяться только для атомарного значения. Не применяется к объекту и массиву!
   */
  IS_NULL_ALLOWED(
      "ts.NullAllowed",                 //$NON-NLS-1$
      "Допустимость отсутствия значения", //$NON-NLS-1$
      "Можно NULL?",                    //$NON-NLS-1$
      EAtomicType.BOOLEAN,
      IList.EMPTY
      ),
  /**
   * Максимально допустимое значение для численных и временных значений.<br>
   * Целые, вещественные и временные отметки.<br>
   * Данное ограничение включает границу интервала<br>
   */
  MAX_INCLUSIVE(
      "ts.MaxInclusive",                //$NON-NLS-1$
      "Максимальное значение",          //$NON-NLS-1$
      "Максимум",                       //$NON-NLS-1$
      EAtomicType.NONE,
      IList.EMPTY,
      EAtomicType.INTEGER, EAtomicType.FLOATING, EAtomicType.TIMESTAMP
      ),
  /**
   * Минимально допустимое значение для численных и временных значений.<br>
   * Целые, вещественные и временные отметки.<br>
   * Данное ограничение включает границу интервала<br>
   */
  MIN_INCLUSIVE(
      "ts.MinInclusive",                    //$NON-NLS-1$
      "Минимальное значние",                //$NON-NLS-1$
      "Минимум",                            //$NON-NLS-1$
      EAtomicType.NONE,
      IList.EMPTY,
      EAtomicType.INTEGER, EAtomicType.FLOATING, EAtomicType.TIMESTAMP
      ),
  /**
   * Максимально допустимое значение для численных и временных значений.<br>
   * Целые, вещественные и временные отметки.<br>
   * Данное ограничение НЕ включает границу интервала<br>
   */
  MAX_EXCLUSIVE(
      "ts.MaxExclusive",                    //$NON-NLS-1$
      "Максимальное значение (не включая)", //$NON-NLS-1$
      "Максиммум (не включая)",             //$NON-NLS-1$
      EAtomicType.NONE,
      IList.EMPTY,
      EAtomicType.INTEGER, EAtomicType.FLOATING, EAtomicType.TIMESTAMP
      ),
  /**
   * Минимально допустимое ыначение для численных и временных значений.<br>
   * Целые, вещественные и временные отметки<br>
   * Данное ограничение НЕ включает границу интервала<br>
   */
  MIN_EXCLUSIVE(
      "ts.MinExclusive",                    //$NON-NLS-1$
      "Минимальное значение (не включая)",  //$NON-NLS-1$
      "Минимум (не включая)",               //$NON-NLS-1$
      EAtomicType.NONE,
      IList.EMPTY,
      EAtomicType.INTEGER, EAtomicType.FLOATING, EAtomicType.TIMESTAMP
      ),
  /**
   * Маска строки как регулярное выражение.<br>
   * Если значение атомарного значения не удовлетворяет данному регулярному выражению,<br>
   * то это значение недопустимо.<br>
   * Данное ограничение применяется только к строковым значениям.
   */
  STRING_MASK(
      "ts.StringMask",                 //$NON-NLS-1$
      "Регулярное выражение",          //$NON-NLS-1$
      "Маска строки",                  //$NON-NLS-1$
      EAtomicType.STRING,
      IList.EMPTY,
      EAtomicType.STRING
      ),
  /**
   * Тип двоичных данных MIME.
   */
  MIME_TYPE(
      "ts.MimeType",                   //$NON-NLS-1$
      "Тип двоичных MIME данных",      //$NON-NLS-1$
      "MIME/тип",                      //$NON-NLS-1$
      EAtomicType.STRING,
      IList.EMPTY,
      EAtomicType.MIME
      ),
  /**
   * Допустимость значения NAN.<br>
   * Данная константы применяется только к вещественным значениям.<br>
   */
  IS_NAN_ALLOWED(
      "ts.NANAllowed",                 //$NON-NLS-1$
      "Допустимость значения NAN( Not A Number)", //$NON-NLS-1$
      "Можно NAN?",                    //$NON-NLS-1$
      EAtomicType.BOOLEAN,
      IList.EMPTY,
      EAtomicType.FLOATING
      ),
  /**
   * Ограничение на допустимость значения вещественная бесконечность (+/- INFinity).
   * <p>
   * Данное ограничение применяется только для вещественного типа.
   */
  IS_INF_ALLOWED(
      "ts.INFAllowed",                 //$NON-NLS-1$
      "Допустимость бесконечного значения INF (INFinity)", //$NON-NLS-1$
      "Можно INF?",                    //$NON-NLS-1$
      EAtomicType.BOOLEAN,
      IList.EMPTY,
      EAtomicType.FLOATING
      ),
  /**
   * Максимальная длина двоичных данных в байтах.<br>.<br>
   * Данное заначение применяется к корням массивов литер, строк и т.п. (все, что является MIME данными)<br>
   * Ограничения имеет смысл рассматривать только для корней. Ограничения для подмассивов игнорируются
   */
  MAX_BYTES(
      "ts.MaxBytes",                 //$NON-NLS-1$
      "Максимальная длина в байтах", //$NON-NLS-1$
      "Макс. байтов",                //$NON-NLS-1$
      EAtomicType.INTEGER,
      IList.EMPTY,
      EAtomicType.MIME
      ),
  /**
   * Максимальная длина строки в символах.<br>.<br>
   * Данное заначение применяется к корням массивов литер<br>
   * Ограничения имеет смысл рассматривать только для корней. Ограничения для подмассивов игнорируются
   */
  MAX_CHARS(
      "ts.MaxChars",                 //$NON-NLS-1$
      "Максимальная длина в символах", //$NON-NLS-1$
      "Макс. символов",                //$NON-NLS-1$
      EAtomicType.INTEGER,
      IList.EMPTY,
      EAtomicType.STRING
      ),
  /**
   * Единица измерения
   */
  MEASURE_UNIT_ID(
      "ts.MeasureUnitId",                 //$NON-NLS-1$
      "Идентификатор единицы измерения физической величины", //$NON-NLS-1$
      "Единица измерения",                //$NON-NLS-1$
      EAtomicType.STRING,
      IList.EMPTY
      );
  // @formatter:on

  private final String                       id;
  // In the constant declarations, the second string is the description and the third is the short
  // name, following the constructor's parameter order.
  private final String                       name;
  private final String                       description;
  private final EAtomicType                  atomicType;
  private final IList<IAtomicValue>          allowedValues;
  private final IStridablesList<EAtomicType> applicableTypes;

  // The list is built on the first asList() call and reused by every later call.
  private static IStridablesList<IConstraintInfo> ciList = null;

  // Parameter order is id, description, name, atomic type, allowed values, then the optional
  // applicable types.
  private ETsConstraintNames( String aId, String aDesctiption, String aName, EAtomicType aAtomicType,
      IList<IAtomicValue> aAllowedValues, EAtomicType... aApplicableTypes ) {
    id = aId;
    name = aName;
    description = aDesctiption;
    atomicType = aAtomicType;
    // Every constant passes IList.EMPTY, so each constant holds an empty list of its own.
    allowedValues = new ElemArrayList<>( aAllowedValues );
    // A constant that lists no types reports the full atomic type list, never an empty one. For
    // example, NAME and DEFAULT_VALUE report all types.
    if( aApplicableTypes.length == 0 ) {
      applicableTypes = EAtomicType.asStridablesList();
    }
    else {
      // For example, MAX_INCLUSIVE gets INTEGER, FLOATING and TIMESTAMP, and MAX_CHARS gets only
      // STRING.
      applicableTypes = new StridablesList<>( aApplicableTypes );
    }
  }

  // ------------------------------------------------------------------------------------
  // IConstraintInfo
  //
  @Override
  public String id() {
    return id;
  }

  @Override
  public String nmName() {
    return name;
  }

  @Override
  public String description() {
    return description;
  }

  @Override
  public EAtomicType atomicType() {
    // DEFAULT_VALUE and the four MIN/MAX constants report NONE here, while their value types come
    // from the value being constrained.
    return atomicType;
  }

  @Override
  public IList<IAtomicValue> allowedValues() {
    return allowedValues;
  }

  @Override
  public IStridablesList<EAtomicType> applicableTypes() {
    return applicableTypes;
  }

  // ------------------------------------------------------------------------------------
  //
  /**
   * Возвращает ограничения в виде данного списка ограничений
   *
   * @return IStridablesList&lt;IConstraintInfo&gt; - список-ограничения
   */
  public static IStridablesList<IConstraintInfo> asList() {
    // The first call adds the constants in declaration order, as returned by values(). Later calls
    // return that same list instance.
    if( ciList == null ) {
      IStridablesListEdit<IConstraintInfo> list = new StridablesList<IConstraintInfo>();
      for( ETsConstraintNames c : values() ) {
        list.add( c );
      }
      ciList = list;
    }
    return ciList;
  }

  /**
   * Есть ли такой в списке по идентификатору?
   *
   * @param aId String - идентификатор в формате IDpath
   * @return boolean - <code>true</code> такой ограничение доступно
   */
  public static boolean isItemById( String aId ) {

    // A null id is rejected by findByIdOrNull and is not answered with false.
    if( findByIdOrNull( aId ) != null ) {
      return true;
    }
    return false;
  }

  /**
   * Есть ли такой в списке по описанию?
   *
   * @param aDescription String - описание
   * @return boolean - <code>true</code> такой ограничение доступно
   */
  public static boolean isItemByDescription( String aDescription ) {

    // The match is exact and case-sensitive against the long Russian description, not the short
    // name.
    if( findByDescriptionOrNull( aDescription ) != null ) {
      return true;
    }
    return false;
  }

  /**
   * Поиск ограничения по его идентификатору
   *
   * @param aId String - идентификатор для поиска ограничения
   * @return ETsConstraintNames - найденное ограничении или <code>null</code>
   */
  public static ETsConstraintNames findByIdOrNull( String aId ) {
    // A null id throws TsNullArgumentRtException instead of returning null.
    TsNullArgumentRtException.checkNull( aId );
    for( ETsConstraintNames item : values() ) {
      // Every constant is scanned. "ts.MaxChars" finds MAX_CHARS, while "ts.maxchars" finds
      // nothing because String.equals is case-sensitive.
      if( item.id.equals( aId ) ) { // full search
        return item;
      }
    }
    return null;
  }

  /**
   * Поиск ограничения по его идентификатору
   *
   * @param aId String - идентификатор для поиска ограничения
   * @return ETsConstraintNames - найденное ограничении
   */
  public static ETsConstraintNames findById( String aId ) {
    // Unlike findByIdOrNull, this passes a missing result to TsItemNotFoundRtException.checkNull
    // instead of returning null.
    return TsItemNotFoundRtException.checkNull( findByIdOrNull( aId ) );
  }

  /**
   * Поиск ограничения по его описанию
   *
   * @param aDescription String - описание идентификатора для поиска ограничения
   * @return ETsConstraintNames - найденное ограничении или <code>null</code>
   */
  public static ETsConstraintNames findByDescriptionOrNull( String aDescription ) {
    // A null description throws TsNullArgumentRtException instead of returning null.
    TsNullArgumentRtException.checkNull( aDescription );
    for( ETsConstraintNames item : values() ) {
      // The first constant in declaration order with an exactly equal description is returned.
      if( item.description.equals( aDescription ) ) {
        return item;
      }
    }
    return null;
  }

  /**
   * Поиск ограничения по его описанию
   *
   * @param aDescription String - описание идентификатора для поиска ограничения
   * @return ETsConstraintNames - найденное ограничении
   */
  public static ETsConstraintNames findByDescription( String aDescription ) {
    // Unlike findByDescriptionOrNull, this passes a missing result to
    // TsItemNotFoundRtException.checkNull instead of returning null.
    return TsItemNotFoundRtException.checkNull( findByDescriptionOrNull( aDescription ) );
  }

}
