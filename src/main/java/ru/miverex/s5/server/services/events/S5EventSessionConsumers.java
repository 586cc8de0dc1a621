/*
 * Holds the consumers of one session and acts as a single consumer toward the event singleton: it
 * registers with the singleton on construction and leaves on close. Each incoming batch is split
 * per consumer by S5EventUtils.createConsumerEvents under the read lock and delivered after the
 * lock is released. An exception from one consumer is logged and does not stop delivery to the
 * others. The definitions the set needs are the union of its consumers' definitions, cached in
 * externDefs and cleared by every add and remove under the write lock.
 */
package ru.miverex.s5.server.services.events;

import static ru.miverex.s5.utils.threads.impl.S5Lockable.*;

import ru.miverex.s5.common.services.events.IEvent;
import ru.miverex.s5.common.services.events.IEventConsumer;
import ru.miverex.s5.common.services.events.INeededEventsDef;
import ru.miverex.s5.common.services.events.S5EventUtils;
import ru.miverex.s5.common.services.objs.IObjectService;
import ru.miverex.s5.common.services.sysdescr.IClassService;
import ru.miverex.s5.common.sessions.ISessionInfo;
import ru.miverex.s5.utils.threads.impl.S5Lockable;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.patterns.ICloseable;
import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.collections.IListEdit;
import ru.miverex.tslib.utils.collections.IMap;
import ru.miverex.tslib.utils.collections.impl.ElemArrayList;
import ru.miverex.tslib.utils.logs.ILogger;

/**
 * Набор обработчиков принятых с сервера событий.
 * <p>
 * Класс является потокобезопасным
 */
class S5EventSessionConsumers
    implements IEventConsumer, ICloseable {

  private final ISessionInfo                owner;
  private final IS5EventServiceSingleton    eventSingleton;
  private final IClassService               classService;
  private final IObjectService              objectService;
  private final IListEdit<IEventConsumer>   consumers = new ElemArrayList<>( false );
  /**
   * A null value means the cached union must be rebuilt. The field is volatile, so a list stored
   * by one reading thread is seen by the others.
   */
  private volatile IListEdit<INeededEventsDef> externDefs = null;
  private final S5Lockable                  lock       = new S5Lockable();

  private final ILogger logger;

  /**
   * Конструктор.
   *
   * @param aOwner владелец класса.
   * @param aEventSingleton IS5EventServiceSingleton синглтон сервиса
   * @param aClassService службы описаний системы
   * @param aObjectService службы работы с объектами
   * @param aLogger протоколирование
   * @throws TsNullArgumentRtException аргумент равен null
   */
  S5EventSessionConsumers( ISessionInfo aOwner, IS5EventServiceSingleton aEventSingleton, IClassService aClassService,
      IObjectService aObjectService, ILogger aLogger ) {
    TsNullArgumentRtException.checkNulls( aOwner, aEventSingleton, aClassService, aObjectService, aLogger );

    owner = aOwner;
    eventSingleton = aEventSingleton;
    classService = aClassService;
    objectService = aObjectService;

    // From this call on, the singleton may call eventDefs and onEvents on this object.
    eventSingleton.registerConsumer( this );
    logger = aLogger;
  }

  /**
   * Добавляет обработчик принятых событий.
   *
   * @param aConsumer {@link IEventConsumer} - обработчик событий.
   * @throws TsNullArgumentRtException аргумент = null
   */
  void add( IEventConsumer aConsumer ) {
    TsNullArgumentRtException.checkNull( aConsumer );
    tryLockWrite( lock );
    try {
      consumers.add( aConsumer );
      // Any change to the list invalidates the cached union; the next eventDefs call rebuilds it.
      externDefs = null;
    }
    finally {
      unlockWrite( lock );
    }
  }

  /**
   * Удаляет обработчик принятых событий.
   *
   * @param aConsumer {@link IEventConsumer} - обработчик событий.
   * @throws TsNullArgumentRtException аргумент = null
   */
  void remove( IEventConsumer aConsumer ) {
    TsNullArgumentRtException.checkNull( aConsumer );
    tryLockWrite( lock );
    try {
      consumers.remove( aConsumer );
      externDefs = null;
    }
    finally {
      unlockWrite( lock );
    }
  }

  @Override
  public IList<INeededEventsDef> eventDefs() {
    tryLockRead( lock );
    try {
      // The volatile cache is read once into a local, so the null check and the return see the
      // same list. On a miss, each consumer's eventDefs are concatenated in list order. With no
      // consumers the result is an empty list, which is cached too.
      IListEdit<INeededEventsDef> defs = externDefs;
      if( defs == null ) {
        defs = new ElemArrayList<>();
        for( IEventConsumer consumer : consumers ) {
          defs.addAll( consumer.eventDefs() );
        }
        externDefs = defs;
      }
      return defs;
    }
    finally {
      unlockRead( lock );
    }
  }

  @Override
  public void onEvents( IList<IEvent> aEvents ) {
    IMap<IEventConsumer, IList<IEvent>> eventsByConsumers = null;

    tryLockRead( lock );
    try {
      // Only the split runs under the read lock, so add and remove wait only for the split and not
      // for delivery.
      eventsByConsumers = S5EventUtils.createConsumerEvents( classService, objectService, consumers, aEvents );
    }
    finally {
      unlockRead( lock );
    }

    // Delivery runs on the caller's thread. Each consumer in the map gets only its own share of
    // the batch.
    for( IEventConsumer consumer : eventsByConsumers.keys() ) {
      try {
        consumer.onEvents( eventsByConsumers.getByKey( consumer ) );
      }
      catch( Throwable e ) {
        logger.error( e );
      }
    }
  }

  @Override
  public void close() {
    // Close only unregisters from the singleton and leaves the consumer list as it is.
    eventSingleton.unregisterConsumer( this );
  }

  @Override
  public String toString() {
    return owner.toString();
  }

}
