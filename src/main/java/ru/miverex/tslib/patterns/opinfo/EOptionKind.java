package ru.miverex.tslib.patterns.opinfo;

import ru.miverex.tslib.error.TsItemNotFoundRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.strids.stridable.INameable;

/**
 * Тип значений опций.
 */
public enum EOptionKind
    implements INameable {

  /**
   * The strings follow the constructor order: id, description, name.
   */
  ATOMIC( "Atomic", "Параметр атомарного типа", "Атомарный" ), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

  FIMBED( "Fimbed", "Параметр - ссылка на класс, экземпляр которого представляется в текстовом виде", //$NON-NLS-1$ //$NON-NLS-2$
      "Встраиваемый" ); //$NON-NLS-1$

  /**
   * The lookups return the first match, so each of these fields should be unique across the
   * constants.
   */
  private final String id;
  private final String description;
  private final String name;

  EOptionKind( String aId, String aDescr, String aName ) {
    id = aId;
    description = aDescr;
    name = aName;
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
   * Выполняет поиск элемента с указанным идентификатором
   *
   * @param aId - искомый идентификатор
   * @return {@link boolean} - найден/не найден
   */
  static public boolean isItemById( String aId ) {
    // Null is not reported as false. findByIdOrNull throws TsNullArgumentRtException for a null
    // aId.
    if( findByIdOrNull( aId ) != null ) {
      return true;
    }
    return false;
  }

  /**
   * Выполняет поиск элемента с указанным расширенным описанием
   *
   * @param aDescription - искомое описание
   * @return {@link boolean} - найден/не найден
   */
  static public boolean isItemByDescription( String aDescription ) {
    if( findByDescriptionOrNull( aDescription ) != null ) {
      return true;
    }
    return false;
  }

  /**
   * Выполняет поиск элемента с указанным наименованием
   *
   * @param aName - искомое наименование
   * @return {@link boolean} - найден/не найден
   */
  static public boolean isItemByName( String aName ) {
    if( findByNameOrNull( aName ) != null ) {
      return true;
    }
    return false;
  }

  /**
   * Выполняет поиск элемента с указанным идентификатором
   *
   * @param aId - искомый идентификатор
   * @return {@link EOptionKind} - найденый элемент или <b>null</b>, если элемент не найден
   * @throws TsNullArgumentRtException - aId=<b>null</b>
   */
  static public EOptionKind findByIdOrNull( String aId ) {
    TsNullArgumentRtException.checkNull( aId );
    // Linear scan. values() returns a new array on each call, which is harmless for two constants.
    for( EOptionKind item : values() ) {
      // Matching uses String.equals, so it is exact and case-sensitive.
      if( item.id.equals( aId ) ) {
        return item;
      }
    }
    return null;
  }

  /**
   * Выполняет поиск элемента с указанным идентификатором
   *
   * @param aId - искомый идентификатор
   * @return {@link EOptionKind} - найденый элемент
   * @throws TsNullArgumentRtException - aId = <b>null</b>
   * @throws TsItemNotFoundRtException - элемент не найден
   */
  static public EOptionKind findById( String aId ) {
    // Turns a null lookup result into TsItemNotFoundRtException, so this never returns null.
    return TsItemNotFoundRtException.checkNull( findByIdOrNull( aId ) );
  }

  /**
   * Выполняет поиск элемента с указанным расширенным описанием
   *
   * @param aDescription - искомое расширенное описание
   * @return {@link EOptionKind} - найденый элемент или <b>null</b>, если элемент не найден
   * @throws TsNullArgumentRtException - aDescription = <b>null</b>
   */
  static public EOptionKind findByDescriptionOrNull( String aDescription ) {
    TsNullArgumentRtException.checkNull( aDescription );
    for( EOptionKind item : values() ) {
      // Matches the full description text exactly, not a prefix or part of it.
      if( item.description.equals( aDescription ) ) {
        return item;
      }
    }
    return null;
  }

  /**
   * Выполняет поиск элемента с указанным расширенным описанием
   *
   * @param aDescription - искомое расширенное описание
   * @return {@link EOptionKind} - найденый элемент
   * @throws TsNullArgumentRtException - aDescription = <b>null</b>
   * @throws TsItemNotFoundRtException - элемент не найден
   */
  static public EOptionKind findByDescription( String aDescription ) {
    return TsItemNotFoundRtException.checkNull( findByDescriptionOrNull( aDescription ) );
  }

  /**
   * Выполняет поиск элемента с указанным наименованием
   *
   * @param aName - искомое наименование
   * @return {@link EOptionKind} - найденый элемент или <b>null</b>, если элемент не найден
   * @throws TsNullArgumentRtException - aName = <b>null</b>
   */
  static public EOptionKind findByNameOrNull( String aName ) {
    TsNullArgumentRtException.checkNull( aName );
    for( EOptionKind item : values() ) {
      // Compares the field behind nmName(), not the id.
      if( item.name.equals( aName ) ) {
        return item;
      }
    }
    return null;
  }

  /**
   * Выполняет поиск элемента с указанным наименованием
   *
   * @param aName - искомое наименование
   * @return {@link EOptionKind} - найденый элемент
   * @throws TsNullArgumentRtException - aName = <b>null</b>
   * @throws TsItemNotFoundRtException - элемент не найден
   */
  static public EOptionKind findByName( String aName ) {
    return TsItemNotFoundRtException.checkNull( findByNameOrNull( aName ) );
  }
}
