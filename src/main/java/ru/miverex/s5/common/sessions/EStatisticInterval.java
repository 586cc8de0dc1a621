package ru.miverex.s5.common.sessions;

import ru.miverex.tslib.error.TsItemNotFoundRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.strids.stridable.IStridable;

/**
 * Интервал сбора статистики сессии.
 * <p>
 * Порядковый номер константы используется как индекс в массивах статистики.
 */
public enum EStatisticInterval
    implements IStridable {

  /**
   * Минута.
   */
  MINUTE( "minute", "Минута", 60 * 1000L ), //$NON-NLS-1$ //$NON-NLS-2$

  /**
   * Час.
   */
  HOUR( "hour", "Час", 60 * 60 * 1000L ), //$NON-NLS-1$ //$NON-NLS-2$

  /**
   * Сутки.
   */
  DAY( "day", "Сутки", 24 * 60 * 60 * 1000L ), //$NON-NLS-1$ //$NON-NLS-2$

  /**
   * Все время работы сессии. Интервал никогда не завершается.
   */
  ALL( "all", "Все время", Long.MAX_VALUE ), //$NON-NLS-1$ //$NON-NLS-2$

  ;

  private final String id;
  private final String description;
  private final long   interval;

  EStatisticInterval( String aId, String aDescription, long aInterval ) {
    id = aId;
    description = aDescription;
    interval = aInterval;
  }

  // ------------------------------------------------------------------------------------
  // IStridable
  //
  @Override
  public String id() {
    return id;
  }

  @Override
  public String description() {
    return description;
  }

  /**
   * Возвращает длительность интервала.
   *
   * @return long длительность интервала (мсек)
   */
  public long interval() {
    return interval;
  }

  /**
   * Возвращает интервал по идентификатору.
   *
   * @param aId String идентификатор интервала
   * @return {@link EStatisticInterval} интервал
   * @throws TsNullArgumentRtException аргумент = null
   * @throws TsItemNotFoundRtException нет интервала с таким идентификатором
   */
  public static EStatisticInterval findById( String aId ) {
    TsNullArgumentRtException.checkNull( aId );
    for( EStatisticInterval item : values() ) {
      if( item.id.equals( aId ) ) {
        return item;
      }
    }
    throw new TsItemNotFoundRtException();
  }

}
