package ru.miverex.tslib.datavalue;

/**
 * Константы для локализации сообщений библиотеки tslib.
 */
interface ITsLibResources {

  /**
   * EAtomicType: описание {@link EAtomicType#NONE}.
   */
  String E_AT_D_NONE = "Любой, возможно пока неизвестный тип данных"; //$NON-NLS-1$

  /**
   * EAtomicType: имя {@link EAtomicType#NONE}.
   */
  String E_AT_N_NONE = "Любой"; //$NON-NLS-1$

  /**
   * EAtomicType: описание {@link EAtomicType#BOOLEAN}.
   */
  String E_AT_D_BOOL = "Булевый тип"; //$NON-NLS-1$

  /**
   * EAtomicType: имя {@link EAtomicType#BOOLEAN}.
   */
  String E_AT_N_BOOL = "Логический"; //$NON-NLS-1$

  /**
   * EAtomicType: описание {@link EAtomicType#INTEGER}.
   */
  String E_AT_D_INTEGER = "Целое число"; //$NON-NLS-1$

  /**
   * EAtomicType: имя {@link EAtomicType#INTEGER}.
   */
  String E_AT_N_INTEGER = "Целое"; //$NON-NLS-1$

  /**
   * EAtomicType: описание {@link EAtomicType#FLOATING}.
   */
  String E_AT_D_FLOATING = "Число с плавающей запятой"; //$NON-NLS-1$

  /**
   * EAtomicType: имя {@link EAtomicType#FLOATING}.
   */
  String E_AT_N_FLOATING = "Вещественное"; //$NON-NLS-1$

  /**
   * EAtomicType: описание {@link EAtomicType#STRING}.
   */
  String E_AT_D_STRING = "Текстовая строка"; //$NON-NLS-1$

  /**
   * EAtomicType: имя {@link EAtomicType#STRING}.
   */
  String E_AT_N_STRING = "Строка"; //$NON-NLS-1$

  /**
   * EAtomicType: описание {@link EAtomicType#TIMESTAMP}.
   */
  String E_AT_D_TIMESTAMP = "Метка времени"; //$NON-NLS-1$

  /**
   * EAtomicType: имя {@link EAtomicType#TIMESTAMP}.
   */
  String E_AT_N_TIMESTAMP = "Время"; //$NON-NLS-1$

  /**
   * EAtomicType: описание {@link EAtomicType#MIME}.
   */
  String E_AT_D_MIME = "Двоичные MIME данные"; //$NON-NLS-1$

  /**
   * EAtomicType: имя {@link EAtomicType#MIME}.
   */
  String E_AT_N_MIME = "Двоичные"; //$NON-NLS-1$

}
