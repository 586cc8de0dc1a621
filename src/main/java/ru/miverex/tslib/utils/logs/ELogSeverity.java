package ru.miverex.tslib.utils.logs;

import ru.miverex.tslib.error.TsItemNotFoundRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.strids.stridable.IStridable;

/**
 * Log message severity determines it level.
 * <p>
 * Depending on it's level log messages can be filtered by the logger.
 */
public enum ELogSeverity
    implements IStridable {

  /**
   * Отладочные сообщения.
   */
  DEBUG( "DEBUG", "Отладка", -32 ), //
  /**
   * Ошибки.
   */
  ERROR( "ERROR", "Ошибка", 64 ), //
  /**
   * Предупреждения.
   */
  WARNING( "WARNING", "Предупреждение", 32 ), //
  /**
   * Уведомительные сообщения.
   */
  INFO( "INFO", "Информация", 0 ), //

  /**
   * Declaration order does not match severityValue order. The comparisons use severityValue only,
   * never ordinal().
   */
  ;

  private final String id;
  private final String description;

  /**
   * Numeric severity value.
   */
  private final int severityValue;

  ELogSeverity( String aId, String aDescription, int aSeverityValue ) {
    id = aId;
    description = aDescription;
    severityValue = aSeverityValue;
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

  /**
   * Проверяет что уровень реокординой важности выше уровня указанной важности.
   *
   * @param aLogSeverity {@link ELogSeverity} - значение из перечисления важностей
   * @return boolean - <b>true</b> <code>this</code> уровень важности выше чем aLogSeverity;<br>
   *         <b>false</b> уровень важности равен или ниже уровня aLogSeverity
   * @throws TsNullArgumentRtException аргумент = null
   */
  public boolean isLevelHigher( ELogSeverity aLogSeverity ) {
    TsNullArgumentRtException.checkNull( aLogSeverity );
    // With these values, ERROR (64) ranks above WARNING (32), INFO (0) and DEBUG (-32). So
    // ERROR.isLevelHigher(DEBUG) is true, and DEBUG is the lowest level.
    if( severityValue > aLogSeverity.severityValue ) {
      return true;
    }
    return false;
  }

  /**
   * Проверяет что уровень реокординой важности выше или равен уровню указанной важности.
   *
   * @param aLogSeverity {@link ELogSeverity} - значение из перечисления важностей
   * @return boolean - <b>true</b> <code>this</code> уровень важности выше или равен aLogSeverity;<br>
   *         <b>false</b> уровень важности ниже уровня aLogSeverity
   * @throws TsNullArgumentRtException аргумент = null
   */
  public boolean isLevelHigherOrEq( ELogSeverity aLogSeverity ) {
    TsNullArgumentRtException.checkNull( aLogSeverity );
    // Equal values count, so x.isLevelHigherOrEq(x) is always true.
    if( severityValue >= aLogSeverity.severityValue ) {
      return true;
    }
    return false;
  }

  /**
   * Проверяет что уровень реокординой важности ниже уровня указанной важности.
   *
   * @param aLogSeverity {@link ELogSeverity} - значение из перечисления важностей
   * @return boolean - <b>true</b> <code>this</code> уровень важности ниже чем aLogSeverity;<br>
   *         <b>false</b> уровень важности равен или выше уровня aLogSeverity
   * @throws TsNullArgumentRtException аргумент = null
   */
  public boolean isLevelLower( ELogSeverity aLogSeverity ) {
    TsNullArgumentRtException.checkNull( aLogSeverity );
    // For a non-null argument this is the exact opposite of isLevelHigherOrEq. For example,
    // WARNING.isLevelLower(ERROR) is true because 32 < 64.
    if( severityValue < aLogSeverity.severityValue ) {
      return true;
    }
    return false;
  }

  /**
   * Проверяет что уровень reкординой важности ниже или равнен указанной важности.
   *
   * @param aLogSeverity {@link ELogSeverity} - значение из перечисления важностей
   * @return boolean - <b>true</b> <code>this</code> уровень важности ниже или равен чем aLogSeverity;<br>
   *         <b>false</b> уровень важности выше уровня aLogSeverity
   * @throws TsNullArgumentRtException аргумент = null
   */
  public boolean isLevelLowerOrEq( ELogSeverity aLogSeverity ) {
    TsNullArgumentRtException.checkNull( aLogSeverity );
    // DEBUG (-32) is lower than or equal to every level.
    if( severityValue <= aLogSeverity.severityValue ) {
      return true;
    }
    return false;
  }

  /**
   * Проверяет что уровень реокординой важности совпадает с уровнем указанной важности.
   *
   * @param aLogSeverity {@link ELogSeverity} - значение из перечисления важностей
   * @return boolean - <b>true</b> совпадает, <b>false</b> нет совпадеения
   * @throws TsNullArgumentRtException аргумент = null
   */
  public boolean isLevelSame( ELogSeverity aLogSeverity ) {
    TsNullArgumentRtException.checkNull( aLogSeverity );
    // Compares numeric values, not identity. With the current distinct values, this matches only
    // the same constant.
    if( severityValue == aLogSeverity.severityValue ) {
      return true;
    }
    return false;
  }

  /**
   * Checks is the requested identifier belong to any item in this enumeration.
   *
   * @param aId String - identifier to find
   * @return boolean - <code>true</code> item with such ID exists; false - no such item
   */
  public static boolean isItemById( String aId ) {
    // A null id throws from findByIdOrNull rather than returning false.
    if( findByIdOrNull( aId ) != null ) {
      return true;
    }
    return false;
  }

  /**
   * Checks is the requested description belong to any item in this enumeration.
   *
   * @param aDescription String - description
   * @return boolean - <code>true</code> item with such description exists; false - no such item
   */
  public static boolean isItemByDescription( String aDescription ) {
    if( findByDescriptionOrNull( aDescription ) != null ) {
      return true;
    }
    return false;
  }

  /**
   * Returns the item with specified identifier.
   *
   * @param aId String - the item identifier to find
   * @return {@link ELogSeverity} - found item or <code>null</code>
   * @throws TsNullArgumentRtException argument = null
   */
  public static ELogSeverity findByIdOrNull( String aId ) {
    TsNullArgumentRtException.checkNull( aId );
    for( ELogSeverity item : values() ) {
      // An exact, case-sensitive match on the id: "DEBUG" is found but "debug" is not.
      if( item.id.equals( aId ) ) {
        return item;
      }
    }
    return null;
  }

  /**
   * Returns the item with specified identifier.
   *
   * @param aId String - the item identifier to find
   * @return {@link ELogSeverity} - found item
   * @throws TsNullArgumentRtException argument = null
   * @throws TsItemNotFoundRtException no such item
   */
  public static ELogSeverity findById( String aId ) {
    // Throws TsItemNotFoundRtException instead of returning null.
    return TsItemNotFoundRtException.checkNull( findByIdOrNull( aId ) );
  }

  /**
   * Returns the item with specified description.
   *
   * @param aDescription String - the item description to find
   * @return {@link ELogSeverity} - found item or <code>null</code>
   * @throws TsNullArgumentRtException argument = null
   */
  public static ELogSeverity findByDescriptionOrNull( String aDescription ) {
    TsNullArgumentRtException.checkNull( aDescription );
    for( ELogSeverity item : values() ) {
      // Descriptions are the Russian display strings and must match exactly.
      if( item.description.equals( aDescription ) ) {
        return item;
      }
    }
    return null;
  }

  /**
   * Returns the item with specified description.
   *
   * @param aDescription String - the item description to find
   * @return {@link ELogSeverity} - found item
   * @throws TsNullArgumentRtException argument = null
   * @throws TsItemNotFoundRtException no such item
   */
  public static ELogSeverity findByDescription( String aDescription ) {
    return TsItemNotFoundRtException.checkNull( findByDescriptionOrNull( aDescription ) );
  }

}
