package ru.miverex.s5.common.services.histdata;

import ru.miverex.s5.common.services.IS5Service;
import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.time.IQueryInterval;

/**
 * Factory for historical data sets. The overloads that take an interval and a list of Cods fix
 * what the new set covers when it is created.
 */
public interface IHistDataService
    extends IS5Service {

  /**
   * Идентификатор сервиса
   */
  public static final String SERVICE_ID = "s5.service.HistDataService";

  /**
   * Создание набора исторических данных на чтение
   *
   */
  public IReadHistDataSet createReadHistDataSet( String aId );

  /**
   * Создание набора исторических данных на чтение
   *
   */
  public IReadHistDataSet createReadHistDataSet( String aId, IQueryInterval aInterval, IList<Cod> aCods );

  /**
   * Создание набора исторических данных на чтение
   *
   */
  public IReadHistDataSet createReadHistDataSet( String aId, IQueryInterval aInterval, IList<Cod> aCods,
      boolean aForceTime );

  /**
   * Создание набора исторических данных на запись
   *
   */
  public IWriteHistDataSet createWriteHistDataSet( String aId );

  /**
   * Создание набора исторических данных на запись
   *
   */
  public IWriteHistDataSet createWriteHistDataSet( String aId, IQueryInterval aInterval, IList<Cod> aCods );

  /**
   * Поиск максимального значения времени в записанных данных
   */
  public long findEndTime( IList<Cod> aCods );
}
