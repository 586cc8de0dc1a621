package ru.miverex.s5.common.services.refbooks;

import ru.miverex.tslib.utils.misc.ECrudOperation;

/**
 * Слушатель изменений в справочниках
 */
public interface IRefbookServiceListener {

  /**
   * Событие добавления, редактирования и удаления {@link IRefbook}
   *
   * @param aOp {@link ECrudOperation} - произошедшая операция
   * @param aRefbookId {@link String} - ИД удаленного, добавленного или отредактированного {@link IRefbook}
   */
  void onRefbookChanged( ECrudOperation aOp, String aRefbookId );

  /**
   * Событие добавления, изменения и удаления {@link IRefbookItem}
   *
   * @param aRefbookId String - ИД {@link IRefbook}, в котором изменились элементы
   */
  void onRefbookItemsChanged( String aRefbookId );

}
