/*
 * Holds two Russian-language message strings, written as literals rather than loaded through
 * localized resources.
 */
package ru.miverex.s5.common.error;

@SuppressWarnings( "javadoc" )
interface IS5Resources {

  String MSG_S5_RUNTIME_EXEPTION  = "Базовая не проверяемая ошибка в коде сервера S5"; //$NON-NLS-1$
  String MSG_S5_SECURITY_EXEPTION = "Ошибка прав доступа, запрет ситсемы безопасности"; //$NON-NLS-1$

}
