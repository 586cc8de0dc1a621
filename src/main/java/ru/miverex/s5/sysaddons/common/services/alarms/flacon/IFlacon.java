package ru.miverex.s5.sysaddons.common.services.alarms.flacon;

import ru.miverex.tslib.patterns.opset.IOptionSet;

/**
 * Flacon: a snapshot of the context in which an alarm was generated.
 */
public interface IFlacon {

  /**
   * Returns the flacon contents.
   *
   * @return {@link IOptionSet} - the values of the alarm context
   */
  IOptionSet params();

}
