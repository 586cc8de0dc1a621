package ru.miverex.tslib.utils.time;

import ru.miverex.tslib.utils.collections.impl.ElemArrayList;

/**
 * Editable {@link ITimeIntervalsList} implementation.
 */
public class TimeIntervalsList
    extends ElemArrayList<ITimeInterval>
    implements ITimeIntervalsList {

  private static final long serialVersionUID = 157157L;

  /**
   * Creates an empty list.
   */
  public TimeIntervalsList() {
    super();
  }

}
