package ru.miverex.s5.common.services.currdata;

import ru.miverex.s5.common.services.histdata.Cod;
import ru.miverex.tslib.datavalue.IDataType;

/**
 * Инициализационные данные об элементе (о ТД) в наборах данных.
 */
public interface IRtDataInfo {

  /**
   * Возвращает {@link #cod()} - код ТД.
   * 
   * @return Cod код ТД.
   */
  Cod cod();

  /**
   * Возвращает {@link #dataType()} - тип значения ТД.
   * 
   * @return IDataType тип значения ТД.
   */
  IDataType dataType();

}
