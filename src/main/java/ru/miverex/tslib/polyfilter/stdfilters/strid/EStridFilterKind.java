package ru.miverex.tslib.polyfilter.stdfilters.strid;

import ru.miverex.tslib.error.TsItemNotFoundRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.strids.stridable.INameable;

/**
 * Kinds of the {@link IStdStridFilter} filter.
 */
public enum EStridFilterKind
    implements INameable {

  /**
   * The first argument is the ID matched by findById. For WHOLE_STR the name equals the
   * description, so findByName and findByDescription accept the same string.
   */
  IS_ID_PATH( "IsIdPath", "Просто проверка, что аргумент действительно ИД-путь", "ИД-путь?" ), //$NON-NLS-1$
  COMPS_COUNT( "CompsCount", "Сравнение количества компонент ИД-пути с константой", "Кол-во" ), //$NON-NLS-1$
  COMP_STR( "CompStr", "Сравнение текста конкретной или любой компоненты с заданным ИД-именем", "Компонента" ), //$NON-NLS-1$
  WHOLE_STR( "WholeStr", "Сравнение всей строки ИД-пути с заданным ИД-путем", "Сравнение всей строки ИД-пути с заданным ИД-путем" ), //$NON-NLS-1$
  //
  ;

  private final String id;
  private final String description;
  private final String name;

  /**
   * The argument order is ID, description, name, and nmName() returns the third one. Keep this
   * order in mind when adding constants.
   */
  EStridFilterKind( String aId, String aDescr, String aName ) {
    this.id = aId;
    this.description = aDescr;
    this.name = aName;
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
    return name;
  }

  /**
   * Проверяет, существует ли элемент перечисления с указанным идентификатором.
   *
   * @param aId String - идентификатор для проверки
   * @return <b>true</b> элемент с таким идентификатором существует;<br>
   *         <b>false</b> не существует.
   */
  public static boolean isItemById( String aId ) {
    // Delegates to findByIdOrNull, so a null ID throws TsNullArgumentRtException instead of
    // returning false.
    if( findByIdOrNull( aId ) != null ) {
      return true;
    }
    return false;
  }

  /**
   * Проверяет, существует ли элемент перечисления с указанным описанием.
   *
   * @param aDescription String - описание для проверки
   * @return <b>true</b> элемент с таким описанием существует;<br>
   *         <b>false</b> не существует.
   */
  public static boolean isItemByDescription( String aDescription ) {
    // A null description throws, as in isItemById.
    if( findByDescriptionOrNull( aDescription ) != null ) {
      return true;
    }
    return false;
  }

  /**
   * Проверяет, существует ли элемент перечисления с указанным именем.
   *
   * @param aName String - имя для проверки
   * @return <b>true</b> элемент с таким именем существует;<br>
   *         <b>false</b> не существует.
   */
  public static boolean isItemByName( String aName ) {
    // A null name throws, as in isItemById.
    if( findByNameOrNull( aName ) != null ) {
      return true;
    }
    return false;
  }

  /**
   * Возвращает элемент перечисления по его идентификатору.
   *
   * @param aId String - идентификатор элемента перечисления
   * @return EStridFilterKind - найденный элемент или <b>null</b>
   */
  public static EStridFilterKind findByIdOrNull( String aId ) {
    // Does a linear scan over the constants and returns the first exact, case-sensitive match.
    // Returns null only when nothing matches.
    TsNullArgumentRtException.checkNull( aId );
    for( EStridFilterKind item : values() ) {
      if( item.id.equals( aId ) ) {
        return item;
      }
    }
    return null;
  }

  /**
   * Возвращает элемент перечисления по его идентификатору.
   *
   * @param aId String - идентификатор элемента перечисления
   * @return EStridFilterKind - найденный элемент
   * @throws TsItemNotFoundRtException - если элемент не существует
   */
  public static EStridFilterKind findById( String aId ) {
    // Never returns null; a missing ID throws TsItemNotFoundRtException.
    return TsItemNotFoundRtException.checkNull( findByIdOrNull( aId ) );
  }

  /**
   * Возвращает элемент перечисления по его описанию.
   *
   * @param aDescription String - описание элемента перечисления
   * @return EStridFilterKind - найденный элемент или <b>null</b>
   */
  public static EStridFilterKind findByDescriptionOrNull( String aDescription ) {
    TsNullArgumentRtException.checkNull( aDescription );
    // The whole description must match exactly; a partial text does not match.
    for( EStridFilterKind item : values() ) {
      if( item.description.equals( aDescription ) ) {
        return item;
      }
    }
    return null;
  }

  /**
   * Возвращает элемент перечисления по его описанию.
   *
   * @param aDescription String - описание элемента перечисления
   * @return EStridFilterKind - найденный элемент
   * @throws TsItemNotFoundRtException - если элемент не существует
   */
  public static EStridFilterKind findByDescription( String aDescription ) {
    return TsItemNotFoundRtException.checkNull( findByDescriptionOrNull( aDescription ) );
  }

  /**
   * Возвращает элемент перечисления по его имени.
   *
   * @param aName имя элемента перечисления
   * @return EStridFilterKind - найденный элемент или <b>null</b>
   */
  public static EStridFilterKind findByNameOrNull( String aName ) {
    TsNullArgumentRtException.checkNull( aName );
    // Names need not be unique, and the first constant in declaration order with that name wins.
    for( EStridFilterKind item : values() ) {
      if( item.name.equals( aName ) ) {
        return item;
      }
    }
    return null;
  }

  /**
   * Возвращает элемент перечисления по его имени.
   *
   * @param aName String - имя элемента перечисления
   * @return EStridFilterKind - найденный элемент
   * @throws TsItemNotFoundRtException если элемент не существует
   */
  public static EStridFilterKind findByName( String aName ) {
    return TsItemNotFoundRtException.checkNull( findByNameOrNull( aName ) );
  }

}
