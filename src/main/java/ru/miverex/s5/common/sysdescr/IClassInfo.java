package ru.miverex.s5.common.sysdescr;

import ru.miverex.tslib.strids.stridable.IStridablesList;

/**
 * Полное описание класса в рамках иерархии классов.
 * <p>
 *
 */
public interface IClassInfo
    extends IBasicClassInfo {

  /**
   * Возвращает ссылку на объект описания родительского класса.
   * <p>
   * Значение <code>null</code> в случае, если у класса нет родителя.
   *
   * @return {@link IClassInfo} - описание родительского класса
   */
  IClassInfo parentClass();

  /**
   * Возвращает список всех описаний атрибутов класса, реализует их наследование из родительских классов. Список
   * отсортирован по иерархии наследования: самые старые предки идут первыми, далее в порядке наследования, самый
   * "молодой" потомок - последним. Список неизменяем (см. {@link IStridablesList}).
   *
   * @return {@link IStridablesList}&lt; {@link IAttrInfo} &gt; - список описаний атрибутов
   */
  IStridablesList<IAttrInfo> allAttrInfoes();

  /**
   * Возвращает список всех описаний ссылок класса, реализует их наследование из родительских классов. Семантика
   * аналогична {@link #allAttrInfoes()}.
   *
   * @return {@link IStridablesList}&lt; {@link ILinkInfo} &gt; - список описаний ссылок
   */
  IStridablesList<ILinkInfo> allLinkInfoes();

  /**
   * Возвращает список всех описаний данных класса, реализует их наследование из родительских классов. Семантика
   * аналогична {@link #allAttrInfoes()}.
   *
   * @return {@link IStridablesList}&lt;{@link IDataInfo}&gt; - список описаний данных
   */
  IStridablesList<IDataInfo> allDataInfoes();

  /**
   * Возвращает список всех описаний команд класса, реализует их наследование из родительских классов. Семантика
   * аналогична {@link #allAttrInfoes()}.
   *
   * @return {@link IStridablesList}&lt;{@link ICmdInfo}&gt; - список описаний команд
   */
  IStridablesList<ICmdInfo> allCmdInfoes();

  /**
   * Возвращает список всех описаний событий класса, реализует их наследование из родительских классов. Семантика
   * аналогична {@link #allAttrInfoes()}.
   *
   * @return {@link IStridablesList}&lt;{@link IEventInfo}&gt; - список описаний событий
   */
  IStridablesList<IEventInfo> allEventInfoes();

}
