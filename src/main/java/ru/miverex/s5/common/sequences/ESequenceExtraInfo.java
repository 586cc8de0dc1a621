package ru.miverex.s5.common.sequences;

import ru.miverex.tslib.error.TsItemNotFoundRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.strids.stridable.INameable;
import ru.miverex.tslib.strids.stridable.IStridablesList;
import ru.miverex.tslib.strids.stridable.IStridablesListEdit;
import ru.miverex.tslib.strids.stridable.impl.StridablesList;
import ru.miverex.tslib.utils.collections.IList;

/**
 * Типы дополнительной информации о последовательности.
 */
public enum ESequenceExtraInfo
    implements
    INameable {

  /**
   * Каждый экземпляр дополнительной информации определяется строковым идентификатором {@link #id()}, человеческим
   * описанием {@link #description()} и наименованием {@link #nmName()} который используется при отображении в GUI.
   */
  BLOCK_SIZE_MAX("SequenceBlockSizeMax", //$NON-NLS-1$
      "Максимальное количество значений которые могут хранится в блоке для данного.", //$NON-NLS-1$
      "Максимальный размер блока"), //$NON-NLS-1$

  /**
   * Каждый экземпляр дополнительной информации определяется строковым идентификатором {@link #id()}, человеческим
   * описанием {@link #description()} и наименованием {@link #nmName()} который используется при отображении в GUI.
   */
  VALUE_SIZE_MAX("SequenceValueSizeMax", //$NON-NLS-1$
      "Максимальный размер(байты) одного значения в блоке.", //$NON-NLS-1$
      "Максимальный размер значения"), //$NON-NLS-1$

  /**
   * Описатель ожидаемого количество значений за сутки для данного.
   */
  EXPECTED_COUNT("SequenceExpectedCount", //$NON-NLS-1$
      "Ожидаемое(предполагаемое) количество значений за сутки для асинхронного данного. Для синхронного параметра значение игнорируется.", //$NON-NLS-1$
      "Сут.количество значений"), //$NON-NLS-1$

  /**
   * This semicolon ends the constant list, and new constants go above it. The declaration order
   * becomes the order returned by asList and asStridablesList.
   */
  ;

  /**
   * id, description and nmName each serve as a lookup key. Each find method returns the first
   * match in declaration order, so duplicate values would hide later constants.
   */
  private final String     id;
  private final String     description;
  private final String     nmName;

  /**
   * Внутриклассовый кеш-список с вариантами. Используется для {@link #asStridablesList()}
   */
  private static IStridablesListEdit<ESequenceExtraInfo> list = null;

  /**
   * The arguments are stored as given, with no null check.
   */
  private ESequenceExtraInfo( String aId, String aDescr, String aName ) {
    id = aId;
    description = aDescr;
    nmName = aName;
  }

  // ------------------------------------------------------------------------------------
  // INameable
  //

  @Override
  public String id() {
    return id;
  }

  @Override
  public String description() {
    return description;
  }

  @Override
  public String nmName() {
    return nmName;
  }

  @Override
  public String toString() {
    // This returns the display name rather than the constant's name(). Use findByName with
    // toString() output, not valueOf.
    return nmName;
  }

  // ------------------------------------------------------------------------------------
  // API
  //
  /**
   * Возвращает строго типизированный список всех вариантов дополнительной информации с сохранением исходного порядка
   * следования.
   * <p>
   * Сам список кутшируется для экономии памяти, т.е. все запросы возвращают ссылку на тот же самый список.
   *
   * @return {@link IStridablesList}&lt;{@link ESequenceExtraInfo}&gt; - список всех вариантов типа информации
   */
  public static IStridablesList<ESequenceExtraInfo> asStridablesList() {
    // The list is built on the first call to either accessor, and both accessors then share it.
    if( list == null ) {
      // values() yields the constants in declaration order, so the list keeps that order.
      list = new StridablesList<>( values() );
    }
    return list;
  }

  /**
   * Возвращает список всех вариантов дополнительной информации с сохранением исходного порядка следования.
   * <p>
   * Сам список кутшируется для экономии памяти, т.е. все запросы возвращают ссылку на тот же самый список.
   *
   * @return {@link IList}&lt;{@link ESequenceExtraInfo}&gt; - список всех вариантов типа информации
   */
  public static IList<ESequenceExtraInfo> asList() {
    if( list == null ) {
      list = new StridablesList<>( values() );
    }
    // This is a view of the same cached list, so asList and asStridablesList show the same items
    // in the same order.
    return list.itemsList();
  }

  /**
   * Определяет, является ли заданный ид. именем варианта типа величины
   *
   * @param aId String - искомый ид. величины
   * @return boolean - признак того, что заданный ид - это ид. реально существующего варианта.
   */
  public static boolean isItemById( String aId ) {
    // findByIdOrNull rejects null, so a null id throws instead of returning false.
    if( findByIdOrNull( aId ) != null ) {
      return true;
    }
    return false;
  }

  /**
   * Определяет, признак того, что заданное описание принадлежит варианту типа величины
   *
   * @param aDescription String - искомое описанием типа величины
   * @return boolean - признак того, что заданное описание принадлежит варианту
   */
  public static boolean isItemByDescription( String aDescription ) {
    // A null description throws here as well, and matching is exact on the full text.
    if( findByDescriptionOrNull( aDescription ) != null ) {
      return true;
    }
    return false;
  }

  /**
   * Определяет, является ли заданное наименование наименованием одного из вариантов типа величины
   *
   * @param aName String - искомоеимя
   * @return boolean - признак того, что заданное имя является наименованием варианта типа величины.
   */
  public static boolean isItemByName( String aName ) {
    // A null name throws, and only the display name is compared, never the id.
    if( findByNameOrNull( aName ) != null ) {
      return true;
    }
    return false;
  }

  /**
   * Возвращает тип дополнительной информации по ид.
   * <p>
   * Ошибкой является невалидное значение входного параметра. Заметим, что отрицательный поиск ошибкой не является.
   * Метод для поиска используем безопасный и возвращающий <code>null</code>, если ид. неизвестный
   *
   * @param aId String - ид. искомого типа информации
   * @return {@link ESequenceExtraInfo} - варианта типа дополнительной информации или <code>null</code>, если тип
   *         неизвестен
   * @throws TsNullArgumentRtException аргумент = null
   */
  public static ESequenceExtraInfo findByIdOrNull( String aId ) {
    TsNullArgumentRtException.checkNull( aId );
    // Lookup is a linear scan with exact, case-sensitive comparison.
    for( ESequenceExtraInfo item : values() ) {
      if( item.id.equals( aId ) ) {
        return item;
      }
    }
    return null;
  }

  /**
   * Возвращает тип дополнительной информации по ид.
   * <p>
   * Ошибкой является как невалидное значение входного параметра, так и отсутствие запрошенного варианта.
   *
   * @param aId String - ид. искомого типа информации
   * @throws TsNullArgumentRtException аргумент = null
   * @throws TsItemNotFoundRtException искомого варианта не найден
   * @return {@link ESequenceExtraInfo} - варианта типа дополнительной информации
   */
  public static ESequenceExtraInfo findById( String aId ) {
    // A null argument raises TsNullArgumentRtException from the inner call. An unknown id raises
    // TsItemNotFoundRtException.
    return TsItemNotFoundRtException.checkNull( findByIdOrNull( aId ) );
  }

  /**
   * Возвращает тип дополнительной информации по описанию.
   * <p>
   * Ошибкой является невалидное значение входного параметра. Заметим, что отрицательный поиск ошибкой не является.
   * Метод для поиска используем безопасный и возвращающий <code>null</code>, если описание неизвестное
   *
   * @param aDescription String - описание искомого типа информации
   * @return {@link ESequenceExtraInfo} - варианта типа дополнительной информации или <code>null</code>, если тип
   *         неизвестен
   * @throws TsNullArgumentRtException аргумент = null
   */
  public static ESequenceExtraInfo findByDescriptionOrNull( String aDescription ) {
    TsNullArgumentRtException.checkNull( aDescription );
    for( ESequenceExtraInfo item : values() ) {
      // The description is a whole sentence, so any difference in whitespace or punctuation misses
      // the match.
      if( item.description.equals( aDescription ) ) {
        return item;
      }
    }
    return null;
  }

  /**
   * Возвращает тип дополнительной информации по описанию.
   * <p>
   * Ошибкой является как невалидное значение входного параметра, так и отсутствие запрошенного варианта.
   *
   * @param aDescription String - описание искомого типа информации
   * @return {@link ESequenceExtraInfo} - варианта типа дополнительной информации
   * @throws TsNullArgumentRtException аргумент = null
   * @throws TsItemNotFoundRtException искомого варианта не найден
   */
  public static ESequenceExtraInfo findByDescription( String aDescription ) {
    // A null argument and a missing item raise different exceptions, as in findById.
    return TsItemNotFoundRtException.checkNull( findByDescriptionOrNull( aDescription ) );
  }

  /**
   * Возвращает тип дополнительной информации по имени.
   * <p>
   * Ошибкой является невалидное значение входного параметра. Заметим, что отрицательный поиск ошибкой не является.
   * Метод для поиска используем безопасный и возвращающий <code>null</code>, если имя неизвестное
   *
   * @param aName String - имя искомого типа информации
   * @return {@link ESequenceExtraInfo} - варианта типа дополнительной информации или <code>null</code>, если тип
   *         неизвестен
   * @throws TsNullArgumentRtException аргумент = null
   */
  public static ESequenceExtraInfo findByNameOrNull( String aName ) {
    TsNullArgumentRtException.checkNull( aName );
    for( ESequenceExtraInfo item : values() ) {
      // nmName is also what toString returns, so findByName(x.toString()) gives back x.
      if( item.nmName.equals( aName ) ) {
        return item;
      }
    }
    return null;
  }

  /**
   * Возвращает тип дополнительной информации по имени.
   * <p>
   * Ошибкой является как невалидное значение входного параметра, так и отсутствие запрошенного варианта.
   *
   * @param aName String - имя искомого типа информации
   * @return {@link ESequenceExtraInfo} - варианта типа дополнительной информации
   * @throws TsNullArgumentRtException аргумент = null
   * @throws TsItemNotFoundRtException искомого варианта не найден
   */
  public static ESequenceExtraInfo findByName( String aName ) {
    // An unknown name raises TsItemNotFoundRtException rather than returning null.
    return TsItemNotFoundRtException.checkNull( findByNameOrNull( aName ) );
  }

}
