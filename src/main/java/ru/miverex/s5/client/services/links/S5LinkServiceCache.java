/*
 * Keeps a client-side cache of each object's links, keyed by object id, where each entry maps a
 * link id to a list of linked object ids. The cache is loaded from a file in the constructor and
 * kept current by server messages for cache clear, object removal and link changes. Every mutation
 * pushes a write deadline ten seconds ahead, and doJob saves the cache once that deadline passes.
 * After doConnect with auto-update on, the next doJob re-reads all cached entries from the remote
 * link service and notifies other listeners of entries that changed.
 */
package ru.miverex.s5.client.services.links;

import java.io.File;

import org.apache.log4j.Logger;

import ru.miverex.s5.client.IS5ClientHardConstants;
import ru.miverex.s5.common.IS5CommonResources;
import ru.miverex.s5.common.caches.S5ServerMsgCacheClear;
import ru.miverex.s5.common.keepers.S5CachedObjectKeeper;
import ru.miverex.s5.common.keepers.S5StringMapKeeper;
import ru.miverex.s5.common.services.links.S5ServerMsgLinkChanged;
import ru.miverex.s5.common.services.objs.S5ServerMsgObjectOperation;
import ru.miverex.s5.common.services.srvmsgs.IServerMessageListener;
import ru.miverex.s5.common.services.srvmsgs.IServerMessageReciever;
import ru.miverex.s5.common.services.srvmsgs.S5ServerMessageBase;
import ru.miverex.s5.common.sessions.ISessionInfo;
import ru.miverex.s5.server.services.links.ILinkServiceRemote;
import ru.miverex.s5.utils.WrapperLog4jLogger;
import ru.miverex.s5.utils.caches.IS5CachedObject;
import ru.miverex.s5.utils.caches.impl.S5SynchronizedCache;
import ru.miverex.s5.utils.threads.impl.S5Lockable;
import ru.miverex.tslib.error.TsNotAllEnumsUsedRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.patterns.ICooperativeMultiTaskable;
import ru.miverex.tslib.patterns.keepers.IEntityKeeper;
import ru.miverex.tslib.patterns.keepers.LongListEditKeeper;
import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.collections.IListEdit;
import ru.miverex.tslib.utils.collections.ILongList;
import ru.miverex.tslib.utils.collections.ILongListEdit;
import ru.miverex.tslib.utils.collections.ILongMap;
import ru.miverex.tslib.utils.collections.ILongMapEdit;
import ru.miverex.tslib.utils.collections.IStringMap;
import ru.miverex.tslib.utils.collections.impl.ElemArrayList;
import ru.miverex.tslib.utils.collections.impl.LongArrayList;
import ru.miverex.tslib.utils.collections.impl.LongMap;
import ru.miverex.tslib.utils.logs.ILogger;
import ru.miverex.tslib.utils.misc.StringUtils;

/**
 * Кэш информации о связях объектов с другими объектами
 */
public class S5LinkServiceCache
    extends S5SynchronizedCache<IStringMap<ILongList>>
    implements IS5LinkServiceCache, IServerMessageListener, ICooperativeMultiTaskable {

  /**
   * Delay between the last mutation and the file save; e.g. a put at time 1000 sets the deadline
   * to 11000, and another put at 5000 moves it to 15000.
   */
  private static final long CACHE_WRITE_TIMEOUT = 10000L; // msec

  /**
   * Общий кэш связей объектов
   */
  public static S5LinkServiceCache SHARED_CACHE;

  /**
   * Source of the three message kinds registered in the constructor, and of the listener table
   * that fireEvent reads.
   */
  private final IServerMessageReciever messageService;
  private final String                 cacheDir;
  private final boolean                autoUpdate;

  private final ILogger logger = new WrapperLog4jLogger( Logger.getLogger( getClass() ) );

  /**
   * Volatile because doConnect and doDisconnected set it under the write lock, while
   * remoteSynchronizeAll reads it before taking that lock.
   */
  private volatile ILinkServiceRemote remote;

  /**
   * Used only to label debug messages; put and remove(long) log "???" when it is null.
   */
  private ISessionInfo sessionInfo;
  /**
   * Time after which doJob saves the cache; Long.MAX_VALUE means there are no unsaved changes.
   */
  private long         nextStoreTime;

  /**
   * Set by doConnect and consumed by the next doJob, so the remote refresh runs on the job thread
   * rather than in the caller of doConnect.
   */
  private boolean needRemoteSynchronize;

  // ------------------------------------------------------------------------------------
  // Общие методы

  /**
   * Конструктор
   *
   * @param aMessageService {@link IServerMessageReciever} - сервис с помощью которого могут распространяться
   *          {@link S5ServerMessageBase}
   * @param aCacheDir {@link String} - каталог кэша
   * @param aAutoUpdate boolean - true обновлять кэш при каждом подключении
   */
  public S5LinkServiceCache( IServerMessageReciever aMessageService, String aCacheDir, boolean aAutoUpdate ) {
    // The directory may be the empty string, which turns off both file load and file save.
    TsNullArgumentRtException.checkNull( aMessageService, aCacheDir );
    messageService = aMessageService;
    // Registering by message class name limits delivery to object operations, link changes and
    // cache clears.
    messageService.addMessageListener( S5ServerMsgObjectOperation.class.getName(), this );
    messageService.addMessageListener( S5ServerMsgLinkChanged.class.getName(), this );
    messageService.addMessageListener( S5ServerMsgCacheClear.class.getName(), this );

    cacheDir = aCacheDir;
    autoUpdate = aAutoUpdate;
    // Starts with nothing pending; readFromFile below resets this again after its own puts.
    nextStoreTime = Long.MAX_VALUE;
    needRemoteSynchronize = false;
    // Runs last so that all fields, including the listener registration, are set before the loaded
    // entries are put.
    readFromFile();
  }

  /**
   * With auto-update off this returns at once, so remote and sessionInfo stay null and no remote
   * refresh is ever scheduled.
   */
  protected void doConnect( ILinkServiceRemote aRemote, ISessionInfo aSessionInfo ) {
    TsNullArgumentRtException.checkNulls( aRemote, aSessionInfo );
    if( !autoUpdate ) {
      return;
    }
    // Remote, session and flag change together under the write lock so that a refresh never sees a
    // new remote with the old session.
    S5Lockable.tryLockWrite( lock() );
    try {
      remote = aRemote;
      sessionInfo = aSessionInfo;
      needRemoteSynchronize = true;
    }
    finally {
      S5Lockable.unlockWrite( lock() );
    }
  }

  protected void doDisconnecting() {
    // nop
  }

  /**
   * Drops the remote and session so that a refresh already scheduled returns without a call, then
   * saves any pending changes at once instead of waiting for doJob.
   */
  protected void doDisconnected() {
    S5Lockable.tryLockWrite( lock() );
    try {
      remote = null;
      sessionInfo = null;
    }
    finally {
      S5Lockable.unlockWrite( lock() );
    }
    if( nextStoreTime != Long.MAX_VALUE ) {
      writeToFile();
    }
  }

  // ------------------------------------------------------------------------------------
  // SynchronisezCache
  //

  @Override
  public S5Lockable lock() {
    return super.lock();
  }

  @Override
  public IList<IS5CachedObject<IStringMap<ILongList>>> setCapacity( int aCapacity ) {
    // Only adds locking around the base method; the entries it returns are passed through without
    // logging and without scheduling a save.
    S5Lockable.tryLockWrite( lock() );
    try {
      IList<IS5CachedObject<IStringMap<ILongList>>> removed = super.setCapacity( aCapacity );
      return removed;
    }
    finally {
      S5Lockable.unlockWrite( lock() );
    }
  }

  /**
   * Stores aLinks under aKey and schedules a save; both aLinks and a non-null entry returned by
   * the base put are logged with their link counts.
   */
  @Override
  public IS5CachedObject<IStringMap<ILongList>> put( long aKey, IStringMap<ILongList> aLinks ) {
    S5Lockable.tryLockWrite( lock() );
    try {
      // The session label is read inside the lock because doDisconnected may clear sessionInfo at
      // the same time.
      String session = (sessionInfo != null ? sessionInfo.toString() : "???");
      IS5CachedObject<IStringMap<ILongList>> removed = super.put( aKey, aLinks );
      if( removed != null ) {
        logger.debug( "%s. \u0420\u0430\u0437\u043c\u0435\u0440 \u043a\u044d\u0448\u0430 \u0434\u043e\u0441\u0442\u0438\u0433 \u043c\u0430\u043a\u0441\u0438\u043c\u0430\u043b\u044c\u043d\u043e\u0433\u043e \u0440\u0430\u0437\u043c\u0435\u0440\u0430. \u0418\u0437 \u043a\u044d\u0448\u0430 \u0431\u044b\u043b\u0438 \u0432\u044b\u0432\u0435\u0434\u0435\u043d\u044b \u0441\u0432\u044f\u0437\u0438 \u043e\u0431\u044a\u0435\u043a\u0442\u0430 %d. \u041a\u043e\u043b\u0438\u0447\u0435\u0441\u0442\u0432\u043e \u0441\u0432\u044f\u0437\u0435\u0439: %d",
            session, removed.key(), Integer.valueOf( removed.obj().size() ) );
      }
      // Each put moves the deadline forward, so a burst of puts leads to one save ten seconds
      // after the last one.
      nextStoreTime = System.currentTimeMillis() + CACHE_WRITE_TIMEOUT;
      logger.debug( "%s. \u041a\u044d\u0448\u0438\u0440\u043e\u0432\u0430\u043d\u0438\u0435 \u0441\u0432\u044f\u0437\u0435\u0439 \u043e\u0431\u044a\u0435\u043a\u0442\u0430 %d. \u041a\u043e\u043b\u0438\u0447\u0435\u0441\u0442\u0432\u043e \u0441\u0432\u044f\u0437\u0435\u0439: %d",
          session, Long.valueOf( aKey ), Integer.valueOf( aLinks.size() ) );
      return removed;
    }
    finally {
      S5Lockable.unlockWrite( lock() );
    }
  }

  /**
   * Removes a batch of keys and schedules a save only if at least one of them was cached; e.g.
   * removing ids that are all absent leaves nextStoreTime unchanged.
   */
  @Override
  public IList<IS5CachedObject<IStringMap<ILongList>>> remove( ILongList aKeys ) {
    S5Lockable.tryLockWrite( lock() );
    try {
      IList<IS5CachedObject<IStringMap<ILongList>>> removed = super.remove( aKeys );
      if( removed.size() > 0 ) {
        nextStoreTime = System.currentTimeMillis() + CACHE_WRITE_TIMEOUT;
      }
      return removed;
    }
    finally {
      S5Lockable.unlockWrite( lock() );
    }
  }

  /**
   * Like the batch removal, an id that is not cached leaves the save schedule alone and logs
   * nothing.
   */
  @Override
  public IS5CachedObject<IStringMap<ILongList>> remove( long aKey ) {
    S5Lockable.tryLockWrite( lock() );
    try {
      String session = (sessionInfo != null ? sessionInfo.toString() : "???");
      IS5CachedObject<IStringMap<ILongList>> removed = super.remove( aKey );
      if( removed != null ) {
        IStringMap<ILongList> links = removed.obj();
        nextStoreTime = System.currentTimeMillis() + CACHE_WRITE_TIMEOUT;
        logger.debug( "%s. \u0421\u0432\u044f\u0437\u0438 \u043e\u0431\u044a\u0435\u043a\u0442\u0430 %d \u0432\u044b\u0432\u043e\u0434\u044f\u0442\u0441\u044f \u0438\u0437 \u043a\u044d\u0448\u0430. \u041a\u043e\u043b\u0438\u0447\u0435\u0441\u0442\u0432\u043e \u0441\u0432\u044f\u0437\u0435\u0439: %d",
            session, aKey, Integer.valueOf( links.size() ) );
      }
      return removed;
    }
    finally {
      S5Lockable.unlockWrite( lock() );
    }
  }

  @Override
  public void clear() {
    S5Lockable.tryLockWrite( lock() );
    try {
      int size = size();
      // An empty cache is not cleared again, so a repeated clear does not schedule a needless file
      // write.
      if( size > 0 ) {
        super.clear();
        nextStoreTime = System.currentTimeMillis() + CACHE_WRITE_TIMEOUT;
        logger.debug( "\u041f\u043e \u0442\u0440\u0435\u0431\u043e\u0432\u0430\u043d\u0438\u044e \u0441\u0435\u0440\u0432\u0435\u0440\u0430 \u043e\u0447\u0438\u0449\u0435\u043d \u043a\u0435\u0448. \u041a\u043e\u043b\u0438\u0447\u0435\u0441\u0442\u0432\u043e \u043e\u0431\u044a\u0435\u043a\u0442\u043e\u0432 \u0432 \u043a\u0435\u0448\u0435 \u0434\u043e: %d, \u043f\u043e\u0441\u043b\u0435: %d",
            Integer.valueOf( size ), Integer.valueOf( size() ) );
      }
    }
    finally {
      S5Lockable.unlockWrite( lock() );
    }
  }

  /**
   * Flushes pending changes synchronously before unregistering, because after close no doJob call
   * is expected to save them.
   */
  @Override
  public void close() {
    super.close();
    if( nextStoreTime != Long.MAX_VALUE ) {
      writeToFile();
    }
    super.close();
    messageService.removeMessageListener( StringUtils.EMPTY_STRING, this );
  }

  // ------------------------------------------------------------------------------------
  // Реализация IServerMessageListener
  //

  @Override
  public void onServerMessage( S5ServerMessageBase aMsg ) {
    // A cache-clear message empties the whole cache and ends handling here.
    if( aMsg instanceof S5ServerMsgCacheClear ) {
      Integer oldCacheSize = size();
      clear();
      Integer newCacheSize = size();
      logger.debug( "\u041f\u043e \u0442\u0440\u0435\u0431\u043e\u0432\u0430\u043d\u0438\u044e \u0441\u0435\u0440\u0432\u0435\u0440\u0430 \u043e\u0447\u0438\u0449\u0435\u043d \u043a\u0435\u0448. \u041a\u043e\u043b\u0438\u0447\u0435\u0441\u0442\u0432\u043e \u043e\u0431\u044a\u0435\u043a\u0442\u043e\u0432 \u0432 \u043a\u0435\u0448\u0435 \u0434\u043e: %d, \u043f\u043e\u0441\u043b\u0435: %d",
          oldCacheSize, newCacheSize );
      return;
    }
    // Of the object operations only REMOVED touches the cache; added, changed and list-change
    // operations leave it as is, and an operation not listed throws.
    if( aMsg instanceof S5ServerMsgObjectOperation ) {
      S5ServerMsgObjectOperation msg = (S5ServerMsgObjectOperation)aMsg;
      switch( msg.op() ) {
        case ADDED: {
          break;
        }
        case CHANGED: {
          break;
        }
        // The removed ids go through remove(ILongList), which schedules a save only if one of them
        // was cached.
        case REMOVED: {
          Integer oldCacheSize = size();
          remove( msg.objIds() );
          Integer newCacheSize = size();
          logger.debug( "\u0421\u0435\u0440\u0432\u0435\u0440 \u0443\u0434\u0430\u043b\u0438\u043b \u043e\u0431\u044a\u0435\u043a\u0442\u044b. \u041a\u043e\u043b\u0438\u0447\u0435\u0441\u0442\u0432\u043e \u043e\u0431\u044a\u0435\u043a\u0442\u043e\u0432 \u0432 \u043a\u0435\u0448\u0435 \u0434\u043e: %d, \u043f\u043e\u0441\u043b\u0435: %d",
              oldCacheSize, newCacheSize );
          break;
        }
        case LIST_CHANGE: {
          break;
        }
        default:
          throw new TsNotAllEnumsUsedRtException();
      }
    }
    // An object-operation message is not also a link-change message, so in practice only one of
    // these blocks runs for a given message.
    if( aMsg instanceof S5ServerMsgLinkChanged ) {
      S5ServerMsgLinkChanged msg = (S5ServerMsgLinkChanged)aMsg;
      ILongMap<IStringMap<ILongList>> changedLinks = msg.getChangedLinks();
      ILongList objIds = changedLinks.ids();
      for( long objId : objIds ) {
        // Only entries already in the cache are replaced; links of objects that were never cached
        // are not added, so the cache holds only what was asked for before.
        if( find( objId ) != null ) {
          put( objId, changedLinks.get( objId ) );
        }
      }
      Integer size = Integer.valueOf( objIds.size() );
      Integer oldCacheSize = size();
      Integer newCacheSize = size();
      logger.debug( "\u0421\u0435\u0440\u0432\u0435\u0440 \u0438\u0437\u043c\u0435\u043d\u0438\u043b \u0441\u0432\u044f\u0437\u0438 \u043e\u0431\u044a\u0435\u043a\u0442\u043e\u0432. \u041a\u043e\u043b\u0438\u0447\u0435\u0441\u0442\u0432\u043e \u043e\u0431\u044a\u0435\u043a\u0442\u043e\u0432: %d. \u041a\u043e\u043b\u0438\u0447\u0435\u0441\u0442\u0432\u043e \u043e\u0431\u044a\u0435\u043a\u0442\u043e\u0432 \u0432 \u043a\u0435\u0448\u0435 \u0434\u043e: %d, \u043f\u043e\u0441\u043b\u0435: %d",
          size, oldCacheSize, newCacheSize );
      return;
    }
  }

  // ------------------------------------------------------------------------------------
  // Реализация ICooperativeMultiTaskable
  //

  @Override
  public void doJob() {
    // The save check comes first, so changes made by the refresh below are saved on a later call,
    // ten seconds after that refresh.
    long currTime = System.currentTimeMillis();
    if( currTime > nextStoreTime ) {
      writeToFile();
    }
    // The flag is cleared after the refresh even when the refresh fails, because
    // remoteSynchronizeAll catches every Throwable, so the refresh is retried only after the next
    // doConnect.
    if( needRemoteSynchronize ) {
      remoteSynchronizeAll();
      needRemoteSynchronize = false;
    }
  }

  // ------------------------------------------------------------------------------------
  // Внутренние методы
  //

  /**
   * Обновляет из {@link ILinkServiceRemote} содержимое всех элементов кэша. Если содержимое отличается уведомляет
   * слушателей
   */
  private void remoteSynchronizeAll() {
    // Works on a snapshot of the cache taken before the remote call; entries added during that
    // call are not refreshed this time.
    IList<IS5CachedObject<IStringMap<ILongList>>> cachedObjs = allCachedObjs();
    if( cachedObjs.size() == 0 ) {
      return;
    }
    // Готовим список идентификаторов запрашиваемых объектов
    ILongListEdit cachedObjIds = new LongArrayList( cachedObjs.size() );
    for( IS5CachedObject<?> cachedObj : cachedObjs ) {
      cachedObjIds.add( cachedObj.key() );
    }
    // Список запрошенных изменившихся объектов
    ILongMapEdit<IStringMap<ILongList>> changedLinks = new LongMap<>();
    // Загружаем с сервера запрошенные объекты
    try {
      // The volatile field is read once into a local so that the null check and the call use the
      // same remote, even if doDisconnected runs in between.
      ILinkServiceRemote service = remote;
      if( service == null ) {
        return;
      }
      long traceStartTime = System.currentTimeMillis();
      // The remote call runs without holding the write lock, so cache readers are not blocked
      // while the server answers.
      ILongMap<IStringMap<ILongList>> newLinksByObj = service.getAllLinks( cachedObjIds );
      long traceRemoteTime = System.currentTimeMillis();
      // Просматриваем изменившиеся объекты и обновляем кэш
      S5Lockable.tryLockWrite( lock() );
      try {
        int removeCount = 0;
        for( IS5CachedObject<IStringMap<ILongList>> cachedObj : cachedObjs ) {
          long objId = cachedObj.key();
          IStringMap<ILongList> newLinks = newLinksByObj.getOrNull( objId );
          // An object missing from the server's answer is treated as deleted and is dropped from
          // the cache.
          if( newLinks == null ) {
            remove( objId );
            removeCount++;
            continue;
          }
          // Entries that did not change are not put again, so they do not trigger a save or a
          // notification.
          if( checkNeedUpdate( cachedObj, newLinks ) ) {
            put( objId, newLinks );
            changedLinks.put( objId, newLinks );
          }
        }
        // The log reports queried, updated and removed counts, plus server time and total time
        // measured from just before the remote call.
        long currTime = System.currentTimeMillis();
        Integer qc = Integer.valueOf( cachedObjs.size() );
        Integer uc = Integer.valueOf( changedLinks.size() );
        Integer rc = Integer.valueOf( removeCount );
        Long st = Long.valueOf( traceRemoteTime - traceStartTime );
        Long at = Long.valueOf( currTime - traceStartTime );
        logger.info( "\u0417\u0430\u0432\u0435\u0440\u0448\u0435\u043d\u0438\u0435 \u0441\u0438\u043d\u0445\u0440\u043e\u043d\u0438\u0437\u0430\u0446\u0438\u0438 \u043a\u044d\u0448\u0430 \u0441\u0432\u044f\u0437\u0435\u0439 \u043e\u0431\u044a\u0435\u043a\u0442\u043e\u0432. \u041a\u043e\u043b-\u0432\u043e [query/update/remove] = %d/%d/%d. \u0412\u0440\u0435\u043c\u044f [\u0441\u0435\u0440\u0432\u0435\u0440\u0430/\u043e\u0431\u0449\u0435\u0435] = %d/%d ms",
            qc, uc, rc, st, at );
      }
      finally {
        S5Lockable.unlockWrite( lock() );
      }
    }
    catch( Throwable e ) {
      // A failure is logged and swallowed; updates already applied before it stay, and they are
      // still announced below.
      logger.error( e,
          "\u041e\u0448\u0438\u0431\u043a\u0430 \u043e\u0431\u043d\u043e\u0432\u043b\u0435\u043d\u0438\u044f \u0441\u0432\u044f\u0437\u0435\u0439 \u043e\u0431\u044a\u0435\u043a\u0442\u043e\u0432 \u043a\u044d\u0448\u0430. \u041f\u0440\u0438\u0447\u0438\u043d\u0430: %s",
          IS5CommonResources.cause( e ) );
    }
    // Если объекты изменились уведомляем заинтересованные стороны
    if( changedLinks.size() > 0 ) {
      // Notifications are sent after the write lock is released, so listeners that read the cache
      // do not run inside this refresh's lock.
      logger.debug( "\u0424\u043e\u0440\u043c\u0438\u0440\u043e\u0432\u0430\u043d\u0438\u0435 \u0441\u043e\u043e\u0431\u0449\u0435\u043d\u0438\u044f '\u0438\u0437\u043c\u0435\u043d\u0438\u043b\u0438\u0441\u044c \u0441\u0432\u044f\u0437\u0438 \u043e\u0431\u044a\u0435\u043a\u0442\u0430 \u043a\u044d\u0448\u0430'" );
      // One message is built for each changed object rather than one message for the whole batch.
      for( long objId : changedLinks.ids() ) {
        S5ServerMsgLinkChanged msg = new S5ServerMsgLinkChanged( objId, changedLinks.get( objId ) );
        // Отдаём нотификацию остальным
        fireEvent( msg );
      }
    }
  }

  /**
   * Проверяет необходимость обновления данных кэша
   *
   * @param aCachedObj {@link IS5CachedObject} - кэш информации о связях объекта
   * @param aNewLinks IStringMap<ILongList> - новая информация о связях объекта
   * @return boolean - true при наличии изменений
   */
  private static boolean checkNeedUpdate( IS5CachedObject<IStringMap<ILongList>> aCachedObj,
      IStringMap<ILongList> aNewLinks ) {
    // Returns true if any link the cached entry holds has been dropped or has a different target
    // list in the new data. Only link ids in the cached entry are checked, so prev {a:[1,2]} and
    // new {a:[1,2], b:[3]} gives false and the new link b is not picked up.
    TsNullArgumentRtException.checkNulls( aCachedObj, aNewLinks );
    IStringMap<ILongList> prevLinks = aCachedObj.obj();
    for( String linkId : prevLinks.ids() ) {
      ILongList prevLink = prevLinks.get( linkId );
      ILongList newLink = aNewLinks.findByKey( linkId );
      // A cached empty list and a missing link in the new data count as equal; e.g. prev {a:[]}
      // and new {} gives no update.
      if( prevLink.size() == 0 && newLink == null ) {
        // Не было и нет - нет проблем
        continue;
      }
      if( newLink == null ) {
        // Зачем-то удалился - надо обновить
        return true;
      }
      // List equality decides the change, so the same ids in another order may count as a change
      // if the list equality used depends on order.
      if( !prevLink.equals( newLink ) ) {
        // Список связей изменился
        return true;
      }
    }
    // Изменений нет
    return false;
  }

  /**
   * Отдаёт слушателям в этом сервисе сообщение {@link S5ServerMsgLinkChanged}
   *
   * @param aMessage {@link S5ServerMsgLinkChanged} - серверное сообщение
   */
  private void fireEvent( S5ServerMsgLinkChanged aMessage ) {
    // Delivers a link-change message directly to other listeners of the same message service,
    // bypassing the normal dispatch.
    TsNullArgumentRtException.checkNull( aMessage );
    IStringMap<IList<IServerMessageListener>> serviceListeners = messageService.getMessageListeners();
    IListEdit<IServerMessageListener> listeners = new ElemArrayList<>();
    // Collects listeners stored under the empty-string key as well as under the object-operation
    // class name.
    IList<IServerMessageListener> ll = serviceListeners.findByKey( StringUtils.EMPTY_STRING );
    if( ll != null ) {
      listeners.addAll( ll );
    }
    ll = serviceListeners.findByKey( S5ServerMsgObjectOperation.class.getName() );
    if( ll != null ) {
      listeners.addAll( ll );
    }
    for( IServerMessageListener listener : listeners ) {
      try {
        // This cache skips itself, since it has already applied the new links.
        if( listener == this ) {
          continue;
        }
        // A listener that throws is logged and skipped, so the remaining listeners still get the
        // message.
        listener.onServerMessage( aMessage );
      }
      catch( Throwable e ) {
        logger.error( e,
            "\u041e\u0448\u0438\u0431\u043a\u0430 \u0434\u043e\u0441\u0442\u0430\u0432\u043a\u0438 \u0441\u043e\u043e\u0431\u0449\u0435\u043d\u0438\u044f \u0441\u043b\u0443\u0448\u0430\u0442\u0435\u043b\u044e" );
      }
    }
  }

  /**
   * Сохраняет кэш на файловой системе
   */
  private void writeToFile() {
    // An empty directory means persistence is off; a pending deadline is then left as it is.
    if( cacheDir.equals( StringUtils.EMPTY_STRING ) ) {
      return;
    }
    // The file name comes from a shared format constant with the directory passed in as its
    // argument.
    String filename = String.format( IS5ClientHardConstants.CACHE_LINKS_FILENAME_FORMAT, cacheDir );
    IList<IS5CachedObject<IStringMap<ILongList>>> cachedObjs = null;
    // Only the snapshot and the deadline reset need the lock; the slower file write runs after the
    // lock is released.
    S5Lockable.tryLockWrite( lock() );
    try {
      cachedObjs = allCachedObjs();
      // The deadline is reset before the write, so a failed write is not retried until another
      // mutation schedules a new save.
      nextStoreTime = Long.MAX_VALUE;
    }
    finally {
      S5Lockable.unlockWrite( lock() );
    }
    File file = new File( filename );
    Long objCount = Long.valueOf( cachedObjs.size() );
    logger.info( "\u041d\u0430\u0447\u0430\u043b\u043e \u0441\u043e\u0445\u0440\u0430\u043d\u0435\u043d\u0438\u044f \u043a\u044d\u0448\u0430 \u0432 \u0444\u0430\u0439\u043b: %s. \u041a\u043e\u043b\u0438\u0447\u0435\u0441\u0442\u0432\u043e \u043e\u0431\u044a\u0435\u043a\u0442\u043e\u0432: %d",
        file, objCount );
    long startTime = System.currentTimeMillis();
    try {
      // The entry values are written with a string-map keeper that uses the long-list keeper for
      // each link's id list.
      IEntityKeeper<IStringMap<ILongList>> objectKeeper =
          new S5StringMapKeeper<ILongList>( (IEntityKeeper)LongListEditKeeper.KEEPER );
      S5CachedObjectKeeper.writeToFile( file, objectKeeper, cachedObjs );
      Long duration = System.currentTimeMillis() - startTime;
      logger.debug( "\u0417\u0430\u0432\u0435\u0440\u0448\u0435\u043d\u0438\u0435 \u0441\u043e\u0445\u0440\u0430\u043d\u0435\u043d\u0438\u044f \u043a\u044d\u0448\u0430: %s. \u041a\u043e\u043b\u0438\u0447\u0435\u0441\u0442\u0432\u043e \u043e\u0431\u044a\u0435\u043a\u0442\u043e\u0432: %d. \u0412\u0440\u0435\u043c\u044f: %d (\u043c\u0441\u0435\u043a)",
          file, objCount, duration );
    }
    catch( Throwable e ) {
      logger.error( e,
          "\u041e\u0448\u0438\u0431\u043a\u0430 \u0441\u043e\u0445\u0440\u0430\u043d\u0435\u043d\u0438\u044f \u043a\u044d\u0448\u0430 \u0432 \u0444\u0430\u0439\u043b: %s. \u041a\u043e\u043b\u0438\u0447\u0435\u0441\u0442\u0432\u043e \u043e\u0431\u044a\u0435\u043a\u0442\u043e\u0432: %d. \u041f\u0440\u0438\u0447\u0438\u043d\u0430: %s",
          file, objCount, IS5CommonResources.cause( e ) );
    }
  }

  /**
   * Загружает кэш с файловой системы
   */
  private void readFromFile() {
    // An empty directory skips loading, so the cache starts empty.
    if( cacheDir.equals( StringUtils.EMPTY_STRING ) ) {
      return;
    }
    String filename = String.format( IS5ClientHardConstants.CACHE_LINKS_FILENAME_FORMAT, cacheDir );
    File file = new File( filename );
    // A missing file is only a warning: the cache stays empty and nothing is scheduled.
    if( !file.exists() ) {
      logger.warning( "\u041d\u0435 \u043d\u0430\u0439\u0434\u0435\u043d \u0444\u0430\u0439\u043b \u043a\u044d\u0448\u0430 \u043e\u0431\u044a\u0435\u043a\u0442\u043e\u0432 %s. filename = %s",
          file.getAbsolutePath(), filename );
      return;
    }
    // Загружаем объекты из файла
    logger.info( "\u041d\u0430\u0447\u0430\u043b\u043e \u0437\u0430\u0433\u0440\u0443\u0437\u043a\u0438 \u0444\u0430\u0439\u043b\u0430 \u043a\u044d\u0448\u0430: %s",
        file );
    long startTime = System.currentTimeMillis();
    // If reading fails this stays the empty list, so the clear below still runs and leaves the
    // cache empty.
    IList<IS5CachedObject<IStringMap<ILongList>>> cachedObjs = IList.EMPTY;
    try {
      IEntityKeeper<IStringMap<ILongList>> objectKeeper =
          new S5StringMapKeeper<ILongList>( (IEntityKeeper)LongListEditKeeper.KEEPER );
      cachedObjs = S5CachedObjectKeeper.readFromFile( file, objectKeeper );
    }
    catch( Throwable e ) {
      logger.error( e,
          "\u041e\u0448\u0438\u0431\u043a\u0430 \u0437\u0430\u0433\u0440\u0443\u0437\u043a\u0438 \u043a\u044d\u0448\u0430 \u0438\u0437 \u0444\u0430\u0439\u043b\u0430 %s. \u041f\u0440\u0438\u0447\u0438\u043d\u0430 = %s",
          filename, IS5CommonResources.cause( e ) );
    }
    // Заносим данные
    S5Lockable.tryLockWrite( lock() );
    try {
      // Loaded entries replace any current content; the clear and the puts schedule a save, which
      // the reset after the loop cancels.
      clear();
      for( IS5CachedObject<IStringMap<ILongList>> cachedObj : cachedObjs ) {
        put( cachedObj.key(), cachedObj.obj() );
      }
      // Content that has just been read from disk does not need to be written back, so the pending
      // save is cancelled.
      nextStoreTime = Long.MAX_VALUE;
    }
    finally {
      S5Lockable.unlockWrite( lock() );
    }
    // The count logged is the cache size after loading, which can differ from the number of
    // entries in the file if puts displace entries.
    Long objCount = Long.valueOf( size() );
    Long duration = System.currentTimeMillis() - startTime;
    logger.debug( "\u0417\u0430\u0432\u0435\u0440\u0448\u0435\u043d\u0438\u0435 \u0437\u0430\u0433\u0440\u0443\u0437\u043a\u0438 \u0444\u0430\u0439\u043b\u0430 \u043a\u044d\u0448\u0430: %s. \u041a\u043e\u043b\u0438\u0447\u0435\u0441\u0442\u0432\u043e \u043e\u0431\u044a\u0435\u043a\u0442\u043e\u0432 \u0432 \u043a\u044d\u0448\u0435: %d. \u0412\u0440\u0435\u043c\u044f: %d (\u043c\u0441\u0435\u043a)",
        file, objCount, duration );
  }
}
