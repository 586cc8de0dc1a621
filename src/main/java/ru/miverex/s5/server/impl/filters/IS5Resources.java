package ru.miverex.s5.server.impl.filters;

/**
 * Интерфейс локализуемых ресурсов пакета.
 *
 */
interface IS5Resources {

  // ------------------------------------------------------------------------------------
  // константы enum-а EFilterAttrVsConstOp
  //

  String E_FAVC_ATTR_NAME   = "Имя атрибута, сравниваемого с константой"; //$NON-NLS-1$
  /**
   * These texts are the enum descriptions and serve as lookup keys in findByDescription. Keep them
   * distinct.
   */
  String E_FAVC_OP_ID       = "Оператор сравнения атрибута с константой"; //$NON-NLS-1$
  String E_FAVC_CONST_VALUE = "Значение константы, с которой сравнивается значение атрибута"; //$NON-NLS-1$

} // IS5Resources
