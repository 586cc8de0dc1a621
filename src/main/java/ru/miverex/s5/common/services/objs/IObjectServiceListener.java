package ru.miverex.s5.common.services.objs;

import ru.miverex.tslib.utils.collections.ILongList;
import ru.miverex.tslib.utils.misc.ECrudOperation;

/**
 * Слушатель изменения объектов s5.
 *
 */
public interface IObjectServiceListener {

  /**
   * Изменение объектов s5.
   *
   * @param aCrudOp - режим изменения
   * @param aObjIds - список объектов s5
   */
  void onObjectChanged( ECrudOperation aCrudOp, ILongList aObjIds );

}
