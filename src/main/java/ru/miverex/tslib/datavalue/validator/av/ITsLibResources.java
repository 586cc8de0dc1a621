package ru.miverex.tslib.datavalue.validator.av;

/**
 * Localizable resources of the atomic value validators.
 */
@SuppressWarnings( "nls" )
interface ITsLibResources {

  /**
   * Format of the error: {@link TimestampAvValidator} got a value of other atomic type, the argument is the type id.
   */
  String FMT_TMV_CANT_VALIDATE_NON_TIMESTAMP_VALUE =
      "\u0417\u043d\u0430\u0447\u0435\u043d\u0438\u0435 \u0442\u0438\u043f\u0430 '%s' \u043d\u0435 \u044f\u0432\u043b\u044f\u0435\u0442\u0441\u044f \u043c\u0435\u0442\u043a\u043e\u0439 \u0432\u0440\u0435\u043c\u0435\u043d\u0438";

}
