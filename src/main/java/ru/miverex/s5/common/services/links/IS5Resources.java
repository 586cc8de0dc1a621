package ru.miverex.s5.common.services.links;

/**
 * Ресурсы пакета s5.common.services.links
 */
interface IS5Resources {

// ------------------------------------------------------------------------------------
// S5ServerMsgLinkChanged
//

  /**
   * Объектов:
   */
  public static final String MSG_OBJ_COUNT = "Объектов: ";

  /**
   * Связей:
   */
  public static final String MSG_LINK_COUNT = "Связей: ";

  /**
   * Связуемых объектов:
   */
  public static final String MSG_2OBJ_COUNT = "Связуемых объектов: ";
}
