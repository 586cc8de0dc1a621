package ru.miverex.tslib.patterns.entityeditor;

/**
 * Локализуемые ресурсы пакета.
 *
 */
interface ITsLibResources {

  /**
   * Игнорирована ошибка при отказе от редактирования в классе %s.
   */
  String MSG_CANCELED_EDIT_ERROR_IGNORED =
      "\u0418\u0433\u043d\u043e\u0440\u0438\u0440\u043e\u0432\u0430\u043d\u0430 \u043e\u0448\u0438\u0431\u043a\u0430 \u043f\u0440\u0438 \u043e\u0442\u043a\u0430\u0437\u0435 \u043e\u0442 \u0440\u0435\u0434\u0430\u043a\u0442\u0438\u0440\u043e\u0432\u0430\u043d\u0438\u044f \u0432 \u043a\u043b\u0430\u0441\u0441\u0435 %s"; //$NON-NLS-1$

}
