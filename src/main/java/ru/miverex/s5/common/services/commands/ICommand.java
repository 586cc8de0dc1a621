package ru.miverex.s5.common.services.commands;

import ru.miverex.tslib.datavalue.IAtomicValue;
import ru.miverex.tslib.utils.collections.IStringMap;
import ru.miverex.tslib.utils.time.ITemporal;
import ru.miverex.tslib.utils.time.ITimedList;

/**
 * Extended state of command processing.
 * Include state change history.
 * <p>
 *
 */
public interface ICommand
extends ITemporal<ICommand> {

  /**
   * Неопределенная команда.
   */
  ICommand NULL = new InternalNullCommand();

  /**
   * Автоматически генерируемый идентификатор.
   *
   * @return String - идентификатор команды
   */
  String id();

  /**
   * Идентификатор автора команды.
   *
   * @return автор команды
   */
  long authorObjId();

  /**
   * Идентификатор (DB ID) объекта к которому относится команда.
   *
   * @return long -идентификатор (DB ID) объекта к которому относится команда
   */
  long objId();

  /**
   * Локальный идентификатор (в рамках класса),который вместе с classId должен совпасть с classId и cmdId в
   * ICommandsDef команды.
   *
   * @return String - локальный идентификатор
   */
  String cmdId();

  /**
   * Набор параметров комманды (пары имя/значение).
   *
   * @return набор параметров комманды
   */
  IStringMap<IAtomicValue> argValues();

  /**
   * Current temporal state of command.
   * 
   * @return current state
   */
  ITemporalCommandState state();

  /**
   * All states of command.
   *
   * @return history of states
   */
  ITimedList<ITemporalCommandState> statesHistory();

}
