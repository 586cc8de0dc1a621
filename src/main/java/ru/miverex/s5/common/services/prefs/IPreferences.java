package ru.miverex.s5.common.services.prefs;

import ru.miverex.tslib.datavalue.avtree.IAvTree;
import ru.miverex.tslib.utils.collections.IStringList;

/**
 * Настройки.
 *
 * @see IAvTree
 *
 */
public interface IPreferences {

  /**
   * Получение списка идентификаторов нод, содержащихся в данном узле.
   *
   * @return список идентификаторов нод, содержащихся в данном узле
   */
  IStringList listNodeIds();

  /**
   * Получение дерева .
   *
   * @param aNodeId - полный путь к node, не может быть <code>null</code>
   * @return извлеченное дерево или <code>null</code>, если записи не существует
   * @throws TsNullArgumentRtException null argument
   */
  IAvTree getNode( String aNodeId );

  /**
   * Установка дерева для данной node. Если дерева с таким именем не существовало - то создается, иначе - обновление значения.
   *
   * @param aNodeId - полный путь к node, не может быть <code>null</code>
   * @param aTree - AV-дерево узла
   * @throws TsNullArgumentRtException null argument
   */
  void setNode( String aNodeId, IAvTree aTree );

  /**
   * Удаление дерева для данной node.
   *
   * @param aNodeId - полный путь к node, не может быть <code>null</code>
   * @throws TsNullArgumentRtException null argument
   */
  void removeNode( String aNodeId );

}
