package ru.miverex.s5.common.services.histdata;

import ru.miverex.tslib.datavalue.temporal.ITemporalAtomicValue;
import ru.miverex.tslib.utils.time.IQueryInterval;
import ru.miverex.tslib.utils.time.ITimedList;

/**
 * Values are addressed by cod index from getCodIndex. get and nextValue work from the time set by
 * setCurrTime, so set that before iterating with hasNext and nextValue.
 */
public interface IReadHistDataSet
    extends IHistDataSetBase {

  /**
   * Установка текущего времени. Методы {@link #get(IQueryInterval, int)} и {@link #nextValue(int)} работают из текущего
   * распределенного времени
   */
  public void setCurrTime( long aTime );

  /**
   * Номер кода данных
   */
  public int getCodIndex( long aCod );

  /**
   * Набор данных готов
   */
  public boolean ready();

  /**
   * Есть более поздние данные
   */
  public boolean hasNext( int aCodIndex );

  /**
   * Получение очередного значения
   */
  public ITemporalAtomicValue nextValue( int aCodIndex );

  /**
   * Получение значений в заданном интервале
   */
  public ITimedList<ITemporalAtomicValue> get( IQueryInterval aInterval, int aCodIndex );

  /**
   * Добавление слушателя
   */
  public void addReadHistDataSetListener( IReadHistDataSetListener aListener );

  /**
   * Удаление слушателя
   */
  public void removeReadHistDataSetListener( IReadHistDataSetListener aListener );
}
