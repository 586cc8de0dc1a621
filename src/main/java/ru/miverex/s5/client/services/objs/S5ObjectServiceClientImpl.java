/*
 * Client side of the object service: lookups by id or strid try the object cache first and go to
 * the server only on a miss, caching what the server returns, while listing, saving and deleting
 * always go to the server. The remote interface is set on connect and cleared on disconnect, so
 * every method that needs the server throws TsIllegalStateRtException while it is null. Editors
 * from createObject and editObject are wrapped in S5CachedObjectEditor over this cache and the
 * link service cache, and save and saveObjectEditors unwrap them again. A shared cache, when
 * present, is not connected, disconnected or closed by this client. Change events are queued in
 * the events helper until doCallListeners.
 */
package ru.miverex.s5.client.services.objs;

import ru.miverex.s5.client.IServerClientApi;
import ru.miverex.s5.client.connection.IS5SessionArgs;
import ru.miverex.s5.client.impl.S5AbstractServiceClientImpl;
import ru.miverex.s5.client.services.links.S5LinkServiceClientImpl;
import ru.miverex.s5.common.api.IServerApi;
import ru.miverex.s5.common.bsobj.IBsObject;
import ru.miverex.s5.common.services.objs.IBsObjectEditor;
import ru.miverex.s5.common.services.objs.IObjectServiceListener;
import ru.miverex.s5.common.services.srvmsgs.IServerMessageService;
import ru.miverex.s5.common.services.sysdescr.IClassService;
import ru.miverex.s5.server.services.objs.IObjectServiceRemote;
import ru.miverex.s5.server.services.objs.S5BsObjectEditor;
import ru.miverex.tslib.error.TsIllegalArgumentRtException;
import ru.miverex.tslib.error.TsIllegalStateRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.polyfilter.IPolyFilterParams;
import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.collections.IListEdit;
import ru.miverex.tslib.utils.collections.ILongList;
import ru.miverex.tslib.utils.collections.ILongListEdit;
import ru.miverex.tslib.utils.collections.basis.ITsReferenceCollection;
import ru.miverex.tslib.utils.collections.impl.ElemArrayList;
import ru.miverex.tslib.utils.collections.impl.LongArrayList;

/**
 * Реализация {@link IObjectServiceClient}.
 */
public class S5ObjectServiceClientImpl
    extends S5AbstractServiceClientImpl
    implements IObjectServiceClient {

  /**
   * Удаленный интерфейс к методам сервиса объектов или null, если не подключено.
   */
  private volatile IObjectServiceRemote       remote = null;

  /**
   * Кэш объектов {@link S5ObjectServiceCache}
   * <p>
   * Либо разделяемый кэш {@link S5ObjectServiceCache#SHARED_CACHE}, либо собственный кэш клиента.
   */
  private final S5ObjectServiceCache          cache;

  /**
   * Хелпер оповещения подписанных слушателей
   */
  private final S5ClientObjectServiceEventsHelper eventsHelper = new S5ClientObjectServiceEventsHelper();

  /**
   * Constructor
   *
   * @param aLocalApi {@link IServerClientApi} - серверное API клиента
   */
  public S5ObjectServiceClientImpl( IServerClientApi aLocalApi ) {
    // The same service name is used in doConnect to look up the remote interface, so both must
    // stay equal.
    super( "s5.service.ObjectService", aLocalApi );

    eventsHelper.init( aLocalApi.serverMessageService() );
    IServerMessageService msgService = aLocalApi.serverMessageService();
    IClassService classService = aLocalApi.classService();
    IS5SessionArgs sa = aLocalApi.connection().sessionArgs();
    // The shared cache is chosen once, at construction; otherwise the client builds its own cache
    // from the session's cache directory and auto-update flag.
    if( S5ObjectServiceCache.SHARED_CACHE != null ) {
      cache = S5ObjectServiceCache.SHARED_CACHE;
      logger().debug( "Подключен разделяемый кеш. Мощность кэша: %d. Текущее количество объектов в кеше: %d",
          cache.capacity(), cache.size() );
    }
    else {
      cache = new S5ObjectServiceCache( msgService, classService, sa.cacheDir(), sa.autoUpdateCache() );
    }
  }

  // ------------------------------------------------------------------------------------
  // S5AbstractServiceClientImpl
  //
  @Override
  protected void doConnect() {
    remote = (IObjectServiceRemote)remoteApi().servicesRemote().get( "s5.service.ObjectService" );
    // Only the client's own cache receives the remote interface and session info.
    if( cache != S5ObjectServiceCache.SHARED_CACHE ) {
      cache.doConnect( remote, serverApi().sessionInfo() );
    }
  }

  @Override
  protected void doDisconnecting() {
    // Unlike the other lifecycle hooks, this one also reaches the shared cache.
    cache.doDisconnecting();
  }

  @Override
  protected void doDisconnected() {
    // With remote null, every call below that needs the server throws until the next doConnect.
    remote = null;
    if( cache != S5ObjectServiceCache.SHARED_CACHE ) {
      cache.doDisconnected();
    }
  }

  @Override
  protected void doClose() {
    eventsHelper.close();
    if( cache != S5ObjectServiceCache.SHARED_CACHE ) {
      cache.close();
    }
  }

  // ------------------------------------------------------------------------------------
  // IS5ObjectServiceClient
  //
  @Override
  public IS5ObjectServiceCache cache() {
    return cache;
  }

  @Override
  public void doCallListeners() {
    eventsHelper.doCallListeners();
  }

  @SuppressWarnings( "unchecked" )
  @Override
  public <T extends IBsObject> T find( String aClassId, String aStrid ) {
    // A cache hit returns without contacting the server, so cached objects can be found even while
    // disconnected.
    T o = (T)cache.find( aClassId, aStrid );
    if( o != null ) {
      return o;
    }
    // The volatile field is read once into a local, so a disconnect clearing it between the null
    // check and the call cannot cause a NullPointerException.
    IObjectServiceRemote service = remote;
    if( service == null ) {
      throw new TsIllegalStateRtException( "Нет связи с сервером" );
    }
    o = service.find( aClassId, aStrid );
    if( o != null ) {
      // Only objects that exist are cached, so a missing object is asked of the server again on
      // every lookup.
      cache.put( o.objId(), o );
    }
    return o;
  }

  @SuppressWarnings( "unchecked" )
  @Override
  public <T extends IBsObject> T find( long aObjId ) {
    T o = (T)cache.find( aObjId );
    if( o != null ) {
      return o;
    }
    IObjectServiceRemote service = remote;
    if( service == null ) {
      throw new TsIllegalStateRtException( "Нет связи с сервером" );
    }
    o = service.find( aObjId );
    if( o != null ) {
      cache.put( o.objId(), o );
    }
    return o;
  }

  @Override
  public <T extends IBsObject> T get( String aClassId, String aStrid ) {
    // A null from find becomes TsIllegalArgumentRtException; a lost connection still surfaces as
    // the TsIllegalStateRtException thrown by find.
    T obj = find( aClassId, aStrid );
    if( obj == null ) {
      throw new TsIllegalArgumentRtException( "Объект [classId = %s, strid = %s] не найден", aClassId, aStrid );
    }
    return obj;
  }

  @Override
  public <T extends IBsObject> T get( long aObjId ) {
    T obj = find( aObjId );
    if( obj == null ) {
      throw new TsIllegalArgumentRtException( "Объект objId = %d не найден", Long.valueOf( aObjId ) );
    }
    return obj;
  }

  @Override
  public IList<IBsObject> list( String aClassId, boolean aIncludeDescendants ) {
    TsNullArgumentRtException.checkNull( aClassId );
    IObjectServiceRemote service = remote;
    if( service == null ) {
      throw new TsIllegalStateRtException( "Нет связи с сервером" );
    }
    // Listing bypasses the cache and does not fill it.
    return service.list( aClassId, aIncludeDescendants );
  }

  @Override
  public IList<IBsObject> list( String aClassId, IPolyFilterParams aFilterParams ) {
    TsNullArgumentRtException.checkNulls( aClassId, aFilterParams );
    IObjectServiceRemote service = remote;
    if( service == null ) {
      throw new TsIllegalStateRtException( "Нет связи с сервером" );
    }
    return service.list( aClassId, aFilterParams );
  }

  @Override
  public IList<IBsObject> getObjects( ILongList aObjIds ) {
    TsNullArgumentRtException.checkNull( aObjIds );
    int count = aObjIds.size();
    if( count == 0 ) {
      // An empty id list is answered without touching the cache or the server, even when
      // disconnected.
      return IList.EMPTY;
    }
    // retValue mirrors aObjIds position by position, with IBsObject.NULL marking misses; objIds
    // holds the missed ids in the same order as those markers, so remoteIndex can walk both in
    // step later.
    IListEdit<IBsObject> retValue = new ElemArrayList<>( count );
    ILongListEdit objIds = new LongArrayList( count );

    // есть ли объекты в кэше?
    for( int index = 0; index < count; index++ ) {
      long objId = aObjIds.getItem( index );
      IBsObject obj = cache.find( objId );

      if( obj == null ) {
        objIds.add( objId );
        retValue.add( IBsObject.NULL );
      }
      else {
        retValue.add( obj );
      }
    }

    if( objIds.size() > 0 ) {
      IObjectServiceRemote service = remote;
      if( service == null ) {
        throw new TsIllegalStateRtException( "Нет связи с сервером" );
      }
      // читаем данные удаленно
      IList<IBsObject> remoteObjs = service.getObjects( objIds );

      // обработка загруженных данных
      int remoteIndex = 0;
      // Example: ids 5, 7, 9 with 5 and 9 cached give retValue [o5, NULL, o9] and objIds [7]; the
      // NULL at index 1 takes remoteIndex 0, id 7, and is replaced by o7 from the server and
      // cached.
      for( int index = 0; index < count; index++ ) {
        IBsObject obj = retValue.get( index );
        if( obj == IBsObject.NULL ) { // есть объект для загрузки
          long remoteObjId = objIds.getItem( remoteIndex++ );
          // Поиск объекта в полученном списке
          for( IBsObject remoteObj : remoteObjs ) {
            if( remoteObj.objId() == remoteObjId ) {
              obj = remoteObj;
              break;
            }
          }
          // An id the server did not return keeps its NULL marker and is dropped by the loop
          // below.
          if( obj == IBsObject.NULL ) {
            continue;
          }
          retValue.set( index, obj );
          cache.put( obj.objId(), obj );
        }
      }
    }
    // удаление недостающих (не найденных на сервере) объектов с конца
    for( int index = count - 1; index >= 0; index-- ) {
      IBsObject obj = retValue.get( index );
      if( obj == IBsObject.NULL ) {
        retValue.remove( index );
      }
    }

    return retValue;
  }

  @Override
  public void save( ITsReferenceCollection<IBsObjectEditor> aEditors, ILongList aRemovedObjIds ) {
    TsNullArgumentRtException.checkNulls( aEditors, aRemovedObjIds );
    IObjectServiceRemote service = remote;
    if( service == null ) {
      throw new TsIllegalStateRtException( "Нет связи с сервером" );
    }
    // Cached wrappers are unwrapped: the server takes only its own editors
    IListEdit<IBsObjectEditor> editors = new ElemArrayList<>( aEditors.size() );
    for( IBsObjectEditor editor : aEditors ) {
      editors.add( editor instanceof S5CachedObjectEditor ? ((S5CachedObjectEditor)editor).editor() : editor );
    }
    service.save( editors, aRemovedObjIds );
  }

  @Override
  public IBsObjectEditor createObject( String aClassId ) {
    IObjectServiceRemote service = remote;
    if( service == null ) {
      throw new TsIllegalStateRtException( "Нет связи с сервером" );
    }
    // The server must return an S5BsObjectEditor, otherwise the cast throws ClassCastException;
    // wrapping it means its saveChanges evicts the object from both the object and link caches.
    S5BsObjectEditor editor = (S5BsObjectEditor)service.createObject( aClassId );
    IServerApi serverApi = serverApi();
    // The link service of the server API must be S5LinkServiceClientImpl, whose cache is shared
    // with the wrapper.
    S5LinkServiceClientImpl linkService = (S5LinkServiceClientImpl)serverApi.linkService();
    return new S5CachedObjectEditor( editor, cache, linkService.cache(), serverApi );
  }

  @Override
  public IBsObjectEditor editObject( long aObjId ) {
    IObjectServiceRemote service = remote;
    if( service == null ) {
      throw new TsIllegalStateRtException( "Нет связи с сервером" );
    }
    S5BsObjectEditor editor = (S5BsObjectEditor)service.editObject( aObjId );
    IServerApi serverApi = serverApi();
    S5LinkServiceClientImpl linkService = (S5LinkServiceClientImpl)serverApi.linkService();
    return new S5CachedObjectEditor( editor, cache, linkService.cache(), serverApi );
  }

  @Override
  public void saveObjectEditors( ITsReferenceCollection<IBsObjectEditor> aEditors ) {
    TsNullArgumentRtException.checkNull( aEditors );
    IObjectServiceRemote service = remote;
    if( service == null ) {
      throw new TsIllegalStateRtException( "Нет связи с сервером" );
    }
    IListEdit<IBsObjectEditor> editors = new ElemArrayList<>( aEditors.size() );
    // Same unwrapping as in save, without a list of removed ids.
    for( IBsObjectEditor editor : aEditors ) {
      if( editor instanceof S5CachedObjectEditor ) {
        editors.add( ((S5CachedObjectEditor)editor).editor() );
        continue;
      }
      editors.add( editor );
    }
    service.saveObjectEditors( editors );
  }

  @Override
  public void cancelObjectChanges( ILongList aObjIds ) {
    IObjectServiceRemote service = remote;
    if( service == null ) {
      throw new TsIllegalStateRtException( "Нет связи с сервером" );
    }
    service.cancelObjectChanges( aObjIds );
  }

  @Override
  public void delete( ILongList aObjIds ) {
    TsNullArgumentRtException.checkNull( aObjIds );
    IObjectServiceRemote service = remote;
    if( service == null ) {
      throw new TsIllegalStateRtException( "Нет связи с сервером" );
    }
    // Entries are evicted before the server call, so they are gone even if the remote delete
    // throws, and the next find reloads from the server.
    cache.remove( aObjIds );
    service.delete( aObjIds );
  }

  @Override
  public void addObjectServiceListener( IObjectServiceListener aListener ) {
    // Registered listeners are called only when doCallListeners drains the queued events.
    eventsHelper.addObjectServiceListener( aListener );
  }

  @Override
  public void removeObjectServiceListener( IObjectServiceListener aListener ) {
    eventsHelper.removeObjectServiceListener( aListener );
  }

  @Override
  public void doJob() {
    // Periodic work is passed to the cache, whether shared or the client's own.
    cache.doJob();
  }

}
