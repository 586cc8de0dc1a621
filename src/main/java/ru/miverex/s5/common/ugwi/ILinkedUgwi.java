package ru.miverex.s5.common.ugwi;

import ru.miverex.tslib.utils.collections.IList;

/**
 * Идентификатор {@link IUgwi} вместе с путем связей, по которому он получен.
 */
public interface ILinkedUgwi {

  /**
   * Возвращает идентификатор конечного объекта связи.
   *
   * @return {@link IUgwi} - идентификатор конечного объекта связи
   */
  IUgwi ugwi();

  /**
   * Определяет является ли конечный идентификатор связи ведомым или ведущим.
   *
   * @return boolean признак ведомости <b>true</b> ведомый, <b>false</b> ведущий
   */
  boolean isSlave();

  /**
   * Возвращает путь связей, по которому получен идентификатор {@link #ugwi()}.
   *
   * @return {@link IList}&lt;{@link IUgwi}&gt; - упорядоченный список идентификаторов пути связей
   */
  IList<IUgwi> linkPath();

}
