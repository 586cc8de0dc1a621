/*
 * Forwards every user-service call to the server's remote user service. doConnect fetches the
 * remote interface by SERVICE_ID, and doDisconnected and doClose drop it. Each call goes through
 * remote(), so a call made while no reference is held throws TsIllegalStateRtException. Editors
 * returned by createUser and editUser get this client's server API attached before they reach the
 * caller.
 */
package ru.miverex.s5.client.services.users;

import ru.miverex.s5.client.IServerClientApi;
import ru.miverex.s5.client.impl.S5AbstractServiceClientImpl;
import ru.miverex.s5.common.services.users.IUser;
import ru.miverex.s5.common.services.users.IUserEditor;
import ru.miverex.s5.common.services.users.IUserRole;
import ru.miverex.s5.server.services.users.IUserServiceImpl;
import ru.miverex.s5.server.services.users.IUserServiceRemote;
import ru.miverex.s5.server.services.users.S5UserEditor;
import ru.miverex.tslib.error.TsIllegalStateRtException;
import ru.miverex.tslib.utils.collections.IList;

/**
 * Реализация клиентского сервиса {@link IUserServiceClient}. Все запросы передаются на сервер.
 */
public class S5UserServiceClientImpl
    extends S5AbstractServiceClientImpl
    implements IUserServiceClient, IUserServiceImpl {

  /**
   * Holds the remote service only while connected; null means there is no connection.
   */
  private IUserServiceRemote remote;

  /**
   * Конструктор
   *
   * @param aLocalApi {@link IServerClientApi} Api (локальный доступ к серверным оъектам) клиента
   */
  public S5UserServiceClientImpl( IServerClientApi aLocalApi ) {
    // The same SERVICE_ID is the key that doConnect uses to look up the remote service.
    super( SERVICE_ID, aLocalApi );
  }

  // ------------------------------------------------------------------------------------
  // S5AbstractServiceClientImpl
  //
  @Override
  protected void doConnect() {
    // Whatever is registered under SERVICE_ID must implement IUserServiceRemote, or the cast
    // throws ClassCastException.
    remote = (IUserServiceRemote)remoteApi().servicesRemote().get( SERVICE_ID );
  }

  /**
   * The reference is kept here, so calls still reach the server until doDisconnected or doClose
   * clears it.
   */
  @Override
  protected void doDisconnecting() {
    // nop
  }

  @Override
  protected void doDisconnected() {
    remote = null;
  }

  @Override
  protected void doClose() {
    remote = null;
  }

  /**
   * Возвращает удаленный интерфейс службы.
   *
   * @return {@link IUserServiceRemote} удаленный интерфейс
   * @throws TsIllegalStateRtException нет связи с сервером
   */
  private IUserServiceRemote remote() {
    // The field is read once, so the null check and the returned value agree even if a disconnect
    // clears the field in between.
    IUserServiceRemote service = remote;
    if( service == null ) {
      throw new TsIllegalStateRtException( "Нет связи с сервером" ); //$NON-NLS-1$
    }
    return service;
  }

  /**
   * Подключает редактор, пришедший с сервера, к клиентскому API.
   *
   * @param aEditor {@link IUserEditor} редактор с сервера
   * @return {@link IUserEditor} тот же редактор
   */
  private IUserEditor attach( IUserEditor aEditor ) {
    // A null editor passes through unchanged. A non-null editor must be an S5UserEditor, or the
    // cast throws ClassCastException.
    if( aEditor != null ) {
      ((S5UserEditor)aEditor).setServerApi( serverApi() );
    }
    return aEditor;
  }

  // ------------------------------------------------------------------------------------
  // IUserService
  //
  @Override
  public IList<IUserRole> getUserRoles() {
    return remote().getUserRoles();
  }

  @Override
  public IUserRole getUserRole( String aId ) {
    return remote().getUserRole( aId );
  }

  @Override
  public IUserRole findUserRole( String aId ) {
    return remote().findUserRole( aId );
  }

  @Override
  public IList<IUser> list( boolean aIncludeInactive ) {
    return remote().list( aIncludeInactive );
  }

  @Override
  public IUser find( String aLogin ) {
    return remote().find( aLogin );
  }

  @Override
  public IUserEditor createUser( String aLogin ) {
    // The server's editor is returned only after attach has given it this client's server API.
    return attach( remote().createUser( aLogin ) );
  }

  @Override
  public IUserEditor editUser( String aLogin ) {
    return attach( remote().editUser( aLogin ) );
  }

  @Override
  public void deleteUser( String aLogin ) {
    remote().deleteUser( aLogin );
  }

  @Override
  public void checkAliveSession( long aSessionId ) {
    remote().checkAliveSession( aSessionId );
  }

  @Override
  public void closeSession( long aSessionId ) {
    remote().closeSession( aSessionId );
  }

  // ------------------------------------------------------------------------------------
  // IUserServiceImpl
  //
  @Override
  public void saveEditor( IUserEditor aEditor ) {
    // The editor object itself is sent back to the remote service.
    remote().saveEditor( aEditor );
  }

  @Override
  public void cancelEditor( IUserEditor aEditor ) {
    remote().cancelEditor( aEditor );
  }

}
