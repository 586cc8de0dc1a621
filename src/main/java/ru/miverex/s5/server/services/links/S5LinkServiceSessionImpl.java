/*
 * A stateful session bean that gives each client its own view of the link service, reachable
 * through both the local and the remote business interface. Reads of current links, own and
 * external, go to the parent singleton returned by parentSingleton(). Listener registration stays
 * in a per-session S5LinkServiceEventsHelper. That helper is created in the constructor, started
 * with the injected server message singleton in doInit, and closed in doClose.
 */
package ru.miverex.s5.server.services.links;

import java.util.concurrent.TimeUnit;

import javax.ejb.AccessTimeout;
import javax.ejb.EJB;
import javax.ejb.Stateful;
import javax.ejb.StatefulTimeout;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.ejb.TransactionManagement;
import javax.ejb.TransactionManagementType;

import ru.miverex.s5.common.services.links.ILinkServiceListener;
import ru.miverex.s5.common.services.links.impl.S5LinkServiceEventsHelper;
import ru.miverex.s5.server.impl.session.S5AbstractServiceSessionImpl;
import ru.miverex.s5.server.services.IS5ServiceRemote;
import ru.miverex.s5.server.services.srvmsgs.IS5ServerMessageServiceSingleton;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.error.TsUnderDevelopmentRtException;
import ru.miverex.tslib.utils.collections.ILongList;
import ru.miverex.tslib.utils.collections.ILongMap;
import ru.miverex.tslib.utils.collections.IStringMap;

/**
 * The session expires after 15 * 60 * 1000 = 900000 ms without calls. A call that arrives while
 * another call holds the instance waits up to 10 seconds before the container fails it.
 */
@Stateful
@StatefulTimeout( value = 15 * 60 * 1000, unit = TimeUnit.MILLISECONDS )// 15 минут - сессия
@AccessTimeout( value = 10_000, unit = TimeUnit.MILLISECONDS ) // 10 секунд - ожидание метода
@TransactionManagement( TransactionManagementType.CONTAINER )
@TransactionAttribute( TransactionAttributeType.SUPPORTS ) // Наследует транзакцию, но не начинает свою, как сессия.
public class S5LinkServiceSessionImpl
    extends S5AbstractServiceSessionImpl<IS5LinkServiceSingleton>
    implements ILinkServiceLocal, ILinkServiceRemote {

  /**
   * Stateful beans can be passivated by serialization, so the version id is kept fixed.
   */
  private static final long serialVersionUID = 157157L;

  /**
   * The container injects this after construction, so it can be used from doInit but not from the
   * constructor.
   */
  @EJB
  private IS5ServerMessageServiceSingleton messageServiceSingleton;

  private final S5LinkServiceEventsHelper eventsHelper;

  /**
   * Создает экземпляр сессии
   */
  public S5LinkServiceSessionImpl() {
    // The service identifier passed to the base class.
    super( "s5.service.LinkService" ); //$NON-NLS-1$
    eventsHelper = new S5LinkServiceEventsHelper();
  }

  @Override
  protected void doInit() {
    // Started here rather than in the constructor because the injected message singleton is set
    // only by this point.
    eventsHelper.init( messageServiceSingleton );
  }

  @Override
  protected void doClose() {
    eventsHelper.close();
  }

  @Override
  public IS5ServiceRemote getRemoteInterface() {
    // Returns the container's remote proxy for this session rather than this instance, so remote
    // callers go through the container. The cast holds because ILinkServiceRemote extends
    // IS5ServiceRemote.
    return (IS5ServiceRemote)sessionContext().getBusinessObject( ILinkServiceRemote.class );
  }

  @Override
  public IStringMap<ILongList> getAllLinks( long aObjId ) {
    return parentSingleton().getAllLinks( aObjId );
  }

  @Override
  public ILongMap<IStringMap<ILongList>> getAllLinks( ILongList aObjIds ) {
    // A null list fails here with TsNullArgumentRtException before the singleton is reached.
    TsNullArgumentRtException.checkNull( aObjIds );
    return parentSingleton().getAllLinks( aObjIds );
  }

  @Override
  public IStringMap<ILongList> getAllLinksAt( long aObjId, long aTimestamp ) {
    throw new TsUnderDevelopmentRtException();
  }

  @Override
  public ILongList getLinks( long aObjId, String aLinkId ) {
    return parentSingleton().getLinks( aObjId, aLinkId );
  }

  @Override
  public ILongList getLinksAt( long aObjId, String aLinkId, long aTimestamp ) {
    throw new TsUnderDevelopmentRtException();
  }

  @Override
  public IStringMap<IStringMap<ILongList>> getAllExternalLinks( long aObjId ) {
    return parentSingleton().getAllExternalLinks( aObjId );
  }

  @Override
  public ILongList getExternalLinks( long aObjId, String aExternalClassId, String aExternalLinkId ) {
    return parentSingleton().getExternalLinks( aObjId, aExternalClassId, aExternalLinkId );
  }

  @Override
  public void addLinkServiceListener( ILinkServiceListener aListener ) {
    // Listeners are kept in this session's helper, not in the shared singleton, so each session
    // registers its own.
    eventsHelper.addLinkServiceListener( aListener );
  }

  @Override
  public void removeLinkServiceListener( ILinkServiceListener aListener ) {
    eventsHelper.removeLinkServiceListener( aListener );
  }

}
