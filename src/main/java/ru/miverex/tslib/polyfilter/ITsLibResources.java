package ru.miverex.tslib.polyfilter;

/**
 * This iterface constains static localizable string constants. The interface may only contain constants.
 */
@SuppressWarnings( "nls" )
interface ITsLibResources {

  /**
   * These texts also serve as lookup keys for EFilterOperation.findByDescription.
   */
  String E_OP_AND   = "Логичнское И";
  String E_OP_OR    = "Логичнское ИЛИ";
  String E_OP_XOR   = "Исключающее ИЛИ";

}
