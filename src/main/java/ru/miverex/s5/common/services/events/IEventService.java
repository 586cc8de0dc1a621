package ru.miverex.s5.common.services.events;

import ru.miverex.s5.common.services.IS5Service;
import ru.miverex.tslib.datavalue.IAtomicValue;
import ru.miverex.tslib.polyfilter.IPolyFilterParams;
import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.collections.ILongList;
import ru.miverex.tslib.utils.collections.IStringList;
import ru.miverex.tslib.utils.collections.IStringMap;
import ru.miverex.tslib.utils.time.IQueryInterval;
import ru.miverex.tslib.utils.time.ITimedList;

/**
 * Сервис генерации событий и уведомления о них.
 * <p>
 * Основные принципы работы:
 * <ul>
 * <li>Генератор создает событие через сервис с помощью метода
 * {@link #fireEvent(long, String, IStringMap, long)}.</li>
 * <li>Обработчик реализует интерфейс {@link IEventConsumer} и регистрируется с помощью метода
 * {@link #registerConsumer(IEventConsumer)}. Нужные обработчику события указываются в {@link INeededEventsDef}.</li>
 * <li>ВНИМАНИЕ! Необходимо отменять регистрацию через {@link #unregisterConsumer(IEventConsumer)} тогда, когда
 * обработчик более не требуется.</li>
 * </ul>
 *
 * @see IEventConsumer
 * @see INeededEventsDef
 */
public interface IEventService
    extends IS5Service {

  /**
   * Идентификатор сервиса
   */
  String SERVICE_ID = "s5.service.EventService"; //$NON-NLS-1$

  /**
   * Генерирует событие
   *
   * @param aObjId long - идентификатор объекта
   * @param aEventId String - идентификатор события
   * @param aParams {@link IStringMap} - дополнительные параметры события
   * @param aTimestamp long - время возникновения события
   * @return {@link IEvent} - созданное событие
   */
  IEvent fireEvent( long aObjId, String aEventId, IStringMap<IAtomicValue> aParams, long aTimestamp );

  /**
   * Регистрация потребителя событий.
   *
   * @param aConsumer {@link IEventConsumer} - потребитель событий
   */
  void registerConsumer( IEventConsumer aConsumer );

  /**
   * Отключает потребителя.
   *
   * @param aConsumer {@link IEventConsumer} - потребитель событий
   */
  void unregisterConsumer( IEventConsumer aConsumer );

  /**
   * Возвращает наибольшее {@link IEvent#timestamp()} указанного списка описателей.
   *
   * @param aNeds {@link IList}&lt;{@link INeededEventsDef}&gt; - список описателей-источников
   * @return long - искомое значение
   */
  long findEndTime( IList<INeededEventsDef> aNeds );

  /**
   * Найти события хранимые.
   *
   * @param aInterval {@link IQueryInterval} - интервал выборки событий
   * @param aObjIds {@link ILongList} - список идентификаторов объектов
   * @param aClassId String - класс нужных событий
   * @param aEventIds {@link IStringList} - список идентификаторы событий
   * @return {@link ITimedList} - список найденных событий
   */
  ITimedList<IEvent> queryEvents( IQueryInterval aInterval, ILongList aObjIds, String aClassId,
      IStringList aEventIds );

  /**
   * Найти события хранимые.
   *
   * @param aInterval {@link IQueryInterval} - интервал выборки событий
   * @param aParams {@link IPolyFilterParams} - параметры фильтра
   * @return {@link ITimedList} - список найденных событий
   */
  ITimedList<IEvent> queryEvents( IQueryInterval aInterval, IPolyFilterParams aParams );

}
