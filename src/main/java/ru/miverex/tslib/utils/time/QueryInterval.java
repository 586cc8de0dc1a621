package ru.miverex.tslib.utils.time;

import ru.miverex.tslib.error.TsNullArgumentRtException;

/**
 * Immutable {@link IQueryInterval} implementation.
 */
public class QueryInterval
    extends TimeInterval
    implements IQueryInterval {

  private static final long serialVersionUID = 157157L;

  private final EQueryIntervalType type;

  /**
   * Constructor.
   *
   * @param aType {@link EQueryIntervalType} - whether the ends are open or closed
   * @param aStartTime long - start time
   * @param aEndTime long - end time
   * @throws TsNullArgumentRtException aType = null
   */
  public QueryInterval( EQueryIntervalType aType, long aStartTime, long aEndTime ) {
    super( aStartTime, aEndTime );
    type = TsNullArgumentRtException.checkNull( aType );
  }

  @Override
  public EQueryIntervalType type() {
    return type;
  }

  @Override
  public boolean equals( Object aObj ) {
    if( aObj == this ) {
      return true;
    }
    if( aObj instanceof IQueryInterval that ) {
      return type == that.type() && startTime() == that.startTime() && endTime() == that.endTime();
    }
    return false;
  }

  @Override
  public int hashCode() {
    return super.hashCode() * 31 + type.hashCode();
  }

  @Override
  public String toString() {
    return (type.isStartOpen() ? "(" : "[") + super.toString() + (type.isEndOpen() ? ")" : "]"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
  }

}
