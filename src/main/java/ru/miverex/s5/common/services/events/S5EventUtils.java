package ru.miverex.s5.common.services.events;

import ru.miverex.s5.common.bsobj.IBsObject;
import ru.miverex.s5.common.services.objs.IObjectService;
import ru.miverex.s5.common.services.sysdescr.IClassService;
import ru.miverex.s5.common.sysdescr.IClassInfo;
import ru.miverex.s5.server.services.sysdescr.S5ClassEntity;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.collections.IListEdit;
import ru.miverex.tslib.utils.collections.IMap;
import ru.miverex.tslib.utils.collections.IMapEdit;
import ru.miverex.tslib.utils.collections.impl.ElemArrayList;
import ru.miverex.tslib.utils.collections.impl.ElemMap;

/**
 * Вспомогательные методы для работы с событиями.
 */
public class S5EventUtils {

  private S5EventUtils() {
  }

  /**
   * Возвращает <code>true</code> - если указанное событие отвечает описателю.
   * <p>
   * Проверяются класс объекта (с учетом наследования), идентификатор объекта и идентификатор события.
   *
   * @param aNed {@link INeededEventsDef} - описатель событий
   * @param aEvClassInfo {@link IClassInfo} - класс объекта, сгенеривовавший событие
   * @param aEvent {@link IEvent} - событие
   * @return boolean - это событие отвечает нужному
   */
  public static boolean isConsume( INeededEventsDef aNed, IClassInfo aEvClassInfo, IEvent aEvent ) {
    // The descriptor's class matches the event's object class itself or any of its ancestors.
    String classId = aNed.classId();
    // проверяем класс объекта, который прислал событие
    if( !aEvClassInfo.id().equals( classId ) && !S5ClassEntity.hasParent( aEvClassInfo, classId ) ) {
      return false;
    }
    // проверяем идентификатор объекта, к которому относится событие
    if( !aNed.objIds().isEmpty() ) {
      if( !aNed.objIds().has( aEvent.objId() ) ) {
        return false;
      }
    }
    // проверяем идентификатор события
    if( !aNed.eventIds().isEmpty() ) {
      if( !aNed.eventIds().hasElem( aEvent.eventId() ) ) {
        return false;
      }
    }
    return true;
  }

  /**
   * Возвращает <code>true</code> - если указанное событие отвечает одному из описателей.
   *
   * @param aNeds {@link IList}&lt;{@link INeededEventsDef}&gt; - список описателей событий
   * @param aEvClassInfo {@link IClassInfo} - класс объекта, сгенеривовавший событие
   * @param aEvent {@link IEvent} - событие
   * @return boolean - это событие отвечает одному из нужных
   */
  public static boolean canConsume( IList<INeededEventsDef> aNeds, IClassInfo aEvClassInfo, IEvent aEvent ) {
    // An empty descriptor list matches nothing. Unlike the isConsume overload, arguments are not
    // null-checked.
    for( INeededEventsDef ned : aNeds ) {
      if( isConsume( ned, aEvClassInfo, aEvent ) ) {
        return true;
      }
    }
    return false;
  }

  /**
   * Возвращает <code>true</code> - если указанное событие отвечает одному из описателей.
   *
   * @param aEventDefs {@link IList}&lt;{@link INeededEventsDef}&gt; - список описателей событий
   * @param aClassInfo {@link IClassInfo} - класс объекта, сгенеривовавший событие
   * @param aEvent {@link IEvent} - событие
   * @return boolean - это событие отвечает одному из нужных
   * @throws TsNullArgumentRtException аргумент = null
   */
  public static boolean isConsume( IList<INeededEventsDef> aEventDefs, IClassInfo aClassInfo, IEvent aEvent ) {
    TsNullArgumentRtException.checkNulls( aEventDefs, aClassInfo, aEvent );
    for( INeededEventsDef def : aEventDefs ) {
      if( isConsume( def, aClassInfo, aEvent ) ) {
        return true;
      }
    }
    return false;
  }

  /**
   * Формирует для каждого потребителя список событий, отвечающих его описателям.
   * <p>
   * Потребители, которым не подошло ни одно событие, в результат не попадают.
   *
   * @param aClassService {@link IClassService} - сервис описаний классов
   * @param aObjectService {@link IObjectService} - сервис объектов
   * @param aConsumers {@link IList}&lt;{@link IEventConsumer}&gt; - список потребителей событий
   * @param aEvents {@link IList}&lt;{@link IEvent}&gt; - список событий на сервере
   * @return {@link IMap}&lt;{@link IEventConsumer},{@link IList}&lt;{@link IEvent}&gt;&gt;- мапа собитый для слушателей
   * @throws TsNullArgumentRtException аргумент = null
   */
  public static IMap<IEventConsumer, IList<IEvent>> createConsumerEvents( IClassService aClassService,
      IObjectService aObjectService, IList<IEventConsumer> aConsumers, IList<IEvent> aEvents ) {
    TsNullArgumentRtException.checkNulls( aClassService, aObjectService, aConsumers, aEvents );
    // Consumers with no matching events never get a key, so the map holds no empty lists.
    IMapEdit<IEventConsumer, IList<IEvent>> retValue = new ElemMap<>();
    for( IEvent event : aEvents ) {
      // Object and class are resolved once per event, before the consumer loop, not once per
      // consumer.
      IBsObject obj = aObjectService.get( event.objId() );
      IClassInfo classInfo = aClassService.getClassInfo( obj.classId() );
      for( IEventConsumer consumer : aConsumers ) {
        // eventDefs() is called again for every event. One event matching several descriptors of
        // the same consumer is still added only once.
        if( !S5EventUtils.canConsume( consumer.eventDefs(), classInfo, event ) ) {
          continue;
        }
        // добавляем текущее событие в мапу для текущего консьюмера
        IListEdit<IEvent> events = (IListEdit<IEvent>)retValue.findByKey( consumer );
        if( events == null ) {
          events = new ElemArrayList<>();
          retValue.put( consumer, events );
        }
        // Each consumer's list keeps the order of aEvents.
        events.add( event );
      }
    }
    return retValue;
  }
}
