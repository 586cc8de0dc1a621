/*
 * Stores, loads, lists and deletes business objects as JPA entities, exposed as a startup
 * singleton EJB with container-managed transactions and container-managed read/write locks.
 * Lookups go through the entity manager and unwrap Hibernate proxies. Filtered listings build JPQL
 * against the entity named after the class's Java type and, when descendants are wanted, drop rows
 * of other classes in Java. Every write follows the same sequence: validate ids, run the
 * before-hooks of the registered object interceptors, persist/merge/remove, optionally flush, run
 * the after-hooks, then optionally queue a server message, with persistence errors translated into
 * library runtime exceptions. New objIds come from a counter seeded once from the stored maximum,
 * and at init the bean registers its own proxy as a class interceptor so class updates rebuild the
 * attributes of that class's objects.
 */
package ru.miverex.s5.server.services.objs;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;
import javax.ejb.ConcurrencyManagement;
import javax.ejb.ConcurrencyManagementType;
import javax.ejb.DependsOn;
import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Lock;
import javax.ejb.LockType;
import javax.ejb.SessionContext;
import javax.ejb.Singleton;
import javax.ejb.Startup;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.ejb.TransactionManagement;
import javax.ejb.TransactionManagementType;
import javax.persistence.EntityExistsException;
import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.PersistenceContext;
import javax.persistence.PersistenceException;
import javax.persistence.PersistenceUnit;
import javax.persistence.Query;
import javax.persistence.TypedQuery;

import org.hibernate.Hibernate;
import org.hibernate.TransientObjectException;
import org.hibernate.exception.ConstraintViolationException;
import org.hibernate.proxy.HibernateProxy;

import ru.miverex.s5.common.IS5CommonResources;
import ru.miverex.s5.common.bsobj.IBsObject;
import ru.miverex.s5.common.services.links.S5ServerMsgLinkChanged;
import ru.miverex.s5.common.services.objs.S5ServerMsgObjectOperation;
import ru.miverex.s5.common.sysdescr.IBasicClassInfo;
import ru.miverex.s5.common.sysdescr.IClassInfo;
import ru.miverex.s5.server.impl.filters.S5ServerFilterUtils;
import ru.miverex.s5.server.impl.singletons.IS5SingletonApi;
import ru.miverex.s5.server.impl.singletons.S5ServiceSingletonBase;
import ru.miverex.s5.server.services.links.IS5LinkServiceSingleton;
import ru.miverex.s5.server.services.srvmsgs.IS5ServerMessageServiceSingleton;
import ru.miverex.s5.server.services.sysdescr.IS5ClassInterceptor;
import ru.miverex.s5.server.services.sysdescr.IS5ClassServiceSingleton;
import ru.miverex.s5.server.services.sysdescr.S5ClassEntity;
import ru.miverex.s5.utils.S5Utils;
import ru.miverex.s5.utils.indexes.ILongElemIndex;
import ru.miverex.s5.utils.indexes.ILongElemIndexEdit;
import ru.miverex.s5.utils.indexes.impl.BinaryIndexUtils;
import ru.miverex.tslib.datavalue.IAtomicValue;
import ru.miverex.tslib.error.TsIllegalArgumentRtException;
import ru.miverex.tslib.error.TsIllegalStateRtException;
import ru.miverex.tslib.error.TsInternalErrorRtException;
import ru.miverex.tslib.error.TsItemAlreadyExistsRtException;
import ru.miverex.tslib.error.TsItemNotFoundRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.error.TsRuntimeException;
import ru.miverex.tslib.polyfilter.IPolyFilterParams;
import ru.miverex.tslib.strids.stridable.IStridablesList;
import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.collections.IListEdit;
import ru.miverex.tslib.utils.collections.ILongList;
import ru.miverex.tslib.utils.collections.ILongListEdit;
import ru.miverex.tslib.utils.collections.ILongMap;
import ru.miverex.tslib.utils.collections.IStringList;
import ru.miverex.tslib.utils.collections.IStringListEdit;
import ru.miverex.tslib.utils.collections.IStringMap;
import ru.miverex.tslib.utils.collections.IStringMapEdit;
import ru.miverex.tslib.utils.collections.basis.ITsReferenceCollection;
import ru.miverex.tslib.utils.collections.impl.ElemArrayList;
import ru.miverex.tslib.utils.collections.impl.ElemLinkedList;
import ru.miverex.tslib.utils.collections.impl.LongArrayList;
import ru.miverex.tslib.utils.collections.impl.StringArrayList;
import ru.miverex.tslib.utils.collections.impl.StringMap;
import ru.miverex.tslib.utils.logs.ELogSeverity;
import ru.miverex.tslib.utils.misc.ECrudOperation;
import ru.miverex.tslib.utils.misc.StringUtils;

/**
 * Singleton EJB реализация сервиса доступа к объектам (bs room).
 */
@Startup
@Singleton
@LocalBean
@DependsOn("S5InitialSingleton")
@TransactionManagement(TransactionManagementType.CONTAINER)
@TransactionAttribute(TransactionAttributeType.SUPPORTS)
@ConcurrencyManagement(ConcurrencyManagementType.CONTAINER)
@Lock(LockType.READ)

public class S5ObjectServiceSingleton
    extends S5ServiceSingletonBase
    implements IS5ObjServiceSingleton {

  /**
   * Used to obtain this bean's business proxy, so self-calls such as getReferences pass through
   * the container and get their own transaction attribute.
   */
  @Resource
  private SessionContext              sessionContext;
  @PersistenceUnit
  private EntityManagerFactory        entityManagerFactory;
  /**
   * Container-managed persistence context behind every query, persist, merge, remove and flush
   * here; in MANDATORY methods it joins the caller's transaction.
   */
  @PersistenceContext
  private EntityManager               entityManager;
  /**
   * Receives the ADDED, CHANGED and REMOVED object messages and link-change messages through
   * sendTransactionMessage after successful writes.
   */
  @EJB
  private IS5ServerMessageServiceSingleton messageServiceSingleton;
  /**
   * Resolves class ids to IClassInfo, which is used for existence checks, parent walks and
   * descendant lists, and holds the class interceptor registered in doInit.
   */
  @EJB
  private IS5ClassServiceSingleton    classServiceSingleton;
  /**
   * Supplies external links for reference reports and applies link edits during saveObjects.
   */
  @EJB
  private IS5LinkServiceSingleton     linkServiceSingleton;
  /**
   * Added to the object interceptor list in doInit and also returned by lockEdits, so the same
   * instance both receives object hooks and is handed to callers.
   */
  @EJB
  private IS5ObjectEditsLockSingleton lockEditsSingleton;

  /**
   * Интерцепторы событий объектов
   */
  private final IListEdit<IS5ObjectInterceptor> interceptors           = new ElemArrayList<>();
  /**
   * Список классов, объукты которых контролируются внешним процессом
   */
  private final IStringListEdit                 classesAsExternallyControlled = new StringArrayList();

  /**
   * Конструктор по-умолчанию.
   */
  public S5ObjectServiceSingleton() {
    // Only passes the fixed service name to the base singleton; dependencies are injected by the
    // container and wiring happens in doInit.
    super( "s5.service.ObjectService" );
  }

  /**
   * "Инициализатор" Singletone
   */
  @Override
  protected void doInit( IS5SingletonApi aSingletonApi ) {
    // Класс реализует интерфейс IS5ClassInterceptor который позволяет отслеживать операции с классами
    IS5ClassInterceptor businessInterceptor = (IS5ClassInterceptor)sessionContext().getBusinessObject( IS5ObjServiceSingleton.class );
    // The business proxy is registered rather than this, so when the class service calls
    // afterUpdateClass the container applies its MANDATORY attribute and the bean's locks; the
    // edit-lock singleton then joins the object interceptors.
    classServiceSingleton.addClassInterceptor( businessInterceptor );
    // Сервис блокировок редактирования объектов
    addObjectInterceptor( lockEditsSingleton );
  }

  @Override
  protected void doClose() {
    // Mirrors doInit in reverse: the proxy is unregistered from the class service and the
    // edit-lock interceptor is removed from the list.
    IS5ClassInterceptor businessInterceptor = (IS5ClassInterceptor)sessionContext().getBusinessObject( IS5ObjServiceSingleton.class );
    classServiceSingleton.removeClassInterceptor( businessInterceptor );
    // Сервис блокировок редактирования объектов
    removeObjectInterceptor( lockEditsSingleton );
  }

  @Override
  public <T extends IBsObject> T find( String aClassId, String aStrid ) {
    // Both ids must be non-null; an empty strid is passed to the query unchanged.
    TsNullArgumentRtException.checkNulls( aClassId, aStrid );
    // Проверка на существование класса
    classServiceSingleton.getClassInfo( aClassId );
    // The named query matches on both classId and strid; its text is defined with the entity
    // mapping.
    TypedQuery<S5ObjectEntity> query = entityManager.createNamedQuery( "S5ObjectEntity.getByClassName", S5ObjectEntity.class );
    query.setParameter( "classId", aClassId );
    query.setParameter( "strid", aStrid );
    List<S5ObjectEntity> entities = query.getResultList();
    // checkTrue throws when its condition holds, so more than one row for a class/strid pair is an
    // internal error; zero rows give null and one row is unproxied and returned.
    TsInternalErrorRtException.checkTrue( entities.size() > 1 );
    if( entities.size() == 0 ) {
      return null;
    }
    Object entity = entities.get( 0 );
    // Unchecked generic cast: the caller's T decides the type, and a wrong T only fails where the
    // result is used.
    T objEntity = initializeAndUnproxy( entity );
    return objEntity;
  }

  @Override
  public <T extends IBsObject> T find( long aObjId ) {
    // Primary-key lookup; null means no row with that objId, and no class check is made here.
    Object entity = entityManager.find( S5ObjectEntity.class, Long.valueOf( aObjId ) );
    if( entity == null ) {
      return null;
    }
    T objEntity = initializeAndUnproxy( entity );
    return objEntity;
  }

  @Override
  public <T extends IBsObject> T get( String aClassId, String aStrid ) {
    IBsObject retValue = find( aClassId, aStrid );
    // Both get overloads delegate to find and turn a null into TsItemNotFoundRtException, so they
    // never return null.
    TsItemNotFoundRtException.checkNull( retValue,
        "\u041e\u0431\u044a\u0435\u043a\u0442 [classId: '%s', strid: '%s'] \u043d\u0435 \u0441\u0443\u0449\u0435\u0441\u0442\u0432\u0443\u0435\u0442.",
        aClassId, aStrid );
    return (T)retValue;
  }

  @Override
  public <T extends IBsObject> T get( long aObjId ) {
    IBsObject retValue = find( aObjId );
    TsItemNotFoundRtException.checkNull( retValue,
        "\u041e\u0431\u044a\u0435\u043a\u0442 [objId: '%d'] \u043d\u0435 \u0441\u0443\u0449\u0435\u0441\u0442\u0432\u0443\u0435\u0442.",
        Long.valueOf( aObjId ) );
    return (T)retValue;
  }

  @Override
  public <T extends IBsObject> IList<T> list( String aClassId, boolean aIncludeDescendants ) {
    TsNullArgumentRtException.checkNull( aClassId );
    // Results accumulate in a linked list while possibly several queries append to it, then are
    // copied into an array list for the caller.
    IListEdit<T> retValue = new ElemLinkedList<>();
    // The literal root class id with descendants is answered by one query over all objects instead
    // of walking the hierarchy class by class.
    if( aClassId.equals( "S5Object" ) && aIncludeDescendants ) {
      fillAllObjectList( retValue );
      return new ElemArrayList<>( retValue );
    }

    // Выборка списка класса per-class
    IClassInfo classInfo = classServiceSingleton.getClassInfo( aClassId );
    // Objects of the class itself come first, then each descendant's objects in the order
    // descendants() returns them; each class costs one named query.
    fillObjectList( classInfo, retValue );
    if( aIncludeDescendants ) {
      IStridablesList<IClassInfo> descendants = classServiceSingleton.descendants( classInfo.id(), false );
      for( IClassInfo descendant : descendants ) {
        fillObjectList( descendant, retValue );
      }
    }
    return new ElemArrayList<>( retValue );
  }

  @Override
  public <T extends IBsObject> IList<T> list( String aClassId, IPolyFilterParams aFilterParams ) {
    TsNullArgumentRtException.checkNulls( aClassId, aFilterParams );

    // An unknown class id fails here in the class service before any query runs; this overload
    // always includes descendants.
    IClassInfo classInfo = classServiceSingleton.getClassInfo( aClassId );
    IList<T> retValue = list( classInfo, aFilterParams, true );
    return retValue;
  }

  @Override
  public <T extends IBsObject> IList<T> list( IClassInfo aClassInfo, IPolyFilterParams aFilter,
      boolean aIncludeDescendants ) {
    TsNullArgumentRtException.checkNulls( aClassInfo, aFilter );

    String classId = aClassInfo.id();
    String javaClassName = aClassInfo.javaClassName();
    // Example: a javaClassName of "a.b.FooEntity" yields "FooEntity", so the JPQL selects from
    // that mapped type.
    String tableName = javaClassName2ObjectTableName( javaClassName );

    String queryText = getFilterQueryText( tableName, classId, aIncludeDescendants, aFilter, false );

    Query query = entityManager.createQuery( queryText );
    // Only the no-descendants query text contains the :classId parameter, so it is bound in that
    // case alone.
    if( !aIncludeDescendants ) {
      query.setParameter( "classId", classId );
    }
    List<?> entities = query.getResultList();

    IListEdit<T> retValue = new ElemArrayList<>( entities.size() );
    for( Object entity : entities ) {
      S5ObjectEntity objEntity = initializeAndUnproxy( entity );
      // With descendants the query has no class predicate, so rows of unrelated classes stored in
      // the same entity type come back; a row is kept only if its class equals classId or has
      // classId among its parents.
      if( aIncludeDescendants ) {
        IClassInfo classInfo = classServiceSingleton.getClassInfo( objEntity.classId() );
        if( !classInfo.id().equals( classId ) && !S5ClassEntity.hasParent( classInfo, classId ) ) {
          continue;
        }
      }
      retValue.add( (T)objEntity );
    }
    return retValue;
  }

  @Override
  public <T extends IBsObject> ILongMap<T> listByClass( IClassInfo aClassInfo, IPolyFilterParams aFilter,
      boolean aIncludeDescendants ) {
    TsNullArgumentRtException.checkNulls( aClassInfo, aFilter );

    String classId = aClassInfo.id();
    String javaClassName = aClassInfo.javaClassName();
    String tableName = javaClassName2ObjectTableName( javaClassName );

    // true orders rows by objId, so the id array built below is ascending when it is handed to the
    // index.
    String queryText = getFilterQueryText( tableName, classId, aIncludeDescendants, aFilter, true );

    Query query = entityManager.createQuery( queryText );
    if( !aIncludeDescendants ) {
      query.setParameter( "classId", classId );
    }

    List<T> entities = query.getResultList();

    // The arrays are sized for every row and trimmed afterwards; index advances only for kept
    // rows, so kept entries are packed at the front. Example: 5 rows with 2 skipped give realCount
    // 3, entries at positions 0..2, and both arrays copied down to length 3.
    int count = entities.size();
    int realCount = count;
    long[] objIds = new long[count];
    IBsObject[] objs = new IBsObject[count];
    int index = 0;
    for( Object entity : entities ) {
      S5ObjectEntity objEntity = initializeAndUnproxy( entity );
      if( aIncludeDescendants ) {
        // Unlike list(), the class is read from the entity itself rather than looked up in the
        // class service.
        IClassInfo classInfo = objEntity.getClassInfo();
        if( !classInfo.id().equals( classId ) && !S5ClassEntity.hasParent( classInfo, classId ) ) {
          realCount--;
          continue;
        }
      }
      objIds[index] = objEntity.objId();
      objs[index] = objEntity;
      index++;
    }
    if( count != realCount ) {
      objIds = Arrays.copyOf( objIds, realCount );
      objs = Arrays.copyOf( objs, realCount );
    }
    // The parallel id and object arrays are wrapped as an index and then exposed as a map keyed by
    // objId.
    ILongElemIndex<T> retValue = (ILongElemIndex<T>)BinaryIndexUtils.restoreLongElemIndex( objIds, objs, false );
    return BinaryIndexUtils.createLongMap( retValue );
  }

  @Override
  public <T extends IBsObject> IList<T> getObjects( ILongList aObjIds ) {
    TsNullArgumentRtException.checkNull( aObjIds );
    // Output keeps input order; Long.MIN_VALUE ids are skipped, missing objects are dropped
    // silently, and an object already in the result (per hasElem) is not added again.
    IListEdit<IBsObject> retValue = new ElemArrayList<>( aObjIds.size() );
    for( int index = 0; index < aObjIds.size(); index++ ) {
      long objId = aObjIds.getItem( index );
      if( objId == Long.MIN_VALUE ) {
        continue;
      }
      IBsObject bsObject = find( objId );
      if( bsObject != null && !retValue.hasElem( bsObject ) ) {
        retValue.add( bsObject );
      }
    }
    return (IList<T>)retValue;
  }

  @Override
  @TransactionAttribute( TransactionAttributeType.REQUIRES_NEW )
  public Map<IBsObject, IStringMap<IList<IBsObject>>> getReferences( ILongList aObjIds ) {
    // REQUIRES_NEW gives this method a fresh transaction when it is called through the business
    // proxy, as getReferencesString does after a failed flush.
    TsNullArgumentRtException.checkNull( aObjIds );
    Map<IBsObject, IStringMap<IList<IBsObject>>> retValue = new HashMap<>();
    for( long objId : aObjIds ) {
      IBsObject obj = find( objId );
      if( obj == null ) {
        continue;
      }
      // The link service returns, per class id, a map from link id to linked objIds; objects with
      // no such links are left out of the result map entirely.
      IStringMap<IStringMap<ILongList>> allExternalLinks = linkServiceSingleton.getAllExternalLinks( obj.objId() );
      if( allExternalLinks.size() == 0 ) {
        continue;
      }
      IStringMapEdit<IList<IBsObject>> objExternalLinks = new StringMap<>();
      retValue.put( obj, objExternalLinks );
      // The class level is flattened: each object gets one map keyed by link id, so equal link ids
      // under different classes share a single list.
      for( String classId : allExternalLinks.ids() ) {
        IStringMap<ILongList> externalLinks = allExternalLinks.get( classId );
        for( String linkId : externalLinks.ids() ) {
          ILongList toObjIds = externalLinks.get( linkId );
          IListEdit<IBsObject> toObjs = (IListEdit<IBsObject>)objExternalLinks.findByKey( linkId );
          if( toObjs == null ) {
            toObjs = new ElemArrayList<>( toObjIds.size() );
            objExternalLinks.put( linkId, toObjs );
          }
          int n = toObjIds.size();
          for( int index = 0; index < n; index++ ) {
            // get rather than find, so a linked id that no longer resolves throws
            // TsItemNotFoundRtException instead of being skipped.
            IBsObject toObj = get( toObjIds.getItem( index ) );
            toObjs.add( toObj );
          }
        }
      }
    }
    return retValue;
  }

  @Override
  @TransactionAttribute( TransactionAttributeType.NOT_SUPPORTED )
  public <T extends IBsObject> T createEntity( IClassInfo aClassInfo, String aStrid,
      IStringMap<IAtomicValue> aAttrValues ) {
    // Builds an unsaved object: a non-empty strid is validated, an objId is reserved from the
    // counter and the factory fills in class and attributes. Nothing is persisted until create or
    // saveObjects, and NOT_SUPPORTED keeps the call outside any caller transaction.
    TsNullArgumentRtException.checkNulls( aClassInfo, aStrid, aAttrValues );
    if( aStrid.length() > 0 ) {
      // Проверка валидности strid
      S5Utils.checkStrid( aStrid );
    }
    // Every call consumes an id even if the object is never saved, so stored ids can have gaps.
    long objId = getFreeObjId();
    T object = S5ObjectFactory.create( objId, aClassInfo, aStrid, aAttrValues );
    return object;
  }

  @Override
  @TransactionAttribute( TransactionAttributeType.MANDATORY )
  public void create( IBsObject aBsObject, boolean aSendEvent ) {
    // MANDATORY requires an active caller transaction; the strid format is checked here, while
    // createObject only rejects a null strid.
    TsNullArgumentRtException.checkNull( aBsObject );
    if( aBsObject.strid().length() > 0 ) {
      // Проверка валидности strid
      S5Utils.checkStrid( aBsObject.strid() );
    }
    // Flushing per call makes database constraint errors surface inside createObject, where they
    // are translated, instead of at commit.
    boolean needFlush = true;
    createObject( aBsObject, needFlush, aSendEvent );
  }

  @Override
  @TransactionAttribute( TransactionAttributeType.MANDATORY )
  public IBsObject update( IBsObject aBsObject, boolean aSendEvent ) {
    TsNullArgumentRtException.checkNull( aBsObject );
    if( aBsObject.strid().length() > 0 ) {
      // Проверка валидности strid
      S5Utils.checkStrid( aBsObject.strid() );
    }
    // Same immediate flush for updates; the result is the object passed in, as returned by
    // updateObject.
    boolean needFlush = true;
    return updateObject( aBsObject, needFlush, aSendEvent );
  }

  @Override
  @TransactionAttribute( TransactionAttributeType.MANDATORY )
  public void saveObjects( ILongMap<IClassInfo> aClassInfoes, ITsReferenceCollection<? extends IBsObject> aNewObjects,
      ITsReferenceCollection<? extends IBsObject> aUpdateObjects,
      ILongMap<IStringMap<ILongList>> aUpdateLinks, boolean aSendEvent ) {
    // Timestamps bracket the create, update, link and flush phases for the debug log.
    long startTime = System.currentTimeMillis();
    TsNullArgumentRtException.checkNulls( aClassInfoes, aNewObjects, aUpdateObjects, aUpdateLinks );
    // Создание объектов
    boolean needFlush = false;
    boolean needEvent = false;
    for( IBsObject bsObject : aNewObjects ) {
      createObject( bsObject, needFlush, needEvent );
    }
    long editStartTime = System.currentTimeMillis();

    // Обновление объектов
    for( IBsObject bsObject : aUpdateObjects ) {
      updateObject( bsObject, needFlush, needEvent );
    }

    long linkStartTime = System.currentTimeMillis();

    // Обновление объектов в соответствии с изменениями связей
    linkServiceSingleton.editObjects( aClassInfoes, aUpdateLinks, false );

    try {
      long flushStartTime = System.currentTimeMillis();
      // This flush raises constraint violations from any of the preceding creates, updates and
      // link edits together.
      entityManager.flush();
      long currTime = System.currentTimeMillis();
      // The link total is computed only when debug logging is on, summing the sizes of every id
      // list in aUpdateLinks.
      if( logger().isSeverityOn( ELogSeverity.DEBUG ) ) {
        int linkCount = 0;
        for( IStringMap<ILongList> objLinks : aUpdateLinks.values() ) {
          for( ILongList links : objLinks.values() ) {
            linkCount += links.size();
          }
        }
        // Logged durations in milliseconds are total, create (start to editStart), update
        // (editStart to linkStart), link (linkStart to flushStart) and flush (flushStart to now).
        logger().debug(
            "\u0417\u0430\u0432\u0435\u0440\u0448\u0435\u043d\u0438\u0435 \u0441\u043e\u0445\u0440\u0430\u043d\u0435\u043d\u0438\u044f \u0434\u0430\u043d\u043d\u044b\u0445 \u0440\u0435\u0434\u0430\u043a\u0442\u043e\u0440\u043e\u0432. \n  \u041d\u043e\u0432\u044b\u0445         = %d  \n  \u041e\u0431\u043d\u043e\u0432\u043b\u0435\u043d\u043d\u044b\u0445   = %d  \n  \u0421\u0432\u044f\u0437\u0435\u0439        = %d. \n  \u0412\u0440\u0435\u043c\u044f \u0437\u0430\u043f\u0440\u043e\u0441\u0430 = %d (create = %d, update = %d, link = %d, flush = %d ) msec",
            Long.valueOf( aNewObjects.size() ),
            Long.valueOf( aUpdateObjects.size() ), Long.valueOf( linkCount ), Long.valueOf( currTime - startTime ),
            Long.valueOf( editStartTime - startTime ), Long.valueOf( linkStartTime - editStartTime ),
            Long.valueOf( flushStartTime - linkStartTime ), Long.valueOf( currTime - flushStartTime ) );
      }
    }
    catch( PersistenceException e ) {
      // Only a PersistenceException whose direct cause is a ConstraintViolationException is
      // translated; every other one propagates unchanged.
      if( !(e.getCause() instanceof ConstraintViolationException) ) {
        throw e;
      }
      String cause = IS5CommonResources.cause( e );
      // Walks to the end of the cause chain keeping the last non-null localized message. Example:
      // e -> c1("x") -> c2(null) -> c3("y") ends with "y"; if all are null the text from
      // IS5CommonResources.cause stays.
      for( Throwable ce = e.getCause(); ce != null; ce = ce.getCause() ) {
        cause = ce.getLocalizedMessage() != null ? ce.getLocalizedMessage() : cause;
      }
      throw new TsIllegalArgumentRtException(
          "\u041e\u0448\u0438\u0431\u043a\u0430 \u0441\u043e\u0445\u0440\u0430\u043d\u0435\u043d\u0438\u044f \u0434\u0430\u043d\u043d\u044b\u0445 \u0440\u0435\u0434\u0430\u043a\u0442\u043e\u0440\u043e\u0432 \u043e\u0431\u044a\u0435\u043a\u0442\u043e\u0432 (\u043e\u0433\u0440\u0430\u043d\u0438\u0447\u0435\u043d\u0438\u044f \u0421\u0423\u0411\u0414). \u041f\u0440\u0438\u0447\u0438\u043d\u0430: %s",
          cause );
    }

    // Without aSendEvent no message is queued, but the writes already flushed stay in the
    // transaction.
    if( !aSendEvent ) {
      return;
    }
    // Формирование событий в общем виде
    // Новые объекты:
    if( aNewObjects.size() > 0 ) {
      // A single ADDED message carries every new objId instead of one message per object.
      ILongListEdit objIds = new LongArrayList( aNewObjects.size() );
      for( IBsObject bsObject : aNewObjects ) {
        objIds.add( bsObject.objId() );
      }
      messageServiceSingleton.sendTransactionMessage( new S5ServerMsgObjectOperation( objIds,
          ECrudOperation.ADDED ) );
    }
    // Обновленные объекты:
    if( aUpdateObjects.size() > 0 ) {
      // Likewise a single CHANGED message carries every updated objId.
      ILongListEdit objIds = new LongArrayList( aUpdateObjects.size() );
      for( IBsObject bsObject : aUpdateObjects ) {
        objIds.add( bsObject.objId() );
      }
      messageServiceSingleton.sendTransactionMessage( new S5ServerMsgObjectOperation( objIds,
          ECrudOperation.CHANGED ) );
    }
    // Измененные внешние связи:
    if( aUpdateLinks.size() > 0 ) {
      // Link changes go out as the whole aUpdateLinks map in one message.
      messageServiceSingleton.sendTransactionMessage( new S5ServerMsgLinkChanged( aUpdateLinks ) );
    }
  }

  @Override
  @TransactionAttribute( TransactionAttributeType.MANDATORY )
  public void delete( ILongList aObjIds, boolean aSendEvent ) {
    TsNullArgumentRtException.checkNull( aObjIds );
    // An empty list returns before any lookup, interceptor call or message.
    if( aObjIds.size() == 0 ) {
      return;
    }
    // count sizes the backing arrays of the objId index created next; each per-class list below is
    // sized the same, the most any of them can hold.
    int count = aObjIds.size();

    // Таблица удаляемых объектов: ключем является objId, значение - объект
    ILongElemIndexEdit<IBsObject> objIndex = BinaryIndexUtils
        .createUniqueLongElemIndex( new long[count], new IBsObject[count] );
    // objsByClasses - таблица удаляемых объектов: ключем является classId, значение - массив объектов класса
    IStringMapEdit<IList<IBsObject>> objsByClasses = new StringMap<>();
    int n = aObjIds.size();
    for( int index = 0; index < n; index++ ) {
      long objId = aObjIds.getItem( index );
      // An id already present in the index reuses the stored entity; otherwise the entity manager
      // is asked, and any failure of that lookup becomes an internal error.
      S5ObjectEntity entity = (S5ObjectEntity)objIndex.findValue( objId );
      if( entity == null || entity.objId() != objId ) {
        Long objIdL = Long.valueOf( objId );
        try {
          entity = entityManager.find( S5ObjectEntity.class, objIdL );
        }
        catch( Throwable e ) {
          throw new TsInternalErrorRtException( e,
              "\u041d\u0435\u043e\u0436\u0438\u0434\u0430\u043d\u043d\u0430\u044f \u043e\u0448\u0438\u0431\u043a\u0430 \u043f\u043e\u0438\u0441\u043a\u0430 \u043e\u0431\u044a\u0435\u043a\u0442\u0430 \u0434\u043b\u044f \u0443\u0434\u0430\u043b\u0435\u043d\u0438\u044f [objId: %d ]. \u041f\u0440\u0438\u0447\u0438\u043d\u0430: '%s'.",
              objIdL, IS5CommonResources.cause( e ) );
        }
        // Ids without a stored object are skipped, so deleting missing objects is not an error.
        if( entity == null ) {
          // Удаляемый объект отсутствует - пропускаем
          continue;
        }
      }
      // Objects are grouped by classId because the delete interceptors receive the whole grouped
      // map in one call.
      String classId = entity.classId();
      IListEdit<IBsObject> objList = (IListEdit<IBsObject>)objsByClasses.findByKey( classId );
      if( objList == null ) {
        objList = new ElemArrayList<>( aObjIds.size() );
        objsByClasses.put( classId, objList );
      }
      objIndex.add( objId, entity );
      objList.add( entity );
    }
    // watermark is used as the number of entries added; zero means none of the ids exist, so no
    // interceptor, removal or message runs.
    if( objIndex.watermark() == 0 ) {
      return;
    }
    // Before-delete interceptors see every object before any removal, so one of them throwing
    // stops the whole batch.
    checkBeforeDeleteObjectInteceptors( interceptors, objsByClasses );
    // Удаление всех объектов поочередно
    for( int index = 0, n1 = objIndex.watermark(); index < n1; index++ ) {
      IBsObject obj = objIndex.value( index );
      try {
        // Removals are queued in the persistence context; database constraint checks happen at the
        // flush below.
        entityManager.remove( obj );
      }
      catch( RuntimeException e ) {
        throw new TsInternalErrorRtException( e,
            "\u041d\u0435\u043e\u0436\u0438\u0434\u0430\u043d\u043d\u0430\u044f \u043e\u0448\u0438\u0431\u043a\u0430 \u0443\u0434\u0430\u043b\u0435\u043d\u0438\u044f \u043e\u0431\u044a\u0435\u043a\u0442\u0430 [objId: '%d': ]: '%s'.",
            Long.valueOf( obj.objId() ), IS5CommonResources.cause( e ) );
      }
    }
    try {
      entityManager.flush();
    }
    catch( PersistenceException e ) {
      // A constraint violation here means other rows still refer to a removed object; the message
      // lists them via getReferencesString, which queries in a separate transaction.
      if( e.getCause() instanceof ConstraintViolationException ) {
        String references = getReferencesString( aObjIds );
        throw new TsIllegalStateRtException( e,
            "\u041d\u0435\u0432\u043e\u0437\u043c\u043e\u0436\u043d\u043e \u0443\u0434\u0430\u043b\u0438\u0442\u044c \u043e\u0431\u044a\u0435\u043a\u0442(\u044b) \u0442\u0430\u043a \u043a\u0430\u043a \u044d\u0442\u043e \u043f\u0440\u0438\u0432\u043e\u0434\u0438\u0442 \u043a \u043d\u0430\u0440\u0443\u0448\u0435\u043d\u0438\u044e \u0446\u0435\u043b\u043e\u0441\u0442\u043d\u043e\u0441\u0442\u0438 \u0411\u0414. \u041d\u0430\u0439\u0434\u0435\u043d\u043d\u044b\u0435 \u0437\u0430\u0432\u0438\u0441\u0438\u043c\u043e\u0441\u0442\u0438: \n%s",
            references );
      }
      // Other persistence errors are rethrown as is; a catch clause does not catch what a sibling
      // clause throws, so neither this nor the TsIllegalStateRtException is wrapped by the
      // RuntimeException clause below.
      throw e;
    }
    catch( RuntimeException e ) {
      throw new TsInternalErrorRtException( e,
          "\u041d\u0435\u043e\u0436\u0438\u0434\u0430\u043d\u043d\u0430\u044f \u043e\u0448\u0438\u0431\u043a\u0430 \u043f\u0440\u0438 \u0437\u0430\u0432\u0435\u0440\u0448\u0435\u043d\u0438\u0438 \u0443\u0434\u0430\u043b\u0435\u043d\u0438\u044f \u043e\u0431\u044a\u0435\u043a\u0442\u043e\u0432: '%s'.",
          IS5CommonResources.cause( e ) );
    }

    try {
      // After-delete interceptors run only after a successful flush, and the REMOVED message lists
      // the index keys, that is, only objects that were found.
      checkAfterDeleteObjectInteceptors( interceptors, objsByClasses );
      if( aSendEvent ) {
        ILongListEdit objIds = new LongArrayList( count );
        for( int index = 0, n1 = objIndex.watermark(); index < n1; index++ ) {
          objIds.add( objIndex.longKey( index ) );
        }
        messageServiceSingleton.sendTransactionMessage( new S5ServerMsgObjectOperation( objIds, ECrudOperation.REMOVED ) );
      }
    }
    catch( RuntimeException e ) {
      // Any failure in the after-hooks or in sending, library exceptions included, is wrapped as
      // TsInternalErrorRtException.
      throw new TsInternalErrorRtException( e,
          "\u041d\u0435\u043e\u0436\u0438\u0434\u0430\u043d\u043d\u0430\u044f \u043e\u0448\u0438\u0431\u043a\u0430 \u043f\u0440\u0438 \u0437\u0430\u0432\u0435\u0440\u0448\u0435\u043d\u0438\u0438 \u0443\u0434\u0430\u043b\u0435\u043d\u0438\u044f \u043e\u0431\u044a\u0435\u043a\u0442\u043e\u0432: '%s'.",
          IS5CommonResources.cause( e ) );
    }
  }

  @Override
  public IS5ObjectEditsLock lockEdits() {
    // Returns the injected lock singleton, the same instance registered as an object interceptor
    // in doInit.
    return lockEditsSingleton;
  }

  @Override
  public boolean isClassAsExternallyControlled( String aClassId ) {
    // Walks from the class up through parentClass until null. Example: for C with parent B and
    // grandparent A, marking A makes A, B and C externally controlled; an unknown class id fails
    // in the class service.
    IClassInfo classInfo = classServiceSingleton.getClassInfo( aClassId );
    do {
      if( classesAsExternallyControlled.hasElem( classInfo.id() ) ) {
        return true;
      }
      classInfo = classInfo.parentClass();
    } while( classInfo != null );
    return false;
  }

  @Override
  @Lock( LockType.WRITE )
  public void setClassesAsExternallyControlled( IStringList aClassIds ) {
    // The WRITE lock excludes concurrent READ-locked callers; ids are appended to those already
    // held, nothing is cleared, and repeats are not filtered.
    classesAsExternallyControlled.addAll( aClassIds );
  }

  @Override
  @Lock( LockType.WRITE )
  public void addObjectInterceptor( IS5ObjectInterceptor aInterceptor ) {
    // A repeat registration is ignored, so each interceptor is called once per event, in
    // registration order.
    if( !interceptors.hasElem( aInterceptor ) ) {
      interceptors.add( aInterceptor );
    }
  }

  @Override
  @Lock( LockType.WRITE )
  public void removeObjectInterceptor( IS5ObjectInterceptor aInterceptor ) {
    interceptors.remove( aInterceptor );
  }

  // ------------------------------------------------------------------------------------
  // Implement/override IS5ClassInteceptor
  //

  @Override
  public void beforeCreateClass( IClassInfo aParent, IBasicClassInfo aClassInfo ) {
    // nop
  }

  /**
   * Of the class interceptor callbacks, only afterUpdateClass does any work; the create, delete
   * and before-update hooks are empty.
   */
  @Override
  public void afterCreateClass( IClassInfo aParent, IClassInfo aClassInfo ) {
    // nop
  }

  @Override
  public void beforeUpdateClass( IClassInfo aParent, IBasicClassInfo aClassInfo ) {
    // nop
  }

  /**
   * Lists only objects of exactly this class, without descendants, and rebuilds their extended
   * attributes against the new class description; the entities belong to the caller's mandatory
   * transaction, so the changes are written at its flush or commit.
   */
  @Override
  @TransactionAttribute( TransactionAttributeType.MANDATORY )
  public void afterUpdateClass( IClassInfo aParent, IClassInfo aClassInfo ) {
    // Перестроение атрибутов объектов класса в соответствии с новым описанием класса
    IList<IBsObject> objs = list( aClassInfo.id(), false );
    for( IBsObject obj : objs ) {
      S5ObjectEntity entity = (S5ObjectEntity)obj;
      entity.rebuildExtAttrs( aClassInfo );
    }
  }

  @Override
  public void beforeDeleteClass( IClassInfo aClassInfo ) {
    // nop
  }

  @Override
  public void afterDeleteClass( IClassInfo aClassInfo ) {
    // nop
  }

  // ------------------------------------------------------------------------------------
  // Внутренние методы
  //

  /**
   * Последний выданный objId
   */
  long nextObjId = Long.MIN_VALUE;

  /**
   * nextObjId starts at Long.MIN_VALUE as a not-loaded marker; the first call reads the stored
   * maximum once, later calls only increment under synchronized. Example: a max of 41 gives 42,
   * then 43. With an empty table or null max the marker stays and the first id is Long.MIN_VALUE +
   * 1. Rows written by other processes after the first load are not re-read.
   */
  @TransactionAttribute( TransactionAttributeType.NOT_SUPPORTED )
  @Lock( LockType.WRITE )
  private synchronized long getFreeObjId() {
    // Чтобы при каждой вставке не генерить запрос к БД, максимальный objId ищется только один раз.
    if( nextObjId == Long.MIN_VALUE ) {
      TypedQuery<Long> query = entityManager.createNamedQuery( "S5ObjectEntity.getIdMax", Long.class );
      List<Long> result = query.getResultList();
      if( result.size() > 0 && result.get( 0 ) != null ) {
        nextObjId = result.get( 0 ).longValue();
      }
    }
    nextObjId++;
    return nextObjId;
  }


  /**
   * Техническая реализация создания нового объекта
   *
   * @param aBsObject {@link IBsObject} - создаваемый объект
   * @param aNeedFlush boolean - признак необходимости выполнения flush() для текущего entity менеджера
   * @param aSendEvent boolean - признак необходимости отправки сообщения в шину о создании объекта
   *          <ul>
   *          <li><b>true</b> - сообщение о создании отправляется</li>
   *          <li><b>false</b> - сообщение о создании не отправляется вообще</li>
   *          </ul>
   * @throws TsNullArgumentRtException аргумент = null
   * @throws TsIllegalArgumentRtException objId, strid или classId заданы ошибочно
   * @throws TsItemAlreadyExistsRtException объект уже существует
   * @throws TsInternalErrorRtException внутренняя ошибка при создании объекта
   */
  private void createObject( IBsObject aBsObject, boolean aNeedFlush, boolean aSendEvent ) {
    TsNullArgumentRtException.checkNull( aBsObject );
    long objId = aBsObject.objId();
    Long objIdL = Long.valueOf( objId );
    String strid = aBsObject.strid();
    String classId = aBsObject.classId();
    // Проверка на валидность идентификаторов
    boolean invalidObjId = (objId == Long.MIN_VALUE);
    boolean invalidStrid = (strid == null);
    boolean invalidClassId = (classId == null || classId.equals( StringUtils.EMPTY_STRING ));
    // checkTrue throws when its flag is true: Long.MIN_VALUE is refused as objId, a null strid is
    // refused (empty is allowed), and a null or empty classId is refused.
    TsIllegalArgumentRtException.checkTrue( invalidObjId,
        "\u0418\u0434\u0435\u043d\u0442\u0438\u0444\u0438\u043a\u0430\u0442\u043e\u0440 \u043e\u0431\u044a\u0435\u043a\u0442\u0430 \u043d\u0435 \u043c\u043e\u0436\u0435\u0442 \u0431\u044b\u0442\u044c: '%d'.",
        IBsObject.OBJID_NULL_LONG );
    TsIllegalArgumentRtException.checkTrue( invalidStrid,
        "\u041d\u0435\u0432\u0430\u043b\u0438\u0434\u043d\u044b\u0439 \u0441\u0442\u0440\u043e\u043a\u043e\u0432\u044b\u0439 \u0438\u0434\u0435\u043d\u0442\u0438\u0444\u0438\u043a\u0430\u0442\u043e\u0440 \u043e\u0431\u044a\u0435\u043a\u0442\u0430: '%s'.",
        strid );
    TsIllegalArgumentRtException.checkTrue( invalidClassId,
        "\u041d\u0435\u0432\u0430\u043b\u0438\u0434\u043d\u044b\u0439 \u043a\u043b\u0430\u0441\u0441 \u043e\u0431\u044a\u0435\u043a\u0442\u0430: '%s'.",
        classId );
    // Проверка на существование объекта с заданным strid
    if( strid != null && !strid.equals( StringUtils.EMPTY_STRING ) && find( classId, strid ) != null ) {
      // A non-empty strid must be unused within the class, checked with find before persisting;
      // the database constraint path in handleConstraintViolations maps the same case to the same
      // exception type.
      throw new TsItemAlreadyExistsRtException(
          "\u041e\u0431\u044a\u0435\u043a\u0442 [classId: '%s', strid: '%s'] \u0443\u0436\u0435 \u0441\u0443\u0449\u0435\u0441\u0442\u0432\u0443\u0435\u0442.",
          classId, strid );
    }
    // An unknown class id fails here inside the try, so a non-library exception from the class
    // service would be wrapped by the outer catch.
    IClassInfo classInfo = classServiceSingleton.getClassInfo( classId );
    try {
      @SuppressWarnings( "cast" )
      S5ObjectEntity entity = (S5ObjectEntity)aBsObject;
      // The class is attached before the before-create interceptors run, so they see a complete
      // entity; the cast above fails for implementations not derived from S5ObjectEntity and is
      // caught at the outer level.
      entity.setClassInfo( classInfo );
      // Проверки перед созданием
      checkBeforeCreateObjectInteceptors( interceptors, classInfo, aBsObject );
      entity.setStrid( strid );
      try {
        // Собственно реализация создания
        entityManager.persist( entity );
        if( aNeedFlush ) {
          entityManager.flush();
        }
        // After-create interceptors run only once persist, and the flush when requested,
        // succeeded; without a flush, database errors appear later, outside this method's
        // translation.
        checkAfterCreateObjectInteceptors( interceptors, classInfo, aBsObject );
        if( aSendEvent ) {
          // Отправка сообщения о создании объекта
          messageServiceSingleton.sendTransactionMessage( new S5ServerMsgObjectOperation( objId, ECrudOperation.ADDED ) );
        }
        return;
      }
      catch( IllegalStateException e ) {
        // handleNotExistData always throws, so this branch never falls through to the return.
        if( e.getCause() instanceof TransientObjectException ) {
          handleNotExistData( classId, objIdL, strid, (TransientObjectException)e.getCause(),
              "\u041e\u0448\u0438\u0431\u043a\u0430 \u0441\u043e\u0437\u0434\u0430\u043d\u0438\u044f \u043e\u0431\u044a\u0435\u043a\u0442\u0430 [classId: '%s', strid: '%s', objId: '%d']: '%s'" );
        }
        else {
          throw e;
        }
      }
      catch( EntityExistsException e ) {
        // EntityExistsException extends PersistenceException, so this clause must stay before the
        // PersistenceException clause to be reached.
        throw new TsItemAlreadyExistsRtException( e,
            "\u041e\u0431\u044a\u0435\u043a\u0442 objId: '%d': \u0443\u0436\u0435 \u0441\u0443\u0449\u0435\u0441\u0442\u0432\u0443\u0435\u0442.",
            objIdL );
      }
      catch( PersistenceException e ) {
        // handleConstraintViolations always throws; the rethrow covers other persistence errors,
        // which the outer RuntimeException clause then wraps.
        if( e.getCause() instanceof ConstraintViolationException ) {
          handleConstraintViolations( classId, objIdL, strid, (ConstraintViolationException)e.getCause() );
        }
        throw e;
      }
    }
    catch( ClassCastException e ) {
      // Reached when aBsObject is not an S5ObjectEntity; this clause must precede the general
      // RuntimeException clause.
      throw new TsInternalErrorRtException( e, IS5Resources.MSG_ERR_WRONG_IMPL, classId, strid, objIdL,
          IS5CommonResources.cause( e ) );
    }
    // Исключения типа TsException пробрасываются, все остальное - в TsInternalErrorRtException
    catch( RuntimeException e ) {
      // Library exceptions, including those from the handlers and interceptors, pass through
      // unchanged; everything else becomes TsInternalErrorRtException.
      if( e instanceof TsRuntimeException ) {
        throw e;
      }
      throw new TsInternalErrorRtException( e,
          "\u041d\u0435\u043e\u0436\u0438\u0434\u0430\u043d\u043d\u0430\u044f \u043e\u0448\u0438\u0431\u043a\u0430 \u0441\u043e\u0437\u0434\u0430\u043d\u0438\u044f \u043e\u0431\u044a\u0435\u043a\u0442\u0430 [classId: '%s', strid: '%s', objId: '%d': ]: '%s'.",
          classId, strid, objIdL, IS5CommonResources.cause( e ) );
    }
  }

  /**
   * Обновление ранее созданного объекта.
   *
   * @param aBsObject {@link IBsObject} обновляемый объект
   * @param aNeedFlush boolean признак необходимости выполнения flush() для текущего entity менеджера
   * @param aSendEvent boolean - признак необходимости отправки сообщения в шину об изменении объекта
   *          <ul>
   *          <li><b>true</b> - сообщение об изменении отправляется</li>
   *          <li><b>false</b> - сообщение об изменении не отправляется вообще</li>
   *          </ul>
   * @return {@link IBsObject} обновляемый объект
   * @throws TsNullArgumentRtException аргумент = null
   * @throws TsItemNotFoundRtException объект не существует
   * @throws TsInternalErrorRtException внутренняя ошибка при обновлении объекта
   */
  private IBsObject updateObject( IBsObject aBsObject, boolean aNeedFlush, boolean aSendEvent ) {
    TsNullArgumentRtException.checkNull( aBsObject );
    long objId = aBsObject.objId();
    Long objIdL = Long.valueOf( objId );
    String name = aBsObject.strid();
    String classId = aBsObject.classId();
    // The class lookup happens before the try, so an error for an unknown class id propagates from
    // the class service unwrapped.
    IClassInfo classInfo = classServiceSingleton.getClassInfo( classId );
    try {
      // Проверка на существование обновляемого объекта.
      boolean hasEntity = (entityManager.find( aBsObject.getClass(), objIdL ) != null);
      // Existence is checked by finding the object's own runtime class with its objId; checkFalse
      // throws when hasEntity is false.
      TsItemNotFoundRtException.checkFalse( hasEntity,
          "\u041e\u0431\u044a\u0435\u043a\u0442 [classId: '%s', strid: '%s', objId: '%d'] \u043d\u0435 \u0441\u0443\u0449\u0435\u0441\u0442\u0432\u0443\u0435\u0442.",
          classId, name, objIdL );
      try {
        @SuppressWarnings( "cast" )
        S5ObjectEntity entity = (S5ObjectEntity)aBsObject;
        // As in createObject, the class is attached before the before-update interceptors run.
        entity.setClassInfo( classInfo );
        checkBeforeUpdateObjectInteceptors( interceptors, classInfo, entity );
        // Собственно реализация
        entityManager.merge( entity );
        if( aNeedFlush ) {
          entityManager.flush();
        }
        checkAfterUpdateObjectInteceptors( interceptors, classInfo, entity );
        if( aSendEvent ) {
          // Отправка сообщения об изменении объекта
          messageServiceSingleton.sendTransactionMessage( new S5ServerMsgObjectOperation( objId, ECrudOperation.CHANGED ) );
        }
        // Returns the object passed in, not the managed instance that merge returns.
        return entity;
      }
      catch( IllegalStateException e ) {
        // An IllegalStateException caused by TransientObjectException goes to handleNotExistData,
        // which always throws; any other one is rethrown.
        if( e.getCause() instanceof TransientObjectException ) {
          handleNotExistData( classId, objIdL, name, (TransientObjectException)e.getCause(),
              "\u041e\u0448\u0438\u0431\u043a\u0430 \u0440\u0435\u0434\u0430\u043a\u0442\u0438\u0440\u043e\u0432\u0430\u043d\u0438\u044f \u043e\u0431\u044a\u0435\u043a\u0442\u0430 [classId: '%s', strid: '%s', objId: '%d': ] '%s'" );
        }
        throw e;
      }
      catch( IllegalArgumentException e ) {
        // An IllegalArgumentException from merge or find is reported as the object not existing.
        throw new TsItemNotFoundRtException( e,
            "\u041e\u0431\u044a\u0435\u043a\u0442 [classId: '%s', strid: '%s', objId: '%d'] \u043d\u0435 \u0441\u0443\u0449\u0435\u0441\u0442\u0432\u0443\u0435\u0442.",
            classId, name, objIdL );
      }
      catch( PersistenceException e ) {
        if( e.getCause() instanceof ConstraintViolationException ) {
          handleConstraintViolations( classId, objIdL, name, (ConstraintViolationException)e.getCause() );
        }
        throw e;
      }
    }
    catch( ClassCastException e ) {
      throw new TsInternalErrorRtException( e, IS5Resources.MSG_ERR_WRONG_IMPL, classId, name, objIdL,
          IS5CommonResources.cause( e ) );
    }
    // Исключения типа TsException пробрасываются, все остальное - в TsInternalErrorRtException
    catch( RuntimeException e ) {
      if( e instanceof TsRuntimeException ) {
        throw e;
      }
      throw new TsInternalErrorRtException( e,
          "\u041d\u0435\u043e\u0436\u0438\u0434\u0430\u043d\u043d\u0430\u044f \u043e\u0448\u0438\u0431\u043a\u0430 \u0440\u0435\u0434\u0430\u043a\u0442\u0438\u0440\u043e\u0432\u0430\u043d\u0438\u044f \u043e\u0431\u044a\u0435\u043a\u0442\u0430 [classId: '%s', strid: '%s', objId: '%d': ]: '%s'.",
          classId, name, objIdL, IS5CommonResources.cause( e ) );
    }
  }

  /**
   * Попытаться произвести инициализацию entity (подгрузку все его зависимостей) и если это ленивая загрузка (сущность
   * является HIbernate-proxy) - реализацию, экранированную ленивой загрузкой.
   *
   * @param aEntity - экземпляр сущности
   * @return T - экземпляр сущности или ее реализации
   * @throws TsNullArgumentRtException аргумент = null
   */
  private static <T extends IBsObject> T initializeAndUnproxy( Object aEntity ) {
    // Hibernate.initialize forces loading of a lazy proxy; for a HibernateProxy the real
    // implementation behind it is returned, so casts to concrete entity classes work, and other
    // objects come back as given.
    TsNullArgumentRtException.checkNull( aEntity );
    Hibernate.initialize( aEntity );
    if( aEntity instanceof HibernateProxy ) {
      return (T)((HibernateProxy)aEntity).getHibernateLazyInitializer().getImplementation();
    }
    return (T)aEntity;
  }

  /**
   * Возвращает все объекты, указанного класса в аргументе aResult
   * <p>
   * Возвращает только объекты указанного класса. Потомки не выбираются
   *
   * @param aClassInfo {@link IClassInfo} класс объектов
   * @param aResult {@link IListEdit} - полученный список объектов (результат выполнения метода)
   */
  private <T extends IBsObject> void fillObjectList( IClassInfo aClassInfo, IListEdit<T> aResult ) {
    // One named query per class, matching classId exactly; descendants are not included.
    TypedQuery<S5ObjectEntity> query = entityManager.createNamedQuery( "S5ObjectEntity.getByClass",
        S5ObjectEntity.class );
    query.setParameter( "classId", aClassInfo.id() );
    List<?> entities = query.getResultList();
    for( Object entity : entities ) {
      S5ObjectEntity objEntity = initializeAndUnproxy( entity );
      aResult.add( (T)objEntity );
    }
  }

  /**
   * Возвращает все объекты
   *
   * @param aResult {@link IListEdit}&lt;{@link IBsObject}&gt; - полученный список объектов (результат выполнения метода)
   */
  private <T extends IBsObject> void fillAllObjectList( IListEdit<T> aResult ) {
    // The named query returns every stored object regardless of class.
    TypedQuery<S5ObjectEntity> query = entityManager.createNamedQuery( "S5ObjectEntity.get", S5ObjectEntity.class );
    List<?> entities = query.getResultList();
    for( Object entity : entities ) {
      S5ObjectEntity objEntity = initializeAndUnproxy( entity );
      aResult.add( (T)objEntity );
    }
  }

  /**
   * Инкапсуляция распоненгивания ошибок "не существует соответствующих данных по внешнему ключу"
   *
   * @param aClassId - строковой идентификатор класса
   * @param aObjId - идентификатор объекта
   * @param aName - строковой идентификатор объекта
   * @param aException - исключение полученное от Hibernate
   * @param aErrorMsg - сообщение об ошибке
   *          <ul>
   *          <li>%s - строковой идентификатор класса</li>
   *          <li>%s - строковой идентификатор объекта</li>
   *          <li>%d - идентификатор объекта</li>
   *          <li>%s - причина (локализованная) ошибки</li>
   *          </ul>
   * @throws TsItemAlreadyExistsRtException класс объекта не существует
   * @throws TsItemNotFoundRtException объект ссылается на несуществующие данные
   */
  private static void handleNotExistData( String aClassId, Long aObjId, String aName,
      TransientObjectException aException, String aErrorMsg ) {
    String exceptionMsg = aException.getLocalizedMessage();
    // The localized message is matched against the fixed pattern pieces in order; all of them must
    // be found for the class-reference case.
    if( hasStringSequence( exceptionMsg,
        "object references an unsaved transient instance - save the transient instance before flushing:", //$NON-NLS-1$
        "ru.miverex.s5.server.services.objs.S5ObjectEntity.classInfo", //$NON-NLS-1$
        "->", //$NON-NLS-1$
        "ru.miverex.s5.server.services.sysdescr.S5ClassEntity" ) ) { //$NON-NLS-1$
      // A match means the entity's classInfo association points at a class entity that is not
      // saved; this is reported with class id, strid and objId.
      throw new TsItemAlreadyExistsRtException(
          "\u041a\u043b\u0430\u0441\u0441 \u043e\u0431\u044a\u0435\u043a\u0442\u0430 [classId: '%s', strid: '%s', objId: '%d'] \u043d\u0435 \u0441\u0443\u0449\u0435\u0441\u0442\u0432\u0443\u0435\u0442.",
          aClassId, aName, aObjId );
    }
    String errMsg = new StringBuilder(
        "объект по внешнему ключу ссылается на несуществующие данные: ." ) //$NON-NLS-1$
            .append( exceptionMsg ).toString();
    // Otherwise the caller's format string receives class id, strid, objId and the text built
    // above; either way this method always throws.
    throw new TsItemNotFoundRtException( aException, aErrorMsg, aClassId, aName, aObjId, errMsg );
  }

  /**
   * Инкапсуляция распоненгивания ошибок нарушения ограничений БД
   *
   * @param aClassId - строковой идентификатор класса
   * @param aObjId - идентификатор объекта
   * @param aName - строковой идентификатор объекта
   * @param aException - исключение полученное от Hibernate
   * @throws TsItemAlreadyExistsRtException объект уже существует
   * @throws TsIllegalArgumentRtException нарушено ограничение значения атрибута
   */
  private static void handleConstraintViolations( String aClassId, Long aObjId, String aName,
      ConstraintViolationException aException ) {
    String constraintName = aException.getConstraintName();
    // The named unique constraint on class and strid is reported as an already existing object;
    // any other constraint becomes TsIllegalArgumentRtException.
    if( "S5ObjectEntity_class_strid_unique".equals( constraintName ) ) { //$NON-NLS-1$
      throw new TsItemAlreadyExistsRtException( aException,
          "\u041e\u0431\u044a\u0435\u043a\u0442 [classId: '%s', strid: '%s'] \u0443\u0436\u0435 \u0441\u0443\u0449\u0435\u0441\u0442\u0432\u0443\u0435\u0442.",
          aClassId, aName );
    }
    String errorMsg = aException.getLocalizedMessage();
    Throwable cause = aException.getCause();
    // The cause's localized message replaces the exception's own only when the cause exists and
    // its message is non-null.
    if( cause != null ) {
      if( cause.getLocalizedMessage() != null ) {
        errorMsg = cause.getLocalizedMessage();
      }
    }
    throw new TsIllegalArgumentRtException( aException,
        "\u041d\u0435\u0432\u043e\u0437\u043c\u043e\u0436\u043d\u043e \u0441\u043e\u0445\u0440\u0430\u043d\u0438\u0442\u044c \u043e\u0431\u044a\u0435\u043a\u0442 [classId: '%s', strid: '%s', objId: '%d']. \u041e\u0433\u0440\u0430\u043d\u0438\u0447\u0435\u043d\u0438\u0435 \u043d\u0430 \u0437\u043d\u0430\u0447\u0435\u043d\u0438\u0435 \u0430\u0442\u0440\u0438\u0431\u0443\u0442\u0430: '%s'.",
        aClassId, aName, aObjId, errorMsg );
  }

  /**
   * Проверяет стоку, содержащую все подстроки, в таком же порядке
   *
   * @param aSource String исходная строка
   * @param aSequence String[] искомые подстроки
   * @return boolean если стока содержит все и только те подстроки, которые заданы в параметре и последовательность
   *         исходной строки
   *         <ul>
   *         <li>true - проверка пройдена</li>
   *         <li>false - проверка не пройдена</li>
   *         </ul>
   * @throws TsNullArgumentRtException любой аргумент = null
   */
  private static boolean hasStringSequence( String aSource, String... aSequence ) {
    TsNullArgumentRtException.checkNulls( aSource, aSequence );
    int fromIndex = 0;
    // Each piece is searched from fromIndex, which grows by the lengths of the earlier pieces, not
    // by where they were found. Example: source "a->b" with pieces "a" and "->": "a" is found,
    // fromIndex becomes 1, "->" is found from 1, result true. An empty sequence returns true.
    for( int index = 0; index < aSequence.length; index++ ) {
      String subString = aSequence[index];
      TsNullArgumentRtException.checkNull( subString );
      if( aSource.indexOf( subString, fromIndex ) < 0 ) {
        return false;
      }
      fromIndex += subString.length();
    }
    return true;
  }

  /**
   * Возвращает запрос для получения списка объектов, удовлетворяющих условиям фильтра aFilter в таблице имеющей имя
   * aTableName. При этом класс объектов есть aClassId а в случае aIncludeDescendants = true дополнительно включаются в
   * ответ объекты классов - потомков.
   * <p>
   * При aIncludeDescendants = false запрос содержит параметр "classId", который устанавливает вызывающий.
   *
   * @param aTableName String - имя таблицы БД
   * @param aClassId String - идентификатор класса объектов
   * @param aIncludeDescendants boolean - включать или нет классы-потомки
   * @param aFilter {@link IPolyFilterParams} - фильтр параметров
   * @param aSortedByObjId boolean - результат, сортированный по ascending objId.
   * @return String - запрос к БД
   * @throws TsNullArgumentRtException любой аргумент = null
   */
  private static String getFilterQueryText( String aTableName, String aClassId, boolean aIncludeDescendants,
      IPolyFilterParams aFilter, boolean aSortedByObjId ) {
    TsNullArgumentRtException.checkNulls( aTableName, aClassId, aFilter );
    // An empty filter adds no criteria.
    boolean hasFilter = !aFilter.isEmpty();

    // Four cases: a filter without descendants gives criteria AND the classId parameter; neither
    // filter nor descendants gives the classId parameter alone; a filter with descendants gives
    // criteria alone; descendants without a filter gives no WHERE clause at all. Example:
    // "FooEntity", no filter, no descendants, sorted gives "SELECT obj FROM FooEntity obj  WHERE
    // (obj.classId = :classId) order by obj.objId ".
    String queryText = String.format( "SELECT obj FROM %s obj ", aTableName ); //$NON-NLS-1$
    if( hasFilter && !aIncludeDescendants ) {
      // The criteria text is generated against the alias obj used in the SELECT.
      String filterText = S5ServerFilterUtils.compoundFilter2SQLCriteriaString( aFilter, "obj" ); //$NON-NLS-1$
      queryText = String.format( "%s WHERE %s AND (obj.classId = :classId)", queryText, filterText ); //$NON-NLS-1$
    }

    if( !hasFilter && !aIncludeDescendants ) {
      queryText = String.format( "%s WHERE (obj.classId = :classId)", queryText ); //$NON-NLS-1$
    }
    if( hasFilter && aIncludeDescendants ) {
      String filterText = S5ServerFilterUtils.compoundFilter2SQLCriteriaString( aFilter, "obj" ); //$NON-NLS-1$
      queryText = String.format( "%s WHERE %s", queryText, filterText ); //$NON-NLS-1$
    }
    if( aSortedByObjId ) {
      // Ordering is appended last, after any WHERE clause.
      queryText = String.format( "%s order by obj.objId ", queryText ); //$NON-NLS-1$
    }
    return queryText;
  }

  /**
   * Возвращает название таблицы где хранятся объекты данного класса
   * <p>
   * Название таблицы - локальное имя Java-класса (последний элемент FQN).
   *
   * @param aJavaClassName String - имя Java-класс (FQN)
   * @return String - локальное имя, используемое Hibernate, по имени java-класса (FQN)
   */
  private static String javaClassName2ObjectTableName( String aJavaClassName ) {
    // Example: "a.b.FooEntity" splits into three tokens and returns "FooEntity"; a name without
    // dots comes back whole.
    String[] tokens = aJavaClassName.split( "\\." );
    return tokens[tokens.length - 1];
  }

  /**
   * Сообщения об объектах которые ссылаются на aObjIds
   *
   * @param aObjIds {@link ILongList} objId удаляемых объектов
   * @return String - сообщения об объектах которые ссылаются на aObjIds
   */
  private String getReferencesString( ILongList aObjIds ) {
    TsNullArgumentRtException.checkNull( aObjIds );
    // Calling through the business proxy makes getReferences run under its REQUIRES_NEW attribute
    // rather than in the failing transaction.
    IS5ObjServiceSingleton sigletonApi = sessionContext
        .getBusinessObject( IS5ObjServiceSingleton.class );
    Map<IBsObject, IStringMap<IList<IBsObject>>> references = sigletonApi.getReferences( aObjIds );
    StringBuilder retValue = new StringBuilder();
    // One block per referenced object: a header line, then a line per link id, then one
    // classId:strid:objId line per linked object; when nothing refers to the objects the result is
    // an empty string.
    for( IBsObject obj : references.keySet() ) {
      IStringMap<IList<IBsObject>> allExternalLinks = references.get( obj );
      retValue.append( String.format( "на объект %s  ссылаются объекты\n", obj ) );
      for( String linkId : allExternalLinks.ids() ) {
        retValue.append( String.format( "   по связи %s:\n", linkId ) );
        IList<IBsObject> toObjs = allExternalLinks.get( linkId );
        for( IBsObject toObj : toObjs ) {
          retValue.append( String.format( "      %s:%s:%d\n", toObj.classId(), toObj.strid(), Long.valueOf( toObj.objId() ) ) );
        }
      }
    }
    return retValue.toString();
  }

  /**
   * Each helper calls the same hook on every interceptor in list order; an exception from one
   * stops the loop and reaches the calling write method.
   */
  private final static void checkBeforeCreateObjectInteceptors( IList<IS5ObjectInterceptor> aInterceptors,
      IClassInfo aClassInfo, IBsObject aBsObject ) {
    for( IS5ObjectInterceptor interceptor : aInterceptors ) {
      interceptor.beforeCreateObject( aClassInfo, aBsObject );
    }
  }

  private final static void checkAfterCreateObjectInteceptors( IList<IS5ObjectInterceptor> aInterceptors,
      IClassInfo aClassInfo, IBsObject aBsObject ) {
    for( IS5ObjectInterceptor interceptor : aInterceptors ) {
      interceptor.afterCreateObject( aClassInfo, aBsObject );
    }
  }

  private final static void checkBeforeUpdateObjectInteceptors( IList<IS5ObjectInterceptor> aInterceptors,
      IClassInfo aClassInfo, IBsObject aBsObject ) {
    for( IS5ObjectInterceptor interceptor : aInterceptors ) {
      interceptor.beforeUpdateObject( aClassInfo, aBsObject );
    }
  }

  private final static void checkAfterUpdateObjectInteceptors( IList<IS5ObjectInterceptor> aInterceptors,
      IClassInfo aClassInfo, IBsObject aBsObject ) {
    for( IS5ObjectInterceptor interceptor : aInterceptors ) {
      interceptor.afterUpdateObject( aClassInfo, aBsObject );
    }
  }

  /**
   * The delete helpers pass the whole class-grouped map in a single call per interceptor, rather
   * than one call per object.
   */
  private final static void checkBeforeDeleteObjectInteceptors( IList<IS5ObjectInterceptor> aInterceptors,
      IStringMap<IList<IBsObject>> aObjsByClasses ) {
    for( IS5ObjectInterceptor interceptor : aInterceptors ) {
      interceptor.beforeDeleteObjects( aObjsByClasses );
    }
  }

  private final static void checkAfterDeleteObjectInteceptors( IList<IS5ObjectInterceptor> aInterceptors,
      IStringMap<IList<IBsObject>> aObjsByClasses ) {
    for( IS5ObjectInterceptor interceptor : aInterceptors ) {
      interceptor.afterDeleteObjects( aObjsByClasses );
    }
  }

}
