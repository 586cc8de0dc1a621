package ru.miverex.s5.common.services.events.sequences;

import ru.miverex.tslib.error.TsItemNotFoundRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.strids.stridable.INameable;
import ru.miverex.tslib.strids.stridable.IStridablesList;
import ru.miverex.tslib.strids.stridable.IStridablesListEdit;
import ru.miverex.tslib.strids.stridable.impl.StridablesList;
import ru.miverex.tslib.utils.collections.IList;

/**
 * Допольнительные поля редакторуемые в {@link IEventSequenceEdit}
 */
public enum EEventSequenceExtraInfo
    implements INameable {
  /**
   * Максимальный размер блока
   */
  BLOCK_SIZE_MAX( "EventSequenceBlockSizeMax", //$NON-NLS-1$
      "Максимальное количество событий которые могут хранится в блоке для одного объекта.",
      "Максимальный размер блока" ),
  /**
   * Максимальный размер значения события в блоке
   */
  VALUE_SIZE_MAX( "EventSequenceValueSizeMax", //$NON-NLS-1$
      "Максимальный размер(байты) одного события в блоке.",
      "Максимальный размер события" ),

  /**
   * Интервал объединения блоков в базе данных сервера.
   */
  UNION_INTERVAL_COUNT( "EventSequenceUnionCount", //$NON-NLS-1$
      "Интервал(часы) объединения блоков событий в базе данных сервера. <= 0: не используется", "Интервал объединения" ),

  /**
   * Интервал объединения блоков в базе данных сервера.
   */
  UNION_INTERVAL_PREFIX( "EventSequenceUnion", //$NON-NLS-1$
      "Интервал(часы) объединения блоков событий в базе данных сервера. <= 0: не используется", "Интервал объединения" ),

  /**
   * Ожидаемое(предполагаемое) количество событий для одного объекта в сутки
   */
  EXPECTED_COUNT( "EventSequenceExpectedCount", //$NON-NLS-1$
      "Ожидаемое(предполагаемое) количество событий за сутки от одного объекта.", "Сут.количество событий" ),
  /**
   * Order matters: lookups by description or name scan values() in this order, so the two
   * union-interval items, which share both texts, always resolve to UNION_INTERVAL_COUNT.
   */
  ;

  /**
   * Created on the first call of asStridablesList or asList and reused afterwards; both methods
   * read this one instance.
   */
  private static IStridablesListEdit<EEventSequenceExtraInfo> list = null;

  private final String id;
  private final String description;
  private final String nmName;

  /**
   * Only the id differs between UNION_INTERVAL_COUNT and UNION_INTERVAL_PREFIX, so the id is the
   * one key that tells them apart.
   */
  private EEventSequenceExtraInfo( String aId, String aDescr, String aName ) {
    id = aId;
    description = aDescr;
    nmName = aName;
  }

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
    // Returns the display name, not the id or the constant name, so the result cannot be passed to
    // valueOf or findById.
    return nmName;
  }

  /**
   * Возвращает список всех элементов перечисления.
   *
   * @return {@link IStridablesList} - Список всех элементов перечисления
   */
  public static IStridablesList<EEventSequenceExtraInfo> asStridablesList() {
    if( list == null ) {
      list = new StridablesList<>( values() );
    }
    return list;
  }

  /**
   * Возвращает список всех элементов перечисления.
   *
   * @return {@link IList} - Список всех элементов перечисления
   */
  public static IList<EEventSequenceExtraInfo> asList() {
    // Same lazy initialization as asStridablesList; whichever runs first fills the shared field.
    if( list == null ) {
      list = new StridablesList<>( values() );
    }
    return list.itemsList();
  }

  /**
   * Возвращает признак валидности элемента перечисления по id
   *
   * @param aId String - идентификатор элемента
   * @return boolean <b>true</b> - элемент существует;<b>false</b> - элемента не существует
   */
  public static boolean isItemById( String aId ) {
    // A null id throws TsNullArgumentRtException from the lookup instead of yielding false.
    if( findByIdOrNull( aId ) != null ) {
      return true;
    }
    return false;
  }

  /**
   * Возвращает признак валидности элемента перечисления по Description
   *
   * @param aDescription String - Description элемента
   * @return boolean <b>true</b> - элемент существует;<b>false</b> - элемента не существует
   */
  public static boolean isItemByDescription( String aDescription ) {
    if( findByDescriptionOrNull( aDescription ) != null ) {
      return true;
    }
    return false;
  }

  /**
   * Возвращает признак валидности элемента перечисления по имени
   *
   * @param aName String - имя элемента
   * @return boolean <b>true</b> - элемент существует;<b>false</b> - элемента не существует
   */
  public static boolean isItemByName( String aName ) {
    if( findByNameOrNull( aName ) != null ) {
      return true;
    }
    return false;
  }

  /**
   * Находит в списке элементов перечисления элемент с заданным идентификатором.
   * <p>
   * Метод возвращает null, если соответствующий элемент не найден.
   *
   * @param aId - ИД элемента
   * @return {@link EEventSequenceExtraInfo} - элемент перечисления
   * @throws TsNullArgumentRtException - null ИД
   */
  public static EEventSequenceExtraInfo findByIdOrNull( String aId ) {
    // Null is rejected up front, but an unknown id is not an error here and gives null. Matching
    // is exact and case-sensitive.
    TsNullArgumentRtException.checkNull( aId );
    for( EEventSequenceExtraInfo item : values() ) {
      if( item.id.equals( aId ) ) {
        return item;
      }
    }
    return null;
  }

  /**
   * Находит в списке элементов перечисления элемент с заданным идентификатором.
   * <p>
   * Если соответствующий элемент не найден, метод выбрасывает исключение {@link TsItemNotFoundRtException}.
   *
   * @param aId String - ид элемента
   * @return {@link EEventSequenceExtraInfo} - элемент перечисления
   * @throws TsNullArgumentRtException - ИД не задан
   * @throws TsItemNotFoundRtException - элемент не найден
   */
  public static EEventSequenceExtraInfo findById( String aId ) {
    // Turns the null result for an unknown id into TsItemNotFoundRtException.
    return TsItemNotFoundRtException.checkNull( findByIdOrNull( aId ) );
  }

  /**
   * Находит в списке элементов перечисления элемент с заданным описанием.
   * <p>
   * Метод возвращает null, если соответствующий элемент не найден.
   *
   * @param aDescription - Description элемента
   * @return {@link EEventSequenceExtraInfo} - элемент перечисления
   * @throws TsNullArgumentRtException - null Description
   */
  public static EEventSequenceExtraInfo findByDescriptionOrNull( String aDescription ) {
    TsNullArgumentRtException.checkNull( aDescription );
    for( EEventSequenceExtraInfo item : values() ) {
      // First match wins: for the shared union-interval description this is UNION_INTERVAL_COUNT,
      // never UNION_INTERVAL_PREFIX.
      if( item.description.equals( aDescription ) ) {
        return item;
      }
    }
    return null;
  }

  /**
   * Находит в списке элементов перечисления элемент с заданным описанием.
   * <p>
   * Если соответствующий элемент не найден, метод выбрасывает исключение {@link TsItemNotFoundRtException}.
   *
   * @param aDescription String - Description элемента
   * @return {@link EEventSequenceExtraInfo} - элемент перечисления
   * @throws TsNullArgumentRtException - Description не задан
   * @throws TsItemNotFoundRtException - элемент не найден
   */
  public static EEventSequenceExtraInfo findByDescription( String aDescription ) {
    return TsItemNotFoundRtException.checkNull( findByDescriptionOrNull( aDescription ) );
  }

  /**
   * Находит в списке элементов перечисления элемент с заданным именем.
   * <p>
   * Метод возвращает null, если соответствующий элемент не найден.
   *
   * @param aName - имя элемента
   * @return {@link EEventSequenceExtraInfo} - элемент перечисления
   * @throws TsNullArgumentRtException - null имя
   */
  public static EEventSequenceExtraInfo findByNameOrNull( String aName ) {
    TsNullArgumentRtException.checkNull( aName );
    for( EEventSequenceExtraInfo item : values() ) {
      // As with descriptions, the shared union-interval name always yields UNION_INTERVAL_COUNT.
      if( item.nmName.equals( aName ) ) {
        return item;
      }
    }
    return null;
  }

  /**
   * Находит в списке элементов перечисления элемент с заданным именем.
   * <p>
   * Если соответствующий элемент не найден, метод выбрасывает исключение {@link TsItemNotFoundRtException}.
   *
   * @param aName String - имя элемента
   * @return {@link EEventSequenceExtraInfo} - элемент перечисления
   * @throws TsNullArgumentRtException - имя не задано
   * @throws TsItemNotFoundRtException - элемент не найден
   */
  public static EEventSequenceExtraInfo findByName( String aName ) {
    return TsItemNotFoundRtException.checkNull( findByNameOrNull( aName ) );
  }

}
