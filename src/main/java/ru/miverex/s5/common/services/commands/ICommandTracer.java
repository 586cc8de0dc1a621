package ru.miverex.s5.common.services.commands;

/**
 * Интерфейс функции информирования о состоянии команды.
 * <p>
 *
 */
public interface ICommandTracer {

  /**
   * Сообщение о смене состояния комманды, для которой назачен трассировщик.
   *
   * @param aCmd - Команда, состояние которой изменилось
   */
  void onCommandStateChanged( ICommand aCmd );

}
