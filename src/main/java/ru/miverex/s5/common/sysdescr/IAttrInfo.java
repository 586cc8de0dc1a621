package ru.miverex.s5.common.sysdescr;

import ru.miverex.tslib.datavalue.IDataType;

/**
 * Описание атрибута класса.
 * <p>
 *
 */
public interface IAttrInfo
    extends ISysdescrInfoBase {

  /**
   * Возвращает признак системного атрибута.
   *
   * @return <b>true</b> - системный атрибут; <b>false</b> - несистемный атрибут
   */
  boolean isSystem();

  /**
   * Возвращает тип данных атрибута.
   *
   * @return {@link IDataType} - тип данных атрибута
   */
  IDataType dataType();

}
