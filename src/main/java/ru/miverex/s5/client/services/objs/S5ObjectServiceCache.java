package ru.miverex.s5.client.services.objs;

import java.io.File;

import org.apache.log4j.Logger;

import ru.miverex.s5.client.IS5ClientHardConstants;
import ru.miverex.s5.common.IS5CommonResources;
import ru.miverex.s5.common.bsobj.IBsObject;
import ru.miverex.s5.common.caches.S5ServerMsgCacheClear;
import ru.miverex.s5.common.keepers.BsObjectKeeper;
import ru.miverex.s5.common.keepers.S5CachedObjectKeeper;
import ru.miverex.s5.common.services.objs.S5ServerMsgObjectOperation;
import ru.miverex.s5.common.services.srvmsgs.IServerMessageListener;
import ru.miverex.s5.common.services.srvmsgs.IServerMessageService;
import ru.miverex.s5.common.services.srvmsgs.S5ServerMessageBase;
import ru.miverex.s5.common.services.sysdescr.IClassService;
import ru.miverex.s5.common.sessions.ISessionInfo;
import ru.miverex.s5.common.sysdescr.IAttrInfo;
import ru.miverex.s5.common.sysdescr.IClassInfo;
import ru.miverex.s5.server.services.objs.IObjectServiceRemote;
import ru.miverex.s5.utils.WrapperLog4jLogger;
import ru.miverex.s5.utils.caches.IS5CachedObject;
import ru.miverex.s5.utils.caches.impl.S5CachedObject;
import ru.miverex.s5.utils.caches.impl.S5SynchronizedCache;
import ru.miverex.s5.utils.threads.impl.S5Lockable;
import ru.miverex.tslib.datavalue.IAtomicValue;
import ru.miverex.tslib.error.TsIllegalArgumentRtException;
import ru.miverex.tslib.error.TsNotAllEnumsUsedRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.patterns.ICooperativeMultiTaskable;
import ru.miverex.tslib.patterns.keepers.IEntityKeeper;
import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.collections.IListEdit;
import ru.miverex.tslib.utils.collections.ILongList;
import ru.miverex.tslib.utils.collections.ILongListEdit;
import ru.miverex.tslib.utils.collections.IStringListEdit;
import ru.miverex.tslib.utils.collections.IStringMap;
import ru.miverex.tslib.utils.collections.IStringMapEdit;
import ru.miverex.tslib.utils.collections.impl.ElemArrayList;
import ru.miverex.tslib.utils.collections.impl.LongArrayList;
import ru.miverex.tslib.utils.collections.impl.StringArrayList;
import ru.miverex.tslib.utils.collections.impl.StringMap;
import ru.miverex.tslib.utils.logs.ILogger;
import ru.miverex.tslib.utils.misc.ECrudOperation;
import ru.miverex.tslib.utils.misc.StringUtils;

/**
 * Клиентский кэш объектов. Изменения кэша сохраняются в файл с задержкой {@link #CACHE_WRITE_TIMEOUT}.
 */
public class S5ObjectServiceCache
    extends
    S5SynchronizedCache<IBsObject>
    implements IS5ObjectServiceCache, IServerMessageListener, ICooperativeMultiTaskable {

  /**
   * Задержка записи кэша в файл после его изменения (мсек).
   */
  private static final long CACHE_WRITE_TIMEOUT = 10000;

  /**
   * Кэш, индексированный по строковым идентификаторам. Ключ - "classId,strid".
   */
  private final IStringMapEdit<S5CachedObject<IBsObject>> cacheByStrid = new StringMap<>();

  /**
   * Общий экземпляр кэша.
   */
  public static S5ObjectServiceCache SHARED_CACHE;

  /**
   * Служба сообщений сервера.
   */
  private final IServerMessageService messageService;

  /**
   * Служба системного описания.
   */
  private final IClassService classService;

  /**
   * Директория хранения кэша объектов (или пустая строка).
   */
  private final String cacheDir;

  /**
   * Признак автоматического обновления при подключении.
   */
  private final boolean autoUpdate;

  /**
   * Текущая ссылка на сервис объектов сервера.
   *
   * @see #doConnect(IObjectServiceRemote, ISessionInfo)
   */
  private volatile IObjectServiceRemote remote;

  /**
   * Текущая сессия.
   *
   * @see #doConnect(IObjectServiceRemote, ISessionInfo)
   */
  private ISessionInfo sessionInfo;

  /**
   * Время следующей записи кэша в файл. {@link Long#MAX_VALUE} - запись не требуется.<br>
   * CRUD-методы кэша меняют это время.
   */
  private long nextStoreTime;

  /**
   * Признак необходимости синхронизации с сервером.
   * <p>
   * Изменяется в методе doConnect, читается в doJob.
   */
  private boolean needRemoteSynchronize;

  /**
   * Журнал работы.
   */
  private final ILogger logger = new WrapperLog4jLogger( Logger.getLogger( getClass() ) );

  // ------------------------------------------------------------------------------------
  // Конструктор
  //

  /**
   * Конструктор кэша.<br>
   * Регистрирует кэш как слушателя сообщений сервера и загружает кэш из файла.
   *
   * @param aMessageService {@link IServerMessageService} - служба сообщений сервера, не null
   * @param aClassService {@link IClassService} - служба классов
   * @param aCacheDir {@link String} - каталог хранения кэша объектов или пустая строка (если файл не используется)
   * @param aAutoUpdate boolean - признак автоматического обновления при подключении
   * @throws TsNullArgumentRtException аргумент = null
   */
  public S5ObjectServiceCache( IServerMessageService aMessageService, IClassService aClassService, String aCacheDir,
      boolean aAutoUpdate ) {
    TsNullArgumentRtException.checkNulls( aMessageService, aClassService, aCacheDir );

    messageService = aMessageService;
    // Listeners are registered before the file is loaded, so a server message may arrive during
    // the load. It goes through the same locked methods.
    messageService.addMessageListener( S5ServerMsgObjectOperation.class.getName(), this );
    messageService.addMessageListener( S5ServerMsgCacheClear.class.getName(), this );

    classService = aClassService;
    cacheDir = aCacheDir;
    autoUpdate = aAutoUpdate;

    // Время следующей записи
    nextStoreTime = Long.MAX_VALUE;
    // Признак необходимости синхронизации
    needRemoteSynchronize = false;

    // Загрузка кэша из файла
    readFromFile();
  }

  // ------------------------------------------------------------------------------------
  // IS5ObjectServiceCache
  //
  @Override
  public S5Lockable lock() {
    return super.lock();
  }

  protected void doConnect( IObjectServiceRemote aRemote, ISessionInfo aSessionInfo ) {
    TsNullArgumentRtException.checkNulls( aRemote, aSessionInfo );

    // When autoUpdate is false, remote is never set. Every remoteSynchronize then returns early,
    // including the one started by CHANGED messages.
    if( !autoUpdate ) {
      return;
    }

    S5Lockable.tryLockWrite( lock() );
    try {
      remote = aRemote;
      sessionInfo = aSessionInfo;
      // Synchronization is only flagged here and runs on the next doJob, not in the caller's
      // thread.
      needRemoteSynchronize = true;
    } finally {
      S5Lockable.unlockWrite( lock() );
    }
  }

  protected void doDisconnecting() {
    // nop
  }

  protected void doDisconnected() {
    S5Lockable.tryLockWrite( lock() );
    try {
      remote = null;
      sessionInfo = null;
    } finally {
      S5Lockable.unlockWrite( lock() );
    }

    // Long.MAX_VALUE means nothing is pending, so an unchanged cache is not rewritten on
    // disconnect.
    if( nextStoreTime != Long.MAX_VALUE ) {
      writeToFile();
    }
  }

  @Override
  public IBsObject find( String aClassId, String aStrid ) {
    S5Lockable.tryLockRead( lock() );
    try {
      S5CachedObject<IBsObject> co = cacheByStrid.findByKey( getKey( aClassId, aStrid ) );
      if( co == null ) {
        return null;
      }
      co.update( co.obj() );
      return co.obj();
    } finally {
      S5Lockable.unlockRead( lock() );
    }
  }

  // ------------------------------------------------------------------------------------
  // Overridden S5SynchronizedCache
  //
  @Override
  public IList<IS5CachedObject<IBsObject>> setCapacity( int aCapacity ) {
    S5Lockable.tryLockWrite( lock() );
    try {
      // Entries dropped by a smaller capacity must also leave the strid index, or find(classId,
      // strid) would still return them.
      IList<IS5CachedObject<IBsObject>> removed = super.setCapacity( aCapacity );
      for( IS5CachedObject<IBsObject> co : removed ) {
        IBsObject bsobj = co.obj();
        cacheByStrid.remove( getKey( bsobj ) );
      }
      return removed;
    } finally {
      S5Lockable.unlockWrite( lock() );
    }
  }

  @Override
  public IS5CachedObject<IBsObject> put( long aKey, IBsObject aObject ) {
    S5Lockable.tryLockWrite( lock() );
    try {
      String session = sessionInfo != null ? sessionInfo.toString() : "???";

      // Помещение объекта в кэш
      IS5CachedObject<IBsObject> removed = super.put( aKey, aObject );
      if( removed != null ) {
        cacheByStrid.remove( getKey( removed.obj() ) );
        logger.debug( "%s. Размер кэша достиг максимального размера. Из кэша был выведен объект %s", session,
            removed.obj() );
      }
      // This runs after super.put, so the strid index holds the same cached entry that the key
      // index holds. An entry evicted by this put has already left the strid index above.
      cacheByStrid.put( getKey( aObject ), findCachedObject( aKey ) );
      // Every put moves the write 10 s ahead. For example, a put at t=1000 gives 11000, and a
      // second put at t=5000 pushes it to 15000, so a steady stream of changes keeps postponing
      // the write.
      nextStoreTime = System.currentTimeMillis() + CACHE_WRITE_TIMEOUT;

      logger.debug( "%s. Кэширование объекта %s", session, aObject );
      return removed;
    } finally {
      S5Lockable.unlockWrite( lock() );
    }
  }

  @Override
  public IList<IS5CachedObject<IBsObject>> remove( ILongList aKeys ) {
    S5Lockable.tryLockWrite( lock() );
    try {
      String session = sessionInfo != null ? sessionInfo.toString() : "???";

      IList<IS5CachedObject<IBsObject>> removed = super.remove( aKeys );
      for( IS5CachedObject<IBsObject> co : removed ) {
        IBsObject obj = co.obj();
        cacheByStrid.remove( getKey( obj ) );
        logger.debug( "%s. Объект %s выводится из кэша", session, obj );
      }

      // A write is scheduled only if something was actually removed.
      if( removed.size() > 0 ) {
        nextStoreTime = System.currentTimeMillis() + CACHE_WRITE_TIMEOUT;
      }
      return removed;
    } finally {
      S5Lockable.unlockWrite( lock() );
    }
  }

  @Override
  public IS5CachedObject<IBsObject> remove( long aKey ) {
    S5Lockable.tryLockWrite( lock() );
    try {
      String session = sessionInfo != null ? sessionInfo.toString() : "???";

      IS5CachedObject<IBsObject> removed = super.remove( aKey );
      if( removed != null ) {
        IBsObject obj = removed.obj();
        cacheByStrid.remove( getKey( obj ) );
        nextStoreTime = System.currentTimeMillis() + CACHE_WRITE_TIMEOUT;
        logger.debug( "%s. Объект %s выводится из кэша", session, obj );
      }
      return removed;
    } finally {
      S5Lockable.unlockWrite( lock() );
    }
  }

  @Override
  public void clear() {
    S5Lockable.tryLockWrite( lock() );
    try {
      // The size is read before clearing for the log. An empty cache schedules no write.
      int size = size();
      if( size > 0 ) {
        super.clear();
        cacheByStrid.clear();
        nextStoreTime = System.currentTimeMillis() + CACHE_WRITE_TIMEOUT;
        String session = sessionInfo != null ? sessionInfo.toString() : "???";
        logger.debug( "%s. Очистка кэша. Удалено объектов: %d", session, Integer.valueOf( size ) );
      }
    } finally {
      S5Lockable.unlockWrite( lock() );
    }
  }

  @Override
  public void close() {
    // Pending changes are flushed while the cache is still open. Unsubscribing comes last.
    if( nextStoreTime != Long.MAX_VALUE ) {
      writeToFile();
    }

    // Закрытие кэша
    super.close();

    // Отписка от сообщений сервера
    messageService.removeMessageListener( StringUtils.EMPTY_STRING, this );
  }

  // ------------------------------------------------------------------------------------
  // Внутренние методы
  //

  /**
   * Предоставляет ключ
   *
   * @param aObject {@link IBsObject} - объект
   * @return String - ключ
   * @throws TsNullArgumentRtException aObject = null
   */
  private static String getKey( IBsObject aObject ) {
    if( aObject == null ) {
      throw new TsNullArgumentRtException();
    }
    return getKey( aObject.classId(), aObject.strid() );
  }

  /**
   * Предоставляет ключ
   *
   * @param aClassId String - идентификатор класса объекта
   * @param aStrid String - строковый идентификатор объекта
   * @return String - ключ
   * @throws TsNullArgumentRtException any = null
   */
  private static String getKey( String aClassId, String aStrid ) {
    if( aClassId == null ) {
      throw new TsNullArgumentRtException();
    }
    if( aStrid == null ) {
      throw new TsNullArgumentRtException();
    }

    StringBuilder sb = new StringBuilder();
    sb.append( aClassId );
    sb.append( ',' );
    sb.append( aStrid );
    // The key format is "classId,strid", so class "Pump" and strid "p1" give "Pump,p1". Both parts
    // must be non-null.
    return sb.toString();
  }

  // ------------------------------------------------------------------------------------
  // IServerMessageListener
  //
  @Override
  public void onServerMessage( S5ServerMessageBase aMsg ) {
    if( aMsg instanceof S5ServerMsgCacheClear ) {
      Integer oldCacheSize = Integer.valueOf( size() );

      clear();

      Integer newCacheSize = Integer.valueOf( size() );
      logger.debug( "По требованию сервера очищен кэш. Количество объектов в кэше до: %d, после: %d", oldCacheSize,
          newCacheSize );

      return;
    }

    if( aMsg instanceof S5ServerMsgObjectOperation ) {
      S5ServerMsgObjectOperation msg = (S5ServerMsgObjectOperation)aMsg;
      ILongList msgObjIds = msg.objIds();

      Integer oldCacheSize = Integer.valueOf( size() );

      switch( msg.op() ) {

        case ADDED: {
          // Новые объекты в кэш не добавляются
          break;
        }

        case CHANGED:
        case LIST_CHANGE: {
          // Создание списка объектов на проверку - те, которые есть в кэше
          ILongListEdit objIds = new LongArrayList( msgObjIds.size() );
          for( int n = msgObjIds.size(), index = 0; index < n; index++ ) {
            long objId = msgObjIds.getItem( index );
            // Only objects already in the cache are refreshed. Objects that were never requested
            // stay out, as with ADDED.
            if( find( objId ) != null ) {
              objIds.add( objId );
            }
          }

          // Проверка объектов по элементам списка
          remoteSynchronize( objIds, false );
          break;
        }

        case REMOVED: {
          remove( msgObjIds );
          break;
        }

        default:
          // Any other operation throws out of the listener callback.
          throw new TsNotAllEnumsUsedRtException();
      }

      Integer newCacheSize = Integer.valueOf( size() );
      logger.debug( "Сервер провел над объектами операцию %s. Количество объектов в кэше до: %d, после: %d",
          msg.op(), oldCacheSize, newCacheSize );
    }
  }

  // ------------------------------------------------------------------------------------
  // ICooperativeMultiTaskable
  //
  @Override
  public void doJob() {
    long currTime = System.currentTimeMillis();

    // Запись кэша в файл
    if( currTime > nextStoreTime ) {
      writeToFile();
    }

    // Синхронизация с сервером
    if( needRemoteSynchronize ) {
      remoteSynchronizeAll();
      // The flag is cleared even if the synchronization logged an error, so it is not retried
      // until the next doConnect.
      needRemoteSynchronize = false;
    }
  }

  // ------------------------------------------------------------------------------------
  // Сохранение кэша в файл и синхронизация с сервером
  //
  /**
   * Проверка соответствия всех объектов кэша объектам сервера.<br>
   * Загруженные с сервера измененные объекты устанавливаются в кэш.
   */
  private void remoteSynchronizeAll() {
    // Создание полного списка объектов
    IList<IS5CachedObject<IBsObject>> cachedObjs = allCachedObjs();
    // An empty cache sends no request to the server.
    if( cachedObjs.size() == 0 ) {
      return;
    }

    // Список идентификаторов объектов, которые нужно загрузить с сервера
    ILongListEdit objIds = new LongArrayList( size() );
    for( IS5CachedObject<IBsObject> cachedObj : cachedObjs ) {
      objIds.add( cachedObj.key() );
    }

    remoteSynchronize( objIds, true );
  }

  /**
   * Синхронизация кэша с сервером. Объекты с изменившимися атрибутами заменяются в кэше, отсутствующие на сервере
   * удаляются из кэша.
   *
   * @param aObjIds ILongListEdit - список идентификаторов объектов
   * @param aSendEvent boolean - признак необходимости рассылки сообщений об измененных и удаленных объектах
   * @throws TsNullArgumentRtException aObjIds = null
   */
  private void remoteSynchronize( ILongListEdit aObjIds, boolean aSendEvent ) {
    TsNullArgumentRtException.checkNull( aObjIds );

    // Если список идентификаторов пуст - ничего делать не нужно
    if( aObjIds.size() == 0 ) {
      return;
    }

    // Удаленные объекты: изначально все, из списка исключаются найденные на сервере
    ILongListEdit removedObjIds = new LongArrayList( aObjIds );

    // Изменившиеся объекты
    ILongListEdit changedObjIds = ILongList.EMPTY;

    // Служба удаленного доступа к серверу (может изменить свое значение)
    IObjectServiceRemote service = remote;
    if( service == null ) {
      return;
    }

    // Для замера времени обработки
    long traceStartTime = System.currentTimeMillis();

    // Загрузка объектов
    IList<IBsObject> objs = service.getObjects( aObjIds );

    // Для замера времени обработки сервером
    long traceRemoteTime = System.currentTimeMillis();

    // Создание списка идентификаторов классов
    IStringListEdit classIds = new StringArrayList( false );
    for( IBsObject obj : objs ) {
      classIds.add( obj.classId() );
    }

    // Загрузка описаний классов и помещение их в карту
    IList<IClassInfo> classInfoesList = classService.getClassInfoes( classIds );
    IStringMapEdit<IClassInfo> classInfoes = new StringMap<>();
    for( IClassInfo classInfo : classInfoesList ) {
      classInfoes.put( classInfo.id(), classInfo );
    }

    try {

      S5Lockable.tryLockWrite( lock() );

      try {

        // Создание списка замененных объектов
        changedObjIds = new LongArrayList( objs.size() );

        // Перебор объектов
        for( IBsObject obj : objs ) {
          long objId = obj.objId();

          // Объект из кэша
          IBsObject cachedObj = find( objId );
          // Объект есть на сервере
          removedObjIds.removeValue( objId );

          // An object evicted after the request was sent is not put back, and its id is dropped
          // from removedObjIds.
          if( cachedObj == null ) {
            continue;
          }

          // Признак того, что атрибуты не изменились
          IClassInfo classInfo = classInfoes.get( obj.classId() );
          // If the class service returns no description for this class, this call throws. The
          // outer catch then ends the loop, and the objects after it are left unchecked.
          boolean ok = objAttributesEquals( classInfo, obj, cachedObj );

          // Добавление измененного объекта в кэш
          if( !ok ) {
            put( objId, obj );
            changedObjIds.add( objId );
          }
        }

        // Удаление объектов, которых больше нет на сервере
        if( removedObjIds.size() > 0 ) {
          remove( removedObjIds );
        }

        // Планирование записи кэша в файл
        if( changedObjIds.size() > 0 || removedObjIds.size() > 0 ) {
          nextStoreTime = System.currentTimeMillis() + CACHE_WRITE_TIMEOUT;
        }

        // Время обработки
        long currTime = System.currentTimeMillis();
        Integer qc = Integer.valueOf( aObjIds.size() );
        Integer uc = Integer.valueOf( changedObjIds.size() );
        Integer rc = Integer.valueOf( removedObjIds.size() );
        // st is the server time and at is the total time. For example, start 1000, reply 1300 and
        // end 1350 log 300/350.
        Long st = Long.valueOf( traceRemoteTime - traceStartTime );
        Long at = Long.valueOf( currTime - traceStartTime );

        logger.info(
            "Завершение синхронизации кэша объектов. Кол-во [query/update/remove] = %d/%d/%d. Время [сервера/общее] = %d/%d ms", //$NON-NLS-1$
            qc, uc, rc, st, at );

      } finally {
        S5Lockable.unlockWrite( lock() );
      }
    } catch( Throwable e ) {
      removedObjIds = ILongList.EMPTY;
      logger.error( e, "Ошибка обновления объектов кэша. Причина: %s", //$NON-NLS-1$
          IS5CommonResources.cause( e ) );
    }

    // Рассылка сообщений об изменении/удалении
    if( aSendEvent ) {
      // Рассылка сообщений об удаленных объектах
      fireRemovedEvent( removedObjIds );
      // Рассылка сообщений об измененных объектах
      fireUpdatedEvent( changedObjIds );
    }
  }

  /**
   * Признак совпадения значений атрибутов {@link IBsObject}.
   * <p>
   * Первый несовпавший атрибут выводится в журнал.
   *
   * @param aClassInfo {@link IClassInfo} - описание класса объектов
   * @param aObj1 {@link IBsObject} - первый объект
   * @param aObj2 {@link IBsObject} - второй объект
   * @return boolean - признак совпадения атрибутов
   * @throws TsNullArgumentRtException любой аргумент = null
   * @throws TsIllegalArgumentRtException класс объекта не совпадает с aClassInfo
   */
  private boolean objAttributesEquals( IClassInfo aClassInfo, IBsObject aObj1, IBsObject aObj2 ) {
    TsNullArgumentRtException.checkNulls( aClassInfo, aObj1, aObj2 );
    // Both objects must be of the described class, otherwise TsIllegalArgumentRtException is
    // thrown.
    TsIllegalArgumentRtException.checkFalse( aClassInfo.id().equals( aObj1.classId() ) );
    TsIllegalArgumentRtException.checkFalse( aClassInfo.id().equals( aObj2.classId() ) );

    for( IAttrInfo attrInfo : aClassInfo.allAttrInfoes() ) {
      String attrId = attrInfo.id();

      IAtomicValue value1 = aObj1.attrValue( attrId );
      IAtomicValue value2 = aObj2.attrValue( attrId );

      // value1 comes from the server and value2 from the cache, so the log shows old -> new. The
      // first difference stops the comparison.
      if( !value1.equals( value2 ) ) {
        logger.debug( "%s. Обновление значения атрибута %s: '%s' -> '%s'", aObj2, attrId, value2, value1 ); //$NON-NLS-1$
        return false;
      }
    }
    return true;
  }

  /**
   * Рассылка слушателям события об изменении объектов в кэше.
   *
   * @param aObjIds {@link ILongList} - список идентификаторов измененных объектов
   * @throws TsNullArgumentRtException aObjIds = null
   */
  private void fireUpdatedEvent( ILongList aObjIds ) {
    TsNullArgumentRtException.checkNull( aObjIds );
    if( aObjIds.size() == 0 ) {
      return;
    }
    logger.debug( "Формирование сообщения 'изменились объекты кэша'" ); //$NON-NLS-1$
    S5ServerMsgObjectOperation msg = new S5ServerMsgObjectOperation( aObjIds, ECrudOperation.CHANGED );
    fireEvent( msg );
  }

  /**
   * Рассылка слушателям события об удалении объектов из кэша.
   *
   * @param aObjIds {@link ILongList} - список идентификаторов удаленных объектов
   * @throws TsNullArgumentRtException aObjIds = null
   */
  private void fireRemovedEvent( ILongList aObjIds ) {
    TsNullArgumentRtException.checkNull( aObjIds );
    if( aObjIds.size() == 0 ) {
      return;
    }
    logger.debug( "Формирование сообщения 'удалены объекты кэша'" ); //$NON-NLS-1$
    S5ServerMsgObjectOperation msg = new S5ServerMsgObjectOperation( aObjIds, ECrudOperation.REMOVED );
    fireEvent( msg );
  }

  private void fireEvent( S5ServerMsgObjectOperation aMessage ) {
    TsNullArgumentRtException.checkNull( aMessage );

    IStringMap<IList<IServerMessageListener>> serviceListeners = messageService.getMessageListeners();

    // Слушатели событий
    IListEdit<IServerMessageListener> listeners = new ElemArrayList<>();
    // Listeners are collected from two registrations: the empty key and the operation message
    // class name.
    IList<IServerMessageListener> ll = serviceListeners.findByKey( StringUtils.EMPTY_STRING );
    if( ll != null ) {
      listeners.addAll( ll );
    }
    ll = serviceListeners.findByKey( S5ServerMsgObjectOperation.class.getName() );
    if( ll != null ) {
      listeners.addAll( ll );
    }

    // Рассылка сообщений
    for( IServerMessageListener listener : listeners ) {
      try {
        // Ignore this listener
        if( listener == this ) {
          continue;
        }
        listener.onServerMessage( aMessage );
      } catch( Throwable e ) {
        logger.error( e, "Ошибка доставки сообщения слушателю" );
      }
    }
  }

  /**
   * Сохранение кэша в файл.
   * <p>
   * Список объектов копируется под блокировкой, запись в файл выполняется вне блокировки.
   */
  private void writeToFile() {
    // Кэш используется?
    if( cacheDir.equals( StringUtils.EMPTY_STRING ) ) {
      return;
    }

    // Имя файла кэша
    String filename = String.format( IS5ClientHardConstants.CACHE_OBJECTS_FILENAME_FORMAT, cacheDir );

    // Копируем кэш
    IList<IS5CachedObject<IBsObject>> cachedObjs = null;
    S5Lockable.tryLockWrite( lock() );
    try {
      cachedObjs = allCachedObjs();
      // The pending-write mark is reset while the snapshot is taken under the lock, so any change
      // made after the snapshot sets a new time and gets its own later write. The file itself is
      // written outside the lock.
      nextStoreTime = Long.MAX_VALUE;
    } finally {
      S5Lockable.unlockWrite( lock() );
    }

    // Файл кэша
    File file = new File( filename );
    Long objCount = Long.valueOf( cachedObjs.size() );

    // Запись в файл
    logger.info( "Начало сохранения кэша в файл: %s. Количество объектов: %d", file, objCount );
    long startTime = System.currentTimeMillis();
    try {

      // Хранитель объектов
      IEntityKeeper<IBsObject> objectKeeper = new BsObjectKeeper( classService );

      // Запись списка в файл
      S5CachedObjectKeeper.writeToFile( file, objectKeeper, cachedObjs );

      // Время записи в файл
      Long duration = Long.valueOf( System.currentTimeMillis() - startTime );
      logger.debug( "Завершение сохранения кэша: %s. Количество объектов: %d. Время: %d (мсек)", //$NON-NLS-1$
          file, objCount, duration );

    } catch( Throwable e ) {
      logger.error( e, "Ошибка сохранения кэша в файл: %s. Количество объектов: %d. Причина: %s", //$NON-NLS-1$
          file, objCount, IS5CommonResources.cause( e ) );
    }
  }

  /**
   * Чтение кэша из файла.
   * <p>
   * Если файла нет - пишется предупреждение, кэш остается пустым.
   */
  private void readFromFile() {
    // Кэш используется?
    if( cacheDir.equals( StringUtils.EMPTY_STRING ) ) {
      return;
    }

    // Имя файла кэша
    String filename = String.format( IS5ClientHardConstants.CACHE_OBJECTS_FILENAME_FORMAT, cacheDir );

    // Файл
    File file = new File( filename );
    // A missing file leaves the cache untouched, which is empty when called from the constructor.
    if( !file.exists() ) {
      logger.warning( "Не найден файл кэша объектов %s. filename = %s", file.getAbsolutePath(), filename );
      return;
    }
    logger.info( "Начало загрузки файла кэша: %s", file );

    // Чтение из файла
    long startTime = System.currentTimeMillis();

    IList<IS5CachedObject<IBsObject>> cachedObjs = IList.EMPTY;
    try {
      // Хранитель объектов
      IEntityKeeper<IBsObject> objectKeeper = new BsObjectKeeper( classService );

      // Чтение списка из файла
      cachedObjs = S5CachedObjectKeeper.readFromFile( file, objectKeeper );

    } catch( Throwable e ) {
      logger.error( e, "Ошибка загрузки кэша из файла %s. Причина = %s", filename, IS5CommonResources.cause( e ) );
    }

    // Добавление объектов
    S5Lockable.tryLockWrite( lock() );
    try {
      // On a read error cachedObjs is still empty, so the cache ends up empty. clear() on an empty
      // cache changes nothing.
      clear();
      for( IS5CachedObject<IBsObject> cachedObj : cachedObjs ) {
        put( cachedObj.key(), cachedObj.obj() );
      }
      // The puts above each set a write time. Resetting it here keeps freshly loaded content from
      // being written straight back to the file.
      nextStoreTime = Long.MAX_VALUE;
    } finally {
      S5Lockable.unlockWrite( lock() );
    }

    // Время чтения из файла
    Long objCount = Long.valueOf( size() );
    Long duration = Long.valueOf( System.currentTimeMillis() - startTime );
    logger.debug( "Завершение загрузки файла кэша: %s. Количество объектов в кэше: %d. Время: %d (мсек)", //$NON-NLS-1$
        file, objCount, duration );
  }

}
