package ru.miverex.tslib.datavalue.validator;

import ru.miverex.tslib.error.TsItemNotFoundRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.strids.stridable.IStridable;

/**
 * Type of the {@link ValidationResult}.
 */
public enum EValidationResultType
    implements IStridable {

  /**
   * Validation is ok.
   */
  OK( "Ok", "Информация" ),

  /**
   * There are some non-fatal problems with supplied value.
   */
  WARNING( "Warning", "Предупреждение" ),

  /**
   * There are fatal problems with supplied value.
   */
  ERROR( "Error", "Ошибка" );

  /**
   * Matched exactly and case-sensitively by findByIdOrNull. Ids must stay unique, or the constant
   * declared first hides later ones.
   */
  private final String id;
  private final String description;

  /**
   * The description is also a lookup key for findByDescriptionOrNull. Editing its text changes
   * which strings resolve to this constant.
   */
  EValidationResultType( String aId, String aDescr ) {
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
   * Проверяет существует ли элемент с указанной иднтификатором.
   *
   * @param aId String - идентификатор элемента.
   * @return <b>true</b> элемент найден; <b>false</b> элемнт не найден.
   * @throws TsNullArgumentRtException aId = <b>null</b>.
   */
  public static boolean isItemById( String aId ) {
    // True only for an exact id match. A null id throws rather than returning false.
    if( findByIdOrNull( aId ) != null ) {
      return true;
    }
    return false;
  }

  /**
   * Проверяет, существует ли элемент с указанным описанием.
   *
   * @param aDescription String - строка описания элемента.
   * @return <b>true</b> элемент найден; <b>false</b> элемнт не найден.
   * @throws TsNullArgumentRtException aDescription = <b>null</b>.
   */
  public static boolean isItemByDescription( String aDescription ) {
    if( findByDescriptionOrNull( aDescription ) != null ) {
      return true;
    }
    return false;
  }

  /**
   * Возвращает элемент по его идентификатору.
   *
   * @param aId String - идентификатор элемента.
   * @return {@link EValidationResultType} - найденный элемент или <b>null</b>.
   * @throws TsNullArgumentRtException aId = <b>null</b>.
   */
  public static EValidationResultType findByIdOrNull( String aId ) {
    // Null is rejected explicitly. An empty or unknown id yields null instead of throwing.
    TsNullArgumentRtException.checkNull( aId );
    // Linear scan in declaration order, so the first constant with a matching id is returned.
    for( EValidationResultType item : values() ) {
      if( item.id.equals( aId ) ) {
        return item;
      }
    }
    return null;
  }

  /**
   * Возвращает элемент по его идентификатору.
   *
   * @param aId String - идентификатор элемента.
   * @return {@link EValidationResultType} - найденный элемент.
   * @throws TsNullArgumentRtException aId = <b>null</b>.
   * @throws TsItemNotFoundRtException такой элемент отсутствует.
   */
  public static EValidationResultType findById( String aId ) {
    // Same lookup as findByIdOrNull, but an unknown id throws instead of returning null.
    return TsItemNotFoundRtException.checkNull( findByIdOrNull( aId ) );
  }

  /**
   * Возвращает элемент по его описанию.
   *
   * @param aDescription String - строка описания элемента.
   * @return {@link EValidationResultType} - найденный элемент или <b>null</b>.
   * @throws TsNullArgumentRtException aDescription = <b>null</b>.
   */
  public static EValidationResultType findByDescriptionOrNull( String aDescription ) {
    // Null is rejected explicitly. An unknown description yields null.
    TsNullArgumentRtException.checkNull( aDescription );
    for( EValidationResultType item : values() ) {
      if( item.description.equals( aDescription ) ) {
        return item;
      }
    }
    return null;
  }

  /**
   * Возвращает элемент по его описанию.
   *
   * @param aDescription String - строка описания элемента.
   * @return {@link EValidationResultType} - найденный элемент.
   * @throws TsNullArgumentRtException aDescription = <b>null</b>.
   * @throws TsItemNotFoundRtException такой элемент отсутствует.
   */
  public static EValidationResultType findByDescription( String aDescription ) {
    // Throws for an unknown description instead of returning null.
    return TsItemNotFoundRtException.checkNull( findByDescriptionOrNull( aDescription ) );
  }

}
