package ru.miverex.s5.sysaddons.common.services.alarms.generator;

import ru.miverex.tslib.strids.stridable.IStridable;
import ru.miverex.tslib.strids.stridable.IStridablesList;

/**
 * What alarm conditions are tested against: the data providers of the generator.
 */
public interface IAlarmProfile {

  /**
   * Returns the data providers, each under its own identifier.
   *
   * @return {@link IStridablesList} - data providers
   */
  IStridablesList<? extends IStridable> providers();

}
