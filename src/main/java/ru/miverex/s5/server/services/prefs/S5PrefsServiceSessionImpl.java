/*
 * A stateful EJB session that gives one client access to preference nodes. Reads and writes go to
 * the parent singleton, and each save or removal then hands a preferences-changed message,
 * carrying the user id, operation and node id, to the server message service's transaction send.
 * The preference views it builds are bound to this session and to one events helper that is shared
 * across calls. doInit must run before listeners can be used, because it binds the helper to the
 * session user and the message service. Reads run under SUPPORTS, while saves and removal require
 * a transaction.
 */
package ru.miverex.s5.server.services.prefs;

import java.util.concurrent.TimeUnit;

import javax.ejb.AccessTimeout;
import javax.ejb.EJB;
import javax.ejb.Stateful;
import javax.ejb.StatefulTimeout;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.ejb.TransactionManagement;
import javax.ejb.TransactionManagementType;

import ru.miverex.s5.common.services.prefs.IPreferences;
import ru.miverex.s5.common.services.prefs.IPrefsServiceListener;
import ru.miverex.s5.common.services.prefs.S5ServerMsgServicePrefsChanged;
import ru.miverex.s5.common.services.prefs.impl.S5PrefsServiceEventsHelper;
import ru.miverex.s5.common.services.srvmsgs.S5ServerMessageBase;
import ru.miverex.s5.server.impl.session.S5AbstractServiceSessionImpl;
import ru.miverex.s5.server.services.IS5ServiceRemote;
import ru.miverex.s5.server.services.srvmsgs.IS5ServerMessageServiceSingleton;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.strids.StridUtils;
import ru.miverex.tslib.utils.collections.IStringList;
import ru.miverex.tslib.utils.misc.ECrudOperation;

/**
 * Реализация сессии сервиса настроек.
 *
 */
@Stateful
@StatefulTimeout( value = 900000L, unit = TimeUnit.MILLISECONDS )
@AccessTimeout( value = 10000L, unit = TimeUnit.MILLISECONDS )
@TransactionManagement( TransactionManagementType.CONTAINER )
@TransactionAttribute( TransactionAttributeType.SUPPORTS )
public class S5PrefsServiceSessionImpl
    extends S5AbstractServiceSessionImpl<IS5PrefsServiceSingleton>
    implements IPrefsServiceRemote, IPrefsServiceLocal {

  private static final long serialVersionUID = 157157L;

  @EJB
  private IS5ServerMessageServiceSingleton messageServiceSingleton;

  /**
   * One helper per session holds this session's listeners; every preference view created here
   * shares it.
   */
  private final S5PrefsServiceEventsHelper eventsHelper = new S5PrefsServiceEventsHelper();

  /**
   * Создаёт сессию сервиса настроек.
   */
  public S5PrefsServiceSessionImpl() {
    super( "s5.service.PrefsService" ); //$NON-NLS-1$
  }

  // ------------------------------------------------------------------------------------
  // AbstractServiceSessionImpl
  //

  @Override
  protected void doInit() {
    // Binds change events to the user of this session, so listener delivery depends on sessionInfo
    // being ready at init time.
    eventsHelper.init( serverApiLocal().sessionInfo().userId(), messageServiceSingleton );
  }

  @Override
  protected void doClose() {
    eventsHelper.close();
  }

  // ------------------------------------------------------------------------------------
  // IServiceSession
  //

  @Override
  public IS5ServiceRemote getRemoteInterface() {
    // Returns the container's business proxy instead of this, so remote calls still pass through
    // EJB interception such as transaction attributes.
    return (IS5ServiceRemote)sessionContext().getBusinessObject( IPrefsServiceRemote.class );
  }

  // ------------------------------------------------------------------------------------
  // IPrefsService
  //

  @Override
  public IPreferences systemPrefs() {
    S5Preferences preferences = new S5Preferences();
    // Long.MIN_VALUE - идентификатор пользователя системных настроек
    preferences.init( this, eventsHelper, Long.MIN_VALUE );
    return preferences;
  }

  @Override
  public IPreferences userPrefs() {
    // Each call builds a fresh view for the session's current user; nothing is cached between
    // calls.
    long userId = sessionInfo().userId();
    S5Preferences preferences = new S5Preferences();
    preferences.init( this, eventsHelper, userId );
    return preferences;
  }

  @Override
  public void addPrefsServiceListener( IPrefsServiceListener aListener ) {
    eventsHelper.addPrefsNodeChangeListener( aListener );
  }

  @Override
  public void removePrefsServiceListener( IPrefsServiceListener aListener ) {
    eventsHelper.removePrefsNodeChangeListener( aListener );
  }

  // ------------------------------------------------------------------------------------
  // IPrefsServiceRemote
  //

  @Override
  public IStringList listNodeIds( long aUserId ) {
    return parentSingleton().listNodeIds( aUserId );
  }

  @Override
  public S5SystemPrefsNodeEntity getSystemNode( String aNodeId ) {
    // Rejects malformed node paths before they reach the singleton.
    StridUtils.checkValidIdPath( aNodeId );
    // The cast succeeds only if the singleton returns a system entity for this user id; a null
    // result passes through unchanged.
    return (S5SystemPrefsNodeEntity)parentSingleton().getNode( Long.MIN_VALUE, aNodeId );
  }

  @Override
  @TransactionAttribute( TransactionAttributeType.REQUIRED )
  public S5SystemPrefsNodeEntity saveSystemNode( S5SystemPrefsNodeEntity aNode ) {
    TsNullArgumentRtException.checkNull( aNode );
    // A null generated id means the entity has not been persisted yet, so the operation is ADDED.
    // The id is read before saving because persisting may assign it. For example, a new node with
    // id null is reported as ADDED.
    ECrudOperation op = (aNode.id() == null) ? ECrudOperation.ADDED : ECrudOperation.CHANGED;
    // The node id is captured before the save, so the message uses the value the caller sent.
    String nodeId = aNode.nodeId();
    S5SystemPrefsNodeEntity retValue = parentSingleton().saveSystemNode( aNode );
    S5ServerMessageBase msg =
        new S5ServerMsgServicePrefsChanged( Long.MIN_VALUE, op, nodeId );
    // The event is sent only after the save returns, so a save that throws sends no message.
    messageServiceSingleton.sendTransactionMessage( msg );
    return retValue;
  }

  @Override
  public S5UserPrefsNodeEntity getUserNode( long aUserId, String aNodeId ) {
    StridUtils.checkValidIdPath( aNodeId );
    return (S5UserPrefsNodeEntity)parentSingleton().getNode( aUserId, aNodeId );
  }

  @Override
  @TransactionAttribute( TransactionAttributeType.REQUIRED )
  public S5UserPrefsNodeEntity saveUserNode( S5UserPrefsNodeEntity aNode ) {
    TsNullArgumentRtException.checkNull( aNode );
    ECrudOperation op = (aNode.id() == null) ? ECrudOperation.ADDED : ECrudOperation.CHANGED;
    String nodeId = aNode.nodeId();
    // The user id is taken from the entity, not from the session, so one session can save nodes of
    // other users.
    long userId = aNode.userId();
    S5UserPrefsNodeEntity retValue = parentSingleton().saveUserNode( aNode );
    S5ServerMessageBase msg =
        new S5ServerMsgServicePrefsChanged( userId, op, nodeId );
    messageServiceSingleton.sendTransactionMessage( msg );
    return retValue;
  }

  @Override
  @TransactionAttribute( TransactionAttributeType.REQUIRED )
  public void removeNode( S5PrefsNodeEntity aNode ) {
    parentSingleton().removeNode( aNode );
    String id = aNode.nodeId();
    long userId = aNode.userId();
    // Removal is always reported as REMOVED, using the node's own user id and node id.
    messageServiceSingleton.sendTransactionMessage( new S5ServerMsgServicePrefsChanged( userId, ECrudOperation.REMOVED, id ) );
  }

}
