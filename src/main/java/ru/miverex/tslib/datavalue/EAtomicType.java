package ru.miverex.tslib.datavalue;

import static ru.miverex.tslib.datavalue.IDvHardConstants.*;

import ru.miverex.tslib.error.TsItemNotFoundRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.strids.stridable.INameable;
import ru.miverex.tslib.strids.stridable.IStridablesList;
import ru.miverex.tslib.strids.stridable.IStridablesListEdit;
import ru.miverex.tslib.strids.stridable.impl.StridablesList;
import ru.miverex.tslib.utils.collections.IList;

/**
 * Типы атомарных значений в системе TS.
 * <p>
 * Помимо самих типов, в этом классе следующие методы:
 * <ul>
 * <li>валидации идентификатора {@link EAtomicType#isItemById(String)}</li>
 * <li>валидации описания {@link EAtomicType#isItemByDescription(String)}</li>
 * <li>поиска по идентификатору {@link EAtomicType#findByIdOrNull(String)} и
 * {@link EAtomicType#findById(String)}</li>
 * <li>поиска по описанию {@link EAtomicType#findByDescription(String)} и
 * {@link EAtomicType#findByDescriptionOrNull(String)}</li>
 * </ul>
 */
public enum EAtomicType
    implements INameable {

  /**
   * Любой тип атомарных данных.
   */
  NONE( ATID_NONE, "Любой, возможно пока неизвестный тип данных", "Любой" ), //$NON-NLS-1$ //$NON-NLS-2$

  /**
   * Логический тип.
   */
  BOOLEAN( ATID_BOOLEAN, "Булевый тип", "Логический" ), //$NON-NLS-1$ //$NON-NLS-2$

  /**
   * Целое число.
   */
  INTEGER( ATID_INTEGER, "Целое число", "Целое" ), //$NON-NLS-1$ //$NON-NLS-2$

  /**
   * Вещественное число.
   */
  FLOATING( ATID_FLOATING, "Число с плавающей запятой", "Вещественное" ), //$NON-NLS-1$ //$NON-NLS-2$

  /**
   * Строка.
   */
  STRING( ATID_STRING, "Текстовая строка", "Строка" ), //$NON-NLS-1$ //$NON-NLS-2$

  /**
   * Метка времени.
   */
  TIMESTAMP( ATID_TIMESTAMP, "Метка времени", "Время" ), //$NON-NLS-1$ //$NON-NLS-2$

  /**
   * Двоичные данные.
   */
  MIME( ATID_MIME, "Двоичные MIME данные", "Двоичные" ); //$NON-NLS-1$ //$NON-NLS-2$

  private final String id;

  private final String description;

  private final String nmName;

  /**
   * Lazily built on first call and shared by asStridablesList() and asList(), so both views hold
   * the same items in values() order.
   */
  private static IStridablesListEdit<EAtomicType> list = null;

  EAtomicType( String aId, String aDescr, String aName ) {
    this.id = aId;
    this.description = aDescr;
    this.nmName = aName;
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

  /**
   * Проверяет, является ли тип атомарных данных {@link #NONE}.
   *
   * @return boolean <b>true</b> значение является {@link #NONE}; <br>
   *         <b>false</b> иначе.
   */
  public boolean isAny() {
    if( this == NONE ) {
      return true;
    }
    return false;
  }

  /**
   * The string form is the display name, not the id: FLOATING prints as "Вещественное" while its
   * id is "Float". Parse it back with findByName(), not findById().
   */
  @Override
  public String toString() {
    return nmName;
  }

  /**
   * Представление типов данных в виде списка.
   *
   * @return {@link IStridablesList}&lt;EAtomicType&gt; список типов данных
   */
  public static IStridablesList<EAtomicType> asStridablesList() {
    if( list == null ) {
      list = new StridablesList<>( values() );
    }
    return list;
  }

  /**
   * Создает список {@link IList}, содержащий константы всех атомарных типов.
   *
   * @return {@link IList} - список, содержащий константы всех атомарных типов.
   */
  public static IList<EAtomicType> asList() {
    if( list == null ) {
      list = new StridablesList<>( values() );
    }
    return list.itemsList();
  }

  /**
   * Выполняет проверку идентификатора примитивного типа данных на допустимость.
   *
   * @param aId String - идентификатор примитивного типа данных
   * @return boolean <b>true</b> идентификатор принадлежит одной из констант перечисления EAtomicType;<br>
   *         <b>false</b> в противном случае
   */
  public static boolean isItemById( String aId ) {
    if( findByIdOrNull( aId ) != null ) {
      return true;
    }
    return false;
  }

  /**
   * Проверка строки описания примитивного типа данных на допустимость.
   *
   * @param aDescription String - Описание типа данных
   * @return boolean <b>true</b> описание принадлежит одной из констант перечисления EAtomicType;<br>
   *         <b>false</b> в противном случае
   */
  public static boolean isItemByDescription( String aDescription ) {
    if( findByDescriptionOrNull( aDescription ) != null ) {
      return true;
    }
    return false;
  }

  /**
   * Выполняет проверку имени примитивного типа данных на допустимость.
   *
   * @param aName String - имя примитивного типа данных
   * @return boolean <b>true</b> имя принадлежит одной из констант перечисления EAtomicType;<br>
   *         <b>false</b> в противном случае
   */
  public static boolean isItemByName( String aName ) {
    if( findByNameOrNull( aName ) != null ) {
      return true;
    }
    return false;
  }

  /**
   * Возвращает константу, соответствующую идентификатору примитивного типа данных.
   *
   * @param aId String - Идентификатор
   * @return EAtomicType константа, соответствующая идентификатору; <b>null</b> не найдена
   * @throws TsNullArgumentRtException аргумент = null
   */
  public static EAtomicType findByIdOrNull( String aId ) {
    TsNullArgumentRtException.checkNull( aId );
    for( EAtomicType item : values() ) {
      if( item.id.equals( aId ) ) {
        return item;
      }
    }
    return null;
  }

  /**
   * Возвращает константу, соответствующую идентификатору примитивного типа данных.
   *
   * @param aId String - Идентификатор
   * @return EAtomicType константа, соответствующая идентификатору
   * @throws TsNullArgumentRtException аргумент = null
   * @throws TsItemNotFoundRtException идентификатор не соответствует ни одной из констант
   */
  public static EAtomicType findById( String aId ) {
    return TsItemNotFoundRtException.checkNull( findByIdOrNull( aId ) );
  }

  /**
   * Возвращает константу, соответствующую описанию примитивного типа данных.
   *
   * @param aDescription String - Описание
   * @return EAtomicType константа, соответствующая описанию; <b>null</b> не найдена
   * @throws TsNullArgumentRtException аргумент = null
   */
  public static EAtomicType findByDescriptionOrNull( String aDescription ) {
    TsNullArgumentRtException.checkNull( aDescription );
    for( EAtomicType item : values() ) {
      if( item.description.equals( aDescription ) ) {
        return item;
      }
    }
    return null;
  }

  /**
   * Возвращает константу, соответствующую описанию
   *
   * @param aDescription String - Описание
   * @return EAtomicType EAtomicType константа, соответствующая описанию
   * @throws TsNullArgumentRtException аргумент = null
   * @throws TsItemNotFoundRtException описание не соответствует ни одной из констант
   */
  public static EAtomicType findByDescription( String aDescription ) {
    return TsItemNotFoundRtException.checkNull( findByDescriptionOrNull( aDescription ) );
  }

  /**
   * Возвращает константу, соответствующую имени примитивного типа данных.
   *
   * @param aName String - имя
   * @return EAtomicType константа, соответствующая имени; <b>null</b> не найдена
   * @throws TsNullArgumentRtException аргумент = null
   */
  public static EAtomicType findByNameOrNull( String aName ) {
    TsNullArgumentRtException.checkNull( aName );
    for( EAtomicType item : values() ) {
      if( item.nmName.equals( aName ) ) {
        return item;
      }
    }
    return null;
  }

  /**
   * Находит в списке оперделенных констант значение соответствующей имени.
   *
   * @param aName String - имя константы.
   * @return EAtomicType константа, соответствующая имени aName.
   * @throws TsNullArgumentRtException аргумент = null
   * @throws TsItemNotFoundRtException имя не соответствует ни одной из констант
   */
  public static EAtomicType findByName( String aName ) {
    return TsItemNotFoundRtException.checkNull( findByNameOrNull( aName ) );
  }
}
