/*
 * Keeps one root historical-data set that holds an entry for every (object id, data id) pair whose
 * class data is marked as historical, and hands out read and write sets bound to that root. At
 * startup it walks every class and its objects to collect these pairs, loads the stored
 * descriptions from the database, and adds both to the root set. Overrides of the sequence-service
 * base hooks keep the root set and the stored descriptions in step when classes change, classes
 * are deleted, objects are created or objects are deleted. Aggregated reads group aggregators by
 * description, read each sequence once, run the aggregators in parallel and return results in the
 * caller's order. The class-level READ lock lets these calls run concurrently.
 */
package ru.miverex.s5.server.services.histdata;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import javax.ejb.Asynchronous;
import javax.ejb.ConcurrencyManagement;
import javax.ejb.ConcurrencyManagementType;
import javax.ejb.DependsOn;
import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Lock;
import javax.ejb.LockType;
import javax.ejb.Singleton;
import javax.ejb.Startup;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.ejb.TransactionManagement;
import javax.ejb.TransactionManagementType;

import ru.miverex.s5.common.IS5CommonResources;
import ru.miverex.s5.common.bsobj.IBsObject;
import ru.miverex.s5.common.options.IOptions;
import ru.miverex.s5.common.sequences.ESequenceExtraInfo;
import ru.miverex.s5.common.sequences.ISequenceFactory;
import ru.miverex.s5.common.services.histdata.Cod;
import ru.miverex.s5.common.services.histdata.IHistDataServiceOptions;
import ru.miverex.s5.common.services.histdata.IHistDataSetValuesListener;
import ru.miverex.s5.common.services.histdata.IReadHistDataSet;
import ru.miverex.s5.common.services.histdata.IWriteHistDataSet;
import ru.miverex.s5.common.services.histdata.impl.S5ReadHistDataSet;
import ru.miverex.s5.common.services.histdata.impl.S5WriteHistDataSet;
import ru.miverex.s5.common.services.histdata.sequences.IHistDataInfo;
import ru.miverex.s5.common.services.histdata.sequences.IHistDataInfoEdit;
import ru.miverex.s5.common.services.histdata.sequences.IHistDataSequence;
import ru.miverex.s5.common.sysdescr.IClassInfo;
import ru.miverex.s5.common.sysdescr.IDataInfo;
import ru.miverex.s5.server.impl.sequences.IS5SequenceHardConstants;
import ru.miverex.s5.server.impl.sequences.impl.S5SequenceSeviceSingletonBase;
import ru.miverex.s5.server.impl.singletons.IS5SingletonApi;
import ru.miverex.s5.server.impl.transaction.IS5TransactionSingleton;
import ru.miverex.s5.server.services.histdata.sequences.S5HistDataAggregatorsThread;
import ru.miverex.s5.server.services.histdata.sequences.S5HistDataInfoEntity;
import ru.miverex.s5.server.services.histdata.sequences.S5HistDataSequencesUtils;
import ru.miverex.s5.utils.threads.impl.S5ReadThreadExecutor;
import ru.miverex.tslib.datavalue.EAtomicType;
import ru.miverex.tslib.datavalue.temporal.TemporalAtomicValue;
import ru.miverex.tslib.error.TsIllegalArgumentRtException;
import ru.miverex.tslib.error.TsNotAllEnumsUsedRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.error.TsUnsupportedFeatureRtException;
import ru.miverex.tslib.patterns.opset.IOptionSet;
import ru.miverex.tslib.strids.StridUtils;
import ru.miverex.tslib.strids.stridable.IStridablesList;
import ru.miverex.tslib.strids.stridable.IStridablesListEdit;
import ru.miverex.tslib.strids.stridable.impl.StridablesList;
import ru.miverex.tslib.utils.collections.IIntList;
import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.collections.IListEdit;
import ru.miverex.tslib.utils.collections.IMapEdit;
import ru.miverex.tslib.utils.collections.IStringList;
import ru.miverex.tslib.utils.collections.IStringListEdit;
import ru.miverex.tslib.utils.collections.IStringMap;
import ru.miverex.tslib.utils.collections.IStringMapEdit;
import ru.miverex.tslib.utils.collections.impl.ElemArrayList;
import ru.miverex.tslib.utils.collections.impl.ElemLinkedList;
import ru.miverex.tslib.utils.collections.impl.ElemMap;
import ru.miverex.tslib.utils.collections.impl.StringArrayList;
import ru.miverex.tslib.utils.collections.impl.StringMap;
import ru.miverex.tslib.utils.logs.ELogSeverity;
import ru.miverex.tslib.utils.time.EQueryIntervalType;
import ru.miverex.tslib.utils.time.IQueryInterval;
import ru.miverex.tslib.utils.time.QueryInterval;

/**
 * Служба исторических данных.
 */
@Startup
@Singleton
@LocalBean
@DependsOn( "S5InitialSingleton" )
@TransactionManagement( TransactionManagementType.CONTAINER )
@TransactionAttribute( TransactionAttributeType.SUPPORTS )
@ConcurrencyManagement( ConcurrencyManagementType.CONTAINER )
@Lock( LockType.READ )
public class S5HistDataServiceSingleton
    extends S5SequenceSeviceSingletonBase<IHistDataInfo, S5HistDataInfoEntity, IHistDataSequence, TemporalAtomicValue>
    implements IS5HistDataServiceSingleton {

  // ------------------------------------------------------------------------------------
  // Поля класса
  //
  @EJB
  private IS5TransactionSingleton transactionSingleton;

  /**
   * Корневой набор исторических данных, в который добавляются все {@link Cod исторические данные}.
   */
  private S5RootHistDataSet rootSet;

  // ------------------------------------------------------------------------------------
  // Конструктор
  //
  /**
   * Конструктор.
   */
  public S5HistDataServiceSingleton() {
    // Passes this service's identifier to the sequence-service base class.
    super( "s5.service.HistDataService" );
  }

  // ------------------------------------------------------------------------------------
  // Аспекты
  //
  /**
   * 1. Создает корневой набор исторических данных.<br>
   * 2. Вычитывает все описания исторических данных из базы данных.<br>
   * 3. Добавляет исторические данные в корневой набор.
   */
  @Override
  protected void doInit( final IS5SingletonApi aSingletonApi ) {
    // Base initialization runs first, because the steps below call base accessors such as
    // classServiceSingleton(), objectServiceSingleton() and logger().
    super.doInit( aSingletonApi );

    // The root set gets the business-object reference of this bean, not this, so calls it makes
    // back into the service go through the container.
    rootSet = new S5RootHistDataSet( getBusinessObject(), transactionSingleton );

    // Чтение кодов при создании службы
    IStridablesList<IClassInfo> classInfoes = classServiceSingleton().listAllClasses();
    // Collects the pairs for all classes in one list, so the root set gets them in a single
    // addCods call.
    IListEdit<Cod> newCods = new ElemLinkedList<>();
    for( IClassInfo classInfo : classInfoes ) {
      loadClassCods( classInfo, newCods );
    }

    try {
      // The description map is installed only around addCods and reset to null right after, so
      // only this startup bulk add sees it.
      Map<Cod, IHistDataInfo> infoes = loadAllInfoes();
      rootSet.setPreLoadInfoes( infoes );
      rootSet.addCods( newCods );
      rootSet.setPreLoadInfoes( null );
    }
    catch( Throwable e ) {
      // Any Throwable is logged and not rethrown, so the service still starts, with whatever pairs
      // were added before the failure.
      logger().error( "Ошибка инициализации корневого набора исторических данных. Причина: %s",
          IS5CommonResources.cause( e ) );
    }
    // Logged even after a failure, so the count shows how much of the root set was filled.
    logger().log( ELogSeverity.INFO, "Исторических данных корневого набора: %d",
        Integer.valueOf( rootSet.cods().size() ) );
  }

  /**
   * Освобождает ресурсы.
   */
  @Override
  protected void doClose() {
    // The root set is closed before the base class releases its own resources.
    rootSet.close();
    super.doClose();
  }

  @Override
  protected IOptions doConfigurationOptions() {
    // Anonymous implementation with no overrides: every option keeps what the options interface
    // itself defines.
    return new IHistDataServiceOptions() {
      // nop
    };
  }

  // ------------------------------------------------------------------------------------
  // Реализация IS5HistDataServiceSingleton
  //

  /**
   * {@inheritDoc}
   */
  @SuppressWarnings( "deprecation" )
  @Override
  public IReadHistDataSet createReadHistDataSet( final String aId ) {
    // With no interval given, the set gets a zero-length CSCE interval at the moment of creation,
    // e.g. currTime 1000 gives [1000, 1000], and it starts with no pairs.
    StridUtils.checkValidIdPath( aId );

    long currTime = System.currentTimeMillis();
    IQueryInterval interval = new QueryInterval( EQueryIntervalType.CSCE, currTime, currTime );
    return new S5ReadHistDataSet( aId, rootSet, interval );
  }

  /**
   * {@inheritDoc}
   */
  @SuppressWarnings( "deprecation" )
  @Override
  public IReadHistDataSet createReadHistDataSet( final String aId, final IQueryInterval aInterval,
      final IList<Cod> aCods ) {
    // All three arguments are checked for null before the id path is validated, so a null id fails
    // as a null argument.
    TsNullArgumentRtException.checkNulls( aId, aInterval, aCods );
    StridUtils.checkValidIdPath( aId );

    // The set is built over the root set first and the requested pairs are added afterwards.
    IReadHistDataSet retValue = new S5ReadHistDataSet( aId, rootSet, aInterval );
    retValue.addCods( aCods );
    return retValue;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public IReadHistDataSet createReadHistDataSet( final String aId, final IQueryInterval aInterval,
      final IList<Cod> aCods, final boolean aDataless ) {
    TsNullArgumentRtException.checkNulls( aId, aInterval, aCods );
    StridUtils.checkValidIdPath( aId );

    // Same as the overload above, except the dataless flag is passed to the set unchanged.
    IReadHistDataSet retValue = new S5ReadHistDataSet( aId, rootSet, aInterval, aDataless );
    retValue.addCods( aCods );
    return retValue;
  }

  /**
   * {@inheritDoc}
   */
  @SuppressWarnings( "deprecation" )
  @Override
  public IWriteHistDataSet createWriteHistDataSet( final String aId ) {
    StridUtils.checkValidIdPath( aId );

    long currTime = System.currentTimeMillis();
    IQueryInterval interval = new QueryInterval( EQueryIntervalType.CSCE, currTime, currTime );
    // Same zero-length interval at creation time as the read-set overload, with no pairs added.
    return new S5WriteHistDataSet<>( aId, rootSet, interval );
  }

  /**
   * {@inheritDoc}
   */
  @SuppressWarnings( "deprecation" )
  @Override
  public IWriteHistDataSet createWriteHistDataSet( final String aId, final IQueryInterval aInterval,
      final IList<Cod> aCods ) {
    TsNullArgumentRtException.checkNulls( aId, aInterval, aCods );
    StridUtils.checkValidIdPath( aId );

    // The write set is bound to the root set, and the requested pairs are added after
    // construction.
    IWriteHistDataSet retValue = new S5WriteHistDataSet<>( aId, rootSet, aInterval );
    retValue.addCods( aCods );
    return retValue;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public long findEndTime( final IList<Cod> aCods ) {
    TsNullArgumentRtException.checkNull( aCods );

    // Each pair is mapped to its description through its position in the root set, so the
    // descriptions keep the order of aCods before the base class computes the end time.
    IListEdit<IHistDataInfo> infoes = new ElemArrayList<>( aCods.size() );
    for( Cod cod : aCods ) {
      infoes.add( rootSet.info( rootSet.indexOfCod( cod ) ) );
    }
    // No values: -1, so a read from the answer + 1 up to Long.MAX_VALUE (a positive duration) takes all data.
    return findEndTime( infoes, -1 );
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public S5ReadHistDataSet getRootHistDataSet() {
    // Returns the shared root set itself, which every read and write set created here is bound to.
    return rootSet;
  }

  /**
   * {@inheritDoc}
   */
  @Asynchronous
  @Lock( LockType.READ )
  @Override
  public void readAsyncSequences( final IList<IHistDataInfo> aInfoes, final IQueryInterval aInterval,
      final IIntList aIndexes, final IHistDataSetValuesListener aListener ) {
    // Being asynchronous through the container, the caller returns at once and the result arrives
    // only through the listener, which gets the root set as the source and the caller's indexes
    // unchanged.
    TsNullArgumentRtException.checkNulls( aInfoes, aInterval, aIndexes, aListener );

    IList<IHistDataSequence> sequences = readSequences( aInfoes, aInterval, aInterval );
    aListener.onHistDataValuesChanged( rootSet, aIndexes, sequences );
  }

  /**
   * {@inheritDoc}
   */
  @Lock( LockType.READ )
  @Override
  public IList<IHistDataSequence> readAggregatedSequences( final IList<IHistDataInfo> aInfoes,
      final IList<IS5HistDataAggregator> aAggregators, final IQueryInterval aInterval ) {
    TsNullArgumentRtException.checkNulls( aInfoes, aAggregators, aInterval );
    // Aggregator i applies to description i, so the two lists must have the same length.
    TsIllegalArgumentRtException.checkFalse( aInfoes.size() == aAggregators.size() );

    final int count = aInfoes.size();

    // With no descriptions there is nothing to read or aggregate, so the shared empty list is
    // returned.
    if( count == 0 ) {
      return IList.EMPTY;
    }

    // Группировка агрегаторов по описаниям данных
    IMapEdit<IHistDataInfo, IListEdit<IS5HistDataAggregator>> aggregatorsByInfo = new ElemMap<>();
    // Aggregators for the same description share one list, e.g. descriptions [A, B, A] with
    // aggregators [x, y, z] give A: [x, z] and B: [y], so A's sequence is read only once.
    for( int index = 0, n = count; index < n; index++ ) {
      IHistDataInfo info = aInfoes.get( index );
      IListEdit<IS5HistDataAggregator> aggregators = aggregatorsByInfo.findByKey( info );
      if( aggregators == null ) {
        aggregators = new ElemArrayList<>();
        aggregatorsByInfo.put( info, aggregators );
      }
      aggregators.add( aAggregators.get( index ) );
    }

    long traceStartTime = System.currentTimeMillis();

    IList<IHistDataInfo> infoes = aggregatorsByInfo.keys();
    // One sequence per distinct description; the loop below pairs sequences and descriptions by
    // position.
    IList<IHistDataSequence> sequences = readSequences( infoes, aInterval );
    ExecutorService service = executorService();

    // One task per distinct description, each running all of that description's aggregators over
    // its one sequence.
    S5ReadThreadExecutor<IList<IHistDataSequence>> executor = new S5ReadThreadExecutor<>( service, logger() );
    for( int index = 0, n = infoes.size(); index < n; index++ ) {
      IHistDataInfo info = infoes.get( index );
      IHistDataSequence sequence = sequences.get( index );
      IListEdit<IS5HistDataAggregator> aggregators = aggregatorsByInfo.getByKey( info );
      executor.add( new S5HistDataAggregatorsThread( sequence, aggregators ) );
    }

    // Boxed for the format call: the number of tasks, i.e. distinct descriptions, and the total
    // number of aggregators.
    Integer tc = executor.threadCount();
    Integer ac = aAggregators.size();

    logger().info( "Запуск задачи агрегации значений данных. Количество данных (count = %d), "
        + "количество агрегаторов ( aggregators = %d )", tc, ac );

    // The executor is run here, and its results are read only after run returns.
    executor.run( true, true );

    // One list per task, in the order the tasks were added, each holding one sequence per
    // aggregator in that task's aggregator order.
    IList<IList<IHistDataSequence>> executorsResults = executor.results();

    // Результаты возвращаются в порядке исходных аргументов
    IListEdit<IHistDataSequence> retValue = new ElemArrayList<>( count );
    for( int index = 0; index < count; index++ ) {
      IHistDataInfo info = aInfoes.get( index );
      IS5HistDataAggregator aggregator = aAggregators.get( index );

      // Maps the input position back to its group, e.g. input 2 (A, z) finds group 0 and
      // aggregator position 1, so it takes the result of z over A's sequence.
      int infoIndex = aggregatorsByInfo.keys().indexOf( info );
      IListEdit<IS5HistDataAggregator> aggregators = aggregatorsByInfo.values().get( infoIndex );
      int aggregatorIndex = aggregators.indexOf( aggregator );

      retValue.add( executorsResults.get( infoIndex ).get( aggregatorIndex ) );
    }

    // Elapsed time covers the read, the parallel aggregation and the reordering.
    Long traceTimeout = System.currentTimeMillis() - traceStartTime;
    logger().debug( "Чтение агрегированных последовательностей (count = %d) проведено за %d (мсек)",
        Integer.valueOf( count ), traceTimeout );

    return retValue;
  }

  // ------------------------------------------------------------------------------------
  // Реализация абстрактных методов класса S5SequenceSeviceSingletonBase
  //
  @SuppressWarnings( "unchecked" )
  @Override
  protected IS5HistDataServiceSingleton getBusinessObject() {
    // Fetched through the session context so that calls made through this reference get container
    // handling such as locking and asynchronous dispatch.
    return sessionContext().getBusinessObject( IS5HistDataServiceSingleton.class );
  }

  @Override
  protected ISequenceFactory<IHistDataInfo, S5HistDataInfoEntity, TemporalAtomicValue> doCreateFactory() {
    // The factory for historical-data sequences comes from the shared utilities.
    return S5HistDataSequencesUtils.createFactory();
  }

  @Override
  protected void doAfterUpdateClass( final IClassInfo aParent, final IClassInfo aClassInfo ) {
    // The root set's pairs and descriptions taken on entry serve as the before-state for both
    // passes below.
    IList<Cod> rootCods = new ElemArrayList<>( rootSet.cods() );
    IList<IHistDataInfo> rootInfoes = new ElemArrayList<>( rootSet.infoes() );

    IListEdit<IHistDataInfo> addedInfoes = new ElemLinkedList<>();
    IListEdit<IHistDataInfo> removedInfoes = new ElemLinkedList<>();
    IStridablesList<IDataInfo> dataInfoes = getClassDataInfoes( aClassInfo );
    IListEdit<Cod> addedCods = new ElemLinkedList<>();
    IListEdit<Cod> removedCods = new ElemLinkedList<>();

    // First pass: for each object of the updated class and each of its historical data, any pair
    // not yet in the root set gets a new description.
    IList<IBsObject> objs = objectServiceSingleton().list( aClassInfo.id(), false );
    for( IBsObject obj : objs ) {
      for( int index = 0, n = dataInfoes.size(); index < n; index++ ) {
        IDataInfo dataInfo = dataInfoes.get( index );
        Cod cod = new Cod( obj.objId(), dataInfo.id() );

        if( !rootCods.hasElem( cod ) ) {
          addedCods.add( cod );
          addedInfoes.add( createInfo( dataInfo, obj.objId() ) );
        }
      }
    }

    // Second pass covers every description in the root set, not only the updated class: it looks
    // up each object's current class and drops the pair when its data id is no longer historical
    // there.
    for( IHistDataInfo info : rootInfoes ) {
      Cod cod = info.cod();
      IBsObject obj = objectServiceSingleton().get( cod.objId() );
      IClassInfo classInfo = classServiceSingleton().getClassInfo( obj.classId() );
      IStringList dataIds = getDataIds( classInfo );
      if( !dataIds.hasElem( cod.dataId() ) ) {
        removedCods.add( cod );
        removedInfoes.add( info );
      }
    }

    // The descriptions returned by writeInfoes, not the unsaved ones, go to the root set, paired
    // with addedCods by position because both lists grew in the same loop step.
    IList<IHistDataInfo> writedInfoes = writeInfoes( addedInfoes );
    removeInfoesAndDatas( removedInfoes );

    // New pairs are added before removed pairs are taken out.
    rootSet.addCodsToTx( addedCods, writedInfoes );
    rootSet.removeCodsToTx( removedCods );

    // The log lists all historical data ids of the class for each object, not only the pairs that
    // were added.
    for( IBsObject obj : objs ) {
      String classId = obj.classId();
      String strid = obj.strid();
      Long objIdL = Long.valueOf( obj.objId() );

      logger().info( "Для объекта [classId: '%s', name: '%s', objId: '%d'] обновлены описания "
          + "исторических данных: %s", classId, strid, objIdL, infoesToString( dataInfoes ) );
    }

    for( Cod cod : removedCods ) {
      logger().info( "Удаление описания и значений исторических данных. %s", cod );
    }
  }

  @Override
  protected void doBeforeDeleteClass( final IClassInfo aClassInfo ) {
    String classId = aClassInfo.id();
    // Wraps the class's objects in a one-entry map so that deleting a class reuses the
    // object-deletion path.
    IList<IBsObject> objs = objectServiceSingleton().list( classId, true );

    IStringMapEdit<IList<IBsObject>> objsByClasses = new StringMap<>();
    objsByClasses.put( classId, objs );

    doBeforeDeleteObjects( objsByClasses );
  }

  @Override
  protected void doAfterCreateObject( final IClassInfo aClassInfo, final IBsObject aBsObject ) {
    // Only data marked historical take part, so a class with none creates nothing and logs
    // nothing.
    IStridablesList<IDataInfo> dataInfoes = getClassDataInfoes( aClassInfo );

    int histDataCount = dataInfoes.size();
    if( histDataCount <= 0 ) {
      return;
    }

    long objId = aBsObject.objId();
    // Pairs and descriptions are built from the same list in the same order, so they match by
    // position when handed to the root set.
    IListEdit<Cod> addedCods = new ElemArrayList<>( histDataCount );

    for( int index = 0; index < histDataCount; index++ ) {
      String dataId = dataInfoes.get( index ).id();
      addedCods.add( new Cod( objId, dataId ) );
    }

    IList<IHistDataInfo> addedInfoes = createInfoes( aBsObject.objId(), dataInfoes );
    IList<IHistDataInfo> writedInfoes = writeInfoes( addedInfoes );
    rootSet.addCodsToTx( addedCods, writedInfoes );

    String classId = aClassInfo.id();
    String strid = aBsObject.strid();
    Long objIdL = Long.valueOf( aBsObject.objId() );

    logger().info( "Для объекта [classId: '%s', name: '%s', objId: '%d'] созданы описания "
        + "исторических данных: %s", classId, strid, objIdL, infoesToString( dataInfoes ) );
  }

  @Override
  protected void doBeforeDeleteObjects( final IStringMap<IList<IBsObject>> aObjsByClasses ) {
    // Descriptions and pairs from every class are gathered first, so removal runs as one call.
    IListEdit<IHistDataInfo> removedInfoes = new ElemLinkedList<>();
    IListEdit<Cod> removedCods = new ElemLinkedList<>();

    for( String classId : aObjsByClasses.ids() ) {
      IList<IBsObject> objs = aObjsByClasses.get( classId );

      if( objs.size() == 0 ) {
        continue;
      }

      for( IBsObject obj : objs ) {
        long objId = obj.objId();
        // The pairs to remove come from the descriptions stored for the object, not from its
        // class's current data list.
        List<IHistDataInfo> infoes = listInfoes( objId );

        if( infoes.size() == 0 ) {
          continue;
        }

        removedInfoes.addAll( infoes );
        for( IHistDataInfo info : infoes ) {
          removedCods.add( new Cod( objId, info.dataId() ) );
        }
      }
    }

    // When nothing was found, neither storage nor the root set is touched and nothing is logged.
    if( removedInfoes.size() > 0 ) {
      removeInfoesAndDatas( removedInfoes );
      rootSet.removeCodsToTx( removedCods );

      for( Cod cod : removedCods ) {
        logger().info( "Удаление описания и значений исторических данных. %s", cod );
      }
      return;
    }
  }

  // ------------------------------------------------------------------------------------
  // Служебные методы
  //
  /**
   * Создает описания исторических данных объекта.
   */
  private static IList<IHistDataInfo> createInfoes( final long aObjId, final IStridablesList<IDataInfo> aDataInfoes ) {
    // One description per data info, in the same order as aDataInfoes.
    TsNullArgumentRtException.checkNull( aDataInfoes );

    IListEdit<IHistDataInfo> addedInfoes = new ElemArrayList<>( aDataInfoes.size() );

    for( int index = 0, n = aDataInfoes.size(); index < n; index++ ) {
      IDataInfo dataInfo = aDataInfoes.get( index );
      IHistDataInfo info = createInfo( dataInfo, aObjId );
      addedInfoes.add( info );
    }
    return addedInfoes;
  }

  /**
   * Any runtime failure while building the description is rethrown as an illegal-argument error
   * naming the object id and data id.
   */
  private static IHistDataInfo createInfo( final IDataInfo aDataInfo, final long aObjId ) {
    TsNullArgumentRtException.checkNull( aDataInfo );

    try {
      IHistDataInfoEdit info = S5HistDataSequencesUtils.createInfo( aObjId );

      info.setDataType( aDataInfo.type() );
      info.setDataId( aDataInfo.id() );
      info.setSync( aDataInfo.isSyncData() );
      // The data delta is set only for sync data; other data keep the description's default delta.
      if( aDataInfo.isSyncData() ) {
        info.setDataDelta( aDataInfo.syncDataDeltaT() );
      }

      IOptionSet extra = aDataInfo.extraParams();

      // Each size limit comes from the data's extra parameters when present, otherwise a default:
      // the hard block size, a per-type value size, and 100 expected values.
      info.setBlockSizeMax( extra.getInt( ESequenceExtraInfo.BLOCK_SIZE_MAX,
          IS5SequenceHardConstants.SEQUENCE_BLOCK_SIZE_MAX_DEFAULT.intValue() ) );
      // The data type must already be set above, because the default value size is derived from
      // its atomic type.
      info.setValueSizeMax( extra.getInt( ESequenceExtraInfo.VALUE_SIZE_MAX,
          defaultValueSize( info.dataType().atomicType() ) ) );
      info.setExpectedValuesCount( extra.getInt( ESequenceExtraInfo.EXPECTED_COUNT, 100 ) );

      return info;
    }
    catch( RuntimeException e ) {
      throw new TsIllegalArgumentRtException( e,
          "Ошибка создания описания исторического данного. "
              + "objId: %d, dataId: %s. Причина: %s", Long.valueOf( aObjId ), aDataInfo.id(),
          IS5CommonResources.cause( e ) );
    }
  }

  /**
   * Загружает все описания данных из базы данных.
   */
  private Map<Cod, IHistDataInfo> loadAllInfoes() {
    // Keys descriptions by their pair; if two descriptions share a pair, the one read later
    // replaces the earlier.
    List<IHistDataInfo> infoes = getAllInfoes();

    Map<Cod, IHistDataInfo> retValue = new HashMap<>();
    for( IHistDataInfo info : infoes ) {
      retValue.put( info.cod(), info );
    }
    return retValue;
  }

  /**
   * Добавляет в список идентификаторы исторических данных всех объектов указанного класса.
   *
   * @param aClassInfo - класс
   * @param aCods - список, в который добавляются идентификаторы
   */
  private void loadClassCods( final IClassInfo aClassInfo, final IListEdit<Cod> aCods ) {
    // Pairs are added data-major: for every historical data, one pair per object of the class.
    String classId = aClassInfo.id();
    logger().log( ELogSeverity.INFO, "Обработка класса %s", classId );

    IStridablesList<IDataInfo> histDataInfoes = getClassDataInfoes( aClassInfo );
    // Исторических данных может не быть
    if( histDataInfoes.size() <= 0 ) {
      return;
    }

    IList<IBsObject> objs = objectServiceSingleton().list( aClassInfo.id(), false );
    Integer histDataQtty = Integer.valueOf( histDataInfoes.size() );
    Integer objectQtty = Integer.valueOf( objs.size() );
    // E.g. 2 historical data and 3 objects log a total of 6, which is how many pairs this class
    // adds.
    Integer allHistDataQtty = Integer.valueOf( histDataQtty.intValue() * objectQtty.intValue() );

    logger().log( ELogSeverity.INFO,
        "Класс %s. Исторических данных: %d. Всего объектов: %d. Всего исторических данных: %d",
        classId, histDataQtty, objectQtty, allHistDataQtty );

    // Объектов класса может не быть
    if( objs.size() <= 0 ) {
      return;
    }

    for( IDataInfo histDataInfo : histDataInfoes ) {
      for( IBsObject obj : objs ) {
        aCods.add( new Cod( obj.objId(), histDataInfo.id() ) );
      }
    }
  }

  /**
   * Возвращает список идентификаторов исторических данных для указанного класса.
   *
   * @param aClassInfo - класс, для которого ищутся исторические данные
   * @return {@link IStringList} - список идентификторов исторических данных
   * @exception {@link TsNullArgumentRtException} аргумент равен null
   */
  private static IStringList getDataIds( final IClassInfo aClassInfo ) {
    // Ids of the class's historical data, used to check whether a stored pair is still valid for
    // its object's class.
    IStridablesList<IDataInfo> infoes = getClassDataInfoes( aClassInfo );

    IStringListEdit dataIds = new StringArrayList( infoes.size() );
    for( IDataInfo info : infoes ) {
      if( info.isHistData() ) {
        dataIds.add( info.id() );
      }
    }
    return dataIds;
  }

  /**
   * Возвращает {@link IDataInfo} исторических данных для указанного класса.
   *
   * @param aClassInfo - класс, для которого ищутся исторические данные
   * @return {@link IStridablesList}&lt;{@link IDataInfo}&gt; - список описаний исторических данных
   * @exception {@link TsNullArgumentRtException} аргумент равен null
   */
  private static IStridablesList<IDataInfo> getClassDataInfoes( final IClassInfo aClassInfo ) {
    TsNullArgumentRtException.checkNull( aClassInfo );

    // Filters all data of the class, including those it inherits through allDataInfoes, down to
    // those marked historical, into a new list.
    IStridablesList<IDataInfo> datainfoes = aClassInfo.allDataInfoes();
    IStridablesListEdit<IDataInfo> infoes = new StridablesList<>();
    for( IDataInfo dataInfo : datainfoes ) {
      if( dataInfo.isHistData() ) {
        infoes.add( dataInfo );
      }
    }
    return infoes;
  }

  /**
   * Возвращает текстовое представление описаний исторических данных.
   *
   * @param aInfoes - описания исторических данных
   * @return {@link String} - текстовое представление описаний исторических данных
   * @exception {@link TsNullArgumentRtException} аргумент равен null
   */
  private static String infoesToString( final IStridablesList<IDataInfo> aInfoes ) {
    TsNullArgumentRtException.checkNull( aInfoes );

    StringBuilder builder = new StringBuilder();

    // Joins ids with commas and no trailing comma, e.g. a, b, c give "a,b,c"; an empty list gives
    // "".
    for( int index = 0, n = aInfoes.size(); index < n; index++ ) {
      String dataId = aInfoes.get( index ).id();
      builder.append( dataId );
      if( index < n - 1 ) {
        builder.append( ',' );
      }
    }

    return builder.toString();
  }

  /**
   * Возвращает значение по умолчанию для максимального размера значения {@link TemporalAtomicValue}.
   *
   * @param aType - атомарный тип
   * @return int - максимальный размер данных
   * @exception {@link TsUnsupportedFeatureRtException} не поддерживается функция
   * @exception {@link TsNotAllEnumsUsedRtException} используются не все значения перечисления {@link EAtomicType}.
   */
  private static int defaultValueSize( final EAtomicType aType ) {
    // Default maximum value size per atomic type: 1 for boolean, 8 for integer, floating and
    // timestamp, and hard constants for string and MIME.
    TsNullArgumentRtException.checkNull( aType );

    switch( aType ) {
      // NONE has no values to store, so it has no size and is rejected.
      case NONE:
        throw new TsUnsupportedFeatureRtException();
      case BOOLEAN:
        return 1;
      case INTEGER:
      case FLOATING:
      case TIMESTAMP:
        return 8;
      case STRING:
        return IS5HistDataHardConstants.HISTDATA_STRING_VALUE_SIZE_MAX_DEFAULT;
      case MIME:
        return IS5HistDataHardConstants.HISTDATA_MIME_VALUE_SIZE_MAX_DEFAULT;
      // An enum constant not handled above fails here instead of getting a silent default size.
      default:
        throw new TsNotAllEnumsUsedRtException();
    }
  }
}
