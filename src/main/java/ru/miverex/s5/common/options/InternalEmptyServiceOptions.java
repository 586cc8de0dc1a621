package ru.miverex.s5.common.options;

import ru.miverex.tslib.patterns.opinfo.IOptionInfo;
import ru.miverex.tslib.strids.stridable.IStridablesList;

/**
 * Пустой список опций {@link IOptions#EMPTY}.
 */
class InternalEmptyServiceOptions
    implements IOptions {

  /**
   * Must be overridden: the default {@link IOptions#all()} returns EMPTY.all().
   */
  @SuppressWarnings( "unchecked" )
  @Override
  public IStridablesList<IOptionInfo<?>> all() {
    return IStridablesList.EMPTY;
  }
}
