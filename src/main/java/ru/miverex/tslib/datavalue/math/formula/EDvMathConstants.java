package ru.miverex.tslib.datavalue.math.formula;

import ru.miverex.tslib.datavalue.IAtomicValue;
import ru.miverex.tslib.datavalue.math.DvMathUtils;
import ru.miverex.tslib.error.TsItemNotFoundRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.strids.stridable.IStridable;
import ru.miverex.tslib.utils.collections.IStringMap;
import ru.miverex.tslib.utils.collections.IStringMapEdit;
import ru.miverex.tslib.utils.collections.impl.StringMap;

@SuppressWarnings( "javadoc" )
public enum EDvMathConstants
    implements IStridable {

  /**
   * Ids are case-sensitive. "PI" is upper case, while the Euler constant's id is "e" in lower
   * case, unlike its constant name E.
   */
  PI( "PI", "Число \"пи\" (примерно 3.14)", DvMathUtils.DV_F_PI ),
  E( "e", "Число Эйлера, основание натуральных логарифмов (примерно 2.72)", DvMathUtils.DV_F_E ),
  ;

  private final String     id;
  private final String     description;
  private final IAtomicValue value;

  /**
   * The map is filled lazily in valuesMap(), because enum constants are built before the enum's
   * static fields are initialized.
   */
  private static final IStringMapEdit<IAtomicValue> valueMap = new StringMap<>();

  /**
   * Конструктор.
   *
   * @param aId String - идентификатор константы
   * @param aDescr String - человеко-читаемое описание константы
   * @param aConstValue {@link IAtomicValue} - значение константы
   */
  EDvMathConstants( String aId, String aDescr, IAtomicValue aConstValue ) {
    id = aId;
    description = aDescr;
    value = aConstValue;
  }

  @Override
  public String id() {
    return id;
  }

  @Override
  public String description() {
    return description;
  }

  /**
   * Возвращает значение математической константы.
   *
   * @return {@link IAtomicValue} - значение математической константы
   */
  public IAtomicValue value() {
    return value;
  }

  /**
   * Возвращает карту - словарь идентификатор = значение.
   *
   * @return {@link IStringMap}&lt;{@link IAtomicValue}&gt; - карта "идентификатор константы" - "значение константы"
   */
  public static IStringMap<IAtomicValue> valuesMap() {
    // It is filled on the first call only. Later calls return the same map instance without
    // rebuilding it.
    synchronized( valueMap ) {
      if( valueMap.size() == 0 ) {
        for( EDvMathConstants c : EDvMathConstants.values() ) {
          valueMap.put( c.id(), c.value() );
        }
      }
    }
    // The returned map is keyed by id(), not by the enum name, so the Euler constant is under "e".
    return valueMap;
  }

  /**
   * Определяет таковой ли существует итем по идентификатору.
   *
   * @param aId идентификатор итема
   * @return <b>true</b> итем существует, <b>false</b> - итема нет
   */
  public static boolean isItemById( String aId ) {
    // Throws TsNullArgumentRtException for a null id, through findByIdOrNull.
    if( findByIdOrNull( aId ) != null ) {
      return true;
    }

    return false;
  }

  /**
   * Определяет таковой ли существует итем по описанию.
   *
   * @param aDescription описание итема
   * @return <b>true</b> итем существует, <b>false</b> - итема нет
   */
  public static boolean isItemByDescription( String aDescription ) {
    if( findByDescriptionOrNull( aDescription ) != null ) {
      return true;
    }

    return false;
  }

  /**
   * Находит константу по идентификатору.
   * <p>
   * Если константа не найдена - возвращается null.
   *
   * @param aId - идентификатор
   * @return {@link EDvMathConstants} - найденная константа или null
   * @throws TsNullArgumentRtException - если aId = null
   */
  public static EDvMathConstants findByIdOrNull( String aId ) {
    TsNullArgumentRtException.checkNull( aId );
    for( EDvMathConstants item : EDvMathConstants.values() ) {
      // Exact match: findByIdOrNull( "E" ) returns null, because the id is "e".
      if( item.id.equals( aId ) ) {
        return item;
      }
    }
    return null;
  }

  /**
   * Находит константу с заданным идентификатором.
   *
   * @param aId String - идентификатор константы
   * @return {@link EDvMathConstants} - найденная константа
   * @throws TsNullArgumentRtException - если aId = null
   * @throws TsItemNotFoundRtException - если такая константа не найдена
   */
  public static EDvMathConstants findById( String aId ) {
    // Turns the null result for an unknown id into TsItemNotFoundRtException.
    return TsItemNotFoundRtException.checkNull( findByIdOrNull( aId ) );
  }

  /**
   * Находит константу по описанию.
   * <p>
   * Если константа не найдена - возвращается null.
   *
   * @param aDescription - описание
   * @return {@link EDvMathConstants} - найденная константа или null
   * @throws TsNullArgumentRtException - если aDescription = null
   */
  public static EDvMathConstants findByDescriptionOrNull( String aDescription ) {
    TsNullArgumentRtException.checkNull( aDescription );
    for( EDvMathConstants item : EDvMathConstants.values() ) {
      // Descriptions must match exactly, including the quoted word and the approximate value in
      // parentheses.
      if( item.description.equals( aDescription ) ) {
        return item;
      }
    }
    return null;
  }

  /**
   * Находит константу с заданным описанием.
   *
   * @param aDescription String - описание константы
   * @return {@link EDvMathConstants} - найденная константа
   * @throws TsNullArgumentRtException - если aDescription = null
   * @throws TsItemNotFoundRtException - если такая константа не найдена
   */
  public static EDvMathConstants findByDescription( String aDescription ) {
    return TsItemNotFoundRtException.checkNull( findByDescriptionOrNull( aDescription ) );
  }
}
