package ru.miverex.tslib.strids.rw;

import ru.miverex.tslib.error.TsIllegalArgumentRtException;
import ru.miverex.tslib.error.TsItemNotFoundRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;

/**
 * Типы сжатия бинарных строк в текстовом представлении.
 * <p>
 * Код типа сжатия {@link #zipType()} лежит в диапазоне 0..9, значение 0 означает отсутствие сжатия.
 *
 */
public enum EBinStringZipType {

  /**
   * Бинарная строка не сжимается.
   */
  NONE( 0, "\u0414\u0432\u043e\u0438\u0447\u043d\u0430\u044f \u0441\u0442\u0440\u043e\u043a\u0430 \u0431\u0435\u0437 \u0441\u0436\u0430\u0442\u0438\u044f" ),

  /**
   * Бинарная строка сжимается библиотекой ZLIB (формат RFC1950).
   */
  ZIP( 1, "\u0421\u0436\u0430\u0442\u0438\u0435 \u0431\u0438\u0431\u043b\u043e\u0442\u0435\u043a\u043e\u0439 ZLIB (\u0441\u0442\u0430\u043d\u0434\u0430\u0440\u0442 RFC1950)" ),

  //
  ;

  private final int    zipType;
  private final String description;

  EBinStringZipType( int aZipType, String aDescription ) {
    // Codes outside 0..9 are rejected while the enum initializes, so every constant keeps the
    // documented single-digit range. A new constant with code 10 would fail when the enum class is
    // initialized.
    TsIllegalArgumentRtException.checkTrue( aZipType < 0 || aZipType > 9 );
    zipType = aZipType;
    description = aDescription;
  }

  /**
   * Возвращает числовой код типа сжатия, 0=без сжатия.
   *
   * @return int - код типа сжатия в диапазоне 0..9
   */
  public int zipType() {
    return zipType;
  }

  /**
   * Возвращает человеко-понятное название типа сжатия.
   *
   * @return String - название типа сжатия
   */
  public String description() {
    return description;
  }

  /**
   * Проверяет существование типа сжатия по числовому коду.
   *
   * @param aZipType int - целочисленное значение типа сжатия
   * @return boolean - признак существования описания для типа сжатия
   */
  static public boolean isItemByZipType( int aZipType ) {
    if( findByZipTypeOrNull( aZipType ) != null ) {
      return true;
    }
    return false;
  }

  /**
   * Проверяет существование параметров сжатия по описанию.
   *
   * @param aDescription String - текстовое описание типа сжатия
   * @return boolean - признак существования типа сжатия по описанию
   */
  static public boolean isItemByDescription( String aDescription ) {
    if( findByDescriptionOrNull( aDescription ) != null ) {
      return true;
    }
    return false;
  }

  /**
   * Поиск параметров сжатия по целочисленному типу.
   *
   * @param aZipType int - целочисленное значение типа сжатия
   * @return {@link EBinStringZipType} - найденное описание или <b>null</b>
   */
  static public EBinStringZipType findByZipTypeOrNull( int aZipType ) {
    // Linear scan over values() in which the first constant with the code wins. Two constants
    // sharing a code would leave the later one unreachable here. Unknown codes, such as 2 with the
    // current constants, give null.
    for( EBinStringZipType item : values() ) {
      if( item.zipType == aZipType ) {
        return item;
      }
    }
    return null;
  }

  /**
   * Поиск параметров сжатия по целочисленному типу.
   *
   * @param aZipType int - целочисленное значение типа сжатия
   * @return {@link EBinStringZipType} - найденное описание
   * @throws TsItemNotFoundRtException параметры сжатия не найдены
   */
  static public EBinStringZipType findByZipType( int aZipType ) {
    // An unknown code throws TsItemNotFoundRtException instead of returning null.
    return TsItemNotFoundRtException.checkNull( findByZipTypeOrNull( aZipType ) );
  }

  /**
   * Поиск параметров сжатия по текстовому описанию.
   *
   * @param aDescription String - строковое описание типа сжатия
   * @return {@link EBinStringZipType} - найденное описание или <b>null</b>
   * @throws TsNullArgumentRtException аргумент = null
   */
  static public EBinStringZipType findByDescriptionOrNull( String aDescription ) {
    TsNullArgumentRtException.checkNull( aDescription );
    for( EBinStringZipType item : values() ) {
      // The match is exact and case-sensitive through String.equals, unlike EBooleanNames, so a
      // description that differs only in letter case is not found.
      if( item.description.equals( aDescription ) ) {
        return item;
      }
    }
    return null;
  }

  /**
   * Поиск параметров сжатия по текстовому описанию.
   *
   * @param aDescription String - строковое описание типа сжатия
   * @return {@link EBinStringZipType} - найденное описание
   * @throws TsNullArgumentRtException аргумент = null
   * @throws TsItemNotFoundRtException параметры сжатия не найдены
   */
  static public EBinStringZipType findByDescription( String aDescription ) {
    return TsItemNotFoundRtException.checkNull( findByDescriptionOrNull( aDescription ) );
  }

}
