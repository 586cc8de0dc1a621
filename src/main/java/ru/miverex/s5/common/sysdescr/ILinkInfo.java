package ru.miverex.s5.common.sysdescr;

import ru.miverex.tslib.utils.collections.IStringList;

/**
 * Описание некоторой связи объекта класса с другим(и) такими же.
 * <p>
 *
 */
public interface ILinkInfo
    extends ISysdescrInfoBase {

  /**
   * Возвращает признак системной ссылки.
   *
   * @return <b>true</b> - системная ссылка; <b>false</b> - несистемная ссылка
   */
  boolean isSystem();

  /**
   * Возвращает признак исторической ссылки.
   *
   * @return boolean - признак исторической ссылки
   */
  boolean isHistorical();

  /**
   * Возвращает максимальное количество связанных объектов.
   *
   * @return int - максимальное количество связанных объектов; 0 - нет ограничений
   */
  int maxCount();

  /**
   * Возвращает признак обязательности количества.
   *
   * @return boolean - признак обязательности количества
   */
  boolean isExactCount();

  /**
   * Возвращает список идентификаторов классов, для которых разрешена связь.
   *
   * @return {@link IStringList} - список идентификаторов классов связи
   */
  IStringList classIds();

}
