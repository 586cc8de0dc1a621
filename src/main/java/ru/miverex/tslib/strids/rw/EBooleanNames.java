package ru.miverex.tslib.strids.rw;

import ru.miverex.tslib.error.TsItemNotFoundRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.utils.collections.IStringList;
import ru.miverex.tslib.utils.collections.IStringListEdit;
import ru.miverex.tslib.utils.collections.impl.StringArrayList;

/**
 * Варианты логических значений в текстовом представлении.
 * <p>
 * Логическое значение может быть представлено в формате STRID в виде строки "false", "no", "1" и т.п.. По сути это
 * множество строковых констант.
 * <p>
 * Регистр символов не учитывается.
 *
 */
public enum EBooleanNames {

  /**
   * Логическое значение true.
   */
  TRUE( true, "yes", "y", "on", "\u0438\u0441\u0442\u0438\u043d\u0430", "\u0434\u0430", "1" ),

  /**
   * Логическое значение false.
   */
  FALSE( false, "no", "n", "off", "\u043b\u043e\u0436\u044c", "\u043d\u0435\u0442", "0" ),

  //
  ;

  private final boolean          value;
  /**
   * Index 0 always holds Boolean.toString of the value ("true" or "false"), followed by the
   * aliases in declaration order. getCanonicalName relies on this order.
   */
  private final IStringListEdit  names = new StringArrayList();

  /**
   * Aliases must be given in lowercase. Lookup lowercases only the query, so an alias such as
   * "Yes" would never match.
   */
  EBooleanNames( boolean aValue, String... aLowercaseNames ) {
    value = aValue;
    names.add( Boolean.toString( aValue ) );
    for( String s : aLowercaseNames ) {
      names.add( s );
    }
  }

  /**
   * Возвращает логическое значение.
   *
   * @return boolean - логическое значение
   */
  public boolean booleanValue() {
    return value;
  }

  /**
   * Возвращает каноническое имя для логического значения.
   *
   * @return String - каноническое имя
   */
  public String getCanonicalName() {
    return names.get( 0 );
  }

  /**
   * Возвращает строки, соответствующие логическому значению.
   *
   * @return {@link IStringList} - список допустимых наименований
   */
  public IStringList listNames() {
    return names;
  }

  /**
   * Находит константу по одному из ее имен.
   * <p>
   * Регистр символов не учитывается.
   *
   * @param aName String - проверяемое значение
   * @return {@link EBooleanNames} - константа или null, если имя не найдено
   * @throws TsNullArgumentRtException аргумент = null
   */
  public static EBooleanNames findByNameOrNull( String aName ) {
    TsNullArgumentRtException.checkNull( aName );
    // Only the query is lowercased, so "YES" or "On" both match TRUE.
    String name = aName.toLowerCase();
    for( EBooleanNames bn : values() ) {
      // The first constant listing the name wins. An alias placed in both constants would always
      // resolve to TRUE, which is declared first.
      if( bn.listNames().hasElem( name ) ) {
        return bn;
      }
    }
    return null;
  }

  /**
   * Находит константу по одному из ее имен.
   * <p>
   * Регистр символов не учитывается.
   *
   * @param aName String - проверяемое значение
   * @return {@link EBooleanNames} - константа
   * @throws TsNullArgumentRtException аргумент = null
   * @throws TsItemNotFoundRtException имя не найдено
   */
  public static EBooleanNames findByName( String aName ) {
    return TsItemNotFoundRtException.checkNull( findByNameOrNull( aName ) );
  }

  /**
   * Возвращает константу по логическому значению.
   *
   * @param aValue boolean - логическое значение
   * @return {@link EBooleanNames} - значение TRUE или FALSE
   */
  public static EBooleanNames findByValue( boolean aValue ) {
    // Never returns null.
    return aValue ? TRUE : FALSE;
  }

}
