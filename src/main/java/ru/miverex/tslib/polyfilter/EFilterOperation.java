package ru.miverex.tslib.polyfilter;

import static ru.miverex.tslib.polyfilter.ITsLibResources.*;

import ru.miverex.tslib.error.TsItemNotFoundRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.strids.stridable.IStridable;

/**
 * Возможные операции фильтра.
 * <p>
 * Чтобы отменить результат операции - необходимо создать внутри параметров {@link IPolyFilterParams} инверсию
 * {@link IPolyFilterParams#isResultInverted()}. По этой причине операцию "результат не равен" нельзя вызвать напрямую.
 *
 */
public enum EFilterOperation
    implements IStridable {

  /**
   * Логическое И.
   */
  AND( "AND", E_OP_AND ), //$NON-NLS-1$

  /**
   * Логическое ИЛИ.
   */
  OR( "OR", E_OP_OR ), //$NON-NLS-1$

  /**
   * Исключающее ИЛИ.
   */
  XOR( "XOR", E_OP_XOR ), //$NON-NLS-1$

  /**
   * The constant list ends here. Lookups scan values() in declaration order and return the first
   * match, so ids and descriptions must stay unique.
   */
  ;

  private final String id;
  private final String description;

  /**
   * Arguments are stored without checks. The lookups call equals on these fields, so both must be
   * non-null.
   */
  EFilterOperation( String aId, String aDescr ) {
    id = aId;
    description = aDescr;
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
   * Возвращает {@link #findByIdOrNull(String)} <code>!=null</code>.
   * <p>
   * Идентификатор не должен быть <code>null</code>, иначе ИСКЛЮЧЕНИЕ {@link TsNullArgumentRtException}.
   *
   * @param aId String идентификатор проверяемого кандидата
   * @return boolean - признак того, что кандидат является элементом перечисления
   * @throws TsNullArgumentRtException аргумент = null
   */
  public static boolean isItemById( String aId ) {
    // Null does not give false here, because the delegate throws TsNullArgumentRtException first.
    if( findByIdOrNull( aId ) != null ) {
      return true;
    }
    return false;
  }

  /**
   * Возвращает {@link #findByDescriptionOrNull(String)} <code>!=null</code>.
   * <p>
   * Наименование не должно быть <code>null</code>, иначе ИСКЛЮЧЕНИЕ {@link TsNullArgumentRtException}.
   *
   * @param aDescription String наименование проверяемого кандидата
   * @return boolean - признак того, что кандидат является элементом перечисления
   * @throws TsNullArgumentRtException аргумент = null
   */
  public static boolean isItemByDescription( String aDescription ) {
    // Same null rule as isItemById: null throws rather than returning false.
    if( findByDescriptionOrNull( aDescription ) != null ) {
      return true;
    }
    return false;
  }

  /**
   * Возвращает элемента перечисления по идентификатору или <code>null</code>. Если что-то не в порядке, то кидает
   * ИСКЛЮЧЕНИЕ {@link TsNullArgumentRtException}.
   * <p>
   * Идентификатор не должен быть <code>null</code>, иначе ИСКЛЮЧЕНИЕ {@link TsNullArgumentRtException}.
   *
   * @param aId String идентификатор проверяемого кандидата
   * @return элемент перечисления или null
   * @throws TsNullArgumentRtException аргумент = null
   */
  public static EFilterOperation findByIdOrNull( String aId ) {
    // This check runs first because otherwise equals would just return false for null and hide the
    // caller's error.
    TsNullArgumentRtException.checkNull( aId );
    // values() returns a fresh array copy on each call. With three constants, the linear scan is
    // cheap.
    for( EFilterOperation item : values() ) {
      // The match is exact and case-sensitive: "and" does not find AND.
      if( item.id.equals( aId ) ) {
        return item;
      }
    }
    return null;
  }

  /**
   * Возвращает элемент перечисления по его идентификатору. Если что-то не в порядке, то кидает ИСКЛЮЧЕНИЕ
   * {@link TsNullArgumentRtException}.
   * <p>
   * Идентификатор не должен быть <code>null</code>, иначе ИСКЛЮЧЕНИЕ {@link TsNullArgumentRtException}.
   *
   * @param aId String - идентификатор искомого элемента
   * @return элемент перечисления, <code>!=null</code>
   * @throws TsNullArgumentRtException аргумент = null
   * @throws TsItemNotFoundRtException заданному id не соответствует ни один элемент перечисления
   */
  public static EFilterOperation findById( String aId ) {
    // This turns the null for an unknown id into TsItemNotFoundRtException. A null argument still
    // throws TsNullArgumentRtException.
    return TsItemNotFoundRtException.checkNull( findByIdOrNull( aId ) );
  }

  /**
   * Возвращает элемента перечисления по наименованию или <code>null</code>. Если что-то не в порядке, то кидает
   * ИСКЛЮЧЕНИЕ {@link TsNullArgumentRtException}.
   * <p>
   * Наименование не должно быть <code>null</code>, иначе ИСКЛЮЧЕНИЕ {@link TsNullArgumentRtException}.
   *
   * @param aDescription String наименование проверяемого кандидата
   * @return элемент перечисления или null
   * @throws TsNullArgumentRtException аргумент = null
   */
  public static EFilterOperation findByDescriptionOrNull( String aDescription ) {
    TsNullArgumentRtException.checkNull( aDescription );
    for( EFilterOperation item : values() ) {
      // Descriptions come from the ITsLibResources texts, so editing those texts changes which
      // strings match here. The comparison is exact and case-sensitive.
      if( item.description.equals( aDescription ) ) {
        return item;
      }
    }
    return null;
  }

  /**
   * Возвращает элемент перечисления по его наименованию. Если что-то не в порядке, то кидает ИСКЛЮЧЕНИЕ
   * {@link TsNullArgumentRtException}.
   * <p>
   * Наименование не должно быть <code>null</code>, иначе ИСКЛЮЧЕНИЕ {@link TsNullArgumentRtException}.
   *
   * @param aDescription String - наименование искомого элемента
   * @return элемент перечисления, <code>!=null</code>
   * @throws TsNullArgumentRtException аргумент = null
   * @throws TsItemNotFoundRtException заданному наименованию не соответствует ни один элемент перечисления
   */
  public static EFilterOperation findByDescription( String aDescription ) {
    return TsItemNotFoundRtException.checkNull( findByDescriptionOrNull( aDescription ) );
  }

}
