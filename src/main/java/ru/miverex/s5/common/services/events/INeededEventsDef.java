package ru.miverex.s5.common.services.events;

import ru.miverex.tslib.utils.collections.ILongList;
import ru.miverex.tslib.utils.collections.IStringList;

/**
 * Описание событий, которые требует потребитель.
 * <p>
 * Если описатель может работать сразу с несколькими объектами или событиями, то все эти объекты и события
 * перечисляются в соответсвующем множестве.
 */
public interface INeededEventsDef {

  /**
   * Возвращает целевой класс
   *
   * @return String - целевой класс
   */
  String classId();

  /**
   * Возвращает список объектов, генерирующих события. Если список пуст, то потребитель требует все события вне
   * зависимости от объекта его генерирующего.
   *
   * @return {@link ILongList}&lt;{@link Long}&gt; - список идентификаторов или пустой список
   */
  ILongList objIds();

  /**
   * Возвращает список идентификаторов событий. Если список пуст, то потребитель требует все события вне зависимости от
   * его идентификатора.
   *
   * @return {@link IStringList}&lt;{@link String}&gt; - список идентификаторов или пустой список
   */
  IStringList eventIds();

}
