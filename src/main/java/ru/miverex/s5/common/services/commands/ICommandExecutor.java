package ru.miverex.s5.common.services.commands;

/**
 * Интерфейс функции выполнения команды.
 * <p>
 *
 */
public interface ICommandExecutor {

  /**
   * Выполняет команду
   * 
   * @param aCmd ICommand - Выполняемая команда
   * @return boolean - Признак прекращения выполнения последующих команд
   */
  public abstract boolean executeCommand( ICommand aCmd );

}
