/*
 * Serves one client session of the command service as a stateful EJB. Most calls check their
 * arguments for null and pass them to the parent singleton, while executor and tracer
 * registrations are kept per session. doInit creates an executor container, a tracer container and
 * two stubs that forward to the remote client; registering, unregistering or setting remote
 * definitions changes a container, which then re-registers itself with the singleton. doInit must
 * run before those calls, and doClose closes both containers. An instance idle for 15 minutes (15
 * × 60 × 1000 ms) may be discarded, and a concurrent call waits at most 10 seconds for access.
 */
package ru.miverex.s5.server.services.commands;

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
import ru.miverex.s5.common.services.commands.ECommandState;
import ru.miverex.s5.common.services.commands.ICommand;
import ru.miverex.s5.common.services.commands.ICommandExecutor;
import ru.miverex.s5.common.services.commands.ICommandStateEditor;
import ru.miverex.s5.common.services.commands.ICommandTracer;
import ru.miverex.s5.common.services.commands.ICommandsDef;
import ru.miverex.s5.common.services.objs.IObjectService;
import ru.miverex.s5.common.services.srvmsgs.IServerMessageService;
import ru.miverex.s5.common.services.sysdescr.IClassService;
import ru.miverex.s5.common.sessions.ISessionInfo;
import ru.miverex.s5.server.impl.sequences.writer.IS5DbmsStatistics;
import ru.miverex.s5.server.impl.session.S5AbstractServiceSessionImpl;
import ru.miverex.s5.server.services.IS5ServiceRemote;
import ru.miverex.tslib.datavalue.IAtomicValue;
import ru.miverex.tslib.datavalue.validator.IValResList;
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
 * Реализация {@link ICommandServiceRemote} и {@link ICommandServiceLocal}.
 *
 */
@Stateful
@StatefulTimeout ( value = 15 * 60 * 1_000, unit = TimeUnit.MILLISECONDS )
@AccessTimeout ( value = 10 * 1_000, unit = TimeUnit.MILLISECONDS )
@TransactionManagement ( TransactionManagementType.CONTAINER )
@TransactionAttribute ( TransactionAttributeType.NOT_SUPPORTED )
public class S5CommandServiceSessionImpl
    extends S5AbstractServiceSessionImpl<IS5CommandServiceSingleton>
    implements ICommandServiceRemote, ICommandServiceLocal {

  private static final long serialVersionUID = 157157L;

  // Forwards commands to this session's remote client; it joins the executor container only when
  // setRemoteExecutorDefs is called.
  private S5CommandRemoteExecutorStub remoteExecutorsStub;
  // Holds this session's executors, local ones and the remote stub alike, and registers with the
  // singleton as one executor.
  private S5CommandSessionExecutors   executors;

  // Tracer counterparts of the executor fields, filled by registerTracer and the setRemoteTracer
  // methods.
  private S5CommandRemoteTracerStub remoteTracersStub;
  private S5CommandSessionTracers   tracers;

  /**
   * Конструктор
   */
  public S5CommandServiceSessionImpl() {
    super( "s5.service.CommandService" ); //$NON-NLS-1$
  }

  // Runs with SUPPORTS instead of the class-wide NOT_SUPPORTED, so it uses the caller's
  // transaction when there is one; doClose and getRemoteInterface do the same.
  @Override
  @TransactionAttribute ( TransactionAttributeType.SUPPORTS )
  protected void doInit() {
    ISessionInfo sessionInfo = sessionInfo();

    IServerMessageService messageService = serverApiLocal().serverMessageService();
    IClassService classService = serverApiLocal().classService();
    IObjectService objectService = serverApiLocal().objectService();

    remoteExecutorsStub = new S5CommandRemoteExecutorStub( messageService );
    // Both containers get the class and object services, which they use to pick the executors or
    // tracers a given command concerns.
    executors = new S5CommandSessionExecutors( sessionInfo, parentSingleton(), classService, objectService, logger() );

    remoteTracersStub = new S5CommandRemoteTracerStub( messageService );
    tracers = new S5CommandSessionTracers( sessionInfo, parentSingleton(), classService, objectService, logger() );
  }

  @Override
  @TransactionAttribute ( TransactionAttributeType.SUPPORTS )
  protected void doClose() {
    // Each container unregisters itself from the singleton when closed.
    executors.close();
    tracers.close();
  }

  @Override
  @TransactionAttribute ( TransactionAttributeType.SUPPORTS )
  public IS5ServiceRemote getRemoteInterface() {
    // Returns the container's proxy for this bean under the remote interface rather than this, so
    // calls go through the EJB container.
    return (IS5ServiceRemote)sessionContext().getBusinessObject( ICommandServiceRemote.class );
  }

  @Override
  public String sendCommand( long aAuthorId, long aObjId, String aCmdId, IStringMap<IAtomicValue> aArgs ) {
    // Author and object ids are primitive longs, so only the command id and arguments need the
    // null check.
    TsNullArgumentRtException.checkNulls( aCmdId, aArgs );
    return parentSingleton().sendCommand( aAuthorId, aObjId, aCmdId, aArgs );
  }

  @Override
  public ICommandStateEditor registerExecutor( ICommandExecutor aExecutor, IList<ICommandsDef> aCommandsDef ) {
    TsNullArgumentRtException.checkNulls( aExecutor, aCommandsDef );
    executors.add( aExecutor, aCommandsDef );
    // The executor gets this bean's local-interface proxy cast to a state editor; its
    // changeCommandState, below, passes state changes to the singleton after a null check.
    return (ICommandStateEditor)sessionContext().getBusinessObject( ICommandServiceLocal.class );
  }

  @Override
  public void unregisterExecutor( ICommandExecutor aExecutor ) {
    TsNullArgumentRtException.checkNull( aExecutor );
    // If this removes the session's last executor, the container unregisters itself from the
    // singleton.
    executors.remove( aExecutor );
  }

  @Override
  public IList<ICommandsDef> listExecutorCommandsDefs() {
    // Answered by the singleton, not from this session's container.
    return parentSingleton().listExecutorCommandsDefs();
  }

  @Override
  public void registerTracer( ICommandTracer aTracer, IList<ICommandsDef> aCommandsDef ) {
    TsNullArgumentRtException.checkNulls( aTracer, aCommandsDef );
    tracers.add( aTracer, aCommandsDef );
  }

  @Override
  public void unregisterTracer( ICommandTracer aTracer ) {
    TsNullArgumentRtException.checkNull( aTracer );
    tracers.remove( aTracer );
  }

  @Override
  public IList<ICommandsDef> listTracerCommandsDefs() {
    return parentSingleton().listTracerCommandsDefs();
  }

  @Override
  public ICommand getActiveCommand( String aId ) {
    TsNullArgumentRtException.checkNull( aId );
    return parentSingleton().getActiveCommand( aId );
  }

  @Override
  public IList<ICommand> listActiveCommands( IList<ICommandsDef> aCommandsDef ) {
    TsNullArgumentRtException.checkNull( aCommandsDef );
    return parentSingleton().listActiveCommands( aCommandsDef );
  }

  @Override
  public ITimedList<ICommand> queryCommands( IQueryInterval aInterval, ILongList aObjIds, String aClassId,
      IStringList aCmdIds ) {
    // All four arguments, class id included, must be non-null; how they filter is left to the
    // singleton.
    TsNullArgumentRtException.checkNulls( aInterval, aObjIds, aClassId, aCmdIds );
    return parentSingleton().queryCommands( aInterval, aObjIds, aClassId, aCmdIds );
  }

  @Override
  public ITimedList<ICommand> queryCommands( IQueryInterval aInterval, IPolyFilterParams aSelectionCriteria ) {
    TsNullArgumentRtException.checkNulls( aInterval, aSelectionCriteria );
    return parentSingleton().queryCommands( aInterval, aSelectionCriteria );
  }

  @Override
  public void setRemoteExecutorDefs( IList<ICommandsDef> aCommandsDefs ) {
    TsNullArgumentRtException.checkNull( aCommandsDefs );
    // The stub is always the same map key, so a later call replaces the stub's earlier definitions
    // rather than adding to them.
    executors.add( remoteExecutorsStub, aCommandsDefs );
  }

  @Override
  public void setRemoteTracerDefs( IList<ICommandsDef> aCommandsDefs ) {
    TsNullArgumentRtException.checkNull( aCommandsDefs );
    tracers.add( remoteTracersStub, aCommandsDefs );
  }

  @Override
  public void setRemoteTracerAllDefs() {
    // An empty definition list makes the tracer container register with the singleton for all
    // commands.
    tracers.add( remoteTracersStub, IList.EMPTY );
  }

  @Override
  public IS5SequenceValidationStat validation( IOptionSet aArgs ) {
    TsNullArgumentRtException.checkNull( aArgs );
    // The singleton receives a text naming this session as the requester, followed by the caller's
    // options.
    return parentSingleton().validation( String.format( "Запрос пользователя %s", sessionInfo() ), aArgs ); //$NON-NLS-1$
  }

  @Override
  public IS5SequenceUnionStat union( IOptionSet aArgs ) {
    TsNullArgumentRtException.checkNull( aArgs );
    return parentSingleton().union( String.format( "Запрос пользователя %s", sessionInfo() ), aArgs ); //$NON-NLS-1$
  }

  @Override
  public IStringMap<IS5DbmsStatistics> dbmsStatistics() {
    return parentSingleton().dbmsStatistics();
  }

  @Override
  public void changeCommandState( String aId, ECommandState aState, IValResList aResults ) {
    TsNullArgumentRtException.checkNulls( aId, aState, aResults );
    // All three arguments are required, so a caller with no results must pass an empty result
    // list, not null.
    parentSingleton().changeCommandState( aId, aState, aResults );
  }
}
