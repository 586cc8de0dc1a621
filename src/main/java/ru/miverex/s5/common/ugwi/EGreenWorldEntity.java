package ru.miverex.s5.common.ugwi;

import ru.miverex.tslib.error.TsItemNotFoundRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.strids.stridable.INameable;

/**
 * Виды сущностей описания системы.
 * <p>
 * Отвечает на вопрос "А что мы определяем в описании системы?"
 */
public enum EGreenWorldEntity implements INameable {

  /**
   * Класс объектов системы
   */
  GW_CLASS( //
      "GwClass", // идентификатор сущности
      "Класс объектов системы", // описание сущности
      "Класс", // отображаемое (для пользователя) имя сущности
      0 ), // количество уровней свойств сущности

  /**
   * Атрибут класса
   */
  GW_ATTR( "GwAttr", "Атрибут класса", "Атрибут", 1 ), //

  /**
   * Данные объектов определенного класса
   */
  GW_DATA( "GwData", "Данные объектов определенного класса", "Данное", 1 ), //

  /**
   * Связь объектов определенного класса с другими объектами
   */
  GW_LINK( "GwLink", "Связь объектов определенного класса с другими объектами", "Связь", 1 ), //

  /**
   * Команда, которую понимают объект определенного класса
   */
  GW_CMD( "GwCmd", "Комманда, которую понимют объект определенного класса", "Комманда", 1 ), //

  /**
   * Аргумент команды
   */
  GW_CMD_ARG( "GwCmdArg", "Аргумент команды", "Аргумент", 2 ), //

  /**
   * Событие генерируемое объектами определенного класса
   */
  GW_EVENT( "GwEvent", "Событие генерируемое объектами определенного класса", "Событие", 1 ), //

  /**
   * Параметр события
   */
  GW_EVENT_PARAM( "GwEventParam", "Параметр события", "Параметр", 2 ), //
  /**
   * Levels: the class is 0; attributes, data, links, commands and events are 1; command arguments
   * and event parameters are 2, as they sit under a command or event.
   */
  ;

  private final String id;

  private final String description;

  private final String name;

  /**
   * This is how many property levels follow the entity in its coordinate string. GW_CLASS needs
   * none, and GW_CMD_ARG needs two (command, then argument).
   */
  private final int    propLevelsCount;

  /**
   * Конструктор.
   *
   * @param aId String идентификатор вида сущности
   * @param aDescr String Описание
   * @param aName String текстовое имя
   * @param aPropLevels int количество уровней
   */
  private EGreenWorldEntity( String aId, String aDescr, String aName, int aPropLevels ) {
    id = aId;
    description = aDescr;
    name = aName;
    propLevelsCount = aPropLevels;
  }

  // ------------------------------------------------------------------------------------
  // Реализация INameable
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
    return name;
  }

  /**
   * Возвращает количество уровней свойств сущности системы в ее "координатной строке".
   *
   * @return int - количество уровней свойств сущности системы в ее "координатной строке"
   */
  public int propLevelsCount() {
    return propLevelsCount;
  }

  /**
   * Проверяет существование вида сущности с заданным идентификатором.
   *
   * @param aId String идентификатор вида сущности
   * @return boolean <b>true</b> если сущность конкретного вида или класса с заданным идентификатором найдена;
   *         <b>false</b> иначе
   */
  public static boolean isItemById( String aId ) {
    // A null id is not answered with false. findByIdOrNull throws TsNullArgumentRtException for
    // it.
    if( findByIdOrNull( aId ) != null ) {
      return true;
    }
    return false;
  }

  /**
   * Проверяет существование вида сущности с заданным описанием.
   *
   * @param aDescription String описание вида сущности
   * @return boolean <b>true</b> если сущность конкретного вида или класса с заданным описанием найдена; <b>false</b>
   *         иначе
   */
  public static boolean isItemByDescription( String aDescription ) {
    if( findByDescriptionOrNull( aDescription ) != null ) {
      return true;
    }
    return false;
  }

  /**
   * Проверяет существование вида сущности с заданным именем.
   *
   * @param aName String имя вида сущности
   * @return boolean <b>true</b> если сущность конкретного вида или класса с заданным именем найдена; <b>false</b> иначе
   */
  public static boolean isItemByName( String aName ) {
    if( findByNameOrNull( aName ) != null ) {
      return true;
    }
    return false;
  }

  /**
   * Возвращает вид сущности по заданному идентификатору.
   *
   * @param aId String идентификатор вида сущности
   * @return EGreenWorldEntity конкретный вид сущности; null если сущность конкретного вида или класса с заданным
   *         идентификатором не найдена
   * @throws TsNullArgumentRtException аргумент = null
   */
  public static EGreenWorldEntity findByIdOrNull( String aId ) {
    TsNullArgumentRtException.checkNull( aId );
    // Linear scan over a fresh values() array, returning the first match. Ids are all distinct, so
    // at most one constant matches.
    for( EGreenWorldEntity item : values() ) {
      // The match is exact and case-sensitive.
      if( item.id.equals( aId ) ) {
        return item;
      }
    }
    return null;
  }

  /**
   * Возвращает вид сущности по заданному идентификатору.
   *
   * @param aId String идентификатор вида сущности
   * @return EGreenWorldEntity конкретный вид сущности
   * @throws TsItemNotFoundRtException сущность конкретного вида или класса с заданным идентификатором не найдена
   * @throws TsNullArgumentRtException аргумент = null
   */
  public static EGreenWorldEntity findById( String aId ) {
    // checkNull turns a missing item into TsItemNotFoundRtException and otherwise returns the
    // found constant.
    return TsItemNotFoundRtException.checkNull( findByIdOrNull( aId ) );
  }

  /**
   * Возвращает вид сущности по заданному описанию.
   *
   * @param aDescription String описание вида сущности
   * @return EGreenWorldEntity конкретный вид сущности; null если сущность конкретного вида или класса с заданным
   *         описанием не найдена
   * @throws TsNullArgumentRtException аргумент = null
   */
  public static EGreenWorldEntity findByDescriptionOrNull( String aDescription ) {
    TsNullArgumentRtException.checkNull( aDescription );
    for( EGreenWorldEntity item : values() ) {
      // Matches the stored description text exactly as written, including its spelling.
      if( item.description.equals( aDescription ) ) {
        return item;
      }
    }
    return null;
  }

  /**
   * Возвращает вид сущности по заданному описанию.
   *
   * @param aDescription String описание вида сущности
   * @return EGreenWorldEntity конкретный вид сущности
   * @throws TsItemNotFoundRtException сущность конкретного вида или класса с заданным описанием не найдена
   * @throws TsNullArgumentRtException аргумент = null
   */
  public static EGreenWorldEntity findByDescription( String aDescription ) {
    return TsItemNotFoundRtException.checkNull( findByDescriptionOrNull( aDescription ) );
  }

  /**
   * Возвращает вид сущности по заданному имени.
   *
   * @param aName String имя вида сущности
   * @return EGreenWorldEntity конкретный вид сущности; null если сущность конкретного вида или класса с заданным именем
   *         не найдена
   * @throws TsNullArgumentRtException аргумент = null
   */
  public static EGreenWorldEntity findByNameOrNull( String aName ) {
    TsNullArgumentRtException.checkNull( aName );
    for( EGreenWorldEntity item : values() ) {
      // Display names are all distinct now. A new constant reusing a name would never be found by
      // name, because the earlier constant matches first.
      if( item.name.equals( aName ) ) {
        return item;
      }
    }
    return null;
  }

  /**
   * Возвращает вид сущности по заданному имени.
   *
   * @param aName String имя вида сущности
   * @return EGreenWorldEntity конкретный вид сущности
   * @throws TsItemNotFoundRtException сущность конкретного вида или класса с заданным именем не найдена
   * @throws TsNullArgumentRtException аргумент = null
   */
  public static EGreenWorldEntity findByName( String aName ) {
    return TsItemNotFoundRtException.checkNull( findByNameOrNull( aName ) );
  }

}
