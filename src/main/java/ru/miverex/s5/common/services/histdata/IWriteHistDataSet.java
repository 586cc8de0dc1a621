package ru.miverex.s5.common.services.histdata;

import ru.miverex.tslib.datavalue.temporal.TemporalAtomicValue;
import ru.miverex.tslib.utils.time.ITimedList;

/**
 * set only buffers values. Nothing reaches the database until write or writeAsync is called.
 */
public interface IWriteHistDataSet
    extends IHistDataSetBase {

  /**
   * Установка исторических данных (буферизация)
   * 
   */
  public void set( int aCodIndex, ITimedList<TemporalAtomicValue> aValues );

  /**
   * Запись данных в БД
   */
  public void write();

  /**
   * Асинхронная запись данных в БД
   */
  public void writeAsync();

  /**
   * Добавление слушателя
   */
  public void addWriteHistDataSetListener( IWriteHistDataSetListener aListener );

  /**
   * Удаление слушателя
   */
  public void removeWriteHistDataSetListener( IWriteHistDataSetListener aListener );
}
