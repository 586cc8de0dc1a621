package ru.miverex.s5.server.services.currdata;

import java.util.concurrent.TimeUnit;

import javax.ejb.AccessTimeout;
import javax.ejb.Stateful;
import javax.ejb.StatefulTimeout;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.ejb.TransactionManagement;
import javax.ejb.TransactionManagementType;

import org.apache.log4j.Logger;

import ru.miverex.s5.common.services.currdata.ICurrDataSetEdition;
import ru.miverex.s5.common.services.currdata.IReadCurrDataSet;
import ru.miverex.s5.common.services.currdata.IRtDataInfo;
import ru.miverex.s5.common.services.currdata.IRtDataSetEdition;
import ru.miverex.s5.common.services.currdata.IWriteCurrDataSet;
import ru.miverex.s5.common.services.currdata.impl.S5CurrDataSetBase;
import ru.miverex.s5.common.services.currdata.impl.S5ReadCurrDataSet;
import ru.miverex.s5.common.services.currdata.impl.S5ServerMsgCurrDataQuery;
import ru.miverex.s5.common.services.currdata.impl.S5ServerMsgCurrDataReady;
import ru.miverex.s5.common.services.currdata.impl.S5ServerMsgCurrDataSetEdition;
import ru.miverex.s5.common.services.currdata.impl.S5ServerMsgCurrDataValues;
import ru.miverex.s5.common.services.currdata.impl.S5ServerMsgCurrDataWrite;
import ru.miverex.s5.common.services.histdata.Cod;
import ru.miverex.s5.common.services.srvmsgs.IServerMessageListener;
import ru.miverex.s5.common.services.srvmsgs.S5ServerMessageBase;
import ru.miverex.s5.common.sessions.ISessionInfo;
import ru.miverex.s5.server.impl.session.S5AbstractServiceSessionImpl;
import ru.miverex.s5.server.services.IS5ServiceRemote;
import ru.miverex.s5.server.services.srvmsgs.IServerMessageServiceLocal;
import ru.miverex.s5.utils.WrapperLog4jLogger;
import ru.miverex.s5.utils.jobs.IS5ServerJob;
import ru.miverex.tslib.datavalue.IAtomicValue;
import ru.miverex.tslib.error.TsIllegalArgumentRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.strids.StridUtils;
import ru.miverex.tslib.utils.collections.IIntList;
import ru.miverex.tslib.utils.collections.IIntListEdit;
import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.collections.ILongList;
import ru.miverex.tslib.utils.collections.IStringMapEdit;
import ru.miverex.tslib.utils.collections.impl.ElemArrayList;
import ru.miverex.tslib.utils.collections.impl.IntArrayList;
import ru.miverex.tslib.utils.collections.impl.StringMap;
import ru.miverex.tslib.utils.logs.ELogSeverity;
import ru.miverex.tslib.utils.logs.ILogger;

/**
 * Реализация сессии работы с текущими данными.
 */
@Stateful
@StatefulTimeout(value = 15 * 60 * 1000, unit = TimeUnit.MILLISECONDS)
@AccessTimeout(value = 10 * 1000, unit = TimeUnit.MILLISECONDS)
@TransactionManagement(value = TransactionManagementType.CONTAINER)
@TransactionAttribute(value = TransactionAttributeType.SUPPORTS)
public class S5CurrDataServiceSessionImpl
    extends S5AbstractServiceSessionImpl<IS5CurrDataServiceSingleton>
    implements ICurrDataServiceRemote, ICurrDataServiceLocal, IServerMessageListener {

  private static final long serialVersionUID = 157157L;

  private IServerMessageServiceLocal messageService;

  /**
   * Корень фабрики текущих данных.
   */
  private S5ReadCurrDataSet rootSet;

  /**
   * Наборы текущих данных для чтения
   */
  private final IStringMapEdit<S5SessionReadCurrDataSet> sessionReadSets;

  /**
   * Наборы текущих данных для записи.
   */
  private final IStringMapEdit<S5SessionWriteCurrDataSet> sessionWriteSets;

  /**
   * Набор для сохранения записи от удаленного клиента.
   */
  private S5SessionWriteCurrDataSet remoteWriteSet;

  /**
   * Счетчик созданных read-наборов
   */
  private int createReadCount;

  /**
   * Счетчик созданных write-наборов
   */
  private int createWriteCount;

  // ------------------------------------------------------------------------------------
  // Конструктор
  //

  /**
   * Конструктор сессии.
   */
  public S5CurrDataServiceSessionImpl() {
    super( "s5.service.CurrDataService" ); //$NON-NLS-1$
    sessionReadSets = new StringMap<>();
    sessionWriteSets = new StringMap<>();
  }

  // ------------------------------------------------------------------------------------
  // Переопределяемые методы
  //

  @Override
  @TransactionAttribute( value = TransactionAttributeType.SUPPORTS )
  protected void doInit() {
    messageService = (IServerMessageServiceLocal)serverApiLocal().serverMessageService();
    // Query and write requests from the client arrive as server messages, so both types must be
    // registered before the remote sets can serve them.
    messageService.addMessageListener( S5ServerMsgCurrDataQuery.class.getName(), this );
    messageService.addMessageListener( S5ServerMsgCurrDataWrite.class.getName(), this );

    // All sets of this session are built on the shared root set from the singleton, not on data
    // owned by the session.
    rootSet = parentSingleton().getRootCurrDataSet();

    // Удаленный набор для чтения
    ILogger logger = new WrapperLog4jLogger( Logger.getLogger( "session.currdata.read" ) ); //$NON-NLS-1$
    // The client's current-data timeout becomes the send timeout of the remote read set.
    long sendTimeout = sessionInfo().client().currDataTimeout();
    S5SessionReadCurrDataSet remoteReadSet = new S5SessionReadCurrDataSetRemote( rootSet, this, sendTimeout, logger );
    // The remote read set uses the bare base id with no counter. close(String) refuses to remove
    // it unless the session is closing.
    sessionReadSets.put( "session.currdata.read", remoteReadSet ); //$NON-NLS-1$

    // Удаленный набор для записи
    logger = new WrapperLog4jLogger( Logger.getLogger( "session.currdata.write" ) ); //$NON-NLS-1$
    remoteWriteSet = new S5SessionWriteCurrDataSetRemote( rootSet, this, logger );
    // remoteWriteSet is kept in a field as well because onServerMessage writes to it directly.
    sessionWriteSets.put( "session.currdata.write", remoteWriteSet ); //$NON-NLS-1$

    logger().log( ELogSeverity.INFO, "Сформированны текущие данные сессии пользователя %s.", sessionInfo() ); //$NON-NLS-1$
  }

  @Override
  @TransactionAttribute( TransactionAttributeType.SUPPORTS )
  protected void doClose() {
    // The values are copied first because close(String) removes entries from these same maps, so
    // the loop must not depend on the maps staying unchanged while sets close.
    IList<S5SessionReadCurrDataSet> closingReadSet = new ElemArrayList<>( sessionReadSets.values() );
    for( S5CurrDataSetBase<?> readSet : closingReadSet ) {
      readSet.close();
    }
    IList<S5SessionWriteCurrDataSet> closingWriteSet = new ElemArrayList<>( sessionWriteSets.values() );
    for( S5CurrDataSetBase<?> writeSet : closingWriteSet ) {
      writeSet.close();
    }

    logger().log( ELogSeverity.INFO, "Завершение работы с текущими данными сессии пользователя %s.", sessionInfo() ); //$NON-NLS-1$
  }

  @Override
  @TransactionAttribute( TransactionAttributeType.SUPPORTS )
  public IS5ServiceRemote getRemoteInterface() {
    // Returns the container's business object for the remote interface, not this instance itself.
    IS5ServiceRemote retValue = (IS5ServiceRemote)sessionContext().getBusinessObject( ICurrDataServiceRemote.class );
    return retValue;
  }

  // ------------------------------------------------------------------------------------
  // ICurrDataServiceRemote,ICurrDataServiceLocal
  //

  @Override
  public IReadCurrDataSet createReadCurrDataSet() {
    // Предотвращаем попытку создания набора удаленным клиентом
    if( sessionContext().getInvokedBusinessInterface().equals( ICurrDataServiceRemote.class ) ) {
      throw new TsIllegalArgumentRtException(
          "Удаленный клиент должен создавать наборы текущих данных с помощью S5CurrDataServiceClientImpl" ); //$NON-NLS-1$
    }

    // Идентификатор набора текущих данных
    // * формируется автоматически, начиная с 0
    // * уникален в рамках сессии
    // * позволяет удаленным клиентам обращаться к нужному набору по id
    String id = "session.currdata.read" + String.valueOf( createReadCount ); //$NON-NLS-1$
    // Проверка уникальности id
    S5SessionReadCurrDataSet readSet = sessionReadSets.findByKey( id );
    if( readSet != null ) {
      throw new TsIllegalArgumentRtException( "Набор текущих данных для чтения уже существует. id = %s", id ); //$NON-NLS-1$
    }

    // Created ids are the base name plus the counter: "session.currdata.read0",
    // "session.currdata.read1" and so on. The remote set from doInit is stored under the bare base
    // name, so the two never collide.
    S5SessionReadCurrDataSet retValue = new S5SessionReadCurrDataSet( id, rootSet, this, logger() );

    // Сохраняем созданный набор в кеше сессии, для дальнейшего использования удаленным клиентом
    sessionReadSets.put( id, retValue );
    // The counter only grows and is never decreased by close, so an id is not reused within a
    // session. It grows only after the set is stored, so a failing constructor does not use up a
    // number.
    createReadCount++;

    return retValue;
  }

  @Override
  public IReadCurrDataSet createReadCurrDataSet( IList<Cod> aCods ) {
    TsNullArgumentRtException.checkNull( aCods );
    // The set is registered before the cods are added, so if addCods throws the set stays in the
    // session until it is closed.
    IReadCurrDataSet retValue = createReadCurrDataSet();
    retValue.addCods( aCods );
    return retValue;
  }

  @Override
  public IWriteCurrDataSet createWriteCurrDataSet() {
    // Предотвращаем попытку создания набора удаленным клиентом
    if( sessionContext().getInvokedBusinessInterface().equals( ICurrDataServiceRemote.class ) ) {
      throw new TsIllegalArgumentRtException(
          "Удаленный клиент должен создавать наборы текущих данных с помощью S5CurrDataServiceClientImpl" ); //$NON-NLS-1$
    }

    // Идентификатор набора текущих данных
    // * формируется автоматически, начиная с 0
    // * уникален в рамках сессии
    // * позволяет удаленным клиентам обращаться к нужному набору по id
    String id = "session.currdata.write" + String.valueOf( createWriteCount ); //$NON-NLS-1$
    // Проверка уникальности id
    S5SessionWriteCurrDataSet writeSet = sessionWriteSets.findByKey( id );
    if( writeSet != null ) {
      throw new TsIllegalArgumentRtException( "Набор текущих данных для чтения уже существует. id = %s", id ); //$NON-NLS-1$
    }

    S5SessionWriteCurrDataSet retValue = new S5SessionWriteCurrDataSet( id, rootSet, this, logger() );

    // Сохраняем созданный набор в кеше сессии, для дальнейшего использования удаленным клиентом
    sessionWriteSets.put( id, retValue );
    // Ids follow the same rule as read sets: "session.currdata.write0", "session.currdata.write1"
    // and so on, never the bare name used by the remote write set.
    createWriteCount++;

    return retValue;
  }

  @Override
  public IWriteCurrDataSet createWriteCurrDataSet( IList<Cod> aCods ) {
    TsNullArgumentRtException.checkNull( aCods );
    // The set is registered before the cods are added, so if addCods throws the set stays in the
    // session until it is closed.
    IWriteCurrDataSet retValue = createWriteCurrDataSet();
    retValue.addCods( aCods );
    return retValue;
  }

  // ------------------------------------------------------------------------------------
  // ICurrDataServiceLocal
  //

  @Override
  public void close( String aId ) {
    TsNullArgumentRtException.checkNull( aId );
    StridUtils.checkValidIdPath( aId );
    // The two fixed remote sets may be closed only while the session itself is closing, which is
    // how doClose reaches them through the sets' own close.
    if( !isClosing() //
        && (aId.equals( "session.currdata.read" ) //$NON-NLS-1$
            || aId.equals( "session.currdata.write" )) ) { //$NON-NLS-1$
      throw new TsIllegalArgumentRtException(
          "Запрещено удалять удаленные наборы пользователей. Это делается только по завершению сессии. id = %s", aId ); //$NON-NLS-1$
    }
    // An id that is in neither map is ignored without an error, unlike getEdition, addCods,
    // removeCods and init, which throw for an unknown id.
    S5CurrDataSetBase<?> set = null;
    // Проверяем наличие набора в сохраненных read наборах
    set = sessionReadSets.remove( aId );
    if( set != null ) {
      // Закрываем найденный набор
      set.close();
      return;
    }
    // Проверяем наличие набора в сохраненных write наборах
    set = sessionWriteSets.remove( aId );
    if( set != null ) {
      // Закрываем найденный набор
      set.close();
      return;
    }
  }

  @Override
  public IList<IRtDataInfo> listInfoes() {
    // Data info comes straight from the shared root set, so it is the same for every session.
    return rootSet.infoes();
  }

  @Override
  public ICurrDataSetEdition getEdition( String aId ) {
    TsNullArgumentRtException.checkNull( aId );
    StridUtils.checkValidIdPath( aId );

    // Проверяем наличие набора в сохраненных read наборах
    S5SessionReadCurrDataSet readSet = sessionReadSets.findByKey( aId );
    if( readSet != null ) {
      // The read set is checked first. Generated read and write ids use different base names, so
      // one id cannot match both maps.
      return (ICurrDataSetEdition)readSet.edition();
    }
    // Проверяем наличие набора в сохраненных write наборах
    S5SessionWriteCurrDataSet writeSet = sessionWriteSets.findByKey( aId );
    if( writeSet != null ) {
      return (ICurrDataSetEdition)writeSet.edition();
    }
    throw new TsIllegalArgumentRtException( "Не найден набор сессии %s", aId ); //$NON-NLS-1$
  }

  @Override
  public ICurrDataSetEdition addCods( String aId, IList<Cod> aCods ) {
    TsNullArgumentRtException.checkNulls( aId, aCods );

    StridUtils.checkValidIdPath( aId );

    // Проверяем наличие набора в сохраненных read наборах
    S5SessionReadCurrDataSet readSet = sessionReadSets.findByKey( aId );
    if( readSet != null ) {
      ICurrDataSetEdition edition = (ICurrDataSetEdition)readSet.addCods( aCods );
      return edition;
    }
    // Проверяем наличие набора в сохраненных write наборах
    S5SessionWriteCurrDataSet writeSet = sessionWriteSets.findByKey( aId );
    if( writeSet != null ) {
      ICurrDataSetEdition edition = (ICurrDataSetEdition)writeSet.addCods( aCods );
      return edition;
    }
    throw new TsIllegalArgumentRtException( "Не найден набор сессии %s", aId ); //$NON-NLS-1$
  }

  @Override
  public ICurrDataSetEdition removeCods( String aId, IList<Cod> aCods ) {
    TsNullArgumentRtException.checkNulls( aId, aCods );

    StridUtils.checkValidIdPath( aId );

    // Проверяем наличие набора в сохраненных read наборах
    S5SessionReadCurrDataSet readSet = sessionReadSets.findByKey( aId );
    if( readSet != null ) {
      ICurrDataSetEdition edition = (ICurrDataSetEdition)readSet.removeCods( aCods );
      return edition;
    }
    // Проверяем наличие набора в сохраненных write наборах
    S5SessionWriteCurrDataSet writeSet = sessionWriteSets.findByKey( aId );
    if( writeSet != null ) {
      ICurrDataSetEdition edition = (ICurrDataSetEdition)writeSet.removeCods( aCods );
      return edition;
    }
    throw new TsIllegalArgumentRtException( "Не найден набор сессии %s", aId ); //$NON-NLS-1$
  }

  @Override
  public ICurrDataSetEdition init( String aId,
      IList<Cod> aCods,
      IIntList aRefsCount,
      IList<IAtomicValue> aValues ) {
    TsNullArgumentRtException.checkNulls( aId, aCods, aRefsCount, aValues );
    StridUtils.checkValidIdPath( aId );

    // Проверяем наличие набора в сохраненных read наборах
    S5SessionReadCurrDataSet readSet = sessionReadSets.findByKey( aId );
    if( readSet != null ) {
      // A read set takes no values, so aValues is ignored here even though it was checked for null
      // above.
      ICurrDataSetEdition edition = readSet.init( aCods, aRefsCount );
      return edition;
    }

    // Проверяем наличие набора в сохраненных write наборах
    S5SessionWriteCurrDataSet writeSet = sessionWriteSets.findByKey( aId );
    if( writeSet != null ) {
      ICurrDataSetEdition edition = writeSet.init( aCods, aRefsCount, aValues );
      return edition;
    }
    throw new TsIllegalArgumentRtException( "Не найден набор сессии %s", aId ); //$NON-NLS-1$
  }

  @Override
  public ILongList getStampTimes( IList<Cod> aCods ) {
    // Time stamps are read from the shared root set and do not depend on this session's sets.
    return rootSet.getStampTimes( aCods );
  }

  // ------------------------------------------------------------------------------------
  // Реализация IServerMessageListener
  //

  @Override
  public void onServerMessage( S5ServerMessageBase aMsg ) {
    // Запрос набора текущих данных
    if( aMsg instanceof S5ServerMsgCurrDataQuery ) {
      S5ServerMsgCurrDataQuery msg = (S5ServerMsgCurrDataQuery)aMsg;
      // Идентификатор набора
      String id = msg.id();
      // Проверяем наличие набора в сессионных read наборах
      S5SessionReadCurrDataSet readSet = sessionReadSets.findByKey( id );
      if( readSet != null ) {
        IRtDataSetEdition<IRtDataInfo> edition = readSet.edition();
        // Список индексов, значения которых запрашиваются удаленным клиентом
        IIntListEdit indexes = new IntArrayList( msg.cods().size() );
        // Cods missing from the set's edition are skipped, so the answer may hold fewer indexes
        // than requested. An empty request gives empty indexes and values.
        for( Cod cod : msg.cods() ) {
          int index = edition.indexOfCod( cod );
          if( index >= 0 ) {
            indexes.add( index );
          }
        }

        // The edition number goes with the values so the client can match the indexes to the
        // edition they were taken from.
        long editionNumber = readSet.edition().editionNumber();
        IList<IAtomicValue> values = readSet.values( indexes );

        // Создаем и отправляем ответное сообщение удаленному клиенту
        S5ServerMsgCurrDataValues answer = new S5ServerMsgCurrDataValues( id, editionNumber, indexes, values );
        sendValuesMessage( answer );
        return;
      }

      // Проверяем наличие набора в сессионных write наборах
      S5SessionWriteCurrDataSet writeSet = sessionWriteSets.findByKey( id );
      if( writeSet != null ) {
        throw new TsIllegalArgumentRtException( "Набор сессии %s не поддерживает чтение значений", id ); //$NON-NLS-1$
      }
      throw new TsIllegalArgumentRtException( "Не найден набор сессии %s", id ); //$NON-NLS-1$
    }

    // Запрос записи набора текущих данных
    if( aMsg instanceof S5ServerMsgCurrDataWrite ) {
      S5ServerMsgCurrDataWrite msg = (S5ServerMsgCurrDataWrite)aMsg;
      String id = msg.id();
      // Only the fixed remote write set made in doInit accepts writes from remote clients. Sets
      // made by createWriteCurrDataSet are refused here.
      if( !id.equals( "session.currdata.write" ) ) { //$NON-NLS-1$
        throw new TsIllegalArgumentRtException( "Набор сессии %s не поддерживает запись значений", id ); //$NON-NLS-1$
      }

      // Запись значений удаленного клиента с переданными метками времени
      boolean success = remoteWriteSet.write( msg.editionNumber(), msg.indexes(), msg.values(), msg.timestamps() );

      // False means the client's edition number did not match the set's. The current edition is
      // sent back so the client can resynchronise before it writes again.
      if( !success ) {
        // Отправка актуальной редакции клиенту для синхронизации
        ICurrDataSetEdition edition = getEdition( msg.id() );
        S5ServerMsgCurrDataSetEdition answer = new S5ServerMsgCurrDataSetEdition( msg.id(), edition );
        messageService.sendMessage( answer );
        // Логируем информацию о рассинхроне клиента
        // Номер редакции, полученный от клиента
        Long clientEditionNumber = msg.editionNumber();
        // Номер редакции, который был ожидаем
        Long ownEditionNumber = edition.editionNumber();

        ISessionInfo session = sessionInfo();
        logger().warning(
            "Попытка клиента записи значений в набор с неверным номером редакции: %d, ожидалось: %d. Клиенту %s отправлена редакция набора", //$NON-NLS-1$
            clientEditionNumber, ownEditionNumber, session );
      }
    }
  }

  // ------------------------------------------------------------------------------------
  // Внутренние методы
  //

  /**
   * Возвращает информацию о сессии.
   *
   * @return {@link ISessionInfo} - информация о сессии
   */
  ISessionInfo info() {
    return super.sessionInfo();
  }

  /**
   * Отправка сообщения о готовности к работе набора текущих данных.
   *
   * @param aReadyMessage {@link S5ServerMsgCurrDataReady} - сообщение
   */
  void sendReadyMessage( S5ServerMsgCurrDataReady aReadyMessage ) {
    TsNullArgumentRtException.checkNull( aReadyMessage );
    messageService.sendMessage( aReadyMessage );
  }

  /**
   * Отправка сообщения о редакции набора текущих данных.
   *
   * @param aEditionMessage {@link S5ServerMsgCurrDataSetEdition} - сообщение
   */
  void sendEditionMessage( S5ServerMsgCurrDataSetEdition aEditionMessage ) {
    TsNullArgumentRtException.checkNull( aEditionMessage );
    messageService.sendMessage( aEditionMessage );
  }

  /**
   * Отправка сообщения со значениями набора текущих данных.
   *
   * @param aValuesMessage {@link S5ServerMsgCurrDataValues} - сообщение
   */
  void sendValuesMessage( S5ServerMsgCurrDataValues aValuesMessage ) {
    TsNullArgumentRtException.checkNull( aValuesMessage );
    messageService.sendMessage( aValuesMessage );
  }

  /**
   * Добавление новой задачи для выполнения потоков записи текущих данных
   *
   * @param aJob {@link IS5ServerJob} - добавляемая задача
   */
  void addCurrDataJob( IS5ServerJob aJob ) {
    TsNullArgumentRtException.checkNull( aJob );
    // The job is passed to the singleton, so it runs outside this session's own state.
    parentSingleton().addCurrDataJob( aJob );
  }
}
