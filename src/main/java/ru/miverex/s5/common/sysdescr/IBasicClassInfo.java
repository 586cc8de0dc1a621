package ru.miverex.s5.common.sysdescr;

import ru.miverex.tslib.strids.stridable.IStridablesList;

/**
 * Описание класса в рамках того класса в котором он непосредственно описан.
 * <p>
 *
 */
public interface IBasicClassInfo
    extends ISysdescrInfoBase {

  /**
   * Идентификатор корневого класса.
   */
  String ROOT_CLASS_ID = "S5Object";

  /**
   * Возвращает признак системного класса.
   *
   * @return boolean - признак системного класса
   */
  boolean isSystem();

  /**
   * Возвращает идентификатор родительского класса. Пустая строка - класс не имеет родителя.
   *
   * @return String - идентификатор родительского класса
   */
  String parentId();

  /**
   * Возвращает полное имя класса Java, его реализующего.
   *
   * @return String - полное имя класса Java
   */
  String javaClassName();

  /**
   * Возвращает список описаний атрибутов, непосредственно описанных в данном классе, но не его потомков и/или предков.
   * Если класс является потомком другого класса, его атрибуты не включаются в результат. То есть список атрибутов
   * класса образуют только его непосредственные собственные атрибуты.
   *
   * @return {@link IStridablesList}&lt; {@link IAttrInfo} &gt; - список описаний атрибутов
   */
  IStridablesList<IAttrInfo> attrInfoes();

  /**
   * Возвращает список описаний ссылок, непосредственно описанных в данном классе, но не его потомков и/или предков.
   * Семантика аналогична {@link #attrInfoes()}.
   *
   * @return {@link IStridablesList}&lt; {@link ILinkInfo} &gt; - список описаний ссылок
   */
  IStridablesList<ILinkInfo> linkInfoes();

  /**
   * Возвращает список описаний данных, непосредственно описанных в данном классе, но не его потомков и/или предков.
   * Семантика аналогична {@link #attrInfoes()}.
   *
   * @return {@link IStridablesList}&lt;{@link IDataInfo}&gt; - список описаний данных
   */
  IStridablesList<IDataInfo> dataInfoes();

  /**
   * Возвращает список описаний команд, непосредственно описанных в данном классе, но не его потомков и/или предков.
   * Семантика аналогична {@link #attrInfoes()}.
   *
   * @return {@link IStridablesList}&lt;{@link ICmdInfo}&gt; - список описаний команд
   */
  IStridablesList<ICmdInfo> cmdInfoes();

  /**
   * Возвращает список описаний событий, непосредственно описанных в данном классе, но не его потомков и/или предков.
   * Семантика аналогична {@link #attrInfoes()}.
   *
   * @return {@link IStridablesList}&lt;{@link IEventInfo}&gt; - список описаний событий
   */
  IStridablesList<IEventInfo> eventInfoes();

}
