/*
 * Client side reference book service. Each lookup, edit, delete, save and cancel is forwarded to
 * the server's remote refbook service. That service is taken from the remote API when the
 * connection comes up and dropped on disconnect or close. Listener registration and event delivery
 * go to an events helper fed by the server message service, and a disconnect does not touch that
 * helper. While no connection is up, every remote-backed method throws TsIllegalStateRtException.
 */
package ru.miverex.s5.client.services.refbooks;

import ru.miverex.s5.client.IServerClientApi;
import ru.miverex.s5.client.impl.S5AbstractServiceClientImpl;
import ru.miverex.s5.common.services.refbooks.IRefbook;
import ru.miverex.s5.common.services.refbooks.IRefbookEditor;
import ru.miverex.s5.common.services.refbooks.IRefbookItem;
import ru.miverex.s5.common.services.refbooks.IRefbookItemEditor;
import ru.miverex.s5.common.services.refbooks.IRefbookServiceListener;
import ru.miverex.s5.server.services.refbooks.IRefbookServiceImpl;
import ru.miverex.s5.server.services.refbooks.IRefbookServiceRemote;
import ru.miverex.s5.server.services.refbooks.S5RefbookEditor;
import ru.miverex.s5.server.services.refbooks.S5RefbookItemEditor;
import ru.miverex.tslib.error.TsIllegalStateRtException;
import ru.miverex.tslib.strids.stridable.IStridablesList;
import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.collections.IStringMap;

/**
 * Реализация клиентского сервиса {@link IRefbookServiceClient}. Запросы передаются на сервер, события справочников
 * приходят через службу сообщений сервера.
 */
public class S5RefbookServiceClientImpl
    extends S5AbstractServiceClientImpl
    implements IRefbookServiceClient, IRefbookServiceImpl {

  /**
   * Null while disconnected. Only doConnect sets it, and only doDisconnected and doClose clear it.
   */
  private IRefbookServiceRemote remote;

  private final S5ClientRefbookServiceEventsHelper eventsHelper = new S5ClientRefbookServiceEventsHelper();

  /**
   * Конструктор
   *
   * @param aLocalApi {@link IServerClientApi} Api (локальный доступ к серверным оъектам) клиента
   */
  public S5RefbookServiceClientImpl( IServerClientApi aLocalApi ) {
    super( SERVICE_ID, aLocalApi );
    // Subscribing in the constructor needs the message service to exist already. S5Connection
    // creates its JMS connection before the client API for this reason.
    eventsHelper.init( aLocalApi.serverMessageService() );
  }

  // ------------------------------------------------------------------------------------
  // S5AbstractServiceClientImpl
  //
  @Override
  protected void doConnect() {
    // Looks the service up by this class's own SERVICE_ID in the map of remote services that the
    // remote API returns.
    remote = (IRefbookServiceRemote)remoteApi().servicesRemote().get( SERVICE_ID );
  }

  @Override
  protected void doDisconnecting() {
    // nop
  }

  @Override
  protected void doDisconnected() {
    // With the reference dropped, remote() throws until the next doConnect.
    remote = null;
  }

  @Override
  protected void doClose() {
    remote = null;
    // Unlike a disconnect, close also closes the events helper.
    eventsHelper.close();
  }

  @Override
  public void doCallListeners() {
    eventsHelper.doCallListeners();
  }

  /**
   * Возвращает удаленный интерфейс службы.
   *
   * @return {@link IRefbookServiceRemote} удаленный интерфейс
   * @throws TsIllegalStateRtException нет связи с сервером
   */
  private IRefbookServiceRemote remote() {
    // The field is read once into a local, so the null check and the returned value see the same
    // reference even if a disconnect clears the field meanwhile.
    IRefbookServiceRemote service = remote;
    if( service == null ) {
      throw new TsIllegalStateRtException( "Нет связи с сервером" ); //$NON-NLS-1$
    }
    return service;
  }

  // ------------------------------------------------------------------------------------
  // IRefbookService
  //
  @Override
  public IRefbook findRefbook( String aId ) {
    return remote().findRefbook( aId );
  }

  @Override
  public IStridablesList<IRefbook> listRefbooks() {
    return remote().listRefbooks();
  }

  @Override
  public IRefbookEditor createRefbook( String aId ) {
    // Редакторы приходят с сервера без API (поле transient)
    S5RefbookEditor editor = (S5RefbookEditor)remote().createRefbook( aId );
    // The cast assumes the server returns an S5RefbookEditor, and any other class throws
    // ClassCastException. The API is reattached because it does not travel with the editor.
    editor.setServerApi( serverApi() );
    return editor;
  }

  @Override
  public IRefbookEditor editRefbook( String aId ) {
    S5RefbookEditor editor = (S5RefbookEditor)remote().editRefbook( aId );
    editor.setServerApi( serverApi() );
    return editor;
  }

  @Override
  public boolean deleteRefbook( String aId ) {
    return remote().deleteRefbook( aId );
  }

  @Override
  public IStringMap<IRefbookItem> listItems( String aRefbookId ) {
    return remote().listItems( aRefbookId );
  }

  @Override
  public IList<IRefbookItem> findItemByName( String aRefbookId, String aName ) {
    return remote().findItemByName( aRefbookId, aName );
  }

  @Override
  public IRefbookItem findItemById( String aRefbookId, String aItemId ) {
    return remote().findItemById( aRefbookId, aItemId );
  }

  @Override
  public IRefbookItemEditor createItem( String aRefbookId ) {
    // Item editors get the same cast and API reattachment as refbook editors.
    S5RefbookItemEditor editor = (S5RefbookItemEditor)remote().createItem( aRefbookId );
    editor.setServerApi( serverApi() );
    return editor;
  }

  @Override
  public IRefbookItemEditor editItem( String aRefbookId, String aId ) {
    S5RefbookItemEditor editor = (S5RefbookItemEditor)remote().editItem( aRefbookId, aId );
    editor.setServerApi( serverApi() );
    return editor;
  }

  @Override
  public boolean removeItem( String aRefbookId, String aItemId ) {
    return remote().removeItem( aRefbookId, aItemId );
  }

  @Override
  public void addRefbookServiceListener( IRefbookServiceListener aListener ) {
    // Adding and removing listeners touch only the helper, so both work with or without a
    // connection.
    eventsHelper.addRefbookServiceListener( aListener );
  }

  @Override
  public void removeRefbookServiceListener( IRefbookServiceListener aListener ) {
    eventsHelper.removeRefbookServiceListener( aListener );
  }

  // ------------------------------------------------------------------------------------
  // IRefbookServiceImpl
  //
  @Override
  public void saveRefbookEditor( S5RefbookEditor aEditor ) {
    // Save and cancel go straight to the server, so they too throw TsIllegalStateRtException while
    // disconnected.
    remote().saveRefbookEditor( aEditor );
  }

  @Override
  public void saveItemEditor( S5RefbookItemEditor aEditor ) {
    remote().saveItemEditor( aEditor );
  }

  @Override
  public void cancelRefbookEditor( IRefbookEditor aEditor ) {
    remote().cancelRefbookEditor( aEditor );
  }

  @Override
  public void cancelItemEditor( IRefbookItemEditor aEditor ) {
    remote().cancelItemEditor( aEditor );
  }

}
