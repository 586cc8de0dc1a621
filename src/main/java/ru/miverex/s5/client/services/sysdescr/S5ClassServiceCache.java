/*
 * Keeps an in-memory map of class descriptions keyed by class id, mirrors it to a local file and
 * keeps it in step with a remote class service. The constructor registers for server
 * class-operation and cache-clear messages and loads the file. Reads and edits go through a
 * read/write lock, and every effective edit pushes a deferred file-write deadline forward. The
 * periodic doJob writes the file once that deadline passes, and runs a full server synchronization
 * after doConnect. Changes found during synchronization are announced to the other listeners of
 * the message service.
 */
package ru.miverex.s5.client.services.sysdescr;

import java.io.File;

import org.apache.log4j.Logger;

import ru.miverex.s5.client.IS5ClientHardConstants;
import ru.miverex.s5.common.IS5CommonResources;
import ru.miverex.s5.common.caches.S5ServerMsgCacheClear;
import ru.miverex.s5.common.keepers.ClassInfoKeeper;
import ru.miverex.s5.common.services.srvmsgs.IServerMessageListener;
import ru.miverex.s5.common.services.srvmsgs.IServerMessageService;
import ru.miverex.s5.common.services.srvmsgs.S5ServerMessageBase;
import ru.miverex.s5.common.services.sysdescr.S5ServerMsgClassOperation;
import ru.miverex.s5.common.sessions.ISessionInfo;
import ru.miverex.s5.common.sysdescr.IClassInfo;
import ru.miverex.s5.server.services.sysdescr.IClassServiceRemote;
import ru.miverex.s5.utils.WrapperLog4jLogger;
import ru.miverex.s5.utils.threads.impl.S5Lockable;
import ru.miverex.tslib.error.TsIllegalArgumentRtException;
import ru.miverex.tslib.error.TsNotAllEnumsUsedRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.patterns.ICloseable;
import ru.miverex.tslib.patterns.ICooperativeMultiTaskable;
import ru.miverex.tslib.strids.stridable.IStridablesList;
import ru.miverex.tslib.strids.stridable.impl.StridablesList;
import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.collections.IListEdit;
import ru.miverex.tslib.utils.collections.IStringList;
import ru.miverex.tslib.utils.collections.IStringListEdit;
import ru.miverex.tslib.utils.collections.IStringMap;
import ru.miverex.tslib.utils.collections.IStringMapEdit;
import ru.miverex.tslib.utils.collections.impl.ElemArrayList;
import ru.miverex.tslib.utils.collections.impl.StringArrayList;
import ru.miverex.tslib.utils.collections.impl.StringMap;
import ru.miverex.tslib.utils.logs.ILogger;
import ru.miverex.tslib.utils.misc.ECrudOperation;
import ru.miverex.tslib.utils.misc.StringUtils;

/**
 * Кэширование классов в локальном файле.
 */
public class S5ClassServiceCache
    implements IS5ClassServiceCache, IServerMessageListener, ICooperativeMultiTaskable, ICloseable {

  /**
   * Delay in milliseconds between the last effective change and the file write; each new change
   * restarts it, so a burst of edits produces a single write.
   */
  private final static long CACHE_WRITE_TIMEOUT = 10000L; // время после последней модификации кэша

  /**
   * Общий кэш классов.
   */
  public static S5ClassServiceCache SHARED_CACHE = null;

  /**
   * Карта "Идентификатор класса" - "Описание класса".
   */
  private final IStringMapEdit<IClassInfo> cache = new StringMap<>();

  /**
   * Сервис доставки сообщений.
   */
  private final IServerMessageService messageService;

  /**
   * Удаленный сервис доступа к классам.
   */
  private volatile IClassServiceRemote remote;

  /**
   * Ссылка на информацию о сессии.
   */
  private ISessionInfo sessionInfo;

  /**
   * Путь для формирования имени файла кэша. Пустая строка: кэш не хранится в файле.
   */
  private final String cacheDir;

  /**
   * When false, doConnect stores no remote service, so synchronization with the server never runs
   * and the cache changes only through local calls and server messages.
   */
  private final boolean autoUpdate;

  /**
   * Время, после которого выполняется запись кэша в файл.
   */
  private long nextStoreTime;

  /**
   * Признак необходимости синхронизации кэша с удаленным сервисом
   */
  private boolean needRemoteSynchronize;

  /**
   * Guards cache, nextStoreTime, remote and sessionInfo; readers take the read side and all
   * mutators take the write side.
   */
  private final S5Lockable lock = new S5Lockable();

  private final ILogger logger = new WrapperLog4jLogger( Logger.getLogger( getClass() ) );

  /**
   * Конструктор.
   *
   * @param aMessageService IServerMessageService
   * @param aCacheDir String - путь для хранения данных кэша, пустая строка - без хранения в файле
   * @param aAutoUpdate boolean - признак автоматической корректировки кэша
   * @throws TsNullArgumentRtException - аргумент = null
   */
  public S5ClassServiceCache( IServerMessageService aMessageService, String aCacheDir, boolean aAutoUpdate ) {
    // A null directory is rejected; a directory equal to StringUtils.EMPTY_STRING turns off both
    // readFromFile and writeToFile.
    TsNullArgumentRtException.checkNulls( aMessageService, aCacheDir );
    messageService = aMessageService;
    // Listening for both message types means server-side class edits and cache-clear requests
    // reach onServerMessage from the moment the object exists.
    messageService.addMessageListener( S5ServerMsgClassOperation.class.getName(), this );
    messageService.addMessageListener( S5ServerMsgCacheClear.class.getName(), this );
    cacheDir = aCacheDir;
    autoUpdate = aAutoUpdate;

    // The cache starts with nothing to save, so the load below does not trigger an immediate
    // rewrite of the same file.
    nextStoreTime = Long.MAX_VALUE;
    needRemoteSynchronize = false;

    // Loading happens before any connection, so find can answer from disk contents while the
    // client is still offline.
    readFromFile();
  }

  // ------------------------------------------------------------------------------------
  // Methods of interface IS5ClassServiceCache
  //

  @Override
  public IStridablesList<IClassInfo> listAllClasses() {
    S5Lockable.tryLockRead( lock );
    try {
      // The result is a new list built from the map values while the read lock is held, so later
      // cache edits do not change what the caller iterates.
      return new StridablesList<>( cache.values() );
    }
    finally {
      S5Lockable.unlockRead( lock );
    }
  }

  @Override
  public IClassInfo find( String aClassId ) {
    TsNullArgumentRtException.checkNull( aClassId );
    S5Lockable.tryLockRead( lock );
    try {
      // Returns null for an unknown id; this method never contacts the server.
      return cache.findByKey( aClassId );
    }
    finally {
      S5Lockable.unlockRead( lock );
    }
  }

  @Override
  public void put( IClassInfo aClassInfo ) {
    TsNullArgumentRtException.checkNull( aClassInfo );
    S5Lockable.tryLockWrite( lock );
    try {
      // Placeholder used only in log text while no session is attached, for example before
      // doConnect or after doDisconnected.
      String session = sessionInfo != null ? sessionInfo.toString() : "???"; //$NON-NLS-1$
      IClassInfo classInfo = aClassInfo;
      // Walks the parent chain, so caching a class also caches its parent, grandparent and so on
      // until parentClass returns null.
      do {
        IClassInfo oldClassInfo = cache.put( classInfo.id(), classInfo );
        // Replacing an entry with an identical definition does not move the write deadline, so
        // re-putting known classes causes no file write.
        if( (oldClassInfo == null) || !classDefinationsEquals( classInfo, oldClassInfo ) ) {
          nextStoreTime = System.currentTimeMillis() + CACHE_WRITE_TIMEOUT;
          logger.debug( "%s. Кэширование класса %s", session, classInfo ); //$NON-NLS-1$
        }
        classInfo = classInfo.parentClass();
      } while( classInfo != null );
    }
    finally {
      S5Lockable.unlockWrite( lock );
    }
  }

  @Override
  public IList<IClassInfo> remove( IStringList aClassIds ) {
    TsNullArgumentRtException.checkNull( aClassIds );
    S5Lockable.tryLockWrite( lock );
    try {
      String session = sessionInfo != null ? sessionInfo.toString() : "???"; //$NON-NLS-1$
      // Only ids that were actually present end up in the result, so duplicates or unknown ids in
      // the argument add nothing.
      IListEdit<IClassInfo> removed = new ElemArrayList<>( aClassIds.size() );
      for( String classId : aClassIds ) {
        IClassInfo classInfo = cache.remove( classId );
        if( classInfo != null ) {
          removed.add( classInfo );
          logger.debug( "%s. Вывод из кэша класса %s", session, classInfo ); //$NON-NLS-1$
        }
      }
      // The write deadline moves only when at least one entry really left the map.
      if( removed.size() > 0 ) {
        nextStoreTime = System.currentTimeMillis() + CACHE_WRITE_TIMEOUT;
      }
      return removed;
    }
    finally {
      S5Lockable.unlockWrite( lock );
    }
  }

  @Override
  public IClassInfo remove( String aClassId ) {
    TsNullArgumentRtException.checkNull( aClassId );
    S5Lockable.tryLockWrite( lock );
    try {
      IClassInfo removed = cache.remove( aClassId );
      if( removed != null ) {
        // A missing id returns null and leaves the write schedule untouched.
        nextStoreTime = System.currentTimeMillis() + CACHE_WRITE_TIMEOUT;
      }
      return removed;
    }
    finally {
      S5Lockable.unlockWrite( lock );
    }
  }

  @Override
  public void clear() {
    S5Lockable.tryLockWrite( lock );
    try {
      int size = cache.size();
      // Clearing an already empty cache neither schedules a write nor logs.
      if( size > 0 ) {
        cache.clear();
        nextStoreTime = System.currentTimeMillis() + CACHE_WRITE_TIMEOUT;
        String session = sessionInfo != null ? sessionInfo.toString() : "???"; //$NON-NLS-1$
        logger.debug( "%s. Очистка кэша. Удалено классов: %d", session, Integer.valueOf( size ) ); //$NON-NLS-1$
      }
    }
    finally {
      S5Lockable.unlockWrite( lock );
    }
  }

  // ------------------------------------------------------------------------------------
  // Прикладной интерфейс доступа к кэшу
  //

  /**
   * Соединение с сервером.
   *
   * @param aRemote {@link IClassServiceRemote} - удаленный сервис доступа к классам
   * @param aSessionInfo {@link ISessionInfo} - информация о сессии
   * @throws TsNullArgumentRtException - аргумент = null
   */
  protected void doConnect( IClassServiceRemote aRemote, ISessionInfo aSessionInfo ) {
    TsNullArgumentRtException.checkNulls( aRemote, aSessionInfo );
    // Without auto-update the remote and session are not stored, so remoteSynchronize returns
    // early and log lines keep the "???" session marker.
    if( !autoUpdate ) {
      return;
    }
    S5Lockable.tryLockWrite( lock );
    try {
      remote = aRemote;
      sessionInfo = aSessionInfo;
      // The full refresh is deferred to the next doJob call rather than done here under the lock.
      needRemoteSynchronize = true;
    }
    finally {
      S5Lockable.unlockWrite( lock );
    }
  }

  /**
   * Отсоединении от сервера (начало).
   */
  protected void doDisconnecting() {
  }

  /**
   * Отсоединении от сервера (завершение).
   */
  protected void doDisconnected() {
    S5Lockable.tryLockWrite( lock );
    try {
      // With remote null, any synchronization started after this point returns without querying
      // the server.
      remote = null;
      sessionInfo = null;
    }
    finally {
      S5Lockable.unlockWrite( lock );
    }
    // Unsaved changes are flushed at disconnect instead of waiting for the timed write in doJob.
    if( nextStoreTime != Long.MAX_VALUE ) {
      writeToFile();
    }
  }

  // ------------------------------------------------------------------------------------
  // Methods of interface IServerMessageListener
  //

  @Override
  public void onServerMessage( S5ServerMessageBase aMsg ) {
    // A cache-clear message empties the whole cache; the sizes are only read for the log line.
    if( aMsg instanceof S5ServerMsgCacheClear ) {
      Integer oldCacheSize = Integer.valueOf( cache.size() );
      clear();
      Integer newCacheSize = Integer.valueOf( cache.size() );
      logger.debug( "По требованию (получено сообщение) сервера очищен кэш."
          + " Количество классов в кэше до: %d, после: %d", oldCacheSize, newCacheSize ); //$NON-NLS-1$
      return;
    }

    if( aMsg instanceof S5ServerMsgClassOperation ) {
      S5ServerMsgClassOperation msg = (S5ServerMsgClassOperation)aMsg;
      IStringList msgClassIds = msg.classIds();
      Integer oldCacheSize = Integer.valueOf( cache.size() );
      switch( msg.op() ) {
        // Ids the cache has never held are not fetched; they enter the cache only through put.
        case ADDED -> {
          // новые классы в кэш заранее не добавляются
        }
        case CHANGED, LIST_CHANGE -> {
          // обновим только те ИД которые уже в кэше
          IStringListEdit objIds = new StringArrayList( msgClassIds.size() );
          for( int index = 0, n = msgClassIds.size(); index < n; index++ ) {
            String classId = msgClassIds.get( index );
            IClassInfo info = find( classId );
            if( info != null ) {
              objIds.add( classId );
            }
          }
          // remoteSynchronize re-reads these classes from the server, replaces definitions that
          // differ and drops ids the server no longer returns.
          remoteSynchronize( objIds );
        }
        // Removal needs no server round trip; the ids from the message are dropped directly.
        case REMOVED -> remove( msgClassIds );
        // Any other operation value raises an exception instead of being silently ignored.
        default -> throw new TsNotAllEnumsUsedRtException();
      }

      Integer newCacheSize = Integer.valueOf( cache.size() );
      logger.debug(
          "Сервер провел над объектами операцию %s. Количество классов в кэше до: %d, после: %d" //$NON-NLS-1$
          , msg.op(), oldCacheSize, newCacheSize );
    }
  }

  // ------------------------------------------------------------------------------------
  // Методы интерфейса ICooperativeMultiTaskable
  //

  @Override
  public void doJob() {
    long currTime = System.currentTimeMillis();
    // The write runs only after the deadline has strictly passed, and writeToFile resets the
    // deadline to Long.MAX_VALUE.
    if( currTime > nextStoreTime ) {
      writeToFile();
    }
    if( needRemoteSynchronize ) {
      // The flag is cleared only after the refresh returns, so concurrent callers of doJob are not
      // coordinated by this field.
      remoteSynchronizeAll();
      needRemoteSynchronize = false;
    }
  }

  // ------------------------------------------------------------------------------------
  // Methods of interface ICloseable
  //

  @Override
  public void close() {
    // Pending changes are written before the listener is detached, and the deadline is reset so a
    // later doJob does not write again.
    if( nextStoreTime != Long.MAX_VALUE ) {
      writeToFile();
      nextStoreTime = Long.MAX_VALUE;
    }
    messageService.removeMessageListener( StringUtils.EMPTY_STRING, this );
  }

  // ------------------------------------------------------------------------------------
  // Внутренние вспомогательные методы
  //

  /**
   * Обновление кэша всех загруженных классов.
   */
  private void remoteSynchronizeAll() {
    // Ids are copied into a separate list before the request, so later cache edits do not alter
    // the set being synchronized.
    IStringList classIds = new StringArrayList( cache.ids() );
    remoteSynchronize( classIds );
  }

  /**
   * Обновление кэша указанных загруженных классов.
   *
   * @param aClassIds IStringList - список идентификаторов классов для обновления
   * @throws TsNullArgumentRtException - аргумент = null
   */
  private void remoteSynchronize( IStringList aClassIds ) {
    TsNullArgumentRtException.checkNull( aClassIds );
    // An empty request returns early, so no server call is made and no events are sent.
    if( aClassIds.size() == 0 ) {
      return;
    }

    // Every requested id starts as a removal candidate. Ids the server returned are taken off this
    // list, so ids the server no longer knows are dropped from the cache.
    IStringListEdit removedClassIds = new StringArrayList( aClassIds );
    // Stays empty when the service is missing, so no update event is built from a request that
    // never ran.
    IStringListEdit changedClassIds = IStringList.EMPTY;

    // Получение удаленного сервиса доступа к данным
    IClassServiceRemote service = this.remote;
    // Reads the volatile field once so a concurrent disconnect cannot swap the service in the
    // middle of the call.
    if( service == null ) {
      return;
    }

    long traceStartTime = System.currentTimeMillis();
    // запрос информации от сервера
    IList<IClassInfo> classInfoes = service.getClassInfoes( aClassIds );
    // The timestamps around the remote call let the summary log separate server time from total
    // time.
    long traceRemoteTime = System.currentTimeMillis();
    try {
      S5Lockable.tryLockWrite( lock );
      try {
        changedClassIds = new StringArrayList( classInfoes.size() );
        for( IClassInfo classInfo : classInfoes ) {
          String classId = classInfo.id();
          IClassInfo cachedClassInfo = cache.findByKey( classId );
          // Every id the server answered is struck from the removal list, even when the class is
          // no longer cached locally.
          removedClassIds.remove( classId );
          // A class removed locally while the request was in flight is not re-added.
          if( cachedClassInfo == null ) {
            continue;
          }
          if( !classDefinationsEquals( classInfo, cachedClassInfo ) ) {
            cache.put( classId, classInfo );
            // Only differing definitions are replaced and reported. For example, with a request
            // for [A, B, C] where the server returns A changed and B identical, the result is
            // changed [A] and removed [C].
            changedClassIds.add( classId );
          }
        }
        if( removedClassIds.size() > 0 ) {
          // Ids that the server left out of its answer are treated as deleted on the server and
          // dropped from the cache.
          remove( removedClassIds );
        }

        // Any replacement or removal schedules a file write.
        if( (changedClassIds.size() > 0) || (removedClassIds.size() > 0) ) {
          nextStoreTime = System.currentTimeMillis() + CACHE_WRITE_TIMEOUT;
        }

        // логируем результат
        long currTime = System.currentTimeMillis();
        Integer qc = Integer.valueOf( aClassIds.size() );
        Integer uc = Integer.valueOf( changedClassIds.size() );
        Integer rc = Integer.valueOf( removedClassIds.size() );
        Long st = Long.valueOf( traceRemoteTime - traceStartTime );
        Long at = Long.valueOf( currTime - traceStartTime );
        logger.info( "Завершение синхронизации кэша классов. Кол-во [query/update/remove] = %d/%d/%d." //$NON-NLS-1$
            + " Время [сервера/общее] = %d/%d ms" //$NON-NLS-1$
            , qc, uc, rc, st, at );

      }
      finally {
        S5Lockable.unlockWrite( lock );
      }
    }
    catch( Throwable e ) {
      logger.error( e, "Ошибка обновления кэша кэша. Причина: %s", IS5CommonResources.cause( e ) ); //$NON-NLS-1$
      // After a failure no removal event is sent.
      removedClassIds = IStringList.EMPTY;
    }

    // Рассылка событий после синхронизации
    fireRemovedEvent( removedClassIds );
    fireUpdatedEvent( changedClassIds );
  }

  /**
   * Определение равенства определений классов.
   *
   * @param aClassInfo1 IClassInfo - описание первого класса
   * @param aClassInfo2 IClassInfo - описание второго класса
   * @return boolean - {@code true} описания атрибутов, связей, данных, команд и событий совпадают
   * @throws TsNullArgumentRtException - аргумент = null
   * @throws TsIllegalArgumentRtException - классы имеют разные идентификаторы
   */
  private boolean classDefinationsEquals( IClassInfo aClassInfo1, IClassInfo aClassInfo2 ) {
    TsNullArgumentRtException.checkNulls( aClassInfo1, aClassInfo2 );
    // Comparing descriptions with different ids is a caller error and raises an exception instead
    // of returning false.
    TsIllegalArgumentRtException.checkFalse( aClassInfo1.id().equals( aClassInfo2.id() ) );
    String classId = aClassInfo1.id();
    // Only attribute, link, data, command and event collections are compared, in that order; the
    // first difference is logged and ends the check.
    if( !aClassInfo1.allAttrInfoes().equals( aClassInfo2.allAttrInfoes() ) ) {
      logger.debug( "Обновление описания атрибутов класса %s", classId ); //$NON-NLS-1$
      return false;
    }
    if( !aClassInfo1.allLinkInfoes().equals( aClassInfo2.allLinkInfoes() ) ) {
      logger.debug( "Обновление описания связей класса %s", classId ); //$NON-NLS-1$
      return false;
    }
    if( !aClassInfo1.allDataInfoes().equals( aClassInfo2.allDataInfoes() ) ) {
      logger.debug( "Обновление описания данных класса %s", classId ); //$NON-NLS-1$
      return false;
    }
    if( !aClassInfo1.allCmdInfoes().equals( aClassInfo2.allCmdInfoes() ) ) {
      logger.debug( "Обновление описания команд класса %s", classId ); //$NON-NLS-1$
      return false;
    }
    if( !aClassInfo1.allEventInfoes().equals( aClassInfo2.allEventInfoes() ) ) {
      logger.debug( "Обновление описания событий класса %s", classId ); //$NON-NLS-1$
      return false;
    }
    return true;
  }

  // ------------------------------------------------------------------------------------
  // Методы для информирования наблюдателей
  //

  private void fireUpdatedEvent( IStringList aClassIds ) {
    TsNullArgumentRtException.checkNull( aClassIds );
    // если нет измененных классов - немедленный выход
    if( aClassIds.size() == 0 ) {
      return;
    }
    logger.debug( "Формирование сообщения 'изменились классы кэша'" ); //$NON-NLS-1$
    // Reuses the server's CHANGED operation type, so other listeners treat a local refresh like a
    // server-side change.
    S5ServerMsgClassOperation msg = new S5ServerMsgClassOperation( aClassIds, ECrudOperation.CHANGED );
    fireEvent( msg );
  }

  private void fireRemovedEvent( IStringList aClassIds ) {
    TsNullArgumentRtException.checkNull( aClassIds );
    // если нет удаленных классов - немедленный выход
    if( aClassIds.size() == 0 ) {
      return;
    }
    logger.debug( "Формирование сообщения 'удалены классы кэша'" ); //$NON-NLS-1$
    // Listeners receive the same REMOVED message type the server uses.
    S5ServerMsgClassOperation msg = new S5ServerMsgClassOperation( aClassIds, ECrudOperation.REMOVED );
    fireEvent( msg );
  }

  private void fireEvent( S5ServerMsgClassOperation aMessage ) {
    TsNullArgumentRtException.checkNull( aMessage );
    // Listeners are looked up from the message service's registry, so delivery does not pass
    // through the server.
    IStringMap<IList<IServerMessageListener>> serviceListeners = messageService.getMessageListeners();
    // Получим коллекцию слушателей подходящих по типу сообщения
    IListEdit<IServerMessageListener> listeners = new ElemArrayList<>();
    // Для этого на первом шаге добавим слушателей, желающих все сообщения
    IList<IServerMessageListener> ll = serviceListeners.findByKey( StringUtils.EMPTY_STRING );
    if( ll != null ) {
      listeners.addAll( ll );
    }
    // Listeners registered for the class-operation message name are added next; one registered
    // under both keys is called twice.
    ll = serviceListeners.findByKey( S5ServerMsgClassOperation.class.getName() );
    if( ll != null ) {
      listeners.addAll( ll );
    }
    // Рассылка сообщений слушателям
    for( IServerMessageListener listener : listeners ) {
      try {
        // This cache is registered for the same message type, and receiving its own message would
        // trigger another synchronization or a repeated removal.
        if( listener == this ) {
          // SKIP: не передаем сообщение себе
          continue;
        }
        // Each delivery runs in its own try block, so a failing listener does not stop delivery to
        // the rest.
        listener.onServerMessage( aMessage );
      }
      catch( Throwable e ) {
        logger.error( e, "Ошибка доставки сообщения слушателю" ); //$NON-NLS-1$
      }
    }
  }

  // ------------------------------------------------------------------------------------
  // Работа с файловой системой
  //

  /**
   * Запись содержимого кэша в файл.
   */
  private void writeToFile() {
    // File storage is turned off when the directory equals the empty string.
    if( cacheDir.equals( StringUtils.EMPTY_STRING ) ) {
      return;
    }
    // The file name comes from a shared format constant filled with the cache directory.
    String filename = String.format( IS5ClientHardConstants.CACHE_CLASSES_FILENAME_FORMAT, cacheDir );
    IListEdit<IClassInfo> classInfoes = null;
    S5Lockable.tryLockWrite( lock );
    try {
      // A snapshot is taken under the lock, and the write then runs outside it so lookups are not
      // blocked by file I/O.
      classInfoes = new ElemArrayList<>( cache.values() );
      // The deadline is reset before writing, so a change made during the write schedules a fresh
      // write.
      nextStoreTime = Long.MAX_VALUE;
    }
    finally {
      S5Lockable.unlockWrite( lock );
    }
    File file = new File( filename );
    Long classCount = Long.valueOf( classInfoes.size() );
    logger.info( "Начало сохранения кэша в файл: %s. Количество классов: %d", file, classCount ); //$NON-NLS-1$
    long startTime = System.currentTimeMillis();
    try {
      ClassInfoKeeper.writeToFile( file, classInfoes );
      Long duration = Long.valueOf( System.currentTimeMillis() - startTime );
      logger.debug( "Завершение сохранения кэша: %s. Количество классов: %d. Время: %d (мсек)" //$NON-NLS-1$
          , file, classCount, duration );
    }
    catch( Throwable e ) {
      logger.error( e, "Ошибка сохранения кэша в файл: %s. Количество классов: %d. Причина: %s" //$NON-NLS-1$
          , file, classCount, IS5CommonResources.cause( e ) );
    }
  }

  /**
   * Чтение содержимого кэша из файла.
   */
  private void readFromFile() {
    if( cacheDir.equals( StringUtils.EMPTY_STRING ) ) {
      return;
    }
    String filename = String.format( IS5ClientHardConstants.CACHE_CLASSES_FILENAME_FORMAT, cacheDir );
    File file = new File( filename );
    // A missing file is not an error: the cache simply starts empty.
    if( !file.exists() ) {
      logger.warning( "Не найден файл кэша классов %s. filename = %s", file.getAbsolutePath(), filename ); //$NON-NLS-1$
      return;
    }
    logger.info( "Начало загрузки файла кэша: %s", file ); //$NON-NLS-1$
    long startTime = System.currentTimeMillis();
    // The file is read before the lock is taken, so parsing does not block other threads.
    IList<IClassInfo> classInfoes = ClassInfoKeeper.readFromFile( file );
    S5Lockable.tryLockWrite( lock );
    try {
      cache.clear();
      for( IClassInfo classInfo : classInfoes ) {
        // Entries go through put, which also caches each parent class and moves the write
        // deadline.
        put( classInfo );
      }
      // Reset after loading, because the entries just read already match the file and put has
      // moved the deadline.
      nextStoreTime = Long.MAX_VALUE;
    }
    finally {
      S5Lockable.unlockWrite( lock );
    }
    Long classCount = Long.valueOf( classInfoes.size() );
    Long duration = Long.valueOf( System.currentTimeMillis() - startTime );
    logger.debug( "Завершение загрузки файла кэша: %s. Количество классов в кэше: %d. Время: %d (мсек)" //$NON-NLS-1$
        , file, classCount, duration );
  }

}
