package ru.miverex.s5.common.ugwi;

import ru.miverex.tslib.error.TsItemNotFoundRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.strids.stridable.IStridable;

/**
 * Ключевые слова UGWI.
 * <p>
 * Каждое ключевое слово соответствует виду сущности системы {@link EGreenWorldEntity} и определяет, на каких уровнях
 * UGWI оно может использоваться.
 */
public enum EUgwiKeyWord
    implements IStridable {

  /**
   * attr - обозначает атрибут класса
   */
  KW_ATTR( //
      "attr", // идентификатор
      "attr - обозначает атрибут класса", // представление
      true, // используется на 1-м уровне
      false, // используется на 2-м уровне привязки
      EGreenWorldEntity.GW_ATTR // соответствующая сущность системы
  ),

  /**
   * link - обозначает связь между объектами
   */
  KW_LINK( //
      "link", // идентификатор
      "link - обозначает связь между объектами", // представление
      true, // используется на 1-м уровне
      false, // используется на 2-м уровне привязки
      EGreenWorldEntity.GW_LINK // соответствующая сущность системы
  ),

  /**
   * data - обозначает данные класса
   */
  KW_DATA( //
      "data", // идентификатор
      "data - обозначает данные класса", // представление
      true, // используется на 1-м уровне
      false, // используется на 2-м уровне привязки
      EGreenWorldEntity.GW_DATA // соответствующая сущность системы
  ),

  /**
   * ev - обозначает событие от объекта
   */
  KW_EV( //
      "ev", // идентификатор
      "ev - обозначает событие от объекта", // представление
      true, // используется на 1-м уровне
      true, // используется на 2-м уровне привязки
      EGreenWorldEntity.GW_EVENT // соответствующая сущность системы
  ),

  /**
   * param - обозначает параметр события
   */
  KW_PARAM( //
      "param", // идентификатор
      "param - обозначает параметр события", // представление
      false, // используется на 1-м уровне
      false, // используется на 2-м уровне привязки
      EGreenWorldEntity.GW_EVENT_PARAM // соответствующая сущность системы
  ),

  /**
   * cmd - обозначает команду к объекту
   */
  KW_CMD( //
      "cmd", // идентификатор
      "cmd - обозначает команду к объекту", // представление
      true, // используется на 1-м уровне
      true, // используется на 2-м уровне привязки
      EGreenWorldEntity.GW_CMD // соответствующая сущность системы
  ),

  /**
   * arg - обозначает аргумент команды
   */
  KW_ARG( //
      "arg", // идентификатор
      "arg - обозначает аргумент команды", // представление
      false, // используется на 1-м уровне
      false, // используется на 2-м уровне привязки
      EGreenWorldEntity.GW_CMD_ARG // соответствующая сущность системы
  ); //

  private final String           id;

  private final String           description;

  /**
   * Only param and arg have false here. They are not valid as a first-level keyword and appear
   * only beneath ev or cmd.
   */
  private final boolean          firstLevel;

  /**
   * True only for ev and cmd. Their entities are the parents of the level-2 entities
   * GW_EVENT_PARAM and GW_CMD_ARG.
   */
  private final boolean          canHasSecondLevel;

  /**
   * Each keyword maps to a different entity. GW_CLASS has no keyword.
   */
  private final EGreenWorldEntity gwEntity;

  /**
   * Конструктор.
   *
   * @param aId String идентификатор
   * @param aDesctiption String представление
   * @param aFirstLevel boolean используется на первом уровне
   * @param aCanHasSecondLevel boolean используется на 2-м уровне привязки
   * @param aGwEntity EGreenWorldEntity соответствующая сущность системы
   */
  private EUgwiKeyWord( String aId, String aDesctiption, boolean aFirstLevel, boolean aCanHasSecondLevel,
      EGreenWorldEntity aGwEntity ) {
    id = aId;
    description = aDesctiption;
    firstLevel = aFirstLevel;
    canHasSecondLevel = aCanHasSecondLevel;
    gwEntity = aGwEntity;
  }

  // ------------------------------------------------------------------------------------
  // Реализация IStridable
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
   * Определяет может ли использоваться ключевое слово на первом уровне.
   *
   * @return boolean - true - может использоваться на первом уровне, иначе нет.
   */
  public boolean isFirstLevel() {
    // False only for param and arg, whose entities have propLevelsCount 2.
    return firstLevel;
  }

  /**
   * Определяет может ли использоваться ключевое слово на втором уровне привязки.
   *
   * @return boolean - true - может использоваться на 2-м уровне привязки, иначе нет
   */
  public boolean isSecondLevelCapable() {
    // True exactly for the keywords that may be followed by a second-level keyword (param after
    // ev, arg after cmd).
    return canHasSecondLevel;
  }

  /**
   * Возвращает сущность системы, соответствующую ключевому слову
   *
   * @return {@link EGreenWorldEntity} сущность системы
   */
  public EGreenWorldEntity getGreenWorldEntity() {
    return gwEntity;
  }

  /**
   * Проверяет существование ключевого слова с заданным идентификатором.
   *
   * @param aId String идентификатор ключевого слова
   * @return boolean <b>true</b> если ключевое слово с заданным идентификатором найдено; <b>false</b> иначе
   */
  public static boolean isItemById( String aId ) {
    // A null id throws TsNullArgumentRtException from findByIdOrNull instead of returning false.
    if( findByIdOrNull( aId ) != null ) {
      return true;
    }
    return false;
  }

  /**
   * Проверяет существование ключевого слова с заданным описанием.
   *
   * @param aDescription String описание ключевого слова
   * @return boolean <b>true</b> если ключевое слово с заданным описанием найдено; <b>false</b> иначе
   */
  public static boolean isItemByDescription( String aDescription ) {
    if( findByDescriptionOrNull( aDescription ) != null ) {
      return true;
    }
    return false;
  }

  /**
   * Возвращает ключевое слово по заданному идентификатору.
   *
   * @param aId String идентификатор ключевого слова
   * @return EUgwiKeyWord ключевое слово; null если ключевое слово с заданным идентификатором не найдено
   * @throws TsNullArgumentRtException аргумент = null
   */
  public static EUgwiKeyWord findByIdOrNull( String aId ) {
    TsNullArgumentRtException.checkNull( aId );
    // Linear scan, with an exact and case-sensitive match on ids like "ev" or "cmd". "EV" is not
    // found.
    for( EUgwiKeyWord item : values() ) {
      if( item.id.equals( aId ) ) {
        return item;
      }
    }
    return null;
  }

  /**
   * Возвращает ключевое слово по заданному идентификатору.
   *
   * @param aId String идентификатор ключевого слова
   * @return EUgwiKeyWord ключевое слово
   * @throws TsItemNotFoundRtException ключевое слово с заданным идентификатором не найдено
   * @throws TsNullArgumentRtException аргумент = null
   */
  public static EUgwiKeyWord findById( String aId ) {
    // A missing keyword becomes TsItemNotFoundRtException. Otherwise the found constant is
    // returned.
    return TsItemNotFoundRtException.checkNull( findByIdOrNull( aId ) );
  }

  /**
   * Возвращает ключевое слово по заданному описанию.
   *
   * @param aDescription String описание ключевого слова
   * @return EUgwiKeyWord ключевое слово; null если ключевое слово с заданным описанием не найдено
   * @throws TsNullArgumentRtException аргумент = null
   */
  public static EUgwiKeyWord findByDescriptionOrNull( String aDescription ) {
    TsNullArgumentRtException.checkNull( aDescription );
    for( EUgwiKeyWord item : values() ) {
      // Descriptions begin with the id, e.g. "ev - обозначает событие от объекта". The lookup
      // needs that full text, not the id alone.
      if( item.description.equals( aDescription ) ) {
        return item;
      }
    }
    return null;
  }

  /**
   * Возвращает ключевое слово по заданному описанию.
   *
   * @param aDescription String описание ключевого слова
   * @return EUgwiKeyWord ключевое слово
   * @throws TsItemNotFoundRtException ключевое слово с заданным описанием не найдено
   * @throws TsNullArgumentRtException аргумент = null
   */
  public static EUgwiKeyWord findByDescription( String aDescription ) {
    return TsItemNotFoundRtException.checkNull( findByDescriptionOrNull( aDescription ) );
  }
}
