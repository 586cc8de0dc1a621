package ru.miverex.tslib.utils.time;

import ru.miverex.tslib.error.TsItemNotFoundRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.strids.stridable.IStridable;

/**
 * Type of the query interval: whether its start and end are open or closed.
 * <p>
 * An open end does not include the values at that end; a closed one does.
 */
public enum EQueryIntervalType
    implements IStridable {

  /**
   * Open start, open end: (start, end).
   */
  OSOE( "OSOE", "Открытое начало, открытый конец", true, true ), //$NON-NLS-1$ //$NON-NLS-2$

  /**
   * Open start, closed end: (start, end].
   */
  OSCE( "OSCE", "Открытое начало, закрытый конец", true, false ), //$NON-NLS-1$ //$NON-NLS-2$

  /**
   * Closed start, open end: [start, end).
   */
  CSOE( "CSOE", "Закрытое начало, открытый конец", false, true ), //$NON-NLS-1$ //$NON-NLS-2$

  /**
   * Closed start, closed end: [start, end].
   */
  CSCE( "CSCE", "Закрытое начало, закрытый конец", false, false ), //$NON-NLS-1$ //$NON-NLS-2$

  ;

  private final String  id;
  private final String  description;
  private final boolean startOpen;
  private final boolean endOpen;

  EQueryIntervalType( String aId, String aDescr, boolean aStartOpen, boolean aEndOpen ) {
    id = aId;
    description = aDescr;
    startOpen = aStartOpen;
    endOpen = aEndOpen;
  }

  @Override
  public String id() {
    return id;
  }

  @Override
  public String description() {
    return description;
  }

  /**
   * Determines if the interval start is open.
   *
   * @return boolean - <code>true</code> the start is open
   */
  public boolean isStartOpen() {
    return startOpen;
  }

  /**
   * Determines if the interval end is open.
   *
   * @return boolean - <code>true</code> the end is open
   */
  public boolean isEndOpen() {
    return endOpen;
  }

  /**
   * Returns the type with the given ends.
   *
   * @param aStartOpen boolean - the start is open
   * @param aEndOpen boolean - the end is open
   * @return {@link EQueryIntervalType} - the type
   */
  public static EQueryIntervalType fromFlags( boolean aStartOpen, boolean aEndOpen ) {
    if( aStartOpen ) {
      return aEndOpen ? OSOE : OSCE;
    }
    return aEndOpen ? CSOE : CSCE;
  }

  /**
   * Returns the constant by its identifier.
   *
   * @param aId String - the identifier
   * @return {@link EQueryIntervalType} - the constant
   * @throws TsNullArgumentRtException argument = null
   * @throws TsItemNotFoundRtException no such constant
   */
  public static EQueryIntervalType findById( String aId ) {
    TsNullArgumentRtException.checkNull( aId );
    for( EQueryIntervalType item : values() ) {
      if( item.id.equals( aId ) ) {
        return item;
      }
    }
    throw new TsItemNotFoundRtException();
  }

}
