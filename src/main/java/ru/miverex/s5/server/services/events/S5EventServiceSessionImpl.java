/*
 * Stateful EJB session that gives one client session access to the event service. Most calls are
 * passed to the parent singleton after null checks. The session's own state is a consumer set
 * created in doInit and released in doClose. That set starts with a remote stub built over the
 * server message service, and consumers registered later sit next to it, so events the singleton
 * delivers to the set reach both the stub and the local consumers. The stub's needed-event
 * definitions are changed by taking it out of the set, editing it and putting it back.
 */
package ru.miverex.s5.server.services.events;

import java.util.concurrent.TimeUnit;

import javax.ejb.AccessTimeout;
import javax.ejb.Stateful;
import javax.ejb.StatefulTimeout;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.ejb.TransactionManagement;
import javax.ejb.TransactionManagementType;

import ru.miverex.s5.common.sequences.IS5SequenceUnionStat;
import ru.miverex.s5.common.sequences.IS5SequenceValidationStat;
import ru.miverex.s5.common.services.events.IEvent;
import ru.miverex.s5.common.services.events.IEventConsumer;
import ru.miverex.s5.common.services.events.INeededEventsDef;
import ru.miverex.s5.common.services.objs.IObjectService;
import ru.miverex.s5.common.services.srvmsgs.IServerMessageService;
import ru.miverex.s5.common.services.sysdescr.IClassService;
import ru.miverex.s5.server.impl.sequences.writer.IS5DbmsStatistics;
import ru.miverex.s5.server.impl.session.S5AbstractServiceSessionImpl;
import ru.miverex.s5.server.services.IS5ServiceRemote;
import ru.miverex.tslib.datavalue.IAtomicValue;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.patterns.opset.IOptionSet;
import ru.miverex.tslib.polyfilter.IPolyFilterParams;
import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.collections.ILongList;
import ru.miverex.tslib.utils.collections.IStringList;
import ru.miverex.tslib.utils.collections.IStringMap;
import ru.miverex.tslib.utils.time.IQueryInterval;
import ru.miverex.tslib.utils.time.ITimedList;

/**
 * The container drops the session after 900000 ms (15 minutes) without calls, and a concurrent
 * call waits at most 10000 ms (10 s) for access. Methods run without a transaction unless they
 * override this, as the lifecycle methods below do with SUPPORTS.
 */
@Stateful
@StatefulTimeout(value = 900000L, unit = TimeUnit.MILLISECONDS)
@AccessTimeout(value = 10000L, unit = TimeUnit.MILLISECONDS)
@TransactionManagement(TransactionManagementType.CONTAINER)
@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
public class S5EventServiceSessionImpl
    extends S5AbstractServiceSessionImpl<IS5EventServiceSingleton>
    implements IEventServiceRemote, IEventServiceLocal {

  private static final long serialVersionUID = 157157L;

  /**
   * Удаленный потоковой обработчик принятых событий
   */
  private S5EventRemoteStub remoteStub;

  /**
   * Обработчики принятых событий.
   */
  private S5EventSessionConsumers consumers;

  public S5EventServiceSessionImpl() {
    super( "s5.service.EventService" );
  }

  /**
   * The consumer set registers itself with the parent singleton in its constructor, so from here
   * on the singleton can deliver events to this session.
   */
  @Override
  @TransactionAttribute( TransactionAttributeType.SUPPORTS )
  protected void doInit() {
    IServerMessageService messageService = serverApiLocal().serverMessageService();
    IClassService classService = serverApiLocal().classService();
    IObjectService objectService = serverApiLocal().objectService();

    remoteStub = new S5EventRemoteStub( messageService );
    consumers = new S5EventSessionConsumers( sessionInfo(), parentSingleton(), classService, objectService, logger() );
    // The stub is the first member of the set; consumers passed to registerConsumer are added
    // beside it.
    consumers.add( remoteStub );
  }

  @Override
  @TransactionAttribute( TransactionAttributeType.SUPPORTS )
  protected void doClose() {
    // Closing the set unregisters it from the singleton, so neither the stub nor the local
    // consumers receive events after this.
    consumers.close();
  }

  @Override
  @TransactionAttribute( TransactionAttributeType.SUPPORTS )
  public IS5ServiceRemote getRemoteInterface() {
    // Asks the container for a reference to this same bean through its remote business interface
    // instead of returning this.
    return (IS5ServiceRemote)sessionContext().getBusinessObject( IEventServiceRemote.class );
  }

  @Override
  public IEvent fireEvent( long aObjId, String aEventId, IStringMap<IAtomicValue> aParams, long aTimetstamp ) {
    // Unlike most methods here, the arguments go to the singleton without a null check.
    return parentSingleton().fireEvent( aObjId, aEventId, aParams, aTimetstamp );
  }

  @Override
  public void registerConsumer( IEventConsumer aConsumer ) {
    TsNullArgumentRtException.checkNull( aConsumer );
    // Adding or removing a consumer clears the set's cached union of needed-event definitions.
    consumers.add( aConsumer );
  }

  @Override
  public void unregisterConsumer( IEventConsumer aConsumer ) {
    TsNullArgumentRtException.checkNull( aConsumer );
    consumers.remove( aConsumer );
  }

  @Override
  public long findEndTime( IList<INeededEventsDef> aEventDefs ) {
    TsNullArgumentRtException.checkNull( aEventDefs );
    return parentSingleton().findEndTime( aEventDefs );
  }

  @Override
  public ITimedList<IEvent> queryEvents( IQueryInterval aInterval, ILongList aObjIds, String aClassId,
      IStringList aEventIds ) {
    // All four filters must be non-null before the query reaches the singleton.
    TsNullArgumentRtException.checkNulls( aInterval, aObjIds, aClassId, aEventIds );
    return parentSingleton().queryEvents( aInterval, aObjIds, aClassId, aEventIds );
  }

  @Override
  public ITimedList<IEvent> queryEvents( IQueryInterval aInterval, IPolyFilterParams aSelectionCriteria ) {
    // This overload passes both arguments on unchecked.
    return parentSingleton().queryEvents( aInterval, aSelectionCriteria );
  }

  @Override
  public void addRemoteEventsDefs( IList<INeededEventsDef> aEventDefs ) {
    TsNullArgumentRtException.checkNull( aEventDefs );

    // The stub leaves the set before its definitions change and rejoins after. Each remove and add
    // clears the set's cached definitions, so the next eventDefs call rebuilds the union with the
    // stub's new definitions.
    consumers.remove( remoteStub );
    remoteStub.add( aEventDefs );
    consumers.add( remoteStub );
  }

  @Override
  public void removeRemoteEventsDefs( IList<INeededEventsDef> aEventDefs ) {
    TsNullArgumentRtException.checkNull( aEventDefs );

    consumers.remove( remoteStub );
    // Same remove, edit, add order as addRemoteEventsDefs, so the cached definitions are rebuilt
    // without the removed ones.
    remoteStub.remove( aEventDefs );
    consumers.add( remoteStub );
  }

  @Override
  public IS5SequenceValidationStat validation( IOptionSet aArgs ) {
    TsNullArgumentRtException.checkNull( aArgs );
    // The singleton receives a reason text made of a fixed prefix and sessionInfo(), which ties
    // the run to this session. union builds the same text.
    return parentSingleton().validation( String.format( "Запрос пользователя %s", sessionInfo() ), aArgs );
  }

  @Override
  public IS5SequenceUnionStat union( IOptionSet aArgs ) {
    TsNullArgumentRtException.checkNull( aArgs );
    return parentSingleton().union( String.format( "Запрос пользователя %s", sessionInfo() ), aArgs );
  }

  @Override
  public IStringMap<IS5DbmsStatistics> dbmsStatistics() {
    return parentSingleton().dbmsStatistics();
  }
}
