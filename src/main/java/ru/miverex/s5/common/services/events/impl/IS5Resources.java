/*
 * Holds two package-private string constants, written as Unicode escapes, for use as message text
 * by classes in this package.
 */
package ru.miverex.s5.common.services.events.impl;

interface IS5Resources {

  String MSG_ERR_NOT_SERVER_MESSAGE  = "\u042d\u0442\u043e \u043d\u0435 \u0441\u043e\u043e\u0431\u0449\u0435\u043d\u0438\u0435 \u043e\u0442 \u0441\u0435\u0440\u0432\u0435\u0440\u0430 S5";
  String MSG_ERR_MESSAGE_HANDLING    = "\u041e\u0448\u0438\u0431\u043a\u0430 \u043f\u0440\u0438 \u043e\u0431\u0440\u0430\u0431\u043e\u0442\u043a\u0435 \u043f\u043e\u043b\u0443\u0447\u0435\u043d\u043d\u043e\u0433\u043e JMS-\u0441\u043e\u043e\u0431\u0449\u0435\u043d\u0438\u044f";

}
