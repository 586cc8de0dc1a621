package ru.miverex.tslib.patterns.opset;

import ru.miverex.tslib.datavalue.EAtomicType;
import ru.miverex.tslib.datavalue.IAtomicValue;
import ru.miverex.tslib.datavalue.IDataType;
import ru.miverex.tslib.datavalue.constraints.ETsConstraintNames;
import ru.miverex.tslib.datavalue.impl.DvUtils;
import ru.miverex.tslib.error.ErrorUtils;
import ru.miverex.tslib.error.TsIllegalArgumentRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.strids.StridUtils;
import ru.miverex.tslib.strids.stridable.IStridable;
import ru.miverex.tslib.utils.collections.IStringList;
import ru.miverex.tslib.utils.collections.IStringListEdit;
import ru.miverex.tslib.utils.collections.IStringMapEdit;
import ru.miverex.tslib.utils.collections.impl.StringLinkedBundleList;
import ru.miverex.tslib.utils.collections.impl.StringMap;

/**
 * Набор методов-утилит работы с опциями и группами опций {@link IOptionSet} и {@link IOptionSetEdit}.
 * <p>
 * Основа паттерна в методе {@link #nvReplace(IOptionSetEdit, IOptionSet)}, который обеспечивает единую стратегию
 * наполнения опций в иерархии групп опций, таких как "тип данных -> группа опций значений по умолчанию", "набор свойств
 * объекта -> набор компонентов опций" и т.п. Так же крайне полезно для заполнения опций фабрикой опций
 * {@link IOptionSpecFactory} и т.п.
 * <p>
 * Префикс "nv" в названиях методов и полей расшифровывается как "name-value".
 */
public final class OptionSetUtils {

  /**
   * Создает и возвращает пустой редактируемый набор опций.
   *
   * @return {@link IOptionSetEdit} - созданный набор опций
   */
  @Deprecated
  public static IOptionSetEdit createOpSet() {
    return new OptionSet();
  }

  /**
   * Возвращает объект {@link IOptionSetEdit} с опциями, указанными в списке. Объект может использоваться как короткий
   * способ передачи параметров методу.
   * <p>
   * Пример использования в коде вызывающего метод:
   *
   * <pre>
   *    opSet1 = OptionSetUtils.createOpSetEdit( "Name1", IAtomicValue.NULL, NAME2, "Text2", NAME3, AvUtils.AV_NOT_A_NUMBER );
   * </pre>
   * <p>
   * Примечание: все следующие элементы списка рассматриваются как пары опция + значение. Расстановка мест опций и
   * значений определяется автоматически. Если формат вызова не соотвествует формату пар опция + значение, то возникает
   * ошибка ClassCastException.
   *
   * @param aNamesAndValues Object[] - список значений
   * @return {@link IOptionSetEdit} - сформированный набор опций
   * @throws TsNullArgumentRtException аргумент = null
   * @throws TsIllegalArgumentRtException нечетное число переданных значений
   */
  public static IOptionSetEdit createOpSet( Object... aNamesAndValues ) {
    ErrorUtils.checkArrayArg( aNamesAndValues );
    // An odd count is rejected before any option is set, so a trailing name without a value never
    // yields a partial set.
    TsIllegalArgumentRtException.checkTrue( aNamesAndValues.length % 2 != 0 );
    IOptionSetEdit opset = new OptionSet();
    // Even indexes hold names and the next element holds the value. For example, ("a", v1, "b",
    // v2) has length 4, with pairs at i = 0 and i = 2.
    for( int i = 0; i < aNamesAndValues.length; i += 2 ) {
      String name;
      Object nameObj = aNamesAndValues[i];
      // An IStridable contributes its id(), so constants and plain strings can be mixed in one
      // call.
      if( nameObj instanceof IStridable s ) {
        name = s.id();
      }
      else if( nameObj instanceof String s ) {
        name = s;
      }
      else {
        // The reported position is 1-based: the name at i = 0 is reported as parameter #1.
        throw new ClassCastException(
            String.format( "Параметр #%d в OptionSetUtils.createOpSetEdit(Object...) должен быть String или IStridable",
                Integer.valueOf( i + 1 ) ) );
      }
      // A null from avFromObj means the object could not be turned into an atomic value. Its
      // 1-based position is i + 2.
      IAtomicValue av = DvUtils.avFromObj( aNamesAndValues[i + 1] );
      if( av == null ) {
        throw new ClassCastException(
            String.format( "Параметр #%d в OptionSetUtils.createOpSetEdit(Object...) должен быть IAtomicValue",
                Integer.valueOf( i + 2 ) ) );
      }
      opset.setValue( name, av );
    }
    return opset;
  }

  /**
   * Creates an option type data type info.
   *
   * @param aDescription String - the data type info
   * @param aName String - the data type name
   * @param aAtomicType {@link EAtomicType} - atomic data type
   * @param aDefaultValue {@link IAtomicValue} - default value of the data type
   * @param aIsMandatory boolean - mandatory param flag
   * @return {@link IDataType} - created type of option (data type)
   * @throws TsNullArgumentRtException аргумент = null
   * @throws TsIllegalArgumentRtException тип значения по умолчанию не совпадает с атомарным типом
   */
  public static IDataType createOptionDataType( String aDescription, String aName, EAtomicType aAtomicType,
      IAtomicValue aDefaultValue, boolean aIsMandatory ) {
    TsNullArgumentRtException.checkNulls( aDescription, aName, aAtomicType, aDefaultValue );
    // A NULL default skips the type check, so any atomic type may be declared without a default.
    if( aDefaultValue != IAtomicValue.NULL ) {
      TsIllegalArgumentRtException.checkTrue( aAtomicType != aDefaultValue.atomicType() );
    }
    IOptionSetEdit tc = new OptionSet();
    tc.setStr( ETsConstraintNames.DESCRIPTION, aDescription );
    tc.setStr( ETsConstraintNames.NAME, aName );
    // The mandatory flag is stored inverted, as "null allowed".
    tc.setBool( ETsConstraintNames.IS_NULL_ALLOWED, !aIsMandatory );
    tc.setValue( ETsConstraintNames.DEFAULT_VALUE, DvUtils.dv( aDefaultValue ) );
    return DvUtils.dt( aAtomicType, tc );
  }

  /**
   * Полностью заменяет значения опций набора опций-приемника значениями набора-источника.
   *
   * @param aC1 {@link IOptionSetEdit} - набор опций-приемник
   * @param aC2 {@link IOptionSet} - набор опций-источник
   * @return {@link IOptionSetEdit} - изменяемый набор опций-приемник (для "accumulator" операций)
   * @throws TsNullArgumentRtException какой аргумент = null
   */
  public static IOptionSetEdit nvReplace( IOptionSetEdit aC1, IOptionSet aC2 ) {
    TsNullArgumentRtException.checkNulls( aC1, aC2 );
    // With the same object, clearing the receiver would also empty the source before copying, so
    // the set is returned untouched.
    if( aC1 == aC2 ) {
      return aC1;
    }
    // On a notifying set, changes are wrapped between startBatchChanges and finishBatchChanges.
    // The finally block closes the batch even if clearing or copying throws.
    INotifyerOptionSet nos = null;
    if( aC1 instanceof INotifyerOptionSet ) {
      nos = (INotifyerOptionSet)aC1;
      nos.startBatchChanges();
    }
    try {
      aC1.clear();
      // nvAdd sees the same notifying set and opens a second, nested batch inside this one.
      nvAdd( aC1, aC2 );
    }
    finally {
      if( nos != null ) {
        nos.finishBatchChanges();
      }
    }
    return aC1;
  }

  /**
   * Добавляет значения опций набора-источника в набор-приемник, не изменяя существующих значений опций.
   *
   * @param aC1 {@link IOptionSetEdit} - набор опций-приемник
   * @param aC2 {@link IOptionSet} - набор опций-источник
   * @return {@link IOptionSetEdit} - изменяемый набор опций-приемник (для "accumulator" операций)
   * @throws TsNullArgumentRtException какой аргумент = null
   */
  public static IOptionSetEdit nvExtend( IOptionSetEdit aC1, IOptionSet aC2 ) {
    TsNullArgumentRtException.checkNulls( aC1, aC2 );
    // Extending a set with itself changes nothing, so no batch is opened.
    if( aC1 == aC2 ) {
      return aC1;
    }
    INotifyerOptionSet nos = null;
    if( aC1 instanceof INotifyerOptionSet ) {
      nos = (INotifyerOptionSet)aC1;
      nos.startBatchChanges();
    }
    try {
      IStringList c2Names = aC2.listNames();
      for( int i = 0, n = c2Names.size(); i < n; i++ ) {
        String s2 = c2Names.get( i );
        // The receiver's names are queried again on each step, so only names missing at that
        // moment are added. Existing values are never overwritten.
        if( !aC1.listNames().hasElem( s2 ) ) {
          aC1.setValue( s2, aC2.getValue( s2 ) );
        }
      }
    }
    finally {
      if( nos != null ) {
        nos.finishBatchChanges();
      }
    }
    return aC1;
  }

  /**
   * Добавляет значения опций набора-источника в набор-приемник, перезаписывая существующие значения опций.
   *
   * @param aC1 {@link IOptionSetEdit} - набор опций-приемник
   * @param aC2 {@link IOptionSet} - набор опций-источник
   * @return {@link IOptionSetEdit} - изменяемый набор опций-приемник (для "accumulator" операций)
   * @throws TsNullArgumentRtException какой аргумент = null
   */
  public static IOptionSetEdit nvAdd( IOptionSetEdit aC1, IOptionSet aC2 ) {
    TsNullArgumentRtException.checkNulls( aC1, aC2 );
    if( aC1 == aC2 ) {
      return aC1;
    }
    INotifyerOptionSet nos = null;
    if( aC1 instanceof INotifyerOptionSet ) {
      nos = (INotifyerOptionSet)aC1;
      nos.startBatchChanges();
    }
    try {
      IStringList c2Names = aC2.listNames();
      for( int i = 0, n = c2Names.size(); i < n; i++ ) {
        String s2 = c2Names.get( i );
        // Every source option is written, and an existing value is overwritten.
        aC1.setValue( s2, aC2.getValue( s2 ) );
      }
    }
    finally {
      if( nos != null ) {
        nos.finishBatchChanges();
      }
    }
    return aC1;
  }

  /**
   * Обновляет значения опций набора-приемника значениями набора-источника. Если опция отсутствует в приемнике, то она
   * игнорируется.
   *
   * @param aC1 {@link IOptionSetEdit} - набор опций-приемник
   * @param aC2 {@link IOptionSet} - набор опций-источник
   * @return {@link IOptionSetEdit} - изменяемый набор опций-приемник (для "accumulator" операций)
   * @throws TsNullArgumentRtException какой аргумент = null
   */
  public static IOptionSetEdit nvUpdate( IOptionSetEdit aC1, IOptionSet aC2 ) {
    TsNullArgumentRtException.checkNulls( aC1, aC2 );
    if( aC1 == aC2 ) {
      return aC1;
    }
    INotifyerOptionSet nos = null;
    if( aC1 instanceof INotifyerOptionSet ) {
      nos = (INotifyerOptionSet)aC1;
      nos.startBatchChanges();
    }
    try {
      // The receiver's names are taken once before the loop. Only those options are updated;
      // nothing is added.
      IStringList c1Names = aC1.listNames();
      IStringList c2Names = aC2.listNames();
      for( int i = 0, n = c2Names.size(); i < n; i++ ) {
        String s2 = c2Names.get( i );
        if( c1Names.hasElem( s2 ) ) {
          aC1.setValue( s2, aC2.getValue( s2 ) );
        }
      }
    }
    finally {
      if( nos != null ) {
        nos.finishBatchChanges();
      }
    }
    return aC1;
  }

  /**
   * Обновляет значения опций набора-приемника значениями набора-источника. Если опция отсутствует в приемнике, то она
   * добавляется, а если существует, то обновляется только в том случае, если существующее значение {@link IAtomicValue}
   * есть {@link IAtomicValue#NULL}.
   *
   * @param aC1 {@link IOptionSetEdit} - набор опций-приемник
   * @param aC2 {@link IOptionSet} - набор опций-источник
   * @return {@link IOptionSetEdit} - изменяемый набор опций-приемник (для "accumulator" операций)
   * @throws TsNullArgumentRtException какой аргумент = null
   */
  public static IOptionSetEdit nvAddAndUpdateNulls( IOptionSetEdit aC1, IOptionSet aC2 ) {
    TsNullArgumentRtException.checkNulls( aC1, aC2 );
    if( aC1 == aC2 ) {
      return aC1;
    }
    INotifyerOptionSet nos = null;
    if( aC1 instanceof INotifyerOptionSet ) {
      nos = (INotifyerOptionSet)aC1;
      nos.startBatchChanges();
    }
    try {
      IStringList c2Names = aC2.listNames();
      for( int i = 0, n = c2Names.size(); i < n; i++ ) {
        String s2 = c2Names.get( i );
        // A missing option and an option holding NULL both read as NULL here, so both are filled
        // from the source.
        IAtomicValue v1 = aC1.getValue( s2, IAtomicValue.NULL );
        // если значение отсутствует, то добавить его
        if( v1 == IAtomicValue.NULL ) {
          aC1.setValue( s2, aC2.getValue( s2 ) );
        }
      }
    }
    finally {
      if( nos != null ) {
        nos.finishBatchChanges();
      }
    }
    return aC1;
  }

  /**
   * Выбирает и возвращает из набора опций только заданные по префиксу.
   *
   * @param aSource {@link IOptionSet} - исходный набор
   * @param aPrefix String - префикс
   * @return {@link IOptionSet} - выбранный набор
   * @throws TsNullArgumentRtException любой аргумент = null
   */
  public static IOptionSet nvExtractPrefixed( IOptionSet aSource, String aPrefix ) {
    TsNullArgumentRtException.checkNulls( aSource, aPrefix );
    // An empty prefix matches every name, so the source object itself is returned, not a copy.
    if( aPrefix.length() == 0 ) {
      return aSource;
    }
    IStringList vNames = aSource.listNames();
    // An empty source yields IOptionSet.NULL rather than a new editable set.
    if( vNames.size() == 0 ) {
      return IOptionSet.NULL;
    }
    IOptionSetEdit result = createOpSet();
    for( int i = 0, n = vNames.size(); i < n; i++ ) {
      String s = vNames.get( i );
      if( s.startsWith( aPrefix ) ) {
        result.setValue( s, aSource.getValue( s ) );
      }
    }
    return result;
  }

  /**
   * Выбирает и возвращает из набора опций только заданные по префиксу, но выполняет замену префикса на пустой (удаление)
   * во вновь созданном наборе.
   *
   * @param aSource {@link IOptionSet} - исходный набор
   * @param aPrefix String - префикс
   * @return {@link IOptionSet} - выбранный набор
   * @throws TsNullArgumentRtException любой аргумент = null
   */
  public static IOptionSet nvExtractUnPrefixed( IOptionSet aSource, String aPrefix ) {
    TsNullArgumentRtException.checkNulls( aSource, aPrefix );
    if( aPrefix.length() == 0 ) {
      return aSource;
    }
    IStringList vNames = aSource.listNames();
    if( vNames.size() == 0 ) {
      return IOptionSet.NULL;
    }
    IOptionSetEdit result = createOpSet();
    for( int i = 0, n = vNames.size(); i < n; i++ ) {
      String s = vNames.get( i );
      if( s.startsWith( aPrefix ) ) {
        // The prefix is cut off the name. For example, prefix "x." and option "x.color" give
        // "color" in the result.
        result.setValue( s.substring( aPrefix.length() ), aSource.getValue( s ) );
      }
    }
    return result;
  }

  /**
   * Выбирает и возвращает из набора опций только заданные в списке.
   *
   * @param aSource {@link IOptionSet} - исходный набор
   * @param aVarNames {@link IStringList} - список имен опций
   * @return {@link IOptionSet} - выбранный набор опций
   * @throws TsNullArgumentRtException аргумент = null
   */
  public static IOptionSet nvExtractListed( IOptionSet aSource, IStringList aVarNames ) {
    TsNullArgumentRtException.checkNulls( aSource, aVarNames );
    IOptionSetEdit vars = new OptionSet();
    // Listed names absent from the source are skipped silently.
    for( String s : aVarNames ) {
      if( aSource.hasValue( s ) ) {
        vars.setValue( s, aSource.getValue( s ) );
      }
    }
    return vars;
  }

  /**
   * Выбирает и возвращает из набора опций только не заданные в списке.
   *
   * @param aSource {@link IOptionSet} - исходный набор
   * @param aVarNames {@link IStringList} - список имен исключаемых опций
   * @return {@link IOptionSet} - выбранный набор опций
   * @throws TsNullArgumentRtException аргумент = null
   */
  public static IOptionSet nvExtractUnListed( IOptionSet aSource, IStringList aVarNames ) {
    TsNullArgumentRtException.checkNulls( aSource, aVarNames );
    IOptionSetEdit vars = new OptionSet();
    for( String s : aSource.listNames() ) {
      // Every source option whose name is not in the exclusion list is copied.
      if( !aVarNames.hasElem( s ) ) {
        vars.setValue( s, aSource.getValue( s ) );
      }
    }
    return vars;
  }

  /**
   * Конвертирует набор опций в таблицу значений опций.
   * <p>
   * Таблица НЕ отслеживает изменения набора опций.
   *
   * @param aOpSet {@link IOptionSet} - исходный набор
   * @return {@link IStringMapEdit}&lt;{@link IAtomicValue}&gt; - таблица тех же самых значений опций по ID опции
   * @throws TsNullArgumentRtException аргумент = null
   */
  public static IStringMapEdit<IAtomicValue> toStringMap( IOptionSet aOpSet ) {
    TsNullArgumentRtException.checkNull( aOpSet );
    IStringMapEdit<IAtomicValue> map = new StringMap<>();
    // This uses listOwnNames, while the other methods here use listNames. Values are copied once,
    // so later changes to the set are not reflected.
    for( String s : aOpSet.listOwnNames() ) {
      map.put( s, aOpSet.getValue( s ) );
    }
    return map;
  }

  /**
   * Записывает строки списка в опции набора, именуя опции как служебным префиксом, а после - порядковый номер (1, 2 и
   * т.д.)
   *
   * @param aOpSet набор опций, куда запищем строки, не null
   * @param aPrefix префикс имени опции, допустимый ID-путь, см. {@link StridUtils#isValidIdPath(String)}
   * @param aStrings список записываемых строк, не null
   * @throws TsNullArgumentRtException любой аргумент = null
   * @throws TsIllegalArgumentRtException префикс не есть {@link StridUtils#isValidIdPath(String)}
   */
  public static void putStringList( IOptionSetEdit aOpSet, String aPrefix, IStringList aStrings ) {
    TsNullArgumentRtException.checkNulls( aOpSet, aStrings );
    // The prefix is checked as an IdPath before the empty-list return, so an invalid prefix throws
    // even for an empty list.
    StridUtils.checkValidIdPath( aPrefix );
    // An empty list returns before any batch is opened, so the set is left untouched.
    if( aStrings.isEmpty() ) {
      return;
    }
    INotifyerOptionSet nos = null;
    if( aOpSet instanceof INotifyerOptionSet ) {
      nos = (INotifyerOptionSet)aOpSet;
      nos.startBatchChanges();
    }
    try {
      for( int i = 0, n = aStrings.size(); i < n; i++ ) {
        // Numbering is 1-based: prefix "item" with three strings writes item1, item2 and item3.
        aOpSet.setStr( aPrefix + Integer.toString( i + 1 ), aStrings.get( i ) );
      }
    }
    finally {
      if( nos != null ) {
        nos.finishBatchChanges();
      }
    }
  }

  /**
   * Читает из опций набора строки списка, именуя опции как служебным префиксом, а после - порядковый номер (1, 2 и т.д.)
   *
   * @param aOpSet набор опций, откуда читаем строки, не null
   * @param aPrefix префикс имени опции, допустимый ID-путь, см. {@link StridUtils#isValidIdPath(String)}
   * @return {@link IStringList} - массив прочитанных строк
   * @throws TsNullArgumentRtException аргумент = null
   */
  public static IStringList getStringList( IOptionSet aOpSet, String aPrefix ) {
    TsNullArgumentRtException.checkNull( aOpSet );
    IStringListEdit result = new StringLinkedBundleList();
    boolean done = false;
    int no = 1;
    while( !done ) {
      // Reading stops at the first missing number. For example, with item1 and item3 present, only
      // item1 is read. Each value is taken through asString().
      IAtomicValue av = aOpSet.findValue( aPrefix + Integer.toString( no++ ) );
      if( av == null ) {
        break;
      }
      result.add( av.asString() );
    }
    return result;
  }

  // ------------------------------------------------------------------------------------
  // Предотвращение создания экземпляров класса
  //
  private OptionSetUtils() {
    // nop
  }

}
