package ru.miverex.s5.server.services.refbooks;

import ru.miverex.s5.common.services.refbooks.IRefbookEditor;
import ru.miverex.s5.common.services.refbooks.IRefbookItemEditor;

/**
 * Расширение сервиса служебными методами для S5.
 * 
 */
public interface IRefbookServiceImpl {

  // ------------------------------------------------------------------------------------
  //
  // Implementation of internal user actions
  //

  /**
   * Сохраняет редактор справочника.
   *
   * @param aEditor {@link S5RefbookEditor} - редактор справочника
   */
  void saveRefbookEditor( S5RefbookEditor aEditor );

  /**
   * Сохраняет редактор элемента справочника.
   *
   * @param aEditor {@link S5RefbookItemEditor} - редактор элемента справочника
   */
  void saveItemEditor( S5RefbookItemEditor aEditor );

  /**
   * Отменяет редактор справочника.
   *
   * @param aEditor {@link IRefbookEditor} - редактор справочника
   */
  void cancelRefbookEditor( IRefbookEditor aEditor );

  /**
   * Отменяет редактор элемента справочника.
   *
   * @param aEditor {@link IRefbookItemEditor} - редактор элемента справочника
   */
  void cancelItemEditor( IRefbookItemEditor aEditor );

}
