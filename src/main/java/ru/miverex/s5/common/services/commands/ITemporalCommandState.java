package ru.miverex.s5.common.services.commands;

import ru.miverex.tslib.datavalue.validator.IValResList;
import ru.miverex.tslib.utils.time.ITemporal;

/**
 * Состояние исполнения команды со списком {@link #results()} в момент времени {@link ITemporal#timestamp()}.
 * <p>
 * Одним из примеров является состояние {@link ECommandState#CANT_EXEC} (не может быть выполнено), для которого
 * заполнен список {@link #results()}.
 *
 */
public interface ITemporalCommandState
    extends ITemporal<ITemporalCommandState> {

  /**
   * Неопределенное состояние.
   */
  public static final ITemporalCommandState NULL = new InternalNullICommandState();

  /**
   * Состояние команды.
   *
   * @return состояние команды.
   */
  ECommandState state();

  /**
   * Результаты выполнения команды в виде списка {@link IValResList}.
   *
   * @return IValResList результаты выполнения.
   */
  IValResList results();

}
