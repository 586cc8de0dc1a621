/*
 * Holds text constants that this package's enums use as their descriptions, plus format strings
 * and messages. Interface fields are implicitly public, static and final, but the interface itself
 * has package access, so only code in this package can reach them. ECrudOperation and EGender pull
 * them in with a static import and pass them to their constructors. Every value is spelled with
 * Unicode escapes, which Java translates before parsing, so the strings come out the same whatever
 * encoding the source file is read with.
 */
package ru.miverex.tslib.utils.misc;

/**
 * Localizable resources of <code>ru.miverex.tslib.utils</code> library.
 *
 */
interface ITsLibResources {

  // ECrudOperation

  String E_CRUDOP_ADDED        = "\u0421\u043e\u0437\u0434\u0430\u043d\u0438\u0435 \u043d\u043e\u0432\u043e\u0433\u043e \u044d\u043b\u0435\u043c\u0435\u043d\u0442\u0430";
  /**
   * Becomes CHANGED's description; description lookups compare with equals, so editing this text
   * changes which input strings findByDescription resolves to CHANGED.
   */
  String E_CRUDOP_CHANGED      = "\u0418\u0437\u043c\u0435\u043d\u0435\u043d\u0438\u0435 \u0441\u0443\u0449\u0435\u0441\u0442\u0432\u0443\u044e\u0449\u0435\u0433\u043e \u044d\u043b\u0435\u043c\u0435\u043d\u0442\u0430";
  /**
   * The CRUD texts must stay distinct: findByDescriptionOrNull returns the first constant in
   * declaration order whose description matches, so a duplicate would make the later constant
   * unreachable by description.
   */
  String E_CRUDOP_REMOVED      = "\u0423\u0434\u0430\u043b\u0435\u043d\u0438\u0435 \u0441\u0443\u0449\u0435\u0441\u0442\u0432\u0443\u044e\u0449\u0435\u0433\u043e \u044d\u043b\u0435\u043c\u0435\u043d\u0442\u0430";
  String E_CRUDOP_LIST_CHANGE  = "\u0418\u0437\u043c\u0435\u043d\u0435\u043d\u0438\u0435 \u0432\u0441\u0435\u0433\u043e \u0441\u043f\u0438\u0441\u043a\u0430 \u044d\u043b\u0435\u043c\u0435\u043d\u0442\u043e\u0432";

  // EGender
  String E_D_GENDER_DESCR_FEMALE = "\u0416\u0435\u043d\u0449\u0438\u043d\u0430";
  /**
   * Becomes MALE's description, passed alongside the id "M" and the true flag that isMale()
   * returns.
   */
  String E_D_GENDER_DESCR_MALE   = "\u041c\u0443\u0436\u0447\u0438\u043d\u0430";

  /**
   * ESortOrder
   */

  String STR_N_SORT_NONE  = "\u041d\u0435\u0442";
  String STR_D_SORT_NONE  = "\u041d\u0435\u0442 \u0441\u043e\u0440\u0442\u0438\u0440\u043e\u0432\u043a\u0438, \u044d\u043b\u0435\u043c\u0435\u043d\u0442\u044b \u0440\u0430\u0441\u043f\u043e\u043b\u043e\u0433\u0430\u044e\u0442\u0441\u044f \u0432 \u043f\u043e\u0440\u044f\u0434\u043a\u0435 \u0438\u0441\u0445\u043e\u0434\u043d\u043e\u0433\u043e \u0441\u043f\u0438\u0441\u043a\u0430";
  String STR_N_SORT_ASCENDING = "\u041f\u043e \u0432\u043e\u0437\u0440\u0430\u0441\u0442\u0430\u043d\u0438\u044e";
  String STR_D_SORT_ASCENDING = "\u042d\u043b\u0435\u043c\u0435\u043d\u0442\u044b \u0441\u043e\u0440\u0442\u0438\u0440\u0443\u044e\u0442\u0441\u044f \u043f\u043e \u0432\u043e\u0437\u0440\u0430\u0441\u0442\u0430\u043d\u0438\u044e (\u043e\u0442 \u043c\u0435\u043d\u044c\u0448\u0435\u0433\u043e \u043a \u0431\u043e\u043b\u044c\u0448\u0435\u043c\u0443) \u0437\u043d\u0430\u0447\u0435\u043d\u0438\u044f";
  String STR_N_SORT_DESCENDING = "\u041f\u043e \u0443\u0431\u044b\u0432\u0430\u043d\u0438\u044e";
  String STR_D_SORT_DESCENDING = "\u042d\u043b\u0435\u043c\u0435\u043d\u0442\u044b \u0441\u043e\u0440\u0442\u0438\u0440\u0443\u044e\u0442\u0441\u044f \u043f\u043e \u0443\u0431\u044b\u0432\u0430\u043d\u0438\u044e (\u043e\u0442 \u0431\u043e\u043b\u044c\u0448\u043e\u0433\u043e \u043a \u043c\u0435\u043d\u044c\u0448\u0435\u043c\u0443) \u0437\u043d\u0430\u0447\u0435\u043d\u0438\u044f";

  /**
   * Слово "байт" в значении числа байтов.
   */
  String STR_HRB_BYTE = " \u0431\u0430\u0439\u0442";
  /**
   * Формат строки с числом кибибайтов.
   */
  String FMT_HRB_KIB  = "%.1f \u041a\u0438\u0431";
  /**
   * Формат строки с числом мебибайтов.
   */
  String FMT_HRB_MIB = "%.1f \u041c\u0438\u0431";
  /**
   * Формат строки с числом Гибибайтов.
   */
  String FMT_HRB_GIB = "%.1f \u0413\u0438\u0431";
  /**
   * Формат строки с числом Тибибайтов.
   */
  String FMT_HRB_TIB = "%.1f \u0422\u0438\u0431";
  /**
   * Сообщение "Нажмите ENTER для продолжения"
   */
  String MSG_ENTER_TO_CONTINUE = "\u041d\u0430\u0436\u043c\u0438\u0442\u0435 ENTER \u0434\u043b\u044f \u043f\u0440\u043e\u0434\u043e\u043b\u0436\u0435\u043d\u0438\u044f";
  /**
   * Текст, которым начинаются сообщения об ошибках
   */
  String MSG_ERROR_MSG_PREFIX = "\u041e\u0428\u0418\u0411\u041a\u0410: ";

  /**
   * A plain message with no format specifiers, unlike the FMT_HRB_ constants, whose %.1f prints
   * one digit after the decimal point.
   */
  String MSG_ERR_NO_CONSOLE = "\u041f\u0440\u043e\u0433\u0440\u0430\u043c\u043c\u0430 \u0437\u0430\u043f\u0443\u0449\u0435\u043d\u0430 \u0431\u0435\u0437 \u043a\u043e\u043d\u0441\u043e\u043b\u044c\u043d\u043e\u0433\u043e\u0432 \u0432\u0432\u043e\u0434\u0430/\u0432\u044b\u0432\u043e\u0434\u0430";

}
