/*
 * Stores, queries and validates links from one object to others. Each link target is a separate
 * S5ObjectLinkItemEntity row holding source objId, classId, linkId and toObjId, and a per-object
 * S5ObjectLinkEntity header lists the ids of those rows. Per-object reads go through the header
 * and load each row by key, while class-wide reads use a JPQL query ordered by objId. Edits run
 * inside the caller's transaction under the WRITE lock: they call interceptors, delete the old
 * rows, check and merge the new ones, rewrite the header and call interceptors again. As object
 * interceptor and transaction listener, it tracks new objects whose exact-count links are still
 * unset in a transaction resource, and blocks commit while any remain.
 */
package ru.miverex.s5.server.services.links;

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
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.PersistenceException;
import javax.persistence.Query;
import javax.persistence.TypedQuery;

import org.hibernate.exception.ConstraintViolationException;

import ru.miverex.s5.common.IS5CommonResources;
import ru.miverex.s5.common.bsobj.IBsObject;
import ru.miverex.s5.common.services.links.S5ServerMsgLinkChanged;
import ru.miverex.s5.common.sysdescr.IBasicClassInfo;
import ru.miverex.s5.common.sysdescr.IClassInfo;
import ru.miverex.s5.common.sysdescr.ILinkInfo;
import ru.miverex.s5.server.impl.singletons.IS5SingletonApi;
import ru.miverex.s5.server.impl.singletons.S5ServiceSingletonBase;
import ru.miverex.s5.server.impl.transaction.ETransactionStatus;
import ru.miverex.s5.server.impl.transaction.IS5Transaction;
import ru.miverex.s5.server.impl.transaction.IS5TransactionListener;
import ru.miverex.s5.server.impl.transaction.IS5TransactionSingleton;
import ru.miverex.s5.server.services.objs.IS5ObjServiceSingleton;
import ru.miverex.s5.server.services.objs.IS5ObjectInterceptor;
import ru.miverex.s5.server.services.srvmsgs.IS5ServerMessageServiceSingleton;
import ru.miverex.s5.server.services.sysdescr.IS5ClassServiceSingleton;
import ru.miverex.s5.server.services.sysdescr.S5ClassEntity;
import ru.miverex.s5.utils.indexes.ILongElemIndex;
import ru.miverex.s5.utils.indexes.impl.BinaryIndexUtils;
import ru.miverex.tslib.error.TsIllegalArgumentRtException;
import ru.miverex.tslib.error.TsIllegalStateRtException;
import ru.miverex.tslib.error.TsInternalErrorRtException;
import ru.miverex.tslib.error.TsItemNotFoundRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.error.TsUnderDevelopmentRtException;
import ru.miverex.tslib.strids.StridUtils;
import ru.miverex.tslib.strids.stridable.IStridablesList;
import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.collections.IListEdit;
import ru.miverex.tslib.utils.collections.ILongList;
import ru.miverex.tslib.utils.collections.ILongListEdit;
import ru.miverex.tslib.utils.collections.ILongMap;
import ru.miverex.tslib.utils.collections.ILongMapEdit;
import ru.miverex.tslib.utils.collections.IStringList;
import ru.miverex.tslib.utils.collections.IStringListEdit;
import ru.miverex.tslib.utils.collections.IStringMap;
import ru.miverex.tslib.utils.collections.IStringMapEdit;
import ru.miverex.tslib.utils.collections.impl.ElemArrayList;
import ru.miverex.tslib.utils.collections.impl.LongArrayList;
import ru.miverex.tslib.utils.collections.impl.LongMap;
import ru.miverex.tslib.utils.collections.impl.StringArrayList;
import ru.miverex.tslib.utils.collections.impl.StringMap;
import ru.miverex.tslib.utils.misc.StringUtils;

/**
 * Link service implementation.
 *
 */
@Singleton
@Startup
@LocalBean
@DependsOn("S5InitialSingleton")
@TransactionManagement( TransactionManagementType.CONTAINER )
@TransactionAttribute( TransactionAttributeType.SUPPORTS )
@ConcurrencyManagement( ConcurrencyManagementType.CONTAINER )
@Lock( LockType.READ )
public class S5LinkServiceSingleton
    extends S5ServiceSingletonBase
    implements IS5LinkServiceSingleton, IS5ObjectInterceptor, IS5TransactionListener {

  /**
   * Key of the per-transaction map of objId to S5ExactObjectLinks in transactionSingleton
   * resources. afterCreateObject creates the map, transactionLinksHandle drops it once it is
   * empty, and checkUnitializedLinks fails the transaction while it is still present.
   */
  private final static String TRANSACTION_UNINITIALIZED_LINKS_RESOURCE =
      "TRANSACTION_UNINITIALIZED_LINKS_RESOURCE"; //$NON-NLS-1$

  /**
   * Format for the TsInternalErrorRtException that wraps any Throwable leaving the public methods.
   * Check failures such as TsIllegalStateRtException therefore reach callers wrapped inside this
   * error.
   */
  private static final String S5_SERVICE_UNEXPECTED_ERROR = "Неожиданная ошибка службы: %s."; //$NON-NLS-1$

  @EJB
  private IS5TransactionSingleton           transactionSingleton;

  /**
   * Container-managed persistence context. The MANDATORY edit methods perform their finds, removes
   * and merges in the caller's transaction.
   */
  @PersistenceContext
  private EntityManager                     entityManager;
  @EJB
  private IS5ServerMessageServiceSingleton  messageServiceSingleton;
  @EJB
  private IS5ClassServiceSingleton          classServiceSingleton;
  @EJB
  private IS5ObjServiceSingleton            objectServiceSingleton;
  @Resource
  private SessionContext                    sessionContext;

  /**
   * Interceptors notified before and after every editObjectLinks call, in the order they were
   * added. The list is changed only under the WRITE lock, and edits that read it hold the same
   * lock.
   */
  private final IListEdit<IS5LinkInterceptor> interceptors = new ElemArrayList<>();

  /**
   * Tracks one object created in the current transaction together with the ids of its exact-count
   * links that have not yet received any target.
   */
  private static class S5ExactObjectLinks {

    private final IBsObject    obj;
    /**
     * This is the same list that getExactLinksOrNull built for this object, and setInitFlag
     * shrinks it in place. An empty list means every exact-count link of the object has been
     * written.
     */
    private final IStringListEdit linkIds;

    S5ExactObjectLinks( IBsObject aObj, IStringListEdit aNeedInitLinks ) {
      TsNullArgumentRtException.checkNulls( aObj, aNeedInitLinks );
      obj = aObj;
      linkIds = aNeedInitLinks;
    }

    IBsObject obj() {
      return obj;
    }

    IStringList noInitLinkIds() {
      return linkIds;
    }

    void setInitFlag( String aLinkId ) {
      TsNullArgumentRtException.checkNull( aLinkId );
      // Called once for every target row written, so the same link id can arrive here several
      // times for one link.
      linkIds.remove( aLinkId );
    }

    /**
     * Returns the ids of links whose isExactCount is set, or null when there are none, so
     * afterCreateObject can return early. Example: links a (exact), b (not exact), c (exact) give
     * [a, c]; with no exact links the result is null.
     */
    static IStringListEdit getExactLinksOrNull( IStridablesList<ILinkInfo> aLinkInfoes ) {
      TsNullArgumentRtException.checkNull( aLinkInfoes );
      IStringListEdit retValue = null;
      for( ILinkInfo link : aLinkInfoes ) {
        if( link.isExactCount() ) {
          if( retValue == null ) {
            retValue = new StringArrayList();
          }
          retValue.add( link.id() );
        }
      }
      return retValue;
    }

  }

  public S5LinkServiceSingleton() {
    super( "s5.service.LinkService" ); //$NON-NLS-1$
  }

  @Override
  protected void doInit( IS5SingletonApi aSingletonApi ) {
    // Subscribes to object lifecycle callbacks. Of these, afterCreateObject and
    // beforeDeleteObjects do the work here.
    objectServiceSingleton.addObjectInterceptor( this );
  }

  @Override
  protected void doClose() {
    // Unsubscribes on close so the object service stops calling back into this singleton.
    objectServiceSingleton.removeObjectInterceptor( this );
  }

  /**
   * Builds a map of linkId to target objIds from the header's item ids, with one
   * entityManager.find per item. Targets keep the header order, which is the order in which
   * editObjectLinks wrote them. An object with no header gives an empty map.
   */
  @Override
  public IStringMap<ILongList> getAllLinks( long aObjId ) {
    try {
      LongArrayList itemIds = readItemIds( Long.valueOf( aObjId ) );
      IStringMapEdit<ILongList> retValue = new StringMap<>();
      for( long itemId : itemIds ) {
        S5ObjectLinkItemEntity item = entityManager.find( S5ObjectLinkItemEntity.class, Long.valueOf( itemId ) );
        String linkId = item.linkId();
        // The cast holds because every list stored in retValue here is a LongArrayList created
        // just below.
        ILongListEdit links = (ILongListEdit)retValue.findByKey( linkId );
        if( links == null ) {
          links = new LongArrayList();
          retValue.put( linkId, links );
        }
        links.add( item.toObjId() );
      }
      return retValue;
    }
    catch( Throwable e ) {
      throw new TsInternalErrorRtException( S5_SERVICE_UNEXPECTED_ERROR, IS5CommonResources.cause( e ) );
    }
  }

  /**
   * Calls the single-object version for each id. Ids that raise TsItemNotFoundRtException are
   * logged and left out; every other id gets an entry, which may be an empty map.
   */
  @Override
  public ILongMap<IStringMap<ILongList>> getAllLinks( ILongList aObjIds ) {
    TsNullArgumentRtException.checkNull( aObjIds );
    ILongMapEdit<IStringMap<ILongList>> retValue = new LongMap<>();
    for( long objId : aObjIds ) {
      try {
        retValue.put( objId, getAllLinks( objId ) );
      }
      catch( TsItemNotFoundRtException e ) {
        logger().warning( "Запрос связей несуществующего объекта %d", Long.valueOf( objId ) ); //$NON-NLS-1$
      }
    }
    return retValue;
  }

  @Override
  public IStringMap<ILongList> getAllLinksAt( long aObjId, long aTimestamp ) {
    // TODO 0: getAllLinksAt()
    throw new TsUnderDevelopmentRtException();
  }

  @Override
  public ILongList getLinksAt( long aObjId, String aLinkId, long aTimestamp ) {
    // TODO 0: getLinksAt()
    throw new TsUnderDevelopmentRtException();
  }

  /**
   * Uses the same traversal as getAllLinks but appends into the caller's map. A list already
   * stored under a link id is cast to ILongListEdit and extended, so the caller must supply
   * editable lists.
   */
  @Override
  public void loadAllLinks( long aObjId, IStringMapEdit<ILongList> aAllLinks ) {
    TsNullArgumentRtException.checkNull( aAllLinks );
    try {
      LongArrayList itemIds = readItemIds( Long.valueOf( aObjId ) );
      for( long itemId : itemIds ) {
        S5ObjectLinkItemEntity item = entityManager.find( S5ObjectLinkItemEntity.class, Long.valueOf( itemId ) );
        String linkId = item.linkId();
        ILongListEdit links = (ILongListEdit)aAllLinks.findByKey( linkId );
        if( links == null ) {
          links = new LongArrayList();
          aAllLinks.put( linkId, links );
        }
        links.add( item.toObjId() );
      }
    }
    catch( Throwable e ) {
      throw new TsInternalErrorRtException( S5_SERVICE_UNEXPECTED_ERROR, IS5CommonResources.cause( e ) );
    }
  }

  /**
   * Loads all item rows of the object and keeps those whose linkId equals aLinkId. The capacity
   * uses the total item count as an upper bound. An unknown link id gives an empty list.
   */
  @Override
  public ILongList getLinks( long aObjId, String aLinkId ) {
    try {
      LongArrayList itemIds = readItemIds( Long.valueOf( aObjId ) );
      LongArrayList retValue = new LongArrayList( itemIds.size() );
      for( long itemId : itemIds ) {
        S5ObjectLinkItemEntity item = entityManager.find( S5ObjectLinkItemEntity.class, Long.valueOf( itemId ) );
        if( !item.linkId().equals( aLinkId ) ) {
          continue;
        }
        retValue.add( item.toObjId() );
      }
      return retValue;
    }
    catch( Throwable e ) {
      throw new TsInternalErrorRtException( S5_SERVICE_UNEXPECTED_ERROR, IS5CommonResources.cause( e ) );
    }
  }

  /**
   * Queries the item rows of the class, and of its descendants when requested, sorted by objId and
   * then id. It groups adjacent rows into per-object target lists in two passes: the first counts
   * distinct objIds to size the arrays, and the second fills them.
   */
  @Override
  public ILongMap<ILongList> getLinksByClass( String aClassId, String aLinkId, boolean aIncludeDescendants ) {
    TsNullArgumentRtException.checkNulls( aClassId, aLinkId );
    StridUtils.checkValidIdPath( aClassId );
    StridUtils.checkValidIdName( aLinkId );
    try {
      // The list starts with aClassId itself, and descendant class ids are appended after it.
      IStringListEdit classIds = new StringArrayList( aClassId );
      if( aIncludeDescendants ) {
        IStridablesList<IClassInfo> childClassInfoes = classServiceSingleton.descendants( aClassId, false );
        for( IClassInfo classInfo : childClassInfoes ) {
          classIds.add( classInfo.id() );
        }
      }
      String queryText = getQueryByClassText( classIds, aLinkId );
      Query query = entityManager.createQuery( queryText );
      @SuppressWarnings( "unchecked" )
      List<S5ObjectLinkItemEntity> entities = query.getResultList();
      int count = 0;
      // Long.MIN_VALUE is a sentinel so that the first row starts a new group. The count is
      // correct only because the query ordering puts equal objIds next to each other.
      long objId = Long.MIN_VALUE;
      for( S5ObjectLinkItemEntity entity : entities ) {
        long nextObjId = entity.objId();
        if( nextObjId != objId ) {
          ++count;
          objId = nextObjId;
        }
      }
      // Sets the initial capacity of each target list: the average number of rows per object,
      // capped at 10, plus a third. Example: 25 rows over 5 objects gives 5, then 5 + 1 = 6. 100
      // rows over 4 objects gives 25, capped to 10, then 13. With no rows the value is 13 but is
      // never used.
      int expectedCount = (count > 0 ? entities.size() / count : 10); // 10 среднее кол-во связей
      expectedCount = Math.min( expectedCount, 10 ); // не более 10 связей
      expectedCount += expectedCount / 3; // на 33% больше размер

      objId = Long.MIN_VALUE;
      long objIds[] = new long[count];
      ILongList links[] = new ILongList[count];
      int index = 0;
      // Placeholder only. The sentinel makes the first row open a new group, so this list is never
      // added to.
      ILongListEdit objLinks = ILongList.EMPTY;
      for( S5ObjectLinkItemEntity entity : entities ) {
        long nextObjId = entity.objId();
        if( nextObjId != objId ) {
          objId = nextObjId;
          objIds[index] = nextObjId;
          objLinks = new LongArrayList( expectedCount );
          links[index] = objLinks;
          ++index;
        }
        objLinks.add( entity.toObjId() );
      }
      // objIds ascend because of the query order and line up index by index with links.
      ILongElemIndex<ILongList> retValue = BinaryIndexUtils.restoreLongElemIndex( objIds, links, false );
      return BinaryIndexUtils.createLongMap( retValue );
    }
    catch( Throwable e ) {
      throw new TsInternalErrorRtException( S5_SERVICE_UNEXPECTED_ERROR, IS5CommonResources.cause( e ) );
    }
  }

  /**
   * Uses linkInfoes of the class when aIncludeDescendants is false and allLinkInfoes otherwise. It
   * queries each link id with the same flag and merges the results into objId, then linkId, then
   * targets. Objects with no rows for any link are absent from the result.
   */
  @Override
  public ILongMap<IStringMap<ILongList>> getAllLinksByClass( String aClassId, boolean aIncludeDescendants ) {
    TsNullArgumentRtException.checkNull( aClassId );
    StridUtils.checkValidIdPath( aClassId );

    // The two ifs together cover both flag values, so EMPTY is always replaced.
    IStringList linkIds = IStringList.EMPTY;
    if( !aIncludeDescendants ) {
      linkIds = classServiceSingleton.getClassInfo( aClassId ).linkInfoes().idList();
    }
    if( aIncludeDescendants ) {
      linkIds = classServiceSingleton.getClassInfo( aClassId ).allLinkInfoes().idList();
    }

    ILongMapEdit<IStringMap<ILongList>> retValue = new LongMap<>();

    for( String linkId : linkIds ) {
      ILongMap<ILongList> links = getLinksByClass( aClassId, linkId, aIncludeDescendants );

      for( long objId : links.ids() ) {
        ILongList linkedObjs = links.get( objId );
        IStringMapEdit<ILongList> objLinks = (IStringMapEdit<ILongList>)retValue.getOrNull( objId );
        if( objLinks == null ) {
          objLinks = new StringMap<>();
          retValue.put( objId, objLinks );
        }
        objLinks.put( linkId, linkedObjs );
      }
    }
    return retValue;
  }

  /**
   * Reverse lookup: finds rows whose toObjId is aObjId and groups the source objIds by source
   * classId, then linkId. Example: objects 7 and 9 of class A linking to aObjId via owner give {A:
   * {owner: [7, 9]}}.
   */
  @Override
  public IStringMap<IStringMap<ILongList>> getAllExternalLinks( long aObjId ) {
    try {
      List<S5ObjectLinkItemEntity> toObjItems = getToObjItems( aObjId );
      IStringMapEdit<IStringMap<ILongList>> retValue = new StringMap<>();
      for( S5ObjectLinkItemEntity toObjItem : toObjItems ) {
        String classId = toObjItem.classId();
        String linkId = toObjItem.linkId();
        IStringMapEdit<ILongList> linkMaps = (IStringMapEdit<ILongList>)retValue.findByKey( classId );
        if( linkMaps == null ) {
          linkMaps = new StringMap<>();
          retValue.put( classId, linkMaps );
        }
        ILongListEdit links = (ILongListEdit)linkMaps.findByKey( linkId );
        if( links == null ) {
          links = new LongArrayList();
          linkMaps.put( linkId, links );
        }
        links.add( toObjItem.objId() );
      }
      return retValue;
    }
    catch( Throwable e ) {
      throw new TsInternalErrorRtException( S5_SERVICE_UNEXPECTED_ERROR, IS5CommonResources.cause( e ) );
    }
  }

  /**
   * The named query takes toObjId, classId and linkId and returns source objIds as Long values,
   * which are unboxed into the result list.
   */
  @Override
  public ILongList getExternalLinks( long aObjId, String aExternalClassId, String aExternalLinkId ) {
    TsNullArgumentRtException.checkNulls( aExternalClassId, aExternalLinkId );
    try {
      TypedQuery<Long> query = entityManager.createNamedQuery( "S5ObjectLinkItemEntity.getObjByClassLink2Obj", //$NON-NLS-1$
          Long.class );
      query.setParameter( "toObjId", Long.valueOf( aObjId ) ); //$NON-NLS-1$
      query.setParameter( "classId", aExternalClassId ); //$NON-NLS-1$
      query.setParameter( "linkId", aExternalLinkId ); //$NON-NLS-1$
      List<Long> list = query.getResultList();
      LongArrayList retValue = new LongArrayList( list.size() );
      for( Long link : list ) {
        retValue.add( link.longValue() );
      }
      return retValue;
    }
    catch( Throwable e ) {
      throw new TsInternalErrorRtException( S5_SERVICE_UNEXPECTED_ERROR, IS5CommonResources.cause( e ) );
    }
  }

  /**
   * Compares the old and new own-level link lists of a class. If they are the same size and every
   * old ILinkInfo is contained in the new list, it returns 0 without touching data. Otherwise
   * every object of the class is rechecked by updateObjLinks, and the number of link rows removed
   * is summed.
   */
  @TransactionAttribute( TransactionAttributeType.MANDATORY )
  @Lock( LockType.WRITE )
  @Override
  public int editClass( IBasicClassInfo aOldClassInfo, IBasicClassInfo aNewClassInfo ) {
    TsNullArgumentRtException.checkNulls( aOldClassInfo, aNewClassInfo );
    try {
      // класс для изменения
      String classId = aNewClassInfo.id();

      // проверка изменения связей
      IStridablesList<ILinkInfo> oldLinkInfoes = aOldClassInfo.linkInfoes();
      IStridablesList<ILinkInfo> newLinkInfoes = aNewClassInfo.linkInfoes();

      // если суммарное кол-во связей на одном уровне не изменилось, то проверяем на изменение в именах связей
      if( oldLinkInfoes.size() == newLinkInfoes.size() ) {
        boolean changed = false;
        // Containment is tested with hasElem, so a reordered but otherwise equal list counts as
        // unchanged.
        for( int index = 0, n = oldLinkInfoes.size(); index < n; ++index ) {
          ILinkInfo oldLinkInfo = oldLinkInfoes.get( index );
          if( !newLinkInfoes.hasElem( oldLinkInfo ) ) {
            changed = true;
            break;
          }
        }

        // обновление классов связей не требуется
        if( !changed ) {
          return 0;
        }
      }

      // каждый объект указанного класса обновляет связи
      IList<IBsObject> objs = objectServiceSingleton.list( classId, true );
      int retValue = 0;
      // Each object is rechecked on its own. A count violation in any object throws and aborts the
      // loop, and the caller sees it wrapped.
      for( IBsObject obj : objs ) {
        retValue += updateObjLinks( oldLinkInfoes, newLinkInfoes, obj );
      }
      return retValue;
    }
    catch( Throwable e ) {
      throw new TsInternalErrorRtException( S5_SERVICE_UNEXPECTED_ERROR, IS5CommonResources.cause( e ) );
    }
  }

  /**
   * Fetches the transaction's pending-links map, which is null when no object created in this
   * transaction has unset exact links, and rewrites the object's links. When aSendEvent is set, it
   * queues S5ServerMsgLinkChanged through sendTransactionMessage.
   */
  @TransactionAttribute( TransactionAttributeType.MANDATORY )
  @Lock( LockType.WRITE )
  @Override
  public void editObject( long aObjId, IClassInfo aClassInfo, IStringMap<ILongList> aAllLinkedObjIds,
      boolean aSendEvent ) {
    TsNullArgumentRtException.checkNulls( aClassInfo, aAllLinkedObjIds );
    try {
      // неинициализированные связи объектов транзакции
      @SuppressWarnings( "unchecked" )
      Map<Long, S5ExactObjectLinks> transactionLinks =
          (Map<Long, S5ExactObjectLinks>)transactionSingleton.findTransactionResource( TRANSACTION_UNINITIALIZED_LINKS_RESOURCE );

      // обновление связей
      editObjectLinks( aClassInfo, aObjId, aAllLinkedObjIds, transactionLinks );

      // отправка событий
      if( aSendEvent ) {
        messageServiceSingleton.sendTransactionMessage( new S5ServerMsgLinkChanged( aObjId, aAllLinkedObjIds ) );
      }
    }
    catch( Throwable e ) {
      throw new TsInternalErrorRtException( S5_SERVICE_UNEXPECTED_ERROR, IS5CommonResources.cause( e ) );
    }
  }

  /**
   * Rewrites links for each objId key of aUpdateLinks, using its class info from aClassInfoes. A
   * single message covering the whole batch is queued, and only when the batch is non-empty. The
   * first failing object throws and stops the remaining edits.
   */
  @TransactionAttribute( TransactionAttributeType.MANDATORY )
  @Lock( LockType.WRITE )
  @Override
  public void editObjects( ILongMap<IClassInfo> aClassInfoes, ILongMap<IStringMap<ILongList>> aUpdateLinks,
      boolean aSendEvent ) {
    TsNullArgumentRtException.checkNulls( aClassInfoes, aUpdateLinks );
    try {
      // неинициализированные связи объектов транзакции
      @SuppressWarnings( "unchecked" )
      Map<Long, S5ExactObjectLinks> transactionLinks =
          (Map<Long, S5ExactObjectLinks>)transactionSingleton.findTransactionResource( TRANSACTION_UNINITIALIZED_LINKS_RESOURCE );

      // обновление связей
      for( long objId : aUpdateLinks.ids() ) {

        IClassInfo classInfo = aClassInfoes.get( objId );
        IStringMap<ILongList> linkedObjIds = aUpdateLinks.get( objId );

        editObjectLinks( classInfo, objId, linkedObjIds, transactionLinks );
      }

      // отправка события
      if( aSendEvent && aUpdateLinks.size() > 0 ) {
        messageServiceSingleton.sendTransactionMessage( new S5ServerMsgLinkChanged( aUpdateLinks ) );
      }
    }
    catch( Throwable e ) {
      throw new TsInternalErrorRtException( S5_SERVICE_UNEXPECTED_ERROR, IS5CommonResources.cause( e ) );
    }
  }

  /**
   * Deletes every item row listed in the object's header, then writes the empty id list. When that
   * list is empty, writeItemIds deletes the header row itself. A failed row removal is reported
   * with both objId and itemId.
   */
  @TransactionAttribute( TransactionAttributeType.MANDATORY )
  @Lock( LockType.WRITE )
  @Override
  public void removeObject( long aObjId ) {
    try {
      Long objIdL = Long.valueOf( aObjId );
      // удаляем строки
      LongArrayList oldItemIds = readItemIds( objIdL );
      for( long itemId : oldItemIds ) {
        Long itemIdL = Long.valueOf( itemId );
        try {
          S5ObjectLinkItemEntity item = entityManager.find( S5ObjectLinkItemEntity.class, itemIdL );
          entityManager.remove( item );
        }
        catch( RuntimeException e ) {
          throw new TsInternalErrorRtException( e,
              "Ошибка удаления связи объекта [objId: %d] с первичным ключом itemId = %d. Причина: %s", //$NON-NLS-1$
              objIdL, itemIdL, IS5CommonResources.cause( e ) );
        }
      }

      // пометим запись как удаленную
      writeItemIds( objIdL, S5ObjectLinkEntity.EMPTY_ITEM_IDS );
    }
    catch( Throwable e ) {
      throw new TsInternalErrorRtException( S5_SERVICE_UNEXPECTED_ERROR, IS5CommonResources.cause( e ) );
    }
  }

  /**
   * Ignores an interceptor that is already registered, so each one is notified once per edit.
   */
  @Override
  @Lock( LockType.WRITE )
  public void addLinkInterceptor( IS5LinkInterceptor aInterceptor ) {
    if( !interceptors.hasElem( aInterceptor ) ) {
      interceptors.add( aInterceptor );
    }
  }

  @Override
  @Lock( LockType.WRITE )
  public void removeLinkInterceptor( IS5LinkInterceptor aInterceptor ) {
    interceptors.remove( aInterceptor );
  }

  @TransactionAttribute( TransactionAttributeType.MANDATORY )
  @Override
  public void beforeCreateObject( IClassInfo aClassInfo, IBsObject aBsObject ) {
    // nop
  }

  /**
   * Does nothing when the class has no exact-count links. Otherwise it records the new object with
   * a fresh list of its exact link ids, which must all be written before the transaction commits.
   */
  @TransactionAttribute( TransactionAttributeType.MANDATORY )
  @Lock( LockType.WRITE )
  @Override
  public void afterCreateObject( IClassInfo aClassInfo, IBsObject aBsObject ) {
    /**
     * На уровне транзакции отмечается наличие неинициализированной связи.
     *
     * Инициализация связи должна произойти до выполнения транзакции.
     */
    // есть ли связи, для которых требуется инициализация
    IStringListEdit needInitLinks = S5ExactObjectLinks.getExactLinksOrNull( aClassInfo.allLinkInfoes() );
    if( needInitLinks == null ) { // нет
      return;
    }
    // получим уже сохраненные связи для обновления состояния
    @SuppressWarnings( "unchecked" )
    Map<Long, S5ExactObjectLinks> transactionLinks =
        (Map<Long, S5ExactObjectLinks>)transactionSingleton.findTransactionResource( TRANSACTION_UNINITIALIZED_LINKS_RESOURCE );
    // проверка и сохранение ссылок на объект
    if( transactionLinks == null ) {
      // The first such object in a transaction creates the map and registers this singleton as a
      // transaction listener. Later objects reuse the map, so registration happens once per stored
      // resource.
      transactionLinks = new HashMap<>();
      transactionSingleton.putTransactionResource( TRANSACTION_UNINITIALIZED_LINKS_RESOURCE, transactionLinks );
      transactionSingleton.addTransactionListeners( this );
    }
    S5ExactObjectLinks objLinks = new S5ExactObjectLinks( aBsObject, needInitLinks );
    // Keyed by objId, so recording the same id again replaces its entry.
    transactionLinks.put( Long.valueOf( aBsObject.objId() ), objLinks );
  }

  @TransactionAttribute( TransactionAttributeType.MANDATORY )
  @Override
  public void beforeUpdateObject( IClassInfo aClassInfo, IBsObject aBsObject ) {
    // nop
  }

  @TransactionAttribute( TransactionAttributeType.MANDATORY )
  @Override
  public void afterUpdateObject( IClassInfo aClassInfo, IBsObject aBsObject ) {
    // nop
  }

  /**
   * Removes the outgoing link rows of every object about to be deleted. Rows in which other
   * objects point at these objects are not touched here.
   */
  @TransactionAttribute( TransactionAttributeType.MANDATORY )
  @Override
  public void beforeDeleteObjects( IStringMap<IList<IBsObject>> aObjsByClasses ) {
    for( IList<IBsObject> objs : aObjsByClasses.values() ) {
      for( IBsObject obj : objs ) {
        removeObject( obj.objId() );
      }
    }
  }

  @TransactionAttribute( TransactionAttributeType.MANDATORY )
  @Override
  public void afterDeleteObjects( IStringMap<IList<IBsObject>> aObjsByClasses ) {
    // nop
  }

  /**
   * Called at commit. It fails while any created object still has unset exact-count links.
   */
  @Override
  public void checkCommitResources( IS5Transaction aTransaction ) {
    // проверим связи, которые создаются в ходе одной транзакции
    checkUnitializedLinks();
  }

  /**
   * Only the PREPARED status triggers the check, and every other status change returns at once.
   */
  @Override
  public void changeTransactionStatus( IS5Transaction aTransaction ) {
    // проверим связи, которые создаются в ходе одной транзакции
    if( aTransaction.getStatus() != ETransactionStatus.PREPARED ) {
      return;
    }
    checkUnitializedLinks();
  }

  /**
   * Calls the before-interceptors first, so an interceptor that throws leaves stored links
   * untouched. Links missing from aAllLinkedObjIds are not written, so the map replaces the
   * object's whole link set.
   */
  private void editObjectLinks( IClassInfo aClassInfo, long aObjId, IStringMap<ILongList> aAllLinkedObjIds,
      Map<Long, S5ExactObjectLinks> aTransactionLinks ) {
    // проверки параметров
    TsNullArgumentRtException.checkNulls( aClassInfo, aAllLinkedObjIds );

    String classId = aClassInfo.id();
    Long objIdL = Long.valueOf( aObjId );

    // вызываем перехватчиков
    checkBeforeLinkInteceptors( interceptors, aObjId, aClassInfo, aAllLinkedObjIds );

    // проверка и сохранение ссылок на объект
    S5ExactObjectLinks exactLinksOrNull = (aTransactionLinks != null ? aTransactionLinks.get( objIdL ) : null);

    // description of the class links
    IStridablesList<ILinkInfo> classLinks = aClassInfo.allLinkInfoes();

    // изменим набор связей (удаляем все старые записи -- слитые строки) - ограничения по объему и целостности данных

    // удаления строк
    LongArrayList oldItemIds = readItemIds( objIdL );
    // Every existing row is deleted before the new ones are inserted. The header is rewritten only
    // after all inserts succeed.
    for( long itemId : oldItemIds ) {
      S5ObjectLinkItemEntity item = entityManager.find( S5ObjectLinkItemEntity.class, Long.valueOf( itemId ) );
      entityManager.remove( item );
    }

    // сохранение связей
    LongArrayList newItemIds = new LongArrayList( oldItemIds.size() );
    // Each link is checked against the class description before any of its rows are merged.
    for( String linkId : aAllLinkedObjIds.ids() ) {
      ILongList objIds = aAllLinkedObjIds.get( linkId );

      // проверка связи
      checkLink( classId, objIdL, classLinks, linkId, objIds );

      // сохраняем связь
      for( int index = 0; index < objIds.size(); ) {
        // The index advances only on success. Any failure throws out of the method, so a target is
        // never retried.
        Long toObjId = objIds.get( index );
        try {
          // merge, not persist: it resolves the object keys to objects created and not yet flushed
          S5ObjectLinkItemEntity item =
              entityManager.merge( new S5ObjectLinkItemEntity( objIdL, classId, linkId, toObjId ) );
          // Returns null once every exact link of a new object is written, after which later calls
          // here do nothing. A link with an empty target list never reaches this line, so it stays
          // unset.
          exactLinksOrNull = transactionLinksHandle( objIdL, aTransactionLinks, exactLinksOrNull, linkId );
          newItemIds.add( item.id() );
          ++index;
        }
        catch( PersistenceException e ) {

          // Known null-column violations become TsItemNotFoundRtException naming the missing
          // object. Any other failure falls through to the generic internal error.
          if( e.getCause() instanceof ConstraintViolationException ) {
            handleConstraintViolations( classId, linkId, objIdL, toObjId, e,
                IS5CommonResources.cause( e.getCause() ) );
          }

          // прочие, неклассифицируемые ошибки (вероятно, из-за ошибок в коде, если ограничения ввод пользователи не
          // нарушены)

          throw new TsInternalErrorRtException( e, IS5CommonResources.cause( e ) );
        }
      }
    }

    // запись измененного набора строк
    writeItemIds( objIdL, newItemIds );

    // вызываем перехватчиков
    checkAfterLinkInteceptors( interceptors, aObjId, aClassInfo, aAllLinkedObjIds );
  }

  /**
   * Builds the query text. An empty aLinkId drops the link filter, and the class conditions are
   * joined with OR. Example: classes [A, B] and link x give WHERE (link.linkId = 'x' ) AND (
   * (link.classId = 'A') OR (link.classId = 'B') ) order by link.objId, link.id.
   */
  private static String getQueryByClassText( IStringList aClassIds, String aLinkId ) {
    // текст запроса вида:
    // SELECT link
    // FROM S5ObjectLinkItemEntity link
    // WHERE (link.linkId = 'xxx') AND
    // ( (link.classId = 'xxx') OR (link.classId = 'xxxx') )
    // order by link.objId, link.id

    TsNullArgumentRtException.checkNulls( aClassIds, aLinkId );
    StringBuilder sb = new StringBuilder();
    sb.append( "SELECT link FROM " ); //$NON-NLS-1$
    sb.append( S5ObjectLinkItemEntity.class.getSimpleName() );
    sb.append( " link WHERE " ); //$NON-NLS-1$
    if( !aLinkId.equals( StringUtils.EMPTY_STRING ) ) {
      sb.append( String.format( "(link.linkId = '%s' ) AND ", aLinkId ) ); //$NON-NLS-1$
    }
    sb.append( "( " ); //$NON-NLS-1$
    for( int index = 0, n = aClassIds.size(); index < n; ++index ) {
      sb.append( String.format( "(link.classId = '%s') ", aClassIds.get( index ) ) ); //$NON-NLS-1$
      if( index + 1 < n ) {
        sb.append( "OR " ); //$NON-NLS-1$
      }
    }
    sb.append( " ) " ); //$NON-NLS-1$
    // The ordering is required by the grouping in getLinksByClass.
    sb.append( " order by link.objId, link.id  " ); //$NON-NLS-1$
    return sb.toString();
  }

  /**
   * Loads every item row whose toObjId matches, from any source object and link.
   */
  private List<S5ObjectLinkItemEntity> getToObjItems( long aToObjId ) {
    TypedQuery<S5ObjectLinkItemEntity> query =
        entityManager.createNamedQuery( "S5ObjectLinkItemEntity.getBy2Obj", S5ObjectLinkItemEntity.class ); //$NON-NLS-1$
    query.setParameter( "toObjId", Long.valueOf( aToObjId ) ); //$NON-NLS-1$
    return query.getResultList();
  }

  /**
   * Returns the header's item ids. A missing header gives EMPTY_ITEM_IDS, so an object without
   * links reads as having none.
   */
  private LongArrayList readItemIds( Long aObjId ) {
    TsNullArgumentRtException.checkNull( aObjId );
    S5ObjectLinkEntity link = entityManager.find( S5ObjectLinkEntity.class, aObjId );
    return (link == null ? S5ObjectLinkEntity.EMPTY_ITEM_IDS : link.linkItemIds());
  }

  /**
   * An empty list deletes the header if one exists. Otherwise merge inserts or replaces the header
   * row for aObjId.
   */
  private void writeItemIds( Long aObjId, LongArrayList aItemIds ) {
    TsNullArgumentRtException.checkNulls( aObjId, aItemIds );
    if( aItemIds.size() == 0 ) {
      S5ObjectLinkEntity link = entityManager.find( S5ObjectLinkEntity.class, aObjId );
      if( link != null ) {
        entityManager.remove( link );
      }
      return;
    }
    entityManager.merge( new S5ObjectLinkEntity( aObjId, aItemIds ) );
  }

  /**
   * Rechecks the stored rows of one object against a changed class description. It removes rows
   * whose link disappeared or whose target class is no longer accepted, counts the rows it keeps
   * per link, and returns the number removed.
   */
  private int updateObjLinks( IStridablesList<ILinkInfo> aOldLinkInfoes, IStridablesList<ILinkInfo> aNewLinkInfoes,
      IBsObject aObj ) {
    TsNullArgumentRtException.checkNulls( aOldLinkInfoes, aNewLinkInfoes, aObj );
    int retValue = 0;

    String classId = aObj.classId();
    String strid = aObj.strid();
    Long objIdL = Long.valueOf( aObj.objId() );
    IStringMapEdit<Long> counters = new StringMap<>();

    LongArrayList oldItemIds = readItemIds( Long.valueOf( aObj.objId() ) );
    LongArrayList newItemIds = new LongArrayList( oldItemIds.size() );
    for( long itemId : oldItemIds ) {
      S5ObjectLinkItemEntity item = entityManager.find( S5ObjectLinkItemEntity.class, Long.valueOf( itemId ) );
      String linkId = item.linkId();

      // если удалена связь, то удаляем
      ILinkInfo linkInfo = aOldLinkInfoes.findByKey( linkId );
      // Rows whose link id is not in the old description are kept as they are, without any checks.
      if( linkInfo == null ) {
        newItemIds.add( itemId );
        continue;
      }
      // A link present before but missing from the new description has its row removed, and the
      // row is counted.
      linkInfo = aNewLinkInfoes.findByKey( linkId );
      if( linkInfo == null ) {
        entityManager.remove( item );
        ++retValue;
        continue;
      }

      // проверка на класс
      IBsObject toObj = objectServiceSingleton.get( item.toObjId() );
      IClassInfo classInfo = classServiceSingleton.getClassInfo( toObj.classId() );

      IStringList toClassIds = linkInfo.classIds();
      if( toClassIds.size() > 0 && !S5ClassEntity.hasAcceptable( toClassIds, classInfo ) ) {
        entityManager.remove( item );
        ++retValue;
        continue;
      }

      // проверка количества объектов в связи
      Long count = counters.findByKey( linkId );
      // Counts kept rows per link, where a maxCount of 0 or less means no cap. Example: with
      // maxCount 2, the third kept row gives count 3 and throws.
      int maxCount = linkInfo.maxCount();
      if( count == null ) {
        count = Long.valueOf( 0 );
      }
      count += 1;

      if( maxCount > 0 && maxCount < count ) {
        throw new TsIllegalStateRtException(
            "Для объекта [classId: '%s', objId: %d]  слишком много (%d) объектов в связи '%s'.", //$NON-NLS-1$
            classId, objIdL, count, linkId );
      }
      counters.put( linkId, count );
      newItemIds.add( itemId );
    }

    // The exact-count check covers only link ids with at least one kept row, so a link left with
    // no rows passes here.
    for( String linkId : counters.ids() ) {
      ILinkInfo linkInfo = aNewLinkInfoes.findByKey( linkId );
      Long count = counters.findByKey( linkId );
      int maxCount = linkInfo.maxCount();
      if( linkInfo.isExactCount() && maxCount != count.longValue() ) {
        throw new TsIllegalStateRtException(
            "У объекта  [classId: '%s', name: '%s', objId: %d] для связи %s должно быть указанно %d объектов. Указано: %d.", //$NON-NLS-1$
            classId, strid, objIdL, linkId, Long.valueOf( maxCount ), count );
      }
    }

    // сохранение измененного набора строк
    if( newItemIds.size() != oldItemIds.size() ) {
      writeItemIds( objIdL, newItemIds );
    }
    return retValue;
  }

  /**
   * Validates one link of an object: the link must exist in the class, the target count must fit
   * maxCount and exactness, and every target must be of an accepted class.
   */
  private void checkLink( String aClassId, Long aObjId, IStridablesList<ILinkInfo> aClassLinkInfoes, String aLinkId,
      ILongList aToObjIds ) {
    // проверка связи
    ILinkInfo linkInfo = aClassLinkInfoes.findByKey( aLinkId );
    TsItemNotFoundRtException.checkNull( linkInfo,
        "У объекта [classId: '%s', objId: %d] нет связи '%s'.", aClassId, aObjId, aLinkId ); //$NON-NLS-1$

    // кол-во записей
    int maxCount = linkInfo.maxCount();
    int count = aToObjIds.size();
    // A maxCount of 0 or less sets no upper bound. Exact example: with maxCount 3, two targets
    // throw the second error below.
    if( maxCount > 0 && maxCount < count ) {
      throw new TsIllegalStateRtException(
          "Для объекта [classId: '%s', objId: %d]  слишком много (%d) объектов в связи '%s'.", //$NON-NLS-1$
          aClassId, aObjId, Integer.valueOf( count ), aLinkId );
    }
    if( linkInfo.isExactCount() && maxCount != count ) {
      // The source object is loaded only to put its strid in the error message.
      IBsObject obj = objectServiceSingleton.get( aObjId.longValue() );
      throw new TsIllegalStateRtException(
          "У объекта  [classId: '%s', name: '%s', objId: %d] для связи %s должно быть указанно %d объектов. Указано: %d.", //$NON-NLS-1$
          aClassId, obj.strid(), aObjId, aLinkId, Long.valueOf( maxCount ), Long.valueOf( count ) );
    }

    // проверки связей с объектами
    for( int index = 0; index < count; ++index ) {
      // Each target is loaded through objectServiceSingleton.get. When the link lists class ids,
      // S5ClassEntity.hasAcceptable must accept the target's class.
      Long toObjId = aToObjIds.get( index );
      IBsObject toObj = objectServiceSingleton.get( toObjId.longValue() );
      String toClassId = toObj.classId();
      IClassInfo classInfo = classServiceSingleton.getClassInfo( toClassId );
      IStringList toClassIds = linkInfo.classIds();
      if( toClassIds.size() > 0 && !S5ClassEntity.hasAcceptable( toClassIds, classInfo ) ) {
        throw new TsIllegalStateRtException(
            "Объект [classId: '%s', objId: %d]  не может установить связь '%s' c объектом %s. Для связи '%s' объекты класса '%s' запрещены.", //$NON-NLS-1$
            aClassId, aObjId, aLinkId, toObj, aLinkId, toClassId );
      }
    }
  }

  /**
   * Проверка и сохранение ссылок для более быстрой валидации, если объект создается в несколько этапов.
   *
   * Если все связи инициализированы, то запись в Map будет удалена.
   *
   * @param aObjId Long - идентификатор создаваемого объекта
   * @param aTransactionLinks Map - поле класса для хранения и поиска неинициализированных связей объекта
   * @param aObjLinks {@link S5ExactObjectLinks} - поиск записи с неинициализированными связями объекта
   * @param aLinkId - идентификатор связи, которая была проинициализирована
   * @return {@link S5ExactObjectLinks} - инициализированный объект с обновленным списком связей
   */
  private S5ExactObjectLinks transactionLinksHandle( Long aObjId, Map<Long, S5ExactObjectLinks> aTransactionLinks,
      S5ExactObjectLinks aObjLinks, String aLinkId ) {
    // для создаваемого объекта узнаем связи, которые требуется проинициализировать,
    // если все связи, то нет записи
    // первая инициализированная связь объекта ищет по objId запись с требуемыми связями
    if( aObjLinks != null && aTransactionLinks != null ) {
      // отмечаем связь как инициализированную
      aObjLinks.setInitFlag( aLinkId );
      if( aObjLinks.noInitLinkIds().size() == 0 ) { // все связи проинициализированы
        // удаляем запись с требуемыми связями, а также весь список контекста
        aTransactionLinks.remove( aObjId );
        // Removing the empty map lets checkUnitializedLinks pass at commit, while the listener
        // stays registered.
        if( aTransactionLinks.size() == 0 ) {
          transactionSingleton.removeTransactionResource( TRANSACTION_UNINITIALIZED_LINKS_RESOURCE );
        }
        return null;
      }
      return aObjLinks;
    }
    return null;
  }

  /**
   * Matches the cause message exactly. classId or objId null means the source object is missing,
   * and toObjId null means the target object is missing. Any other text returns normally, and the
   * caller then throws its generic error.
   */
  private static void handleConstraintViolations( String aClassId, String aLinkId, Long aObjId, Long aToObjId,
      PersistenceException aException, String aErrorMsg ) {
    if( aErrorMsg.equals( "Column 'classId' cannot be null" ) || aErrorMsg.equals( "Column 'objId' cannot be null" ) ) { //$NON-NLS-1$ //$NON-NLS-2$
      // Если не подходит условие наличия для объекта кода класса или индентификатора
      throw new TsItemNotFoundRtException( aException,
          "Не существует объект [classId: '%s', objId: %d] для которого устанавливается связь '%s' с объектом [objId: %d].", //$NON-NLS-1$
          aClassId, aObjId, aLinkId, aToObjId );
    }

    if( aErrorMsg.equals( "Column 'toObjId' cannot be null" ) ) { // Если не подходит условие наличия другого объекта в
                                                                  // БД
      throw new TsItemNotFoundRtException( aException,
          "Не существует объект [objId: '%d'] c которым устанавливается связь '%s' для объекта [classId: '%s', objId: %d].", //$NON-NLS-1$
          aToObjId, aLinkId, aClassId, aObjId );
    }
  }

  /**
   * Метод для проверки списка неинициализированных связей существующих объектов при завершении транзакции.
   *
   * @throws TsIllegalArgumentRtException - для объектов выводятся те связи объектов, которые не проинициализированы.
   */
  private void checkUnitializedLinks() {
    // проверим связи, которые создаются в ходе одной транзакции
    @SuppressWarnings( "unchecked" )
    Map<Long, S5ExactObjectLinks> transactionLinks =
        (Map<Long, S5ExactObjectLinks>)transactionSingleton.findTransactionResource( TRANSACTION_UNINITIALIZED_LINKS_RESOURCE );
    // Without the resource no object has pending exact links, so the check passes.
    if( transactionLinks == null ) {
      return;
    }

    // Any map still present fails the check. The message lists each pending object with its unset
    // link ids separated by commas, for example an object with a and b gives "a,b".
    StringBuilder sbError = new StringBuilder();
    sbError.append( "Нет инициализации связей объектов. " ); //$NON-NLS-1$
    for( S5ExactObjectLinks objLinks : transactionLinks.values() ) {
      IStringList noInitLinkIds = objLinks.noInitLinkIds();
      StringBuilder sbLinks = new StringBuilder();
      for( int index = 0, n = noInitLinkIds.size(); index < n; ++index ) {
        sbLinks.append( noInitLinkIds.get( index ) );
        if( index < n - 1 ) {
          sbLinks.append( ',' );
        }
      }
      sbError.append( String.format( "\nОбъект %s, связи: %s.", objLinks.obj(), sbLinks ) ); //$NON-NLS-1$
    }
    throw new TsIllegalArgumentRtException( sbError.toString() );
  }

  /**
   * Вызов перехватчиков перед изменением связей объекта.
   */
  private static final void checkBeforeLinkInteceptors( IList<IS5LinkInterceptor> aInterceptors, long aObjId,
      IClassInfo aClassInfo, IStringMap<ILongList> aNewAllLinkedObjIds ) {
    TsNullArgumentRtException.checkNulls( aInterceptors, aClassInfo, aNewAllLinkedObjIds );
    // Interceptors run in registration order, and an exception from one stops the rest as well as
    // the edit.
    for( IS5LinkInterceptor interceptor : aInterceptors ) {
      interceptor.beforeLink( aObjId, aClassInfo, aNewAllLinkedObjIds );
    }
  }

  /**
   * Вызов перехватчиков после изменения связей объекта.
   */
  private static final void checkAfterLinkInteceptors( IList<IS5LinkInterceptor> aInterceptors, long aObjId,
      IClassInfo aClassInfo, IStringMap<ILongList> aNewAllLinkedObjIds ) {
    TsNullArgumentRtException.checkNulls( aInterceptors, aClassInfo, aNewAllLinkedObjIds );
    // Runs after the new rows and the header have been written, so interceptors see the stored
    // links.
    for( IS5LinkInterceptor interceptor : aInterceptors ) {
      interceptor.afterLink( aObjId, aClassInfo, aNewAllLinkedObjIds );
    }
  }

}
