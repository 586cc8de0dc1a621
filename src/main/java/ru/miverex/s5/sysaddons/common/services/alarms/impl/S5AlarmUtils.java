/*
 * Supplies the alarm filter types and the step that picks which listeners get an alarm.
 * registerAlarmFilters puts one factory for each of the four private filter classes into a
 * registry, from which poly filters are later built out of filter params. Each filter casts the
 * tested object to IAlarm and checks a single alarm field: author id, definition id, message or
 * time. createListenerAlarms takes a listener-to-filters map and one alarm and returns only the
 * listeners that should receive it; the input map is only read.
 */
package ru.miverex.s5.sysaddons.common.services.alarms.impl;

import static ru.miverex.s5.sysaddons.common.services.alarms.impl.IS5Resources.*;

import ru.miverex.s5.sysaddons.common.services.alarms.IAlarm;
import ru.miverex.s5.sysaddons.common.services.alarms.IAlarmServiceListener;
import ru.miverex.s5.sysaddons.common.services.alarms.filters.IS5AlarmFilterByAuthorObjId;
import ru.miverex.s5.sysaddons.common.services.alarms.filters.IS5AlarmFilterByDefId;
import ru.miverex.s5.sysaddons.common.services.alarms.filters.IS5AlarmFilterByMessage;
import ru.miverex.s5.sysaddons.common.services.alarms.filters.IS5AlarmFilterByTimestamp;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.polyfilter.IPolyFilter;
import ru.miverex.tslib.polyfilter.ISingleFilter;
import ru.miverex.tslib.polyfilter.ISingleFilterParams;
import ru.miverex.tslib.polyfilter.impl.AbstractSingleFilter;
import ru.miverex.tslib.polyfilter.impl.AbstractSingleFilterFactory;
import ru.miverex.tslib.polyfilter.impl.FilterFactoriesRegistry;
import ru.miverex.tslib.polyfilter.stdfilters.strid.StdStridFilter;
import ru.miverex.tslib.polyfilter.stdfilters.text.IStdTextFilter;
import ru.miverex.tslib.polyfilter.stdfilters.text.StdTextFilter;
import ru.miverex.tslib.polyfilter.stdfilters.time.StdTimestampFilter;
import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.collections.IMap;
import ru.miverex.tslib.utils.collections.IMapEdit;
import ru.miverex.tslib.utils.collections.impl.ElemArrayList;
import ru.miverex.tslib.utils.collections.impl.ElemMap;

/**
 * Alarm service helpers: alarm filters and the choice of listeners for an alarm.
 */
public class S5AlarmUtils {

  /**
   * Registers the factories of the alarm filters ({@link IS5AlarmFilterByAuthorObjId}, {@link IS5AlarmFilterByDefId},
   * {@link IS5AlarmFilterByMessage}, {@link IS5AlarmFilterByTimestamp}).
   *
   * @param aRegistry {@link FilterFactoriesRegistry} - the registry
   * @throws TsNullArgumentRtException argument = null
   */
  public static void registerAlarmFilters( FilterFactoriesRegistry aRegistry ) {
    // The registry must be non-null; the four factories are static fields, so every registry
    // passed here receives the same factory instances.
    TsNullArgumentRtException.checkNull( aRegistry );
    aRegistry.registerFactory( ByAuthorObjId.FACTORY );
    aRegistry.registerFactory( ByDefId.FACTORY );
    aRegistry.registerFactory( ByMessage.FACTORY );
    aRegistry.registerFactory( ByTimestamp.FACTORY );
  }

  /**
   * Returns the listeners that receive the alarm: those for which any of their filters accepts it.
   *
   * @param aListeners {@link IMap} - listeners with their filters
   * @param aAlarm {@link IAlarm} - the alarm
   * @return {@link IMap} - the listeners that receive the alarm, each with the list of this alarm
   * @throws TsNullArgumentRtException any argument = null
   */
  public static IMap<IAlarmServiceListener, IList<IAlarm>> createListenerAlarms(
      IMap<IAlarmServiceListener, IList<IPolyFilter>> aListeners, IAlarm aAlarm ) {
    TsNullArgumentRtException.checkNulls( aListeners, aAlarm );
    // A new map is built on each call; a listener with no accepting filter is left out, and an
    // empty input map gives an empty result.
    IMapEdit<IAlarmServiceListener, IList<IAlarm>> retValue = new ElemMap<>();
    for( IAlarmServiceListener listener : aListeners.keys() ) {
      // Filters of one listener are alternatives: the first that accepts wins and the break skips
      // the rest, so each listener is put once with a one-element list. Example: filters [by
      // definition "a.b", by author 5] and an alarm of definition "a.b" from author 7 match on the
      // first filter and the second is never tested. A listener with an empty filter list never
      // receives anything.
      for( IPolyFilter filter : aListeners.getByKey( listener ) ) {
        if( filter.accept( aAlarm ) ) {
          retValue.put( listener, new ElemArrayList<>( aAlarm ) );
          break;
        }
      }
    }
    return retValue;
  }

  // ------------------------------------------------------------------------------------
  // Filters
  //

  private static class ByAuthorObjId
      extends AbstractSingleFilter
      implements IS5AlarmFilterByAuthorObjId {

    private static final long serialVersionUID = 157157L;

    /**
     * The factory declares AUTHOR_OBJ_ID_CONST as the one option this filter reads; doCreateFilter
     * wraps the given params in a new filter instance.
     */
    static final AbstractSingleFilterFactory FACTORY = new AbstractSingleFilterFactory(
        IS5AlarmFilterByAuthorObjId.FILTER_ID, STR_N_FILTER_BY_AUTHOR, STR_D_FILTER_BY_AUTHOR, AUTHOR_OBJ_ID_CONST ) {

      private static final long serialVersionUID = 157157L;

      @Override
      protected ISingleFilter doCreateFilter( ISingleFilterParams aParams ) {
        return new ByAuthorObjId( aParams );
      }
    };

    ByAuthorObjId( ISingleFilterParams aParams ) {
      super( aParams );
    }

    @Override
    public long authorObjId() {
      // The author id is read from the filter params on every call rather than cached, so the
      // filter keeps no state beyond its params.
      return AUTHOR_OBJ_ID_CONST.getValue( params().params() ).asLong();
    }

    @Override
    public boolean accept( Object aAlarm ) {
      // The tested object must be an IAlarm, anything else fails with ClassCastException; the
      // match is exact equality of the two author ids.
      return ((IAlarm)aAlarm).authorObjId() == authorObjId();
    }
  }

  private static class ByDefId
      extends StdStridFilter
      implements IS5AlarmFilterByDefId {

    private static final long serialVersionUID = 157157L;

    /**
     * Only the id, name and description are given here; the options come from the inherited
     * Factory type.
     */
    static final Factory FACTORY =
        new Factory( IS5AlarmFilterByDefId.FILTER_ID, STR_N_FILTER_BY_DEF_ID, STR_D_FILTER_BY_DEF_ID ) {

      private static final long serialVersionUID = 157157L;

      @Override
      protected ISingleFilter doCreateFilter( ISingleFilterParams aParams ) {
        return new ByDefId( aParams );
      }
    };

    ByDefId( ISingleFilterParams aParams ) {
      super( IS5AlarmFilterByDefId.FILTER_ID, aParams );
    }

    @Override
    public boolean accept( Object aAlarm ) {
      // Narrows the alarm to its definition id and lets the inherited strid matching decide, so
      // nothing but alarmDefId is tested.
      return super.accept( ((IAlarm)aAlarm).alarmDefId() );
    }
  }

  private static class ByMessage
      extends StdTextFilter
      implements IS5AlarmFilterByMessage {

    private static final long serialVersionUID = 157157L;

    /**
     * Declares the match mode and the match string option definitions of IStdTextFilter as the
     * params of this filter.
     */
    static final AbstractSingleFilterFactory FACTORY = new AbstractSingleFilterFactory(
        IS5AlarmFilterByMessage.FILTER_ID, STR_N_FILTER_BY_MESSAGE, STR_D_FILTER_BY_MESSAGE,
        IStdTextFilter.TEXT_MATCH_MODE, IStdTextFilter.STRING_CONST ) {

      private static final long serialVersionUID = 157157L;

      @Override
      protected ISingleFilter doCreateFilter( ISingleFilterParams aParams ) {
        return new ByMessage( aParams );
      }
    };

    ByMessage( ISingleFilterParams aParams ) {
      super( IS5AlarmFilterByMessage.FILTER_ID, aParams );
    }

    @Override
    public boolean accept( Object aAlarm ) {
      // The inherited text matching is applied to the alarm message only, so author, definition
      // and time play no part.
      return super.accept( ((IAlarm)aAlarm).message() );
    }
  }

  /**
   * {@link StdTimestampFilter} checks the alarm itself, as {@link ru.miverex.tslib.utils.time.ITimestampable}.
   */
  private static class ByTimestamp
      extends StdTimestampFilter
      implements IS5AlarmFilterByTimestamp {

    private static final long serialVersionUID = 157157L;

    /**
     * As with ByDefId, the options come from the inherited Factory type and only the id, name and
     * description are set here.
     */
    static final Factory FACTORY =
        new Factory( IS5AlarmFilterByTimestamp.FILTER_ID, STR_N_FILTER_BY_TIMESTAMP, STR_D_FILTER_BY_TIMESTAMP ) {

      private static final long serialVersionUID = 157157L;

      @Override
      protected ISingleFilter doCreateFilter( ISingleFilterParams aParams ) {
        return new ByTimestamp( aParams );
      }
    };

    ByTimestamp( ISingleFilterParams aParams ) {
      // Only the filter id is fixed here; the time range comes from aParams.
      super( IS5AlarmFilterByTimestamp.FILTER_ID, aParams );
    }
  }

}
