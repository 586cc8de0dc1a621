/*
 * Client side of the link service: current link sets for an object are served from a local cache
 * when present and otherwise fetched through the remote service reference and cached, while
 * historical and external link queries always go to the remote. The constructor either attaches
 * the shared cache, when one exists, or builds a private cache from session arguments, and only a
 * cache that is not the shared one is connected, disconnected and closed by this client's
 * lifecycle callbacks. Listener registration and delivery go through an events helper bound to the
 * server message service. Calls that need the server throw TsIllegalStateRtException while no
 * remote is held, that is before doConnect or after doDisconnected.
 */
package ru.miverex.s5.client.services.links;

import ru.miverex.s5.client.IServerClientApi;
import ru.miverex.s5.client.connection.IS5SessionArgs;
import ru.miverex.s5.client.impl.S5AbstractServiceClientImpl;
import ru.miverex.s5.common.services.links.ILinkServiceListener;
import ru.miverex.s5.common.services.srvmsgs.IServerMessageService;
import ru.miverex.s5.server.services.links.ILinkServiceRemote;
import ru.miverex.tslib.error.TsIllegalStateRtException;
import ru.miverex.tslib.error.TsItemNotFoundRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.utils.collections.ILongList;
import ru.miverex.tslib.utils.collections.ILongMap;
import ru.miverex.tslib.utils.collections.ILongMapEdit;
import ru.miverex.tslib.utils.collections.IStringMap;
import ru.miverex.tslib.utils.collections.IStringMapEdit;
import ru.miverex.tslib.utils.collections.impl.LongMap;
import ru.miverex.tslib.utils.collections.impl.StringMap;

public class S5LinkServiceClientImpl
    extends S5AbstractServiceClientImpl
    implements ILinkServiceClient {

  /**
   * Set in doConnect and reset to null in doDisconnected; each remote call first copies it into a
   * local, so the null check and the call use the same reference even if a disconnect happens in
   * between.
   */
  private ILinkServiceRemote       remote;
  /**
   * Either the shared cache or a private one; comparing it by identity with SHARED_CACHE decides
   * whether this client drives the cache's lifecycle.
   */
  private final S5LinkServiceCache cache;

  private final S5ClientLinkServiceEventsHelper eventsHelper = new S5ClientLinkServiceEventsHelper();

  /**
   * Конструктор.
   *
   * @param aLocalApi IServerClientApi - локальное API клиента
   */
  public S5LinkServiceClientImpl( IServerClientApi aLocalApi ) {
    super( "s5.service.LinkService", aLocalApi ); //$NON-NLS-1$
    eventsHelper.init( aLocalApi.serverMessageService() );
    IServerMessageService msgService = aLocalApi.serverMessageService();
    IS5SessionArgs sa = aLocalApi.connection().sessionArgs();
    // A shared cache takes priority; its capacity and size are only logged here, and this client
    // never connects, disconnects or closes it.
    if( S5LinkServiceCache.SHARED_CACHE != null ) {
      cache = S5LinkServiceCache.SHARED_CACHE;
      logger().debug( "Подключен разделяемый кеш. Мощность кеша: %d. Текущее количество объектов в кеше: %d", //$NON-NLS-1$
          Integer.valueOf( cache.capacity() ), Integer.valueOf( cache.size() ) );
    }
    else {
      // Private cache built from the message service plus the session's cache directory and
      // auto-update flag.
      cache = new S5LinkServiceCache( msgService, sa.cacheDir(), sa.autoUpdateCache() );
    }
  }

  @Override
  public S5LinkServiceCache cache() {
    return cache;
  }

  // ---------------------------------------------------------------------------
  // S5AbstractServiceClientImpl
  // ---------------------------------------------------------------------------
  @Override
  protected void doConnect() {
    // Looked up under the same service name passed to the superclass constructor.
    remote = (ILinkServiceRemote)remoteApi().servicesRemote().get( "s5.service.LinkService" ); //$NON-NLS-1$
    // Only a private cache receives the remote and the session info; the shared one is left
    // untouched.
    if( cache != S5LinkServiceCache.SHARED_CACHE ) {
      cache.doConnect( remote, serverApi().sessionInfo() );
    }
  }

  @Override
  protected void doDisconnecting() {
    // nop
  }

  @Override
  protected void doDisconnected() {
    // From here on, methods needing the server throw until the next connect, though cached lookups
    // still answer.
    remote = null;
    if( cache != S5LinkServiceCache.SHARED_CACHE ) {
      cache.doDisconnected();
    }
  }

  @Override
  protected void doClose() {
    // The events helper is closed in every case, the cache only when it is private.
    eventsHelper.close();
    if( cache != S5LinkServiceCache.SHARED_CACHE ) {
      cache.close();
    }
  }

  @Override
  public void doCallListeners() {
    eventsHelper.doCallListeners();
  }

  // ---------------------------------------------------------------------------
  // ILinkService
  // ---------------------------------------------------------------------------
  @Override
  public IStringMap<ILongList> getAllLinks( long aObjId ) {
    // A hit returns without any server call, so cached objects can be read even while
    // disconnected.
    IStringMap<ILongList> allLinks = cache.find( Long.valueOf( aObjId ) );
    if( allLinks != null ) {
      return allLinks;
    }

    ILinkServiceRemote service = remote;
    if( service == null ) {
      throw new TsIllegalStateRtException( "Нет связи с сервером" ); //$NON-NLS-1$
    }
    allLinks = service.getAllLinks( aObjId );
    // Stored under the object id so that later calls, including getLinks for a single link, can
    // reuse it.
    cache.put( Long.valueOf( aObjId ), allLinks );
    return allLinks;
  }

  @Override
  public ILongMap<IStringMap<ILongList>> getAllLinks( ILongList aObjIds ) {
    TsNullArgumentRtException.checkNull( aObjIds );
    ILongMapEdit<IStringMap<ILongList>> retValue = new LongMap<>();

    // Each id goes through the single-object lookup, so cached ids skip the server; an id whose
    // lookup throws TsItemNotFoundRtException is logged and left out of the result, any other
    // exception aborts the whole call, and a repeated id just overwrites its own key.
    for( long objId : aObjIds ) {
      try {
        retValue.put( objId, getAllLinks( objId ) );
      }
      catch( TsItemNotFoundRtException e ) {
        logger().warning( "Запрос связей несуществующего объекта %d", Long.valueOf( objId ) ); //$NON-NLS-1$
      }
    }
    return retValue;
  }

  @Override
  public IStringMap<ILongList> getAllLinksAt( long aObjId, long aTimestamp ) {
    ILinkServiceRemote service = remote;
    if( service == null ) {
      throw new TsIllegalStateRtException( "Нет связи с сервером" ); //$NON-NLS-1$
    }
    return service.getAllLinksAt( aObjId, aTimestamp );
  }

  @Override
  public ILongList getLinks( long aObjId, String aLinkId ) {
    IStringMap<ILongList> allLinks = cache.find( Long.valueOf( aObjId ) );
    // Recorded before null is replaced by an empty placeholder, so that the placeholder is never
    // written to the cache.
    boolean wasCached = (allLinks != null);
    if( allLinks == null ) {
      allLinks = new StringMap<>();
    }
    // Example: with {a:[1,2]} cached, asking for link a returns [1,2] with no server call, while
    // asking for link b misses and goes to the remote.
    ILongList retValue = allLinks.findByKey( aLinkId );
    if( retValue != null ) {
      return retValue;
    }

    ILinkServiceRemote service = remote;
    if( service == null ) {
      throw new TsIllegalStateRtException( "Нет связи с сервером" ); //$NON-NLS-1$
    }
    retValue = service.getLinks( aObjId, aLinkId );
    // The cached map is copied rather than edited. The stored entry becomes the earlier links plus
    // this one. An object without a cached full link set is not stored.
    if( wasCached ) {
      IStringMapEdit<ILongList> newAllLinks = new StringMap<>( allLinks );
      newAllLinks.put( aLinkId, retValue );
      cache.put( Long.valueOf( aObjId ), newAllLinks );
    }
    return retValue;
  }

  @Override
  public ILongList getLinksAt( long aObjId, String aLinkId, long aTimestamp ) {
    ILinkServiceRemote service = remote;
    if( service == null ) {
      throw new TsIllegalStateRtException( "Нет связи с сервером" ); //$NON-NLS-1$
    }
    return service.getLinksAt( aObjId, aLinkId, aTimestamp );
  }

  @Override
  public IStringMap<IStringMap<ILongList>> getAllExternalLinks( long aObjId ) {
    ILinkServiceRemote service = remote;
    if( service == null ) {
      throw new TsIllegalStateRtException( "Нет связи с сервером" ); //$NON-NLS-1$
    }
    return service.getAllExternalLinks( aObjId );
  }

  @Override
  public ILongList getExternalLinks( long aObjId, String aExternalClassId, String aExternalLinkId ) {
    ILinkServiceRemote service = remote;
    if( service == null ) {
      throw new TsIllegalStateRtException( "Нет связи с сервером" ); //$NON-NLS-1$
    }
    return service.getExternalLinks( aObjId, aExternalClassId, aExternalLinkId );
  }

  @Override
  public void addLinkServiceListener( ILinkServiceListener aListener ) {
    eventsHelper.addLinkServiceListener( aListener );
  }

  @Override
  public void removeLinkServiceListener( ILinkServiceListener aListener ) {
    eventsHelper.removeLinkServiceListener( aListener );
  }

  // ---------------------------------------------------------------------------
  // Фоновая работа
  // ---------------------------------------------------------------------------
  @Override
  public void doJob() {
    // Periodic work is handed to the cache whether it is shared or private.
    cache.doJob();

  }

}
