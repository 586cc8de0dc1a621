package ru.miverex.s5.common.annotations;

/**
 * Константы ресурсов
 *
 */
interface IS5Resources {

  /**
   * Класс сущности %s должен быть трансформирован через S5Instrument
   */
  String MSG_ERR_OBJ_NOT_TRANSFORMED       = "Класс сущности %s должен быть трансформирован через S5Instrument"; //$NON-NLS-1$

  /**
   * Интерфейс сущности %s должен иметь аннотацию @%s
   */
  String MSG_ERR_INTERFACE_NOT_S5BSOBJECT  = "Интерфейс сущности %s должен иметь аннотацию @%s"; //$NON-NLS-1$

  /**
   * Аннотируемое поле %s.%s должно иметь тип String
   */
  String MSG_ERR_FIELD_MUST_BE_STRING      = "Аннотируемое поле %s.%s должно иметь тип String"; //$NON-NLS-1$

  /**
   * У константы %s.%s должна быть только одна S5-аннотация
   */
  String MSG_ERR_TWO_OR_MORE_FIELD_ANNO    = "У константы %s.%s должна быть только одна S5-аннотация"; //$NON-NLS-1$
}
