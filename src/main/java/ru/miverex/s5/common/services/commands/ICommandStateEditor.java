package ru.miverex.s5.common.services.commands;

import ru.miverex.tslib.datavalue.validator.IValResList;

/**
 * Интерфейс выставления состояний комманды.
 * <p>
 *
 */
public interface ICommandStateEditor {

  /**
   * Устанавливает новое состояние в исполняемой команде
   *
   * @param cmdId String - уникальный идентификатор команды
   * @param aState ECommandState - достигнутое состояние
   * @param aReslist IValResList - результат выполнения
   */
  public void changeCommandState( String cmdId, ECommandState aState, IValResList aReslist );

}
