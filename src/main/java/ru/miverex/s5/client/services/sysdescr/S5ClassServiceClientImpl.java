/*
 * Implements the client side of the class service as a caching proxy over the IClassServiceRemote
 * obtained on connection. Lookups try the local S5ClassServiceCache first, fetch missing classes
 * from the server and store them in the cache. Operations that need the server throw
 * TsIllegalStateRtException with MSG_ERR_NOT_CONNECTION while disconnected. The connection
 * lifecycle callbacks set and clear the remote reference and forward to the cache, while listener
 * registration and event delivery go through the events helper.
 */
package ru.miverex.s5.client.services.sysdescr;

import static ru.miverex.s5.client.services.sysdescr.IS5Resources.*;

import ru.miverex.s5.client.IServerClientApi;
import ru.miverex.s5.client.connection.IS5SessionArgs;
import ru.miverex.s5.client.impl.S5AbstractServiceClientImpl;
import ru.miverex.s5.common.IS5CommonResources;
import ru.miverex.s5.common.services.srvmsgs.IServerMessageService;
import ru.miverex.s5.common.services.sysdescr.IClassInfoEditor;
import ru.miverex.s5.common.services.sysdescr.IClassServiceListener;
import ru.miverex.s5.common.sysdescr.IBasicClassInfo;
import ru.miverex.s5.common.sysdescr.IClassInfo;
import ru.miverex.s5.server.services.sysdescr.IClassServiceImpl;
import ru.miverex.s5.server.services.sysdescr.IClassServiceRemote;
import ru.miverex.s5.server.services.sysdescr.S5ClassInfoEditor;
import ru.miverex.tslib.error.TsIllegalArgumentRtException;
import ru.miverex.tslib.error.TsIllegalStateRtException;
import ru.miverex.tslib.error.TsUnderDevelopmentRtException;
import ru.miverex.tslib.strids.stridable.IStridablesList;
import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.collections.IListEdit;
import ru.miverex.tslib.utils.collections.IStringList;
import ru.miverex.tslib.utils.collections.IStringListEdit;
import ru.miverex.tslib.utils.collections.impl.ElemArrayList;
import ru.miverex.tslib.utils.collections.impl.StringArrayList;

/**
 * Реализация клиентского сервиса IClassService
 *
 */
public class S5ClassServiceClientImpl
    extends S5AbstractServiceClientImpl
    implements IClassServiceClient, IClassServiceImpl {

  /**
   * Null before doConnect and after doDisconnected; each method copies it to a local variable
   * first, so the null check and the following call see the same reference even if a disconnect
   * clears the field in between.
   */
  private IClassServiceRemote remote;

  private final S5ClassServiceCache                 cache;
  /**
   * Gets the server message service in the constructor and is closed in doClose; listeners
   * registered here are notified through doCallListeners.
   */
  private final S5ClientClassServiceEventsHelper eventsHelper = new S5ClientClassServiceEventsHelper();

  /**
   * Конструктор
   *
   * @param aLocalApi {@link IServerClientApi} Api (локальный доступ к серверным оъектам) клиента
   */
  public S5ClassServiceClientImpl( IServerClientApi aLocalApi ) {
    // The service id given here is the same key doConnect uses to look up the remote service.
    super( "s5.service.ClassService", aLocalApi );
    eventsHelper.init( aLocalApi.serverMessageService() );

    // Кэш конструируем на старте клиента, часть его инициализации откладываем до соединения с сервером
    IServerMessageService msgService = aLocalApi.serverMessageService();
    IS5SessionArgs        sa         = aLocalApi.connection().sessionArgs();
    cache = new S5ClassServiceCache( msgService, sa.cacheDir(), sa.autoUpdateCache() );
  }

  // ------------------------------------------------------------------------------------
  // S5AbstractServiceClientImpl
  //

  @Override
  protected void doConnect() {
    // The cast expects the server to register an IClassServiceRemote under this id; the cache then
    // receives the same remote together with the session info.
    remote = (IClassServiceRemote)remoteApi().servicesRemote().get( "s5.service.ClassService" );
    cache.doConnect( remote, serverApi().sessionInfo() );
  }

  @Override
  protected void doDisconnecting() {
    cache.doDisconnecting();
  }

  @Override
  protected void doDisconnected() {
    // Clearing the reference switches the methods to offline behaviour: answers from the cache
    // where the method allows it, MSG_ERR_NOT_CONNECTION otherwise.
    remote = null;
    cache.doDisconnected();
  }

  @Override
  protected void doClose() {
    eventsHelper.close();
    cache.close();
  }

  // ------------------------------------------------------------------------------------
  // Реализация IClassServiceImpl
  //

  @Override
  public void doCallListeners() {
    eventsHelper.doCallListeners();
  }

  // ------------------------------------------------------------------------------------
  // IClassService
  //

  @Override
  public IClassInfo root() {
    // Unlike the lookups below, the root class is asked from the server on every call and the
    // cache is not consulted.
    IClassServiceRemote service = remote;
    if( service == null ) {
      throw new TsIllegalStateRtException( MSG_ERR_NOT_CONNECTION );
    }
    return service.root();
  }

  @Override
  public IStridablesList<IClassInfo> listAllClasses() {
    IClassServiceRemote service = remote;
    if( service == null ) {
      // Offline, only what the cache currently holds is returned, which may be fewer classes than
      // the server has.
      return cache.listAllClasses();
    }
    IStridablesList<IClassInfo> retValue;
    retValue = service.listAllClasses();
    // Все полученные классы кэшируем
    for( IClassInfo classInfo : retValue ) {
      // This loop only puts classes; classes cached earlier but missing from the server's list are
      // not removed here.
      cache.put( classInfo );
    }
    return retValue;
  }

  @Override
  public IClassInfo findClassInfo( String aClassId ) {
    IClassInfo classInfo;
    // A cache hit returns without touching the connection, so classes already cached stay
    // available offline.
    classInfo = cache.find( aClassId );
    if( classInfo != null ) {
      return classInfo;
    }
    // Ищем класс на сервере. Полученный класс кэшируем
    IClassServiceRemote service = remote;
    if( service == null ) {
      throw new TsIllegalStateRtException( MSG_ERR_NOT_CONNECTION );
    }
    classInfo = service.findClassInfo( aClassId );
    // A null answer is passed on without caching; getClassInfo turns it into an error.
    if( classInfo != null ) {
      cache.put( classInfo );
    }
    return classInfo;
  }

  @Override
  public IClassInfo getClassInfo( String aClassId ) {
    IClassInfo classInfo = null;
    try {
      classInfo = findClassInfo( aClassId );
    }
    catch( Throwable e ) {
      // Any failure of the lookup, including the offline TsIllegalStateRtException, is rewrapped
      // with the class id and cause text, so callers get one exception type for lookup errors.
      throw new TsIllegalStateRtException( e, MSG_ERR_FOUND_CLASS, aClassId, IS5CommonResources.cause( e ) );
    }
    if( classInfo == null ) {
      // A class that is not found is reported as an argument error, distinct from the state error
      // above.
      throw new TsIllegalArgumentRtException( MSG_ERR_CLASS_NOT_FOUND, aClassId );
    }
    return classInfo;
  }

  @Override
  public IList<IClassInfo> getClassInfoes( IStringList aClassIds ) {
    // Result order is cache hits in input order first, then the server's answer. Example: for [A,
    // B, C] with only B cached, B is added here, classIds shrinks to [A, C], and the server's
    // classes for A and C are appended after B.
    IListEdit<IClassInfo> retValue = new ElemArrayList<>( aClassIds.size() );
    // Editable copy of the ids; entries found in the cache are removed from it, leaving only those
    // to ask the server for.
    IStringListEdit       classIds = new StringArrayList( aClassIds );

    // Ищем классы в кэше
    for( String classId : aClassIds ) {
      IClassInfo classInfo = cache.find( classId );
      if( classInfo == null ) {
        continue;
      }
      retValue.add( classInfo );
      // Убираем из списка идентификаторов те, по которым классы найдены в кэше
      classIds.remove( classId );
    }

    IClassServiceRemote service = remote;
    // When every id was cached no server call is made; offline, the ids not cached are left out of
    // the result without an error.
    if( (classIds.size() == 0) || (service == null) ) {
      return retValue;
    }
    // В списке остались классы, которые не были найдены в кэше, на сервер идет запрос на недостающие классы
    IList<IClassInfo> newClassInfoes = service.getClassInfoes( classIds );
    for( IClassInfo classInfo : newClassInfoes ) {
      cache.put( classInfo );
    }
    retValue.addAll( newClassInfoes );
    return retValue;
  }

  @Override
  public boolean isDescendant( String aParentClassId, String aDescendantClassId ) {
    // The hierarchy queries isDescendant, descendants and isAncestor go straight to the server and
    // neither read nor fill the cache.
    IClassServiceRemote service = remote;
    if( service == null ) {
      throw new TsIllegalStateRtException( MSG_ERR_NOT_CONNECTION );
    }
    return service.isDescendant( aParentClassId, aDescendantClassId );
  }

  @Override
  public IStridablesList<IClassInfo> descendants( String aParentClassId, boolean aOnlyChilds ) {
    IClassServiceRemote service = remote;
    if( service == null ) {
      throw new TsIllegalStateRtException( MSG_ERR_NOT_CONNECTION );
    }
    return service.descendants( aParentClassId, aOnlyChilds );
  }

  @Override
  public boolean isAncestor( String aParentClassId, String aClassId ) {
    IClassServiceRemote service = remote;
    if( service == null ) {
      throw new TsIllegalStateRtException( MSG_ERR_NOT_CONNECTION );
    }
    return service.isAncestor( aParentClassId, aClassId );
  }

  @Override
  public IClassInfoEditor createClass( String aClassId, String aParentId, String aJavaName, boolean aIsSystem ) {
    IClassServiceRemote service = remote;
    if( service == null ) {
      throw new TsIllegalStateRtException( MSG_ERR_NOT_CONNECTION );
    }
    // The editor returned by the remote call is cast to S5ClassInfoEditor and given this client's
    // serverApi() before it is handed to the caller.
    S5ClassInfoEditor editor = (S5ClassInfoEditor)service.createClass( aClassId, aParentId, aJavaName, aIsSystem );
    editor.setServerApi( serverApi() );
    return editor;
  }

  @Override
  public IClassInfoEditor editClass( String aClassId ) {
    IClassServiceRemote service = remote;
    if( service == null ) {
      throw new TsIllegalStateRtException( MSG_ERR_NOT_CONNECTION );
    }
    // As in createClass, the editor for an existing class also receives serverApi().
    S5ClassInfoEditor editor = (S5ClassInfoEditor)service.editClass( aClassId );
    editor.setServerApi( serverApi() );
    return editor;
  }

  @Override
  public void deleteClass( String aClassId ) {
    IClassServiceRemote service = remote;
    if( service == null ) {
      throw new TsIllegalStateRtException( MSG_ERR_NOT_CONNECTION );
    }
    service.deleteClass( aClassId );
  }

  @Override
  public void addClassServiceListener( IClassServiceListener aListener ) {
    // Registrations are held by the events helper; notifications are delivered when
    // doCallListeners runs.
    eventsHelper.addClassServiceListener( aListener );
  }

  @Override
  public void removeClassServiceListener( IClassServiceListener aListener ) {
    eventsHelper.removeClassServiceListener( aListener );
  }

  @Override
  public IClassInfo createClass( IBasicClassInfo aClassInfo ) {
    IClassServiceRemote service = remote;
    if( service == null ) {
      throw new TsIllegalStateRtException( MSG_ERR_NOT_CONNECTION );
    }
    // The class returned by the server is not put into the cache by this method, and neither is
    // the result of editClass below.
    return service.createClass( aClassInfo );
  }

  @Override
  public IClassInfo editClass( IBasicClassInfo aClassInfo ) {
    IClassServiceRemote service = remote;
    if( service == null ) {
      throw new TsIllegalStateRtException( MSG_ERR_NOT_CONNECTION );
    }
    return service.editClass( aClassInfo );
  }

  @Override
  public void cancelChanges() {
    IClassServiceRemote service = remote;
    if( service == null ) {
      throw new TsIllegalStateRtException( MSG_ERR_NOT_CONNECTION );
    }
    service.cancelChanges();
  }

  // ------------------------------------------------------------------------------------
  // IClassServiceClient
  //

  @Override
  public IS5ClassServiceCache cache() {
    // Returns the same cache instance the lookups use, so entries put or removed through it affect
    // findClassInfo and getClassInfoes.
    return cache;
  }

  @Override
  public void orderClasses( IStringList aClassIds ) {
    throw new TsUnderDevelopmentRtException();
  }

  @Override
  public boolean isOrderReady() {
    throw new TsUnderDevelopmentRtException();
  }

  @Override
  public void unorderClasses( IStringList aClassIds ) {
    throw new TsUnderDevelopmentRtException();
  }

  @Override
  public void doJob() {
    // Periodic work is delegated entirely to the cache.
    cache.doJob();
  }

}
