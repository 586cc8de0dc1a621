package ru.miverex.s5.common.services.refbooks;

import ru.miverex.tslib.error.TsIllegalArgumentRtException;
import ru.miverex.tslib.strids.StridUtils;

/**
 * Утилитные методы поддержки справочников.
 */
public class RefbooksUtils {

  /**
   * Формирует ИД класса объектов-элементов справочника из {@link IRefbookItem#CLASS_ID} и ИД справочника.
   * <p>
   * ИД справочника проверяется методом {@link StridUtils#checkValidIdPath(String)}.
   *
   * @param aRefbookId String - ИД справочника
   * @return String - ИД класса объектов справочника
   */
  public static final String formatRefbookItemClassId( String aRefbookId ) {
    // An invalid refbook id throws here instead of producing a malformed class id.
    StridUtils.checkValidIdPath( aRefbookId );
    // The result is IRefbookItem.CLASS_ID with the refbook id appended as further id-path
    // components. extractRefbookId reverses this.
    return StridUtils.createIdPath( IRefbookItem.CLASS_ID, aRefbookId );
  }

  /**
   * Извлекает из ИД класса объектов-элементов ИД справочника.
   *
   * @param aRefbookItemClassId String - ИД класса объектов-элементов справочника
   * @return String - ИД справочника
   * @throws TsIllegalArgumentRtException остаток ИД = ""
   */
  public static final String extractRefbookId( String aRefbookItemClassId ) {
    String ovId = StridUtils.removeStartingIdPath( aRefbookItemClassId, IRefbookItem.CLASS_ID );
    // This throws when nothing remains after the prefix, for example when the argument is
    // IRefbookItem.CLASS_ID itself.
    TsIllegalArgumentRtException.checkTrue( ovId.isEmpty() );
    return ovId;
  }

  // ------------------------------------------------------------------------------------
  // Закрытые конструкторы
  //

  private RefbooksUtils() {
    // nop
  }

}
