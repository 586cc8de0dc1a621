/*
 * Enumerates the aggregation functions a report parameter can apply over an aggregation interval,
 * each carrying an id, a description and a display name. Static lookups scan values() for an exact
 * match on one of those three strings: the OrNull variants return null on a miss, and the plain
 * variants pass that result through TsItemNotFoundRtException.checkNull. One lazily built
 * StridablesList backs both list views.
 */
package ru.miverex.s5.sysaddons.common.services.reports;

import ru.miverex.tslib.error.TsItemNotFoundRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.strids.stridable.INameable;
import ru.miverex.tslib.strids.stridable.IStridablesList;
import ru.miverex.tslib.strids.stridable.IStridablesListEdit;
import ru.miverex.tslib.strids.stridable.impl.StridablesList;
import ru.miverex.tslib.utils.collections.IList;

/**
 * Типы агригаций данных
 * 
 */
public enum EReportFunc
    implements INameable {

  NONE( "none", "Данные выдаются в том виде в котором они хранятся без агрегации", "Нет функции" ), //
  MIN( "min", "В последовательности значений, в интервале агрегации, определяется минимальное значение", "Минимум" ), //
  MAX( "max", "В последовательности значений, в интервале агрегации, определяется максимальное значение", "Максимум" ), //
  AVERAGE( "average", "В последовательности значений, в интервале агрегации, определяется среднее значение", "Среднее" ), //
  SUMMA( "summa", "В последовательности значений, в интервале агрегации, определяется сумма значений", "Сумма" ), //
  COUNT( "count", "В последовательности значений, в интервале агрегации, определяется количество значений",
      "Количество" )//

  ;

  /**
   * Created on the first call to asStridablesList or asList and then shared by both; it stays null
   * until one of them runs.
   */
  private static IStridablesListEdit<EReportFunc> list = null;

  private final String id;
  private final String description;
  private final String nmName;

  EReportFunc( String aId, String aDescr, String aName ) {
    id = aId;
    description = aDescr;
    nmName = aName;
  }

  @Override
  public String id() {
    return id;
  }

  @Override
  public String description() {
    return description;
  }

  @Override
  public String nmName() {
    return nmName;
  }

  /**
   * True only for NONE, the constant that leaves stored data unaggregated; every other constant
   * returns false.
   */
  public boolean isAny() {
    if( this == NONE ) {
      return true;
    }
    return false;
  }

  /**
   * Returns the display name rather than the id, so MIN prints as its nmName, not as "min".
   */
  @Override
  public String toString() {
    return nmName;
  }

  public static IStridablesList<EReportFunc> asStridablesList() {
    if( list == null ) {
      list = new StridablesList<>( values() );
    }
    return list;
  }

  /**
   * Uses the same cached list as asStridablesList and returns its items list.
   */
  public static IList<EReportFunc> asList() {
    if( list == null ) {
      list = new StridablesList<>( values() );
    }
    return list.itemsList();
  }

  /**
   * Delegates to findByIdOrNull, so a null id goes through the same null check there.
   */
  public static boolean isItemById( String aId ) {
    if( findByIdOrNull( aId ) != null ) {
      return true;
    }
    return false;
  }

  public static boolean isItemByDescription( String aDescription ) {
    if( findByDescriptionOrNull( aDescription ) != null ) {
      return true;
    }
    return false;
  }

  public static boolean isItemByName( String aName ) {
    if( findByNameOrNull( aName ) != null ) {
      return true;
    }
    return false;
  }

  /**
   * Linear scan in declaration order using case-sensitive equals: "max" yields MAX, while "Max"
   * yields null.
   */
  public static EReportFunc findByIdOrNull( String aId ) {
    TsNullArgumentRtException.checkNull( aId );
    for( EReportFunc item : values() ) {
      if( item.id.equals( aId ) ) {
        return item;
      }
    }
    return null;
  }

  /**
   * Same lookup as findByIdOrNull; the null result of a miss is passed to
   * TsItemNotFoundRtException.checkNull before it is returned.
   */
  public static EReportFunc findById( String aId ) {
    return TsItemNotFoundRtException.checkNull( findByIdOrNull( aId ) );
  }

  public static EReportFunc findByDescriptionOrNull( String aDescription ) {
    TsNullArgumentRtException.checkNull( aDescription );
    for( EReportFunc item : values() ) {
      if( item.description.equals( aDescription ) ) {
        return item;
      }
    }
    return null;
  }

  public static EReportFunc findByDescription( String aDescription ) {
    return TsItemNotFoundRtException.checkNull( findByDescriptionOrNull( aDescription ) );
  }

  /**
   * Matches the display name, which is also what toString returns, so
   * findByNameOrNull(MIN.toString()) yields MIN.
   */
  public static EReportFunc findByNameOrNull( String aName ) {
    TsNullArgumentRtException.checkNull( aName );
    for( EReportFunc item : values() ) {
      if( item.nmName.equals( aName ) ) {
        return item;
      }
    }
    return null;
  }

  public static EReportFunc findByName( String aName ) {
    return TsItemNotFoundRtException.checkNull( findByNameOrNull( aName ) );
  }

}
