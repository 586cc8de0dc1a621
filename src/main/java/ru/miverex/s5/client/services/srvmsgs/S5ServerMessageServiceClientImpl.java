/*
 * Thin client for server messages. Each listener operation and each send is forwarded to the JMS
 * object of the server connection. The service keeps no state of its own, so its lifecycle hooks
 * do nothing. The connection's JMS object is looked up again on every call, so calls always go to
 * whichever connection serverApi() currently returns.
 */
package ru.miverex.s5.client.services.srvmsgs;

import ru.miverex.s5.client.IServerClientApi;
import ru.miverex.s5.client.impl.S5AbstractServiceClientImpl;
import ru.miverex.s5.common.services.srvmsgs.IServerMessageListener;
import ru.miverex.s5.common.services.srvmsgs.S5ServerMessageBase;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.collections.IStringMap;

/**
 * JMS-клиент сервера.
 */
public class S5ServerMessageServiceClientImpl
    extends S5AbstractServiceClientImpl
    implements IServerMessageServiceClient {

  public S5ServerMessageServiceClientImpl( IServerClientApi aLocalApi ) {
    super( "s5.service.ServerMessages", aLocalApi ); //$NON-NLS-1$
  }

  /**
   * Nothing to set up, because each call reaches the JMS object only when it is made.
   */
  @Override
  protected void doConnect() {
    // nop
  }

  @Override
  protected void doDisconnecting() {
    // nop
  }

  @Override
  protected void doDisconnected() {
    // nop
  }

  @Override
  protected void doClose() {
    // nop
  }

  @Override
  public void addMessageListener( String aMessageClassName, IServerMessageListener aListener ) {
    // Registration is kept by the JMS object, not by this service, so closing this service does
    // not remove it.
    serverApi().connection().jms().addMessageListener( aMessageClassName, aListener );
  }

  @Override
  public void removeMessageListener( String aMessageClassName, IServerMessageListener aListener ) {
    serverApi().connection().jms().removeMessageListener( aMessageClassName, aListener );
  }

  @Override
  public IStringMap<IList<IServerMessageListener>> getMessageListeners() {
    // Returns the JMS object's listener map.
    return serverApi().connection().jms().getMessageListeners();
  }

  @Override
  public void sendMessage( S5ServerMessageBase aMsg ) {
    // A null message is rejected here before the connection is reached.
    TsNullArgumentRtException.checkNull( aMsg );
    serverApi().connection().jms().sendMessage( aMsg );
  }

}
