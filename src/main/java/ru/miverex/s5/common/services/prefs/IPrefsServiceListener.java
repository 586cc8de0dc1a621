package ru.miverex.s5.common.services.prefs;

import ru.miverex.tslib.utils.misc.ECrudOperation;

/**
 * Слушатель изменения данных настроек.<br>
 *
 */
public interface IPrefsServiceListener {

  /**
   * Изменение данных настроек - дерева.
   *
   * @param aCrudOp - режим изменения
   *
   * @param aNodeId - идентификатор изменившейся ветки
   */
  void onSystemPrefsNodeChanged( ECrudOperation aCrudOp, String aNodeId );

  /**
   * Изменение данных настроек - дерева.
   *
   * @param aCrudOp - режим изменения
   *
   * @param aNodeId - идентификатор изменившейся ветки
   */
  void onUserPrefsNodeChanged( ECrudOperation aCrudOp, String aNodeId );

}
