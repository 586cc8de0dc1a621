/*
 * Serves one client's session for stored historical data as a stateful EJB, holding that client's
 * read and write data sets in two maps keyed by set id. Local callers build sets through
 * createReadHistDataSet and createWriteHistDataSet, while remote callers register them through
 * createSessionReadHistDataSet and createSessionWriteHistDataSet. Later calls such as getEdition,
 * addCods, init, write and close find the set by id, searching the read map before the write map.
 * doInit must run first because it fetches the message service and the root set that every other
 * step uses. The sets call back through the package-private send, reader and query methods, which
 * go to the message service or the parent singleton.
 */
package ru.miverex.s5.server.services.histdata;

import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.ejb.AccessTimeout;
import javax.ejb.Asynchronous;
import javax.ejb.EJB;
import javax.ejb.Stateful;
import javax.ejb.StatefulTimeout;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.ejb.TransactionManagement;
import javax.ejb.TransactionManagementType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import ru.miverex.s5.common.IS5CommonResources;
import ru.miverex.s5.common.sequences.IS5SequenceUnionStat;
import ru.miverex.s5.common.sequences.IS5SequenceValidationStat;
import ru.miverex.s5.common.sequences.ISequenceBlock;
import ru.miverex.s5.common.services.histdata.Cod;
import ru.miverex.s5.common.services.histdata.IHistDataSetEdition;
import ru.miverex.s5.common.services.histdata.IReadHistDataSet;
import ru.miverex.s5.common.services.histdata.IWriteHistDataSet;
import ru.miverex.s5.common.services.histdata.impl.S5HistDataSetBase;
import ru.miverex.s5.common.services.histdata.impl.S5ReadHistDataSet;
import ru.miverex.s5.common.services.histdata.impl.S5ServerMsgHistDataError;
import ru.miverex.s5.common.services.histdata.impl.S5ServerMsgHistDataReady;
import ru.miverex.s5.common.services.histdata.impl.S5ServerMsgHistDataSequences;
import ru.miverex.s5.common.services.histdata.impl.S5ServerMsgHistDataSetEdition;
import ru.miverex.s5.common.services.histdata.impl.S5ServerMsgHistDataWrite;
import ru.miverex.s5.common.services.histdata.sequences.IHistDataInfo;
import ru.miverex.s5.common.services.histdata.sequences.IHistDataSequence;
import ru.miverex.s5.common.services.srvmsgs.IServerMessageListener;
import ru.miverex.s5.common.services.srvmsgs.IServerMessageService;
import ru.miverex.s5.common.services.srvmsgs.S5ServerMessageBase;
import ru.miverex.s5.common.ugwi.IUgwi;
import ru.miverex.s5.server.impl.sequences.reader.IS5SequenceQuery;
import ru.miverex.s5.server.impl.sequences.reader.IS5SequenceReader;
import ru.miverex.s5.server.impl.sequences.writer.IS5DbmsStatistics;
import ru.miverex.s5.server.impl.session.S5AbstractServiceSessionImpl;
import ru.miverex.s5.server.impl.transaction.IS5TransactionSingleton;
import ru.miverex.s5.server.services.IS5ServiceRemote;
import ru.miverex.s5.server.services.histdata.sequences.S5HistDataInfoEntity;
import ru.miverex.tslib.datavalue.temporal.TemporalAtomicValue;
import ru.miverex.tslib.error.TsIllegalArgumentRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.error.TsUnsupportedFeatureRtException;
import ru.miverex.tslib.patterns.opset.IOptionSet;
import ru.miverex.tslib.strids.StridUtils;
import ru.miverex.tslib.utils.collections.IIntList;
import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.collections.IStringMap;
import ru.miverex.tslib.utils.collections.IStringMapEdit;
import ru.miverex.tslib.utils.collections.impl.ElemArrayList;
import ru.miverex.tslib.utils.collections.impl.StringMap;
import ru.miverex.tslib.utils.time.EQueryIntervalType;
import ru.miverex.tslib.utils.time.IQueryInterval;
import ru.miverex.tslib.utils.time.QueryInterval;
import ru.miverex.tslib.utils.time.TimeUtils;

/**
 * Реализация сессии сервиса работы с историческими данными.
 */
@Stateful
@StatefulTimeout( value = 15 * 60 * 1000, unit = TimeUnit.MILLISECONDS ) // 15 минут
@AccessTimeout( value = 10000 ) // 10 секунд
@TransactionManagement( value = TransactionManagementType.CONTAINER )
@TransactionAttribute( value = TransactionAttributeType.SUPPORTS )
public class S5HistDataServiceSessionImpl
    extends S5AbstractServiceSessionImpl<IS5HistDataServiceSingleton>
    implements IHistDataServiceRemote, IHistDataServiceLocal, IServerMessageListener {

  private static final long serialVersionUID = 157157L;

  @PersistenceContext
  EntityManager entityManager;

  /**
   * Injected container singleton for transactions; the session methods shown here never call it.
   */
  @EJB
  private IS5TransactionSingleton transactionSingleton;

  /**
   * Сервис сообщений сервера
   */
  private IServerMessageService messageService;

  /**
   * Корневой набор исторических данных
   */
  private S5ReadHistDataSet rootSet;

  /**
   * Наборы сессии для чтения истории. Ключ: идентификатор набора
   */
  private final IStringMapEdit<S5SessionReadHistDataSet> sessionReadSets = new StringMap<>();

  /**
   * Наборы сессии для записи истории. Ключ: идентификатор набора
   */
  private final IStringMapEdit<S5SessionWriteHistDataSet> sessionWriteSets = new StringMap<>();

  /**
   * Конструктор сессии сервиса.
   */
  public S5HistDataServiceSessionImpl() {
    // Passes the service identifier to the abstract session base.
    super( "s5.service.HistDataService" );
  }

  /**
   * Registers this bean's business-object proxy rather than this, so that server messages reach
   * onServerMessage through the container and its asynchronous and transactional handling applies.
   */
  @Override
  protected void doInit() {
    messageService = serverApiLocal().serverMessageService();

    // Зарегистрируем лисенер
    IServerMessageListener listener = sessionContext().getBusinessObject( IServerMessageListener.class );

    messageService.addMessageListener( S5ServerMsgHistDataWrite.class.getName(), listener );

    // Берем корневой набор из родительского сервиса
    rootSet = parentSingleton().getRootHistDataSet();
  }

  /**
   * Closes every read set and then every write set, iterating over copies of the map values so the
   * loops do not rely on the maps staying unchanged while sets close. It then removes the listener
   * that doInit registered; that listener is looked up again through the session context.
   */
  @Override
  protected void doClose() {
    IList<S5SessionReadHistDataSet> closingReadSet = new ElemArrayList<>( sessionReadSets.values() );
    for( S5HistDataSetBase<?> readSet : closingReadSet ) {
      readSet.close();
    }

    IList<S5SessionWriteHistDataSet> closingWriteSet = new ElemArrayList<>( sessionWriteSets.values() );
    for( S5HistDataSetBase<?> writeSet : closingWriteSet ) {
      writeSet.close();
    }

    // Удалим лисенер, зарегистрированный в doInit
    IServerMessageListener listener = sessionContext().getBusinessObject( IServerMessageListener.class );

    messageService.removeMessageListener( S5ServerMsgHistDataWrite.class.getName(), listener );
  }

  @Override
  public IS5ServiceRemote getRemoteInterface() {
    // Returns the container proxy for the remote interface, not this instance, so remote calls
    // keep EJB semantics.
    return sessionContext().getBusinessObject( IHistDataServiceRemote.class );
  }

  @Override
  public IList<IHistDataInfo> listInfoes() {
    return parentSingleton().listInfoes();
  }

  /**
   * Uses a default interval whose start and end are both Long.MIN_VALUE and an empty list of cods,
   * then goes through the full overload with its checks.
   */
  @Override
  public IReadHistDataSet createReadHistDataSet( String aId ) {
    IQueryInterval interval = new QueryInterval( EQueryIntervalType.CSCE, Long.MIN_VALUE, Long.MIN_VALUE );
    return createReadHistDataSet( aId, interval, IList.EMPTY );
  }

  @Override
  public IReadHistDataSet createReadHistDataSet( String aId, IQueryInterval aInterval, IList<Cod> aCods ) {
    TsNullArgumentRtException.checkNulls( aId, aCods );
    StridUtils.checkValidIdPath( aId );

    // Calls that arrive through the remote business interface are refused here; remote clients
    // must use createSessionReadHistDataSet instead.
    if( sessionContext().getInvokedBusinessInterface().equals( IHistDataServiceRemote.class ) ) {
      throw new TsIllegalArgumentRtException( "Удаленный клиент должен создавать наборы исторических данных с помощью S5HistDataServiceClientImpl" );
    }

    // Duplicate ids are checked only against read sets, so the same id can be open as both a read
    // set and a write set at once.
    S5SessionReadHistDataSet remoteReadSet = sessionReadSets.findByKey( aId );
    if( remoteReadSet != null ) {
      throw new TsIllegalArgumentRtException( "Набор исторических данных для чтения уже существует. id = %s", aId );
    }

    // The session passes itself to the new set, which is how the set later reaches the send,
    // reader and query callbacks below.
    S5SessionReadHistDataSet retValue = new S5SessionReadHistDataSet( aId, rootSet, aInterval, this );
    retValue.addCods( aCods );

    // The set is stored only after addCods succeeds, so a failure while adding cods leaves no
    // entry in the map.
    sessionReadSets.put( aId, retValue );

    return retValue;
  }

  // Признак aDataless не учитывается
  @Override
  public IReadHistDataSet createReadHistDataSet( String aId, IQueryInterval aInterval, IList<Cod> aCods,
      boolean aDataless ) {
    // aDataless is dropped, so this behaves exactly like the three-argument overload.
    return createReadHistDataSet( aId, aInterval, aCods );
  }

  @Override
  public IWriteHistDataSet createWriteHistDataSet( String aId ) {
    // Uses the same default interval as the read variant, with both bounds at Long.MIN_VALUE and
    // no cods.
    IQueryInterval interval = new QueryInterval( EQueryIntervalType.CSCE, Long.MIN_VALUE, Long.MIN_VALUE );
    return createWriteHistDataSet( aId, interval, IList.EMPTY );
  }

  @Override
  public IWriteHistDataSet createWriteHistDataSet( String aId, IQueryInterval aInterval, IList<Cod> aCods ) {
    // Unlike the read variant, aInterval is null-checked here as well.
    TsNullArgumentRtException.checkNulls( aId, aInterval, aCods );
    StridUtils.checkValidIdPath( aId );

    if( sessionContext().getInvokedBusinessInterface().equals( IHistDataServiceRemote.class ) ) {
      throw new TsIllegalArgumentRtException( "Удаленный клиент должен создавать наборы исторических данных с помощью S5HistDataServiceClientImpl" );
    }

    S5SessionWriteHistDataSet remoteWriteSet = sessionWriteSets.findByKey( aId );
    if( remoteWriteSet != null ) {
      throw new TsIllegalArgumentRtException( "Набор исторических данных для записи уже существует. id = %s", aId );
    }

    // Local write sets are the plain S5SessionWriteHistDataSet type; write further down handles
    // only the remote subtype.
    S5SessionWriteHistDataSet retValue = new S5SessionWriteHistDataSet( aId, rootSet, aInterval, this );
    retValue.addCods( aCods );

    sessionWriteSets.put( aId, retValue );

    return retValue;
  }

  @Override
  public long findEndTime( IList<Cod> aCods ) {
    TsNullArgumentRtException.checkNull( aCods );

    // Takes no data from any session set; the parent singleton computes the answer from the cods
    // alone.
    return parentSingleton().findEndTime( aCods );
  }

  @Override
  public void createSessionReadHistDataSet( String aId, IQueryInterval aInterval ) {
    TsNullArgumentRtException.checkNulls( aId, aInterval );
    StridUtils.checkValidIdPath( aId );

    S5SessionReadHistDataSet remoteReadSet = sessionReadSets.findByKey( aId );
    if( remoteReadSet != null ) {
      throw new TsIllegalArgumentRtException( "Набор исторических данных для чтения уже существует. id = %s", aId );
    }

    // Creates the remote subtype with no cods; cods arrive later through addCods or init.
    remoteReadSet = new S5SessionReadHistDataSetRemote( aId, rootSet, aInterval, this );
    sessionReadSets.put( aId, remoteReadSet );
  }

  @Override
  public void createSessionWriteHistDataSet( String aId, IQueryInterval aInterval ) {
    TsNullArgumentRtException.checkNulls( aId, aInterval );
    StridUtils.checkValidIdPath( aId );

    S5SessionWriteHistDataSet remoteWriteSet = sessionWriteSets.findByKey( aId );
    if( remoteWriteSet != null ) {
      throw new TsIllegalArgumentRtException( "Набор исторических данных для записи уже существует. id = %s", aId );
    }

    // This remote subtype is the one that write casts to, so writes by id need a set created here.
    remoteWriteSet = new S5SessionWriteHistDataSetRemote( aId, rootSet, aInterval, this );
    sessionWriteSets.put( aId, remoteWriteSet );
  }

  @Override
  public IHistDataSetEdition getEdition( String aId ) {
    TsNullArgumentRtException.checkNull( aId );
    StridUtils.checkValidIdPath( aId );

    // When the same id names both a read set and a write set, the read set's edition is returned.
    S5SessionReadHistDataSet readHistDataSet = sessionReadSets.findByKey( aId );
    if( readHistDataSet != null ) {
      return (IHistDataSetEdition)readHistDataSet.edition();
    }

    S5SessionWriteHistDataSet writeHistDataSet = sessionWriteSets.findByKey( aId );
    if( writeHistDataSet != null ) {
      return (IHistDataSetEdition)writeHistDataSet.edition();
    }

    throw new TsIllegalArgumentRtException( "Не найден набор сессии %s", aId );
  }

  @Override
  public IHistDataSetEdition addCods( String aId, IList<Cod> aCods ) {
    TsNullArgumentRtException.checkNull( aId );
    StridUtils.checkValidIdPath( aId );

    // The lookup falls back to write sets only when no read set has this id, so a shared id always
    // targets the read set.
    S5HistDataSetBase<?> histDataSet = sessionReadSets.findByKey( aId );
    if( histDataSet == null ) {
      histDataSet = sessionWriteSets.findByKey( aId );
    }

    if( histDataSet == null ) {
      throw new TsIllegalArgumentRtException( "Не найден набор сессии %s", aId );
    }

    // Returns the edition produced by the set after the change, so the caller can compare it with
    // its own copy.
    IHistDataSetEdition edition = (IHistDataSetEdition)histDataSet.addCods( aCods );
    return edition;
  }

  @Override
  public IHistDataSetEdition removeCods( String aId, IList<Cod> aCods ) {
    TsNullArgumentRtException.checkNull( aId );
    StridUtils.checkValidIdPath( aId );

    S5HistDataSetBase<?> histDataSet = sessionReadSets.findByKey( aId );
    if( histDataSet == null ) {
      histDataSet = sessionWriteSets.findByKey( aId );
    }

    if( histDataSet == null ) {
      throw new TsIllegalArgumentRtException( "Не найден набор сессии %s", aId );
    }

    // Mirrors addCods: the read set wins when both maps hold the id, and an unknown id throws.
    IHistDataSetEdition edition = (IHistDataSetEdition)histDataSet.removeCods( aCods );
    return edition;
  }

  @Override
  public IHistDataSetEdition init( String aId, IList<Cod> aCods, IIntList aRefsCount ) {
    TsNullArgumentRtException.checkNulls( aId, aCods, aRefsCount );
    StridUtils.checkValidIdPath( aId );

    // Passes aRefsCount through unchanged to the set found; the read map is checked before the
    // write map.
    S5SessionReadHistDataSet readSet = sessionReadSets.findByKey( aId );
    if( readSet != null ) {
      return readSet.init( aCods, aRefsCount );
    }

    S5SessionWriteHistDataSet writeSet = sessionWriteSets.findByKey( aId );
    if( writeSet != null ) {
      return writeSet.init( aCods, aRefsCount );
    }

    throw new TsIllegalArgumentRtException( "Не найден набор сессии %s", aId );
  }

  @Override
  public void setReadTimeInterval( String aId, IQueryInterval aInterval ) {
    TsNullArgumentRtException.checkNulls( aId, aInterval );
    S5HistDataSetBase<?> histDataSet = sessionReadSets.findByKey( aId );
    if( histDataSet == null ) {
      throw new TsIllegalArgumentRtException( "Не найден набор сессии %s", aId );
    }
    histDataSet.setInterval( aInterval );
  }

  /**
   * Runs in a required transaction, unlike the class default of SUPPORTS, because writing goes to
   * storage.
   */
  @Override
  @TransactionAttribute( value = TransactionAttributeType.REQUIRED )
  public boolean write( String aId, long aEditionNumber, IIntList aIndexes, IQueryInterval aInterval,
      IList<IHistDataSequence> aSequenses, boolean aAsync ) {

    TsNullArgumentRtException.checkNulls( aId, aInterval );

    // An id present in the read map is refused even if a write set with the same id also exists.
    S5HistDataSetBase<?> histDataSet = sessionReadSets.findByKey( aId );
    if( histDataSet != null ) {
      throw new TsIllegalArgumentRtException( "Набор сессии %s не поддерживает запись значений", aId );
    }

    histDataSet = sessionWriteSets.findByKey( aId );
    if( histDataSet != null ) {
      try {
        // The set's interval is replaced by aInterval before the sequences are written, so each
        // write call moves the set's interval.
        histDataSet.setInterval( aInterval );
        // Returns the result of the remote write set; onServerMessage sends the client an edition
        // message only when this result is false.
        return ((S5SessionWriteHistDataSetRemote)histDataSet).write( aEditionNumber, aIndexes, aSequenses, aAsync );
      }
      catch( Throwable e ) {
        // Ошибку только логируем, не пробрасывая дальше
        logger().error( "Неожиданная ошибка записи хранимых данных. Сессия: %s", sessionInfo(),
            IS5CommonResources.cause( e ) );

        // Возвращаем true, чтобы не отправлять клиенту сообщение о редакции набора
        return true;
      }
    }

    // Reached only when neither map holds aId; this exception is thrown outside the try, so it is
    // not swallowed.
    throw new TsIllegalArgumentRtException( "Не найден набор сессии %s", aId );
  }

  @Override
  public void close( String aId ) {
    // An unknown id is ignored without error.
    TsNullArgumentRtException.checkNull( aId );
    StridUtils.checkValidIdPath( aId );

    S5HistDataSetBase<?> set;

    // Removes the set from its map before closing it, so the id can be reused even if close fails.
    // When an id exists in both maps, one call closes only the read set, and a second call is
    // needed for the write set.
    set = sessionReadSets.remove( aId );
    if( set != null ) {
      set.close();
      return;
    }

    set = sessionWriteSets.remove( aId );
    if( set != null ) {
      set.close();
      return;
    }

  }

  @Override
  public void setBlockMaxSize( IList<IUgwi> aUgwiList, int aSize ) {
    TsNullArgumentRtException.checkNull( aUgwiList );
    // Hands the result of aSize <= 0 to checkTrue before the parent singleton is reached.
    TsIllegalArgumentRtException.checkTrue( aSize <= 0 );
    parentSingleton().setBlockMaxSize( aUgwiList, aSize );
  }

  @Override
  public List<ISequenceBlock<TemporalAtomicValue>> loadEnclosedBlocks( Cod aCod, long aStartTime, long aEndTime ) {
    TsNullArgumentRtException.checkNull( aCod );
    throw new TsUnsupportedFeatureRtException();
  }

  @Override
  public List<ISequenceBlock<TemporalAtomicValue>> loadCrossedBlocks( Cod aCod, long aStartTime, long aEndTime ) {
    TsNullArgumentRtException.checkNull( aCod );
    // Validates the time bounds before the unconditional unsupported-feature exception, so bad
    // bounds fail with their own error first.
    TimeUtils.checkIntervalArgs( aStartTime, aEndTime );
    throw new TsUnsupportedFeatureRtException();
  }

  @Override
  public IS5SequenceUnionStat union( IOptionSet aArgs ) {
    TsNullArgumentRtException.checkNull( aArgs );
    // The parent singleton receives a text naming this session's user together with the options.
    return parentSingleton().union( String.format( "Запрос пользователя %s", sessionInfo() ), aArgs );
  }

  @Override
  public IS5SequenceValidationStat validation( IOptionSet aArgs ) {
    TsNullArgumentRtException.checkNull( aArgs );
    // Builds the same session-labelled text as union before delegating.
    return parentSingleton().validation( String.format( "Запрос пользователя %s", sessionInfo() ), aArgs );
  }

  @Override
  public IStringMap<IS5DbmsStatistics> dbmsStatistics() {
    return parentSingleton().dbmsStatistics();
  }

  /**
   * Invoked asynchronously in a new required transaction for each write message, which is why
   * write errors are only logged and never reach the sender.
   */
  @Asynchronous
  @TransactionAttribute( value = TransactionAttributeType.REQUIRED )
  @Override
  public void onServerMessage( S5ServerMessageBase aMsg ) {

    // Запись значений, полученных через сообщение сервера
    if( aMsg instanceof S5ServerMsgHistDataWrite ) {
      S5ServerMsgHistDataWrite msg = (S5ServerMsgHistDataWrite)aMsg;

      String id = msg.id();
      long editionNumber = msg.editionNumber();
      IIntList indexes = msg.indexes();
      IQueryInterval interval = msg.interval();
      IList<IHistDataSequence> sequences = msg.sequences();

      // Message-driven writes are always asynchronous, whatever the original caller asked for.
      boolean async = true;

      boolean success = write( id, editionNumber, indexes, interval, sequences, async );

      if( !success ) {
        // When the write reports failure, the current edition of the set is broadcast so the
        // client can resynchronise. getEdition throws if the set has been closed in the meantime.
        messageService.sendMessage( new S5ServerMsgHistDataSetEdition( id, getEdition( id ) ) );
      }
    }
  }

  // ############## Callback ##############

  void sendReadyMessage( S5ServerMsgHistDataReady aReadyMessage ) {
    TsNullArgumentRtException.checkNull( aReadyMessage );
    messageService.sendMessage( aReadyMessage );
  }

  /**
   * Lets a set report a read or write error to the client as a server message.
   */
  void sendErrorMessage( S5ServerMsgHistDataError aErrorMessage ) {
    TsNullArgumentRtException.checkNull( aErrorMessage );
    messageService.sendMessage( aErrorMessage );
  }

  /**
   * Lets a set broadcast its changed edition, the same message type sent by onServerMessage.
   */
  void sendEditionMessage( S5ServerMsgHistDataSetEdition aEditionMessage ) {
    TsNullArgumentRtException.checkNull( aEditionMessage );
    messageService.sendMessage( aEditionMessage );
  }

  /**
   * Lets a set push read sequences to the client.
   */
  void sendSequencesMessage( S5ServerMsgHistDataSequences aSequencesMessage ) {
    TsNullArgumentRtException.checkNull( aSequencesMessage );
    messageService.sendMessage( aSequencesMessage );
  }

  /**
   * The unchecked cast depends on the parent singleton also implementing the sequence reader
   * interface with these type arguments.
   */
  IS5SequenceReader<IHistDataInfo, S5HistDataInfoEntity, IHistDataSequence, TemporalAtomicValue> histDataReader() {
    return (IS5SequenceReader<IHistDataInfo, S5HistDataInfoEntity, IHistDataSequence, TemporalAtomicValue>)parentSingleton();
  }

  /**
   * Queries built by the sets run on the parent singleton, not inside this session.
   */
  void execSequenceQuery( IS5SequenceQuery aQuery ) {
    TsNullArgumentRtException.checkNull( aQuery );
    parentSingleton().execSequenceQuery( aQuery );
  }

}
