/*
 * Provides the shared singleton of a sequence service: it keeps sequence descriptions as JPA
 * entities, reads and writes their values, and runs block defragmentation and integrity checks.
 * doInit must run first, because it creates the factory and the writer that every other method
 * uses. doInit also registers the container reference of this bean as a class, object and link
 * interceptor, and queues a background union job. Reads group descriptions by implementation and
 * read them on one JDBC connection of the current session. Writes, union and validation go to the
 * writer. Description queries are JPQL built from the mapped entity name. doClose undoes the
 * registrations and closes the writer.
 */
package ru.miverex.s5.server.impl.sequences.impl;

import java.util.List;
import java.util.concurrent.Future;

import javax.annotation.Resource;
import javax.ejb.EJB;
import javax.ejb.Lock;
import javax.ejb.LockType;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.enterprise.concurrent.ManagedExecutorService;
import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.PersistenceContext;
import javax.persistence.PersistenceUnit;

import org.hibernate.Session;

import ru.miverex.s5.common.bsobj.IBsObject;
import ru.miverex.s5.common.sequences.*;
import ru.miverex.s5.common.sysdescr.IBasicClassInfo;
import ru.miverex.s5.common.sysdescr.IClassInfo;
import ru.miverex.s5.common.ugwi.IUgwi;
import ru.miverex.s5.server.IS5ServerHardConstants;
import ru.miverex.s5.server.impl.sequences.IS5SequenceServiceSingleton;
import ru.miverex.s5.server.impl.sequences.IS5SequenceTransactionListener;
import ru.miverex.s5.server.impl.sequences.reader.IS5SequenceQuery;
import ru.miverex.s5.server.impl.sequences.writer.IS5DbmsStatistics;
import ru.miverex.s5.server.impl.singletons.IS5SingletonApi;
import ru.miverex.s5.server.impl.singletons.S5ServiceSingletonBase;
import ru.miverex.s5.server.impl.transaction.IS5TransactionSingleton;
import ru.miverex.s5.server.services.links.IS5LinkServiceSingleton;
import ru.miverex.s5.server.services.objs.IS5ObjServiceSingleton;
import ru.miverex.s5.server.services.sysdescr.IS5ClassServiceSingleton;
import ru.miverex.s5.utils.jobs.IS5ServerJob;
import ru.miverex.tslib.error.TsItemNotFoundRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.patterns.opset.IOptionSet;
import ru.miverex.tslib.utils.collections.*;
import ru.miverex.tslib.utils.collections.impl.ElemArrayList;
import ru.miverex.tslib.utils.collections.impl.ElemMap;
import ru.miverex.tslib.utils.collections.impl.LongArrayList;
import ru.miverex.tslib.utils.collections.impl.StringMap;
import ru.miverex.tslib.utils.time.IQueryInterval;
import ru.miverex.tslib.utils.time.ITemporal;

/**
 * Базовый синглтон службы последовательностей (исторические данные, команды, события): описания, чтение, запись,
 * запросы, дефрагментация (в том числе фоновая, с периодом {@link IS5SequenceServiceOptions#UNION_PERIOD}) и проверка
 * целостности блоков.
 *
 * @param <I> тип описания последовательности
 * @param <E> тип реализации описания
 * @param <S> тип последовательности
 * @param <V> тип значения
 */
@SuppressWarnings( "nls" )
@Lock( LockType.READ )
public abstract class S5SequenceSeviceSingletonBase<I extends ISequenceInfo, E extends I, S extends ISequence<I, E, V>, V extends ITemporal<?>>
    extends S5ServiceSingletonBase
    implements IS5SequenceServiceSingleton<I, E, S, V> {

  /**
   * Container-managed persistence context of the current transaction; description queries, merges
   * and block SQL all go through it.
   */
  @PersistenceContext
  private EntityManager entityManager;

  /**
   * Passed only to the writer, together with the factory and the transaction manager.
   */
  @PersistenceUnit
  private EntityManagerFactory entityManagerFactory;

  @EJB
  private IS5TransactionSingleton txManager;

  @EJB
  private IS5ClassServiceSingleton classServiceSingleton;

  @EJB
  private IS5ObjServiceSingleton objectServiceSingleton;

  @EJB
  private IS5LinkServiceSingleton linkServiceSingleton;

  /**
   * Runs the background union so that the job call itself returns at once.
   */
  @Resource( lookup = IS5ServerHardConstants.DEFAULT_MANAGED_EXECUTOR_SERVICE_JNDI )
  private ManagedExecutorService executorService;

  /**
   * Set in doInit from doCreateFactory and null before it; it gives the info entity class and the
   * per-description implementations.
   */
  private ISequenceFactory<I, E, V>        factory;
  private S5SequenceWriter<I, E, S, V>     writer;
  /**
   * The container's reference to this bean, not this; the same instance must be removed in doClose
   * that was added in doInit.
   */
  private IS5SequenceServiceSingleton<I, E, S, V> businessObject;

  /**
   * Конструктор для наследников.
   *
   * @param aServiceId String идентификатор службы
   */
  protected S5SequenceSeviceSingletonBase( String aServiceId ) {
    super( aServiceId );
  }

  // ------------------------------------------------------------------------------------
  // S5ServiceSingletonBase
  //
  @Override
  protected void doInit( IS5SingletonApi aSingletonApi ) {
    // Created first, since the writer and every query take the factory.
    factory = doCreateFactory();
    writer = new S5SequenceWriter<>( entityManagerFactory, factory, txManager );
    businessObject = getBusinessObject();
    // Interceptor calls arrive through the container reference, so the hooks below run as business
    // methods of the bean.
    classServiceSingleton.addClassInterceptor( businessObject );
    objectServiceSingleton.addObjectInterceptor( businessObject );
    linkServiceSingleton.addLinkInterceptor( businessObject );
    setJobsTimeout( 1000 );
    // The job is polled by the base class's job mechanism, and each call decides for itself
    // whether its period has passed.
    addJob( new UnionJob() );
  }

  @Override
  protected void doClose() {
    // Removes exactly the references added in doInit, before the writer is closed.
    classServiceSingleton.removeClassInterceptor( businessObject );
    objectServiceSingleton.removeObjectInterceptor( businessObject );
    linkServiceSingleton.removeLinkInterceptor( businessObject );
    writer.close();
  }

  // ------------------------------------------------------------------------------------
  // IS5SequenceServiceSingleton
  //
  @Override
  public IList<I> listInfoes() {
    // Copies into a new editable list, so callers get a list detached from the query result.
    IListEdit<I> retValue = new ElemArrayList<>();
    retValue.addAll( getAllInfoes() );
    return retValue;
  }

  @Override
  public I findInfo( long aOwnerId, String aInfoId ) {
    TsNullArgumentRtException.checkNull( aInfoId );
    // The JPQL starts from selectInfoes and matches both the owner object id and the data id.
    List<E> infoes = entityManager.createQuery( selectInfoes() + " WHERE e.objId = :objId AND e.dataId = :dataId",
        factory.infoImplementation() ).setParameter( "objId", Long.valueOf( aOwnerId ) )
        .setParameter( "dataId", aInfoId ).getResultList();
    // No match gives null; if several rows match, the first one returned by the query is used.
    return infoes.isEmpty() ? null : infoes.get( 0 );
  }

  @Override
  public I getInfo( long aOwnerId, String aInfoId ) {
    // Same lookup as findInfo, but a missing description raises TsItemNotFoundRtException instead
    // of returning null.
    I retValue = findInfo( aOwnerId, aInfoId );
    if( retValue == null ) {
      throw new TsItemNotFoundRtException( "%s. Не найдено описание данного %d:%s", this, Long.valueOf( aOwnerId ),
          aInfoId );
    }
    return retValue;
  }

  @Override
  @TransactionAttribute( TransactionAttributeType.REQUIRED )
  public void setBlockMaxSize( IList<IUgwi> aInfoUgwis, int aSize ) {
    TsNullArgumentRtException.checkNull( aInfoUgwis );
    for( IUgwi ugwi : aInfoUgwis ) {
      // A UGWI either carries the object id or a class id plus strid; in the second case the
      // object service resolves the strid to an id.
      long objId = ugwi.isObjId() ? ugwi.objId()
          : objectServiceSingleton.get( ugwi.classId(), ugwi.objStrid() ).objId();
      // A missing description throws here and stops the loop, so later UGWIs are not processed.
      I info = getInfo( objId, ugwi.dataId() );
      ((ISequenceInfoEdit)info).setBlockSizeMax( aSize );
      // The changed limit reaches the database through the current transaction.
      entityManager.merge( info );
    }
  }

  @Override
  @TransactionAttribute( TransactionAttributeType.REQUIRED )
  public void writeSequences( IList<I> aInfoes, IList<S> aSequences ) {
    // Synchronous write in the caller's transaction (REQUIRED), using this bean's entity manager.
    writer.write( entityManager, aInfoes, aSequences );
  }

  @Override
  public void writeAsyncSequences( IList<I> aInfoes, IList<S> aSequences, IS5SequenceTransactionListener aListener ) {
    TsNullArgumentRtException.checkNulls( aInfoes, aSequences, aListener );
    // Unlike the synchronous write, all three arguments are checked for null here; the writer
    // handles the write without the caller's entity manager.
    writer.writeAsync( aInfoes, aSequences, aListener );
  }

  @Override
  public void execSequenceQuery( IS5SequenceQuery aQuery ) {
    // The query runs as a job of this singleton, not on the caller's thread.
    addJob( aQuery );
  }

  @Override
  public void closeSequenceQuery( IS5SequenceQuery aQuery ) {
    aQuery.close();
  }

  @Override
  public IStringMap<IS5DbmsStatistics> dbmsStatistics() {
    IStringMapEdit<IS5DbmsStatistics> retValue = new StringMap<>();
    // The map holds one entry, keyed by this service's id.
    retValue.put( serviceId(), writer.dbmsStatistics() );
    return retValue;
  }

  @Override
  public List<Integer> loadBlockSizes( I aInfo, IQueryInterval aQueryInterval, int aOffset, int aLimit ) {
    // Offset and limit page through the block sizes of one description within the interval.
    return S5SequenceSQL.loadBlockSizes( entityManager, factory, aInfo, aQueryInterval, aOffset, aLimit );
  }

  @Override
  public List<ISequenceBlock<V>> loadBlocks( I aInfo, IQueryInterval aQueryInterval, int aOffset, int aLimit ) {
    return S5SequenceSQL.loadBlocks( entityManager, factory, aInfo, aQueryInterval, aOffset, aLimit );
  }

  @Override
  public IS5SequenceUnionStat union( String aAuthor, IOptionSet aOptions ) {
    // The author is logged only; defragmentation itself is done by the writer with the given
    // options.
    logger().info( "%s. Дефрагментация: %s", serviceId(), aAuthor );
    return writer.union( aOptions );
  }

  @Override
  public IS5SequenceValidationStat validation( String aAuthor, IOptionSet aOptions ) {
    logger().info( "%s. Проверка целостности: %s", serviceId(), aAuthor );
    return writer.validation( aOptions );
  }

  // ------------------------------------------------------------------------------------
  // IS5SequenceReader
  //
  @Override
  public IList<S> readSequences( IList<I> aInfoes, IQueryInterval aInterval ) {
    // The whole interval serves both as the sub-interval and as the query interval.
    return readSequences( aInfoes, aInterval, aInterval );
  }

  @SuppressWarnings( "unchecked" )
  @Override
  public IList<S> readSequences( IList<I> aInfoes, IQueryInterval aSubInterval, IQueryInterval aQueryInterval ) {
    TsNullArgumentRtException.checkNulls( aInfoes, aSubInterval, aQueryInterval );
    // Descriptions are grouped by implementation, so that each group is read by one reader.
    IMapEdit<ISequenceImplementation<I, E, V>, IListEdit<E>> groups = new ElemMap<>();
    for( I info : aInfoes ) {
      ISequenceImplementation<I, E, V> impl = factory.implementation( info );
      IListEdit<E> group = groups.findByKey( impl );
      if( group == null ) {
        group = new ElemArrayList<>();
        groups.put( impl, group );
      }
      // Unchecked cast: every description passed in is taken to be an instance of the
      // implementation type E.
      group.add( (E)info );
    }
    IMapEdit<E, S> sequences = new ElemMap<>();
    // Hibernate's doWork hands over the JDBC connection of the current session, and every group is
    // read on it.
    entityManager.unwrap( Session.class ).doWork( aConnection -> {
      for( IListEdit<E> group : groups.values() ) {
        S5SequenceThreadRead<I, E, S, V> thread =
            new S5SequenceThreadRead<>( aConnection, factory, group, aSubInterval, aQueryInterval );
        // run is called directly, so groups are read one after another on this thread with no new
        // thread.
        thread.run();
        if( thread.error() != null ) {
          // The first reader error is rethrown out of doWork, and the remaining groups are not
          // read.
          throw thread.error();
        }
        sequences.putAll( thread.result() );
      }
    } );
    // The result follows the order of aInfoes, not the grouping, so a description listed twice
    // yields its sequence twice.
    IListEdit<S> retValue = new ElemArrayList<>( aInfoes.size() );
    for( I info : aInfoes ) {
      retValue.add( sequences.getByKey( (E)info ) );
    }
    return retValue;
  }

  @Override
  public ILongList findStartTimes( IList<I> aInfoes, long aTime ) {
    TsNullArgumentRtException.checkNull( aInfoes );
    ILongListEdit retValue = new LongArrayList( aInfoes.size() );
    for( I info : aInfoes ) {
      // One query per description; element i of the result belongs to element i of aInfoes.
      retValue.add( S5SequenceSQL.findStartTime( entityManager, factory, info, aTime ) );
    }
    return retValue;
  }

  @Override
  public long findEndTime( IList<I> aInfoes, long aDefault ) {
    TsNullArgumentRtException.checkNull( aInfoes );
    Long retValue = null;
    for( I info : aInfoes ) {
      Long t = S5SequenceSQL.findEndTime( entityManager, factory, info );
      // Keeps the latest of the non-null end times. For example, 100, null and 250 give 250.
      if( t != null && (retValue == null || retValue.longValue() < t.longValue()) ) {
        retValue = t;
      }
    }
    // When every description returns null (or the list is empty), aDefault is returned.
    return retValue != null ? retValue.longValue() : aDefault;
  }

  // ------------------------------------------------------------------------------------
  // IS5ClassInterceptor, IS5ObjectInterceptor, IS5LinkInterceptor
  //
  @Override
  public void beforeCreateClass( IClassInfo aParent, IBasicClassInfo aClassInfo ) {
    // nop
  }

  @Override
  public void afterCreateClass( IClassInfo aParent, IClassInfo aClassInfo ) {
    // Creation and update of a class both go to the same hook, doAfterUpdateClass.
    doAfterUpdateClass( aParent, aClassInfo );
  }

  @Override
  public void beforeUpdateClass( IClassInfo aParent, IBasicClassInfo aClassInfo ) {
    // nop
  }

  @Override
  public void afterUpdateClass( IClassInfo aParent, IClassInfo aClassInfo ) {
    doAfterUpdateClass( aParent, aClassInfo );
  }

  @Override
  public void beforeDeleteClass( IClassInfo aClassInfo ) {
    // Deletion is handled before the class is gone, so subclasses can still read its descriptions.
    doBeforeDeleteClass( aClassInfo );
  }

  @Override
  public void afterDeleteClass( IClassInfo aClassInfo ) {
    // nop
  }

  @Override
  public void beforeCreateObject( IClassInfo aClassInfo, IBsObject aObject ) {
    // nop
  }

  @Override
  public void afterCreateObject( IClassInfo aClassInfo, IBsObject aObject ) {
    // Only object creation is passed on; object updates are ignored.
    doAfterCreateObject( aClassInfo, aObject );
  }

  @Override
  public void beforeUpdateObject( IClassInfo aClassInfo, IBsObject aObject ) {
    // nop
  }

  @Override
  public void afterUpdateObject( IClassInfo aClassInfo, IBsObject aObject ) {
    // nop
  }

  @Override
  public void beforeDeleteObjects( IStringMap<IList<IBsObject>> aObjects ) {
    // Objects are handed over grouped by class id, before they are deleted.
    doBeforeDeleteObjects( aObjects );
  }

  @Override
  public void afterDeleteObjects( IStringMap<IList<IBsObject>> aObjects ) {
    // nop
  }

  @Override
  public void beforeLink( long aObjId, IClassInfo aClassInfo, IStringMap<ILongList> aLinks ) {
    // nop
  }

  @Override
  public void afterLink( long aObjId, IClassInfo aClassInfo, IStringMap<ILongList> aLinks ) {
    // nop
  }

  // ------------------------------------------------------------------------------------
  // Для наследников
  //
  /**
   * @return {@link IS5SequenceServiceSingleton} ссылка контейнера на этот синглтон
   */
  protected abstract IS5SequenceServiceSingleton<I, E, S, V> getBusinessObject();

  /**
   * @return {@link ISequenceFactory} фабрика последовательностей службы
   */
  protected abstract ISequenceFactory<I, E, V> doCreateFactory();

  /**
   * Вызывается после создания или изменения класса.
   *
   * @param aParent {@link IClassInfo} родительский класс
   * @param aClassInfo {@link IClassInfo} класс
   */
  protected void doAfterUpdateClass( IClassInfo aParent, IClassInfo aClassInfo ) {
    // nop
  }

  /**
   * Вызывается перед удалением класса.
   *
   * @param aClassInfo {@link IClassInfo} класс
   */
  protected void doBeforeDeleteClass( IClassInfo aClassInfo ) {
    // nop
  }

  /**
   * Вызывается после создания объекта.
   *
   * @param aClassInfo {@link IClassInfo} класс объекта
   * @param aBsObject {@link IBsObject} объект
   */
  protected void doAfterCreateObject( IClassInfo aClassInfo, IBsObject aBsObject ) {
    // nop
  }

  /**
   * Вызывается перед удалением объектов.
   *
   * @param aObjsByClasses {@link IStringMap} объекты по идентификаторам классов
   */
  protected void doBeforeDeleteObjects( IStringMap<IList<IBsObject>> aObjsByClasses ) {
    // nop
  }

  /**
   * @return {@link IS5ObjServiceSingleton} синглтон объектов
   */
  protected final IS5ObjServiceSingleton objectServiceSingleton() {
    return objectServiceSingleton;
  }

  /**
   * @return {@link IS5ClassServiceSingleton} синглтон классов
   */
  protected final IS5ClassServiceSingleton classServiceSingleton() {
    return classServiceSingleton;
  }

  /**
   * @return {@link IS5TransactionSingleton} менеджер транзакций
   */
  protected final IS5TransactionSingleton txManager() {
    return txManager;
  }

  /**
   * @return {@link ManagedExecutorService} исполнитель по умолчанию
   */
  protected final ManagedExecutorService executorService() {
    // The same executor that runs the background union.
    return executorService;
  }

  /**
   * Возвращает описания последовательностей объекта.
   *
   * @param aObjId long идентификатор объекта
   * @return {@link List} описания
   */
  protected final List<I> listInfoes( long aObjId ) {
    // Copied into a java.util.ArrayList, so the caller may modify the returned list.
    return new java.util.ArrayList<>( entityManager.createQuery( selectInfoes() + " WHERE e.objId = :objId",
        factory.infoImplementation() ).setParameter( "objId", Long.valueOf( aObjId ) ).getResultList() );
  }

  /**
   * @return {@link List} все описания последовательностей службы
   */
  protected final List<I> getAllInfoes() {
    // Loads every description entity of this service, whatever its owner.
    return new java.util.ArrayList<>(
        entityManager.createQuery( selectInfoes(), factory.infoImplementation() ).getResultList() );
  }

  /**
   * Сохраняет описания (новые создаются, существующие обновляются).
   *
   * @param aInfoes {@link IList} описания
   * @return {@link IList} сохраненные описания (с идентификаторами), в том же порядке
   */
  protected final IList<I> writeInfoes( IList<I> aInfoes ) {
    TsNullArgumentRtException.checkNull( aInfoes );
    IListEdit<I> retValue = new ElemArrayList<>( aInfoes.size() );
    // merge, not persist: merge resolves obj (a key built from objId) by id in the persistence context,
    // where an object created in this transaction and not yet flushed is found; persist takes it as transient
    for( I info : aInfoes ) {
      // merge returns the managed instance, which the result holds; the passed description itself
      // is not made managed.
      retValue.add( entityManager.merge( info ) );
    }
    // Flushing here issues the SQL and assigns ids now, so errors surface in this call rather than
    // at commit.
    entityManager.flush();
    return retValue;
  }

  /**
   * Удаляет описания и все значения их последовательностей.
   *
   * @param aInfoes {@link IList} описания
   */
  protected final void removeInfoesAndDatas( IList<I> aInfoes ) {
    TsNullArgumentRtException.checkNull( aInfoes );
    for( I info : aInfoes ) {
      // A null description, or one that was never saved, has neither blocks nor a row and is
      // skipped.
      if( info == null || info.id() == null ) {
        continue;
      }
      // The value blocks are removed before the description row itself.
      S5SequenceSQL.removeBlocks( entityManager, factory, info );
      // Reloaded by id because remove needs a managed instance, and the passed description may be
      // detached.
      E entity = entityManager.find( factory.infoImplementation(), info.id() );
      // A row that is already gone is skipped rather than treated as an error.
      if( entity != null ) {
        entityManager.remove( entity );
      }
    }
  }

  /**
   * Returns a new index of sequence infos: aCurrent with the changes that a committed transaction made
   * to its copy aChanged of the index aOrigin, so changes committed meanwhile by other transactions are
   * kept.
   *
   * @param <T> type of the sequence info
   * @param aCurrent {@link IStringMap} the live index: class id - infos by object id
   * @param aOrigin {@link IStringMap} the index as the transaction copied it
   * @param aChanged {@link IStringMap} the transaction's copy after its changes
   * @return {@link IStringMapEdit} the merged index
   */
  protected static <T> IStringMapEdit<IMapEdit<Long, T>> mergeInfoes( IStringMap<IMapEdit<Long, T>> aCurrent,
      IStringMap<IMapEdit<Long, T>> aOrigin, IStringMap<IMapEdit<Long, T>> aChanged ) {
    // New maps are built per class, so aCurrent and its inner maps stay unchanged.
    IStringMapEdit<IMapEdit<Long, T>> retValue = new StringMap<>();
    for( String classId : aCurrent.ids() ) {
      retValue.put( classId, new ElemMap<>( aCurrent.get( classId ) ) );
    }
    // Описания, удалённые транзакцией
    for( String classId : aOrigin.ids() ) {
      // A class that is absent from the current index has nothing left to remove.
      IMapEdit<Long, T> objInfoes = retValue.findByKey( classId );
      if( objInfoes == null ) {
        continue;
      }
      IMapEdit<Long, T> changed = aChanged.findByKey( classId );
      // A class that the transaction dropped completely is removed as a whole.
      if( changed == null ) {
        retValue.remove( classId );
        continue;
      }
      for( Long objId : aOrigin.get( classId ).keys() ) {
        // An object that is in the copied index but not in the changed copy was deleted by the
        // transaction. For example, origin {A:1,2} and changed {A:1} remove A:2 from the result.
        if( changed.findByKey( objId ) == null ) {
          objInfoes.remove( objId );
        }
      }
    }
    // Описания, созданные транзакцией
    for( String classId : aChanged.ids() ) {
      IMapEdit<Long, T> origin = aOrigin.findByKey( classId );
      IMapEdit<Long, T> objInfoes = retValue.findByKey( classId );
      if( objInfoes == null ) {
        objInfoes = new ElemMap<>();
        retValue.put( classId, objInfoes );
      }
      IMapEdit<Long, T> changed = aChanged.get( classId );
      for( Long objId : changed.keys() ) {
        T info = changed.getByKey( objId );
        // Reference comparison: only new or replaced infos are written, so an entry the
        // transaction left untouched keeps the current value. For example, origin {A:1->x},
        // changed {A:1->x, 2->y} and current {A:1->z} give {A:1->z, 2->y}.
        if( origin == null || origin.findByKey( objId ) != info ) {
          objInfoes.put( objId, info );
        }
      }
    }
    return retValue;
  }

  // ------------------------------------------------------------------------------------
  // Внутренние методы
  //
  private String selectInfoes() {
    // The entity name comes from the JPA metamodel, so the JPQL uses the mapped name of the
    // factory's info class.
    return "SELECT e FROM " + entityManager.getMetamodel().entity( factory.infoImplementation() ).getName() + " e";
  }

  /**
   * Фоновая дефрагментация с периодом {@link IS5SequenceServiceOptions#UNION_PERIOD} из конфигурации службы.
   */
  private final class UnionJob
      implements IS5ServerJob {

    /**
     * Starts at construction time, so the first run waits a full period.
     */
    private long               lastTime = System.currentTimeMillis();
    /**
     * Volatile, so that a later doJob call, possibly on another thread, sees the last submitted
     * task.
     */
    private volatile Future<?> future;

    @Override
    public void doJob() {
      IOptionSet options = getServiceConfig().fields();
      // The period is read from the service configuration on every call, so a change takes effect
      // without a restart.
      long period = IS5SequenceServiceOptions.UNION_PERIOD.getValue( options ).asLong();
      long currTime = System.currentTimeMillis();
      // Skips when the union is turned off (period zero or less), when the period has not passed,
      // or when the previous run is still going. For example, with a period of 60000, lastTime 0
      // and currTime 30000, nothing runs.
      if( period <= 0 || currTime - lastTime < period || (future != null && !future.isDone()) ) {
        return;
      }
      // Set at submission, so the period is measured between run starts, not from a run's end.
      lastTime = currTime;
      future = executorService.submit( () -> {
        try {
          // Uses the options read in this call, not a fresh read inside the task.
          IS5SequenceUnionStat stat = writer.union( options );
          logger().debug( "%s. Фоновая дефрагментация: values = %d, merged = %d, removed = %d, errors = %d",
              serviceId(), Integer.valueOf( stat.valueCount() ), Integer.valueOf( stat.dbmsMergedCount() ),
              Integer.valueOf( stat.dbmsRemovedCount() ), Integer.valueOf( stat.errorCount() ) );
        }
        catch( Throwable e ) {
          // Any failure is caught and logged, so the future completes and a later period can start
          // a new run.
          logger().error( e );
        }
      } );
    }

    @Override
    public boolean completed() {
      // The job counts as complete once the singleton is closing or closed, so it is not run after
      // shutdown starts.
      return isClosing() || isClosed();
    }

    @Override
    public void close() {
      // nop
    }
  }
}
