package ru.miverex.s5.common.sysdescr;

import ru.miverex.tslib.datavalue.IDataType;

/**
 * Описание данных связанных с объектом.
 * <p>
 *
 */
public interface IDataInfo
    extends ISysdescrInfoBase {

  /**
   * Признак текущих данных.
   *
   * @return <b>true</b> - текущие данные<br>
   *         <b>false</b> - иное
   */
  boolean isCurrData();

  /**
   * Признак исторических данных.
   *
   * @return <b>true</b> - исторические данные<br>
   *         <b>false</b> - иное
   */
  boolean isHistData();

  /**
   * Признак периодически запрашиваемых данных (только для текущих)
   *
   * @return <b>true</b> - периодическая синхронизация данных<br>
   *         <b>false</b> - иное
   */
  boolean isSyncData();

  /**
   * Интервал запроса данных в мсек (0-без запроса) (только для текущих)
   *
   * @return long - интервал запроса данных в мсек
   */
  long syncDataDeltaT();

  /**
   * Возвращает тип значения данных.
   *
   * @return {@link IDataType} - тип значения данных
   */
  IDataType type();

}
