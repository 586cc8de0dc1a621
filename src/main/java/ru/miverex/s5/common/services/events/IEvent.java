package ru.miverex.s5.common.services.events;

import ru.miverex.tslib.datavalue.IAtomicValue;
import ru.miverex.tslib.utils.collections.IStringMap;
import ru.miverex.tslib.utils.time.ITemporal;

/**
 * Представляет событие на сервере.
 * <p>
 * Событие имеет идентификатор и связано с некоторым объектом. В событии нет поля, содержащего класс объекта: объект
 * можно получить через {@link IObjectService#get(long)} по {@link #objId()}, а по нему и его класс.
 *
 * @see IEventService
 */
public interface IEvent
    extends ITemporal<IEvent> {

  /**
   * Нулевое событие
   */
  IEvent NULL = new InternalNullEvent();

  /**
   * Возвращает идентификатор объекта, с которым связано событие.
   *
   * @return long - идентификатор объекта
   */
  long objId();

  /**
   * Возвращает идентификатор события
   *
   * @return String - идентификатор события
   */
  String eventId();

  /**
   * Возвращает дополнительные параметры события.
   *
   * @return {@link IStringMap}&lt;{@link IAtomicValue}&gt; - дополнительные параметры события
   */
  IStringMap<IAtomicValue> params();

}
