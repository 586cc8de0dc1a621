/*
 * Keeps, for each class and object, the description of the stored event sequence, fires events to
 * registered consumers and answers history queries. At start-up doInit loads the descriptions into
 * infoesByClasses, or builds them for all classes when none are stored. fireEvent checks the
 * parameters and stamps the event, and writes a historical event as a one-event sequence. It then
 * delivers the event to each consumer whose definitions accept it and drops consumers whose bean
 * has gone. The class and object hooks edit the cache returned by transactionInfoes, and
 * changeTransactionStatus merges a transaction's working maps back into the shared cache on
 * commit.
 */
package ru.miverex.s5.server.services.events;

import javax.ejb.Asynchronous;
import javax.ejb.ConcurrencyManagement;
import javax.ejb.ConcurrencyManagementType;
import javax.ejb.DependsOn;
import javax.ejb.EJB;
import javax.ejb.EJBTransactionRolledbackException;
import javax.ejb.LocalBean;
import javax.ejb.Lock;
import javax.ejb.LockType;
import javax.ejb.NoSuchEJBException;
import javax.ejb.Singleton;
import javax.ejb.Startup;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.ejb.TransactionManagement;
import javax.ejb.TransactionManagementType;

import ru.miverex.s5.common.IS5CommonResources;
import ru.miverex.s5.common.bsobj.IBsObject;
import ru.miverex.s5.common.sequences.ISequenceFactory;
import ru.miverex.s5.common.services.events.IEvent;
import ru.miverex.s5.common.services.events.IEventConsumer;
import ru.miverex.s5.common.services.events.INeededEventsDef;
import ru.miverex.s5.common.services.events.S5EventUtils;
import ru.miverex.s5.common.services.events.impl.S5Event;
import ru.miverex.s5.common.services.events.sequences.EEventSequenceExtraInfo;
import ru.miverex.s5.common.services.events.sequences.IEventSequence;
import ru.miverex.s5.common.services.events.sequences.IEventSequenceInfo;
import ru.miverex.s5.common.services.events.sequences.IEventSequenceInfoEdit;
import ru.miverex.s5.common.sysdescr.IClassInfo;
import ru.miverex.s5.common.sysdescr.IEventInfo;
import ru.miverex.s5.server.impl.sequences.IS5SequenceHardConstants;
import ru.miverex.s5.server.impl.sequences.IS5SequenceServiceSingleton;
import ru.miverex.s5.server.impl.sequences.impl.S5SequenceSeviceSingletonBase;
import ru.miverex.s5.server.impl.sequences.impl.S5SequenceUtils;
import ru.miverex.s5.server.impl.singletons.IS5SingletonApi;
import ru.miverex.s5.server.impl.transaction.ETransactionStatus;
import ru.miverex.s5.server.impl.transaction.IS5Transaction;
import ru.miverex.s5.server.impl.transaction.IS5TransactionListener;
import ru.miverex.s5.server.impl.transaction.IS5TransactionSingleton;
import ru.miverex.s5.server.services.events.sequences.S5EventSequence;
import ru.miverex.s5.server.services.events.sequences.S5EventSequenceInfoEntity;
import ru.miverex.s5.server.services.events.sequences.S5EventSequencesUtils;
import ru.miverex.s5.server.services.objs.IS5ObjServiceSingleton;
import ru.miverex.s5.server.services.sysdescr.IS5ClassServiceSingleton;
import ru.miverex.s5.utils.indexes.ILongElemIndexEdit;
import ru.miverex.s5.utils.indexes.impl.BinaryIndexUtils;
import ru.miverex.s5.utils.threads.impl.S5Lockable;
import ru.miverex.s5.utils.threads.impl.S5ThreadUtils;
import ru.miverex.tslib.datavalue.IAtomicValue;
import ru.miverex.tslib.datavalue.misc.INamedDataType;
import ru.miverex.tslib.error.TsIllegalArgumentRtException;
import ru.miverex.tslib.error.TsItemNotFoundRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.error.TsUnderDevelopmentRtException;
import ru.miverex.tslib.patterns.opset.IOptionSet;
import ru.miverex.tslib.polyfilter.IPolyFilterParams;
import ru.miverex.tslib.strids.StridUtils;
import ru.miverex.tslib.strids.stridable.IStridablesList;
import ru.miverex.tslib.strids.stridable.IStridablesListEdit;
import ru.miverex.tslib.strids.stridable.impl.StridablesList;
import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.collections.IListEdit;
import ru.miverex.tslib.utils.collections.ILongList;
import ru.miverex.tslib.utils.collections.IMap;
import ru.miverex.tslib.utils.collections.IMapEdit;
import ru.miverex.tslib.utils.collections.IStringList;
import ru.miverex.tslib.utils.collections.IStringMap;
import ru.miverex.tslib.utils.collections.IStringMapEdit;
import ru.miverex.tslib.utils.collections.impl.ElemArrayList;
import ru.miverex.tslib.utils.collections.impl.ElemMap;
import ru.miverex.tslib.utils.collections.impl.StringMap;
import ru.miverex.tslib.utils.time.EQueryIntervalType;
import ru.miverex.tslib.utils.time.IQueryInterval;
import ru.miverex.tslib.utils.time.ITimedList;
import ru.miverex.tslib.utils.time.ITimedListEdit;
import ru.miverex.tslib.utils.time.QueryInterval;
import ru.miverex.tslib.utils.time.TimedList;

/**
 * Сиглтон - реализация сервиса событий сервера сервиса {@link IS5EventServiceSingleton}.
 *
 * @see IS5EventServiceSingleton
 *
 */
@Startup
@Singleton
@LocalBean
@DependsOn( "S5InitialSingleton" )
@TransactionManagement( TransactionManagementType.CONTAINER )
@TransactionAttribute( TransactionAttributeType.SUPPORTS )
@ConcurrencyManagement( ConcurrencyManagementType.CONTAINER )
@Lock( LockType.READ )
public class S5EventServiceSingleton
    extends S5SequenceSeviceSingletonBase<IEventSequenceInfo, S5EventSequenceInfoEntity, IEventSequence, S5Event>
    implements IS5EventServiceSingleton, IS5TransactionListener {

  // ------------------------------------------------------------------------------------
  // Внедрение зависимостей
  //
  @EJB
  private IS5ClassServiceSingleton classServiceSingleton;

  /**
   * Resolves objects by id for fireEvent and queryEvents; the class and object hooks reach the
   * object service through the objectServiceSingleton() accessor instead.
   */
  @EJB
  private IS5ObjServiceSingleton objectServiceSingleton;

  // ------------------------------------------------------------------------------------
  // Реализация S5SeviceSingleton 
  //

  /**
   * Конструктор по умолчанию.
   */
  public S5EventServiceSingleton() {
    // Passes this service's identifier string to the sequence-service base.
    super( "s5.service.EventService" );
  }

  /**
   * Runs at container start-up, after S5InitialSingleton, as the class annotations require.
   */
  @Override
  protected void doInit( IS5SingletonApi aSingletonApi ) {
    // The base is initialized before any descriptions are read through listInfoes.
    super.doInit( aSingletonApi );
    // Проверка и, если надо, создание опиании событий классов объектов
    IList<IEventSequenceInfo> infoes = listInfoes();
    // An empty store means nothing was described yet, so descriptions are built for every class
    // and the loading loop below is skipped.
    if( infoes.size() <= 0 ) {
      tryCreateInfoes();
      return;
    }
    // Чтение описаний
    int count = 0;
    // Builds the two-level cache, keyed by class id and then by object id. For example, three
    // descriptions of class A and one of class B give two class entries and a count of 4.
    for( IEventSequenceInfo info : infoes ) {
      String classId = info.classId();
      IMapEdit<Long, IEventSequenceInfo> objInfoes = infoesByClasses.findByKey( classId );
      if( objInfoes == null ) {
        objInfoes = new ElemMap<>();
        infoesByClasses.put( classId, objInfoes );
      }
      // If two descriptions of one class share an object id, the later one replaces the earlier,
      // though count still includes both.
      objInfoes.put( Long.valueOf( info.objId() ), info );
      count++;
    }
    logger().info( "Завершена загрузка описаний последовательностей событий. Классов: %d. Описаний: %d",
        infoesByClasses.ids().size(), Integer.valueOf( count ) );
  }

  /**
   * Nothing is released here beyond what the base closes.
   */
  @Override
  protected void doClose() {
    super.doClose();
  }

  // ------------------------------------------------------------------------------------
  // Реализация IS5EventServiceSingleton 
  //
  @Override
  @TransactionAttribute( TransactionAttributeType.REQUIRED )
  public IEvent fireEvent( long aObjId, String aEventId, IStringMap<IAtomicValue> aParams, long aTimestamp ) {
    // Arguments are validated before any other service is called, so a null or malformed event id
    // fails early.
    TsNullArgumentRtException.checkNulls( aEventId, aParams );
    StridUtils.checkValidIdName( aEventId );
    // Проверка объекта
    IBsObject obj = objectServiceSingleton.get( aObjId );
    // The class id and strid are used only in the log messages below.
    String classId = obj.classId();
    String strid = obj.strid();
    // Инфо
    IClassInfo classInfo = classServiceSingleton.getClassInfo( obj.classId() );
    // Used below to decide whether the event must be stored.
    IStridablesList<IEventInfo> eventsInfoes = classInfo.allEventInfoes();
    // Проверка параметров
    checkEventParams( classInfo, aEventId, aParams );
    // Формирование события
    long timestamp = getEventTimestamp( aTimestamp );
    // Both the stored copy and the delivered copy carry the adjusted timestamp from
    // getEventTimestamp.
    S5Event event = new S5Event( aObjId, aEventId, timestamp, aParams );
    // Формирование и запись исторического события
    if( eventsInfoes.getItem( aEventId ).isHistEvent() ) {
      // The transaction's working map is preferred when one exists, so a description added earlier
      // in the same transaction is found.
      IEventSequenceInfo info = getEventSequenceInfo( classInfo, aObjId );
      // A closed interval of zero width, for example [5000, 5000], that encloses exactly this one
      // event.
      IQueryInterval interval = new QueryInterval( EQueryIntervalType.CSCE, timestamp, timestamp );
      S5EventSequence sequence = new S5EventSequence( (S5EventSequenceInfoEntity)info, interval );
      sequence.set( new TimedList<>( new S5Event[] { event } ) );
      // writeSequences takes two parallel lists, so the description and its sequence sit at the
      // same index.
      writeSequences( new ElemArrayList<>( new IEventSequenceInfo[] { info } ),
          new ElemArrayList<>( new IEventSequence[] { sequence } ) );
    }
    // Рассылка события
    IList<IEventConsumer> safes = S5ThreadUtils.threadSafeList( consumers, consumersLock );
    if( safes.size() == 0 ) {
      logger().debug( "От объекта %s[%s] получено событие %s. Количество получателей: %d", classId, strid, aEventId,
          Integer.valueOf( 0 ) );
      return event;
    }
    // Only consumers whose event definitions accept this class and event get an entry, and each
    // entry holds this event.
    IMap<IEventConsumer, IList<IEvent>> eventsByConsumers = createConsumerEvents( safes, classInfo, event );
    logger().debug( "От объекта %s[%s] получено событие %s. Количество получателей: %d", classId, strid, aEventId,
        Integer.valueOf( eventsByConsumers.size() ) );
    if( eventsByConsumers.size() == 0 ) {
      return event;
    }
    // Рассылка с автоматическим отключением потребителей
    IListEdit<IEventConsumer> removingConsumers = new ElemArrayList<>( eventsByConsumers.size() );
    for( IEventConsumer consumer : eventsByConsumers.keys() ) {
      try {
        consumer.onEvents( eventsByConsumers.getByKey( consumer ) );
      }
      catch( NoSuchEJBException e ) {
        // A bean that no longer exists is treated as a dead consumer and scheduled for removal.
        removingConsumers.add( consumer );
        logger().error( "Слушатель [%s] принудительно отключается от службы. Причина: %s", consumer.toString(),
            IS5CommonResources.cause( e ) );
      }
      catch( EJBTransactionRolledbackException e ) {
        // A rollback on the consumer side is only logged, and that consumer stays registered.
        logger().warning(
            "Слушатель [%s] отказался получать событие потому что проводится отмена транзакции. Причина: %s",
            consumer.toString(), IS5CommonResources.cause( e ) );
      }
      catch( Throwable e ) {
        // Any other failure is logged and delivery goes on, so one failing consumer does not stop
        // the rest.
        logger().error( e );
      }
    }
    // Удаление не доступных потребителей
    for( IEventConsumer consumer : removingConsumers ) {
      try {
        // Each removal is guarded on its own, so one failure does not skip the remaining
        // consumers.
        unregisterConsumer( consumer );
      }
      catch( Throwable e ) {
        logger().error( e );
      }
    }

    // The event is returned with its final timestamp whether or not any consumer took it.
    return event;
  }

  @Override
  @Asynchronous
  @TransactionAttribute( TransactionAttributeType.REQUIRED )
  public void fireAsyncEvent( long aObjId, String aEventId, IStringMap<IAtomicValue> aParams, long aTimestamp ) {
    // Runs the same logic on a container thread in its own required transaction; as an
    // asynchronous void method, it returns nothing to the caller, and exceptions do not reach it.
    fireEvent( aObjId, aEventId, aParams, aTimestamp );
  }

  @Override
  public void registerConsumer( IEventConsumer aConsumer ) {
    TsNullArgumentRtException.checkNull( aConsumer );
    // The write lock keeps additions from overlapping each other and the read in fireEvent.
    S5Lockable.tryLockWrite( consumersLock );
    try {
      consumers.add( aConsumer );
    }
    finally {
      S5Lockable.unlockWrite( consumersLock );
    }
  }

  @Override
  public void unregisterConsumer( IEventConsumer aConsumer ) {
    TsNullArgumentRtException.checkNull( aConsumer );
    S5Lockable.tryLockWrite( consumersLock );
    try {
      consumers.remove( aConsumer );
    }
    finally {
      S5Lockable.unlockWrite( consumersLock );
    }
  }

  @Override
  public long findEndTime( IList<INeededEventsDef> aEventDefs ) {
    TsNullArgumentRtException.checkNull( aEventDefs );
    // Collects one description per listed object, in list order, across all definitions.
    IListEdit<IEventSequenceInfo> infoes = new ElemArrayList<>( aEventDefs.size() );
    for( INeededEventsDef eventDef : aEventDefs ) {
      IClassInfo classInfo = classServiceSingleton.getClassInfo( eventDef.classId() );
      for( long objId : eventDef.objIds() ) {
        IEventSequenceInfo info = getEventSequenceInfo( classInfo, objId );
        infoes.add( info );
      }
    }
    // A sequence info is needed for every listed object; an object of a class without historical
    // events has none in the cache.
    // No values: -1, so a read from the answer + 1 up to Long.MAX_VALUE (a positive duration) takes all data.
    return findEndTime( infoes, -1 );
  }

  @Override
  public ITimedList<IEvent> queryEvents( IQueryInterval aInterval, ILongList aObjIds, String aClassId,
      IStringList aEventIds ) {
    // aClassId is checked by checkValidIdPath rather than being null-checked with the other
    // arguments.
    TsNullArgumentRtException.checkNulls( aInterval, aObjIds, aEventIds );
    StridUtils.checkValidIdPath( aClassId );
    // Список классов, описания для которых участвуют в запросе,
    IMap<Long, IEventSequenceInfo> sequenceInfoes = getEventSequenceInfoes( aClassId );
    if( sequenceInfoes.size() == 0 )
      return new TimedList<>();
    // Определение списка описаний для запроса
    IMapEdit<Long, IEventSequenceInfo> queryInfoes = new ElemMap<>();
    // An empty id list selects every object of the class tree, and the loop below then does
    // nothing.
    if( aObjIds.size() == 0 ) {
      queryInfoes.putAll( sequenceInfoes );
    }
    for( long objId : aObjIds ) {
      Long objIdL = Long.valueOf( objId );
      IEventSequenceInfo info = sequenceInfoes.findByKey( objIdL );
      // An id without a description is skipped with a warning instead of failing the query,
      // whether the object does not exist or lies outside the requested class tree.
      if( info == null ) {
        IBsObject unknownObj = objectServiceSingleton.find( objId );
        if( unknownObj == null ) {
          logger().warning(
              "Пользователь запросил события объектов класса %s и указал не существующий объект %d",
              aClassId, Long.valueOf( objId ) );
          continue;
        }
        logger().warning(
            "Пользователь запросил события объектов класса %s и указал объект другого класса: %s",
            aClassId, unknownObj );
        continue;
      }
      queryInfoes.put( objIdL, info );
    }
    // None of the requested objects had a description, so nothing is read from storage.
    if( queryInfoes.values().size() == 0 )
      return new TimedList<>();
    // Чтение последовательностей
    IList<IEventSequence> sequences = readSequences( queryInfoes.values(), aInterval );
    // Создание промежуточной структуры данных
    int eventCount = 0;
    // The values of all read sequences are counted first so the index arrays have an exact size.
    // For example, sequences of 3 and 5 events give arrays of 8, and filtering by event id below
    // may leave part of them unused.
    int readCount = sequences.size();
    for( int index = 0; index < readCount; index++ ) {
      eventCount += S5SequenceUtils.getValuesCount( sequences.get( index ) );
    }
    boolean allEvents = aEventIds.size() == 0;
    // Events go into a long-keyed index with their timestamps as keys, and the read-out below
    // walks it from 0 up to watermark().
    ILongElemIndexEdit<IEvent> sortedEvents = BinaryIndexUtils.createLongElemIndex( new long[eventCount],
        new IEvent[eventCount] );
    int loopCount = sequences.size();
    for( int index = 0; index < loopCount; index++ ) {
      IEventSequence sequence = sequences.get( index );
      // A sequence without blocks has nothing to read, and block(0) below needs at least one
      // block.
      if( sequence.blockCount() == 0 )
        continue;
      // Moves the cursor to the start of the first block so that hasNext and nextValue walk every
      // stored event of the sequence.
      sequence.setCurrTime( sequence.block( 0 ).startTime() );
      while( sequence.hasNext() ) {
        IEvent event = sequence.nextValue();
        // With a non-empty id list, events of other ids are dropped here, although eventCount
        // already counted them.
        if( !allEvents && !aEventIds.hasElem( event.eventId() ) )
          continue;
        sortedEvents.add( event.timestamp(), event );
      }
    }
    // Преобразование в ITimedList<IEvent>
    ITimedListEdit<IEvent> retValue = new TimedList<>();
    for( int index = 0; index < sortedEvents.watermark(); index++ ) {
      IEvent event = sortedEvents.value( index );
      retValue.add( event );
    }
    return retValue;
  }

  @Override
  public ITimedList<IEvent> queryEvents( IQueryInterval aInterval, IPolyFilterParams aSelectionCriteria ) {
    throw new TsUnderDevelopmentRtException();
  }

  @Override
  public void checkCommitResources( IS5Transaction aTransaction ) {
    // nop
  }

  @Override
  public void changeTransactionStatus( IS5Transaction aTransaction ) {
    // The transaction's changes to its private copy are merged into the shared cache only on
    // commit. On rollback the copy is dropped and the cache stays as it was.
    if( aTransaction.getStatus() != ETransactionStatus.COMMITED )
      return;
    // The first resource is the working maps and the second the maps built alongside them when the
    // transaction first used the cache; transactionInfoes stores both.
    @SuppressWarnings( "unchecked" )
    IStringMapEdit<IMapEdit<Long, IEventSequenceInfo>> infoes =
        (IStringMapEdit<IMapEdit<Long, IEventSequenceInfo>>)aTransaction.findResource( TX_EVENT_INFOES );
    @SuppressWarnings( "unchecked" )
    IStringMap<IMapEdit<Long, IEventSequenceInfo>> origin =
        (IStringMap<IMapEdit<Long, IEventSequenceInfo>>)aTransaction.findResource( TX_EVENT_INFOES_ORIGIN );
    // The merge runs under infoesLock and then replaces the volatile field as a whole, so
    // concurrent readers keep using whichever map they already read.
    if( infoes != null ) {
      synchronized( infoesLock ) {
        infoesByClasses = mergeInfoes( infoesByClasses, origin, infoes );
      }
    }
  }

  // ------------------------------------------------------------------------------------
  // Переопределяемые методы
  //
  @Override
  protected IS5SequenceServiceSingleton<IEventSequenceInfo, S5EventSequenceInfoEntity, IEventSequence, S5Event> getBusinessObject() {
    // The bean's own business object is returned, so calls through it pass the container and keep
    // their transaction and lock annotations.
    return (IS5SequenceServiceSingleton<IEventSequenceInfo, S5EventSequenceInfoEntity, IEventSequence, S5Event>)sessionContext()
        .getBusinessObject( IS5EventServiceSingleton.class );
  }

  // Фабрика
  @Override
  protected ISequenceFactory<IEventSequenceInfo, S5EventSequenceInfoEntity, S5Event> doCreateFactory() {
    // Sequence descriptions, entities and values are built by the events factory from
    // S5EventSequencesUtils.
    return S5EventSequencesUtils.createFactory();
  }

  /**
   * Makes one class's descriptions match its historical events, under the container write lock.
   * With no historical events left, every description and its data is removed; otherwise, only
   * objects without a description get a new one.
   */
  @Lock( LockType.WRITE )
  @Override
  protected void doAfterUpdateClass( IClassInfo aParent, IClassInfo aClassInfo ) {
    // Определение изменений
    String classId = aClassInfo.id();
    IStridablesList<IEventInfo> eventInfoes = getClassEventInfoes( aClassInfo, true );
    IStringMapEdit<IMapEdit<Long, IEventSequenceInfo>> txInfoes = transactionInfoes();
    IMapEdit<Long, IEventSequenceInfo> objInfoes = txInfoes.findByKey( classId );
    // With no cached descriptions and no historical events there is nothing to do. Otherwise, a
    // fresh map makes every object of the class get a new description.
    if( objInfoes == null ) {
      if( eventInfoes.size() == 0 )
        return;
      objInfoes = new ElemMap<>();
    }
    IList<IBsObject> objs = objectServiceSingleton().list( aClassInfo.id(), false );
    // The class has no historical events, so its descriptions and stored events are deleted and
    // its key leaves the cache.
    if( eventInfoes.size() == 0 ) {
      // Удаление всех описаний (возможно, уже удалённых)
      // Транзакция: Удаление данных;
      removeInfoesAndDatas( objInfoes.values() );
      // Транзакция: Чистка кеша
      txInfoes.remove( classId );
      logger().info( "Удаление событий и их описаний класса %s. Количество объектов: %d", classId,
          Integer.valueOf( objs.size() ) );
      return;
    }
    // Изменение
    IMapEdit<Long, IEventSequenceInfo> newInfoes = new ElemMap<>();
    for( IBsObject obj : objs ) {
      Long objIdL = obj.objId();
      // Objects that are already described keep their description, so changes to the event list do
      // not rewrite it.
      if( objInfoes.findByKey( objIdL ) != null )
        continue; // старая коллекция
      // Создание новых описаний
      newInfoes.put( objIdL, createInfo( aClassInfo, eventInfoes, obj.objId() ) );
    }
    if( newInfoes.values().size() == 0 )
      return;
    // Транзакция: Создание описаний
    IList<IEventSequenceInfo> newInfoesList = writeInfoes( newInfoes.values() );
    // writeInfoes returns the stored descriptions, and these replace the unwritten ones so that
    // the cache holds what was written.
    for( IEventSequenceInfo info : newInfoesList ) {
      newInfoes.put( Long.valueOf( info.objId() ), info );
    }
    // Транзакция: Обновление кеша
    objInfoes.putAll( newInfoes );
    // The put is needed because objInfoes may be a new map that is not yet in the cache.
    txInfoes.put( classId, objInfoes );
    logger().info( "Для объектов класса %s созданы описания событий. Количество объектов: %d", classId,
        Integer.valueOf( objs.size() ) );
  }

  /**
   * Removes every object of the class through the object-deletion hook, then drops the class key
   * from the cache.
   */
  @Lock( LockType.WRITE )
  @Override
  protected void doBeforeDeleteClass( IClassInfo aClassInfo ) {
    String classId = aClassInfo.id();
    IList<IBsObject> objs = objectServiceSingleton().list( classId, true );
    IStringMapEdit<IList<IBsObject>> objsByClasses = new StringMap<>();
    objsByClasses.put( classId, objs );
    doBeforeDeleteObjects( objsByClasses );
    // Транзакция: Чистка кеша
    IStringMapEdit<IMapEdit<Long, IEventSequenceInfo>> txInfoes = transactionInfoes();
    txInfoes.remove( classId );
  }

  @Lock( LockType.WRITE )
  @Override
  protected void doAfterCreateObject( IClassInfo aClassInfo, IBsObject aBsObject ) {
    // Если не описаны события данного класса - выходим
    String classId = aClassInfo.id();
    // An object of a class without historical events gets no description, so getEventSequenceInfo
    // cannot find it later.
    IStridablesList<IEventInfo> eventInfoes = getClassEventInfoes( aClassInfo, true );
    if( eventInfoes.size() == 0 )
      return;
    // Транзакция: Обновление кеша
    IStringMapEdit<IMapEdit<Long, IEventSequenceInfo>> txInfoes = transactionInfoes();
    IMapEdit<Long, IEventSequenceInfo> objInfoes = txInfoes.findByKey( classId );
    if( objInfoes == null ) {
      objInfoes = new ElemMap<>();
      txInfoes.put( classId, objInfoes );
    }
    // Транзакция: Запись описания
    IEventSequenceInfo newInfo = createInfo( aClassInfo, eventInfoes, aBsObject.objId() );
    // The cache holds the description returned by writeInfoes, not the unwritten newInfo.
    objInfoes.put( Long.valueOf( aBsObject.objId() ),
        writeInfoes( new ElemArrayList<>( new IEventSequenceInfo[] { newInfo } ) ).get( 0 ) );
    logger().info( "Для объектов класса %s созданы описания событий. Количество объектов: %d", classId,
        Integer.valueOf( 1 ) );
  }

  /**
   * Takes the descriptions of the given objects out of the cache, then deletes them and their data
   * in one call at the end.
   */
  @Lock( LockType.WRITE )
  @Override
  protected void doBeforeDeleteObjects( IStringMap<IList<IBsObject>> aObjsByClasses ) {
    IListEdit<IEventSequenceInfo> removedInfoes = new ElemArrayList<>();
    for( String classId : aObjsByClasses.ids() ) {
      IList<IBsObject> objs = aObjsByClasses.get( classId );
      if( objs.size() == 0 )
        continue;
      // Within one transaction each call returns the same working maps, so removals made for
      // earlier classes stay in effect.
      IStringMapEdit<IMapEdit<Long, IEventSequenceInfo>> txInfoes = transactionInfoes();
      IMapEdit<Long, IEventSequenceInfo> objInfoes = txInfoes.findByKey( classId );
      // A class without cached descriptions has no event data, so it is skipped.
      if( objInfoes == null )
        continue;
      for( IBsObject obj : objs ) {
        IEventSequenceInfo info = objInfoes.remove( obj.objId() );
        // Транзакция: Удаление данных
        removedInfoes.add( info );
      }
    }
    if( removedInfoes.size() > 0 )
      removeInfoesAndDatas( removedInfoes );
  }

  // ------------------------------------------------------------------------------------
  // Внутренние методы
  //
  private static IEventSequenceInfo createInfo( IClassInfo aClassInfo, IStridablesList<IEventInfo> aEventInfos,
      long aObjId ) {
    // Limits come from the class's extra parameters, falling back to the hard block-size default,
    // to defaultValueSize for the value size and to 100 for the expected count. Any runtime error
    // is rethrown with the object id and class id.
    TsNullArgumentRtException.checkNulls( aClassInfo, aEventInfos );
    try {
      IEventSequenceInfoEdit info = S5EventSequencesUtils.createInfo( aObjId );
      info.setClassId( aClassInfo.id() );
      IOptionSet extra = aClassInfo.extraParams();
      info.setBlockSizeMax( extra.getInt( EEventSequenceExtraInfo.BLOCK_SIZE_MAX,
          IS5SequenceHardConstants.SEQUENCE_BLOCK_SIZE_MAX_DEFAULT.intValue() ) );
      info.setValueSizeMax( extra.getInt( EEventSequenceExtraInfo.VALUE_SIZE_MAX, defaultValueSize( aClassInfo ) ) );
      info.setExpectedValuesCount( extra.getInt( EEventSequenceExtraInfo.EXPECTED_COUNT, 100 ) );
      return info;
    }
    catch( RuntimeException e ) {
      Long objIdL = Long.valueOf( aObjId );
      throw new TsIllegalArgumentRtException( e,
          "Ошибка создания описания событий объекта. objId: %d, classId: %s. Причина: %s", objIdL, aClassInfo.id(),
          IS5CommonResources.cause( e ) );
    }
  }

  /**
   * Merges the descriptions of aClassId and then of each descendant. For example, class A with
   * subclass B yields A's and B's descriptions in one map. Only the shared cache is read, never a
   * transaction's working maps.
   */
  private IMap<Long, IEventSequenceInfo> getEventSequenceInfoes( String aClassId ) {
    TsNullArgumentRtException.checkNull( aClassId );
    IStridablesList<IClassInfo> classInfoes = classServiceSingleton.descendants( aClassId, false );
    IMapEdit<Long, IEventSequenceInfo> retValue = new ElemMap<>();
    IMap<Long, IEventSequenceInfo> infoes = infoesByClasses.findByKey( aClassId );
    if( infoes != null ) {
      retValue.putAll( infoes );
    }
    for( IClassInfo classInfo : classInfoes ) {
      infoes = infoesByClasses.findByKey( classInfo.id() );
      if( infoes != null ) {
        retValue.putAll( infoes );
      }
    }
    return retValue;
  }

  /**
   * The current transaction's working maps are used when they exist, so a description added
   * earlier in the same transaction is visible.
   */
  private IEventSequenceInfo getEventSequenceInfo( IClassInfo aClassInfo, long aObjId ) {
    TsNullArgumentRtException.checkNull( aClassInfo );
    IStringMap<IMapEdit<Long, IEventSequenceInfo>> infoes = infoesByClasses;
    IS5TransactionSingleton txManager = txManager();
    if( txManager.findTransaction() != null ) {
      @SuppressWarnings( "unchecked" )
      IStringMap<IMapEdit<Long, IEventSequenceInfo>> txInfoes =
          (IStringMap<IMapEdit<Long, IEventSequenceInfo>>)txManager.findTransactionResource( TX_EVENT_INFOES );
      if( txInfoes != null )
        infoes = txInfoes;
    }
    return infoes.get( aClassInfo.id() ).getByKey( Long.valueOf( aObjId ) );
  }

  /**
   * Outside a transaction, callers edit the shared cache directly. Within one, the first call
   * builds a working map and an origin map for each class from the cache. It stores both as
   * transaction resources and registers this bean as a listener, so changeTransactionStatus can
   * merge the work on commit.
   */
  private IStringMapEdit<IMapEdit<Long, IEventSequenceInfo>> transactionInfoes() {

    // Транзакция
    IS5TransactionSingleton txManager = txManager();

    // Не в транзакции
    if( txManager.findTransaction() == null )
      return infoesByClasses;

    // В транзакции
    @SuppressWarnings( "unchecked" )
    IStringMapEdit<IMapEdit<Long, IEventSequenceInfo>> infoes =
        (IStringMapEdit<IMapEdit<Long, IEventSequenceInfo>>)txManager.findTransactionResource( TX_EVENT_INFOES );
    // Only the first call within a transaction builds the maps, and later calls return the stored
    // working maps.
    if( infoes == null ) {
      infoes = new StringMap<>();
      IStringMapEdit<IMapEdit<Long, IEventSequenceInfo>> origin = new StringMap<>();
      for( String classId : infoesByClasses.ids() ) {
        IMapEdit<Long, IEventSequenceInfo> infoByClasses = infoesByClasses.get( classId );
        infoes.put( classId, new ElemMap<>( infoByClasses ) );
        origin.put( classId, new ElemMap<>( infoByClasses ) );
      }
      txManager.putTransactionResource( TX_EVENT_INFOES, infoes );
      txManager.putTransactionResource( TX_EVENT_INFOES_ORIGIN, origin );
      txManager.addTransactionListeners( this );
    }
    return infoes;
  }

  /**
   * With aHistoricalOnly true, only events marked as historical are kept; an empty result means
   * the class stores no events.
   */
  private static IStridablesList<IEventInfo> getClassEventInfoes( IClassInfo aClassInfo, boolean aHistoricalOnly ) {
    TsNullArgumentRtException.checkNull( aClassInfo );
    IStridablesList<IEventInfo> eventInfoes = aClassInfo.allEventInfoes();
    IStridablesListEdit<IEventInfo> infoes = new StridablesList<>();
    for( IEventInfo eventInfo : eventInfoes ) {
      if( aHistoricalOnly && !eventInfo.isHistEvent() )
        continue;
      infoes.add( eventInfo );
    }
    return infoes;
  }

  /**
   * Gives 100 for any class, as the fallback value size in createInfo.
   */
  private static int defaultValueSize( IClassInfo aClassInfo ) {
    TsNullArgumentRtException.checkNull( aClassInfo );
    return 100;
  }

  /**
   * Builds descriptions class by class by running the class-update hook once for each class.
   */
  private void tryCreateInfoes() {
    IStridablesList<IClassInfo> classInfoes = classServiceSingleton.listAllClasses();
    for( IClassInfo classInfo : classInfoes ) {
      doAfterUpdateClass( classInfo.parentClass(), classInfo );
    }
  }

  /**
   * Groups the event by consumer. A consumer listed twice gets one entry with the event added
   * twice, and consumers that cannot consume it get no entry.
   */
  private static IMap<IEventConsumer, IList<IEvent>> createConsumerEvents( IList<IEventConsumer> aConsumers,
      IClassInfo aClassInfo, IEvent aEvent ) {
    TsNullArgumentRtException.checkNulls( aConsumers, aClassInfo, aEvent );
    IMapEdit<IEventConsumer, IList<IEvent>> retValue = new ElemMap<>();
    for( IEventConsumer consumer : aConsumers ) {
      if( !S5EventUtils.canConsume( consumer.eventDefs(), aClassInfo, aEvent ) )
        continue;
      IListEdit<IEvent> events = (IListEdit<IEvent>)retValue.findByKey( consumer );
      if( events == null ) {
        events = new ElemArrayList<>();
        retValue.put( consumer, events );
      }
      events.add( aEvent );
    }
    return retValue;
  }

  /**
   * The event must be declared for the class, and the parameter names must match exactly: every
   * declared parameter present and no extra one. Only names are compared, not value types.
   */
  private static void checkEventParams( IClassInfo aClassInfo, String aEventId, IStringMap<IAtomicValue> aParams ) {
    TsNullArgumentRtException.checkNulls( aEventId, aParams );
    // Проверка
    IStridablesList<IEventInfo> eventsInfoes = aClassInfo.allEventInfoes();
    if( !eventsInfoes.hasKey( aEventId ) )
      throw new TsIllegalArgumentRtException( "В системы не зарегистрировано событие с eventId: %s", aEventId );
    IEventInfo eventInfo = eventsInfoes.getItem( aEventId );
    IStridablesList<INamedDataType> paramsInfoes = eventInfo.paramInfoes();
    // Проверка параметров
    for( INamedDataType paramInfo : paramsInfoes ) {
      if( !aParams.hasKey( paramInfo.id() ) )
        throw new TsItemNotFoundRtException( "Пропущен параметр события eventId: %s, argInfo.id(): %s", aEventId,
            paramInfo.id() );
    }
    // Проверка лишних параметров
    for( String id : aParams.ids() ) {
      if( !paramsInfoes.hasKey( id ) )
        throw new TsItemNotFoundRtException( "Излишний параметр события eventId: %s, argInfo.id(): %s", aEventId,
            id );
    }
  }

  /**
   * The last caller-supplied timestamp handed out, read and written only inside the synchronized
   * getEventTimestamp.
   */
  private long lastEventTimestamp = Long.MIN_VALUE;

  /**
   * A zero argument means the current time, which is returned as is and not recorded. A caller
   * timestamp equal to the previous one is moved one millisecond forward, so two events given 5000
   * get 5000 and 5001.
   */
  private synchronized long getEventTimestamp( long aTimestamp ) {
    // Время события
    long timestamp = aTimestamp != 0 ? aTimestamp : System.currentTimeMillis();
    // Корректировка даты в случае совпадения с предыдущим событием
    if( aTimestamp != 0 ) {
      if( timestamp == lastEventTimestamp ) {
        timestamp += 1;
      }
      lastEventTimestamp = timestamp;
    }
    return timestamp;
  }

  // ------------------------------------------------------------------------------------
  // Внутренние данные
  //
  private static final String TX_EVENT_INFOES = "TX_EVENT_INFOES"; // NON-NLS
  /**
   * Transaction resource keys for the working maps and for the origin maps built alongside them.
   */
  private static final String TX_EVENT_INFOES_ORIGIN = "TX_EVENT_INFOES_ORIGIN"; // NON-NLS

  // Описания
  private volatile IStringMapEdit<IMapEdit<Long, IEventSequenceInfo>> infoesByClasses = new StringMap<>();
  /**
   * Serialises the merges of committed transaction maps into infoesByClasses.
   */
  private final Object                                                 infoesLock      = new Object();

  // Рассылка
  private final IListEdit<IEventConsumer> consumers     = new ElemArrayList<>( false );
  /**
   * Guards consumers, which register and unregister change under its write lock.
   */
  private final S5Lockable                consumersLock = new S5Lockable();

}
