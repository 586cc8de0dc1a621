package ru.miverex.s5.server.services.prefs;

/**
 * Константа для фабрики транзакций
 */
interface IS5SQLConstants {


  // ------------------------------------------------------------------------------------
  // Параметры фабрики транзакций
  //

  /**
   * JPA-параметр идентификатора узла
   */
  String QPARAM_ID = "nodeId"; //$NON-NLS-1$

  /**
   * JPA-параметр идентификатора пользователя
   */
  String QPARAM_USERID = "userId"; //$NON-NLS-1$

  // ------------------------------------------------------------------------------------
  // Форматные строки фабрики транзакций
  //

  /**
   * Возвращает id системных узлов
   */
  String QFRMT_GET_SYS_IDS = "SELECT node.nodeId" //$NON-NLS-1$
      + " FROM S5SystemPrefsNodeEntity node "; //$NON-NLS-1$

  /**
   * Возвращает id пользовательских узлов
   *
   * <pre>
   * Параметры форматной строки:
   *      %d - userId
   * </pre>
   */
  String QFRMT_GET_USER_IDS = "SELECT node.nodeId" //$NON-NLS-1$
      + " FROM S5UserPrefsNodeEntity node" //$NON-NLS-1$
      + " WHERE node.userId = %d"; //$NON-NLS-1$

  /**
   * Возвращает системный узел с заданным id.
   *
   * <pre>
   * Параметры форматной строки:
   *      %s - nodeId
   * </pre>
   */
  String QFRMT_GET_SYS_NODE = "SELECT node" //$NON-NLS-1$
      + " FROM S5SystemPrefsNodeEntity node" //$NON-NLS-1$
      + " WHERE node.nodeId = '%s'"; //$NON-NLS-1$

  /**
   * Возвращает пользовательский узел с заданным id.
   *
   * <pre>
   * Параметры форматной строки:
   *      %d - userId
   *      %s - nodeId
   * </pre>
   */
  String QFRMT_GET_USER_NODE = "SELECT node" //$NON-NLS-1$
      + " FROM S5UserPrefsNodeEntity node" //$NON-NLS-1$
      + " WHERE node.userId = %d" //$NON-NLS-1$
      + " AND node.nodeId = '%s'"; //$NON-NLS-1$

  /**
   * Проверяет наличие системного узла с заданным id.
   *
   * <pre>
   * Параметры форматной строки:
   *      %s - nodeId
   * </pre>
   */
  String QFRMT_HAS_SYS_NODE = "SELECT node.nodeId" //$NON-NLS-1$
      + " FROM S5SystemPrefsNodeEntity node" //$NON-NLS-1$
      + " WHERE node.nodeId = '%s'"; //$NON-NLS-1$

  /**
   * Проверяет наличие пользовательского узла с заданным id.
   *
   * <pre>
   * Параметры форматной строки:
   *      %d - userId
   *      %s - nodeId
   * </pre>
   */
  String QFRMT_HAS_USER_NODE = "SELECT node.nodeId" //$NON-NLS-1$
      + " FROM S5UserPrefsNodeEntity node" //$NON-NLS-1$
      + " WHERE node.userId = %d" //$NON-NLS-1$
      + " AND node.nodeId = '%s'"; //$NON-NLS-1$

  /**
   * Удаляет системный узел с заданным id.
   *
   * <pre>
   * Параметры форматной строки:
   *      %s - nodeId
   * </pre>
   */
  String QFRMT_DELETE_SYS_BY_ID  = "DELETE" //$NON-NLS-1$
      + " FROM S5SystemPrefsNodeEntity node" //$NON-NLS-1$
      + " WHERE node.nodeId = '%s'"; //$NON-NLS-1$

  /**
   * Удаляет пользовательский узел с заданным id.
   *
   * <pre>
   * Параметры форматной строки:
   *      %d - userId
   *      %s - nodeId
   * </pre>
   */
  String QFRMT_DELETE_USER_BY_ID = "DELETE" //$NON-NLS-1$
      + " FROM S5UserPrefsNodeEntity node" //$NON-NLS-1$
      + " WHERE node.userId = %d" //$NON-NLS-1$
      + " AND node.nodeId = '%s'"; //$NON-NLS-1$

  /**
   * Удаляет пользовательские узлы заданного пользователя.
   *
   * <pre>
   * Параметры форматной строки:
   *      %d - userId
   * </pre>
   */
  String QFRMT_DELETE_BY_USERID  = "DELETE" //$NON-NLS-1$
      + " FROM S5UserPrefsNodeEntity node" //$NON-NLS-1$
      + " WHERE node.userId = %d"; //$NON-NLS-1$

}
