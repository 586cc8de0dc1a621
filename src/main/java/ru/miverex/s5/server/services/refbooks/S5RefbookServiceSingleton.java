/*
 * Implements the server-side service for reference books (refbooks) and their items on top of the
 * generic class, object, link and server-message singletons. At startup doInit makes sure the two
 * base classes exist, creating them from annotated entity classes when absent, and keeps their
 * descriptions in two fields that the queries rely on. Lookups build attribute filters and query
 * the object service. Edits set a foreign key on the entity, delegate create, update or delete to
 * the object service and, on request, queue a CRUD message in the current transaction. Edit and
 * lock methods are wrapped by edit-lock interceptors, and failures are sorted so that most
 * TsRuntimeException subclasses pass through while other runtime errors become internal errors.
 */
package ru.miverex.s5.server.services.refbooks;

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
import javax.interceptor.Interceptors;

import org.hibernate.TransientObjectException;

import ru.miverex.s5.common.IS5CommonResources;
import ru.miverex.s5.common.annotations.S5AnnotationParser;
import ru.miverex.s5.common.services.refbooks.IRefbook;
import ru.miverex.s5.common.services.refbooks.IRefbookItem;
import ru.miverex.s5.common.services.refbooks.S5ServerMsgRefbookItemOperation;
import ru.miverex.s5.common.services.refbooks.S5ServerMsgRefbookOperation;
import ru.miverex.s5.common.services.srvmsgs.S5ServerMessageBase;
import ru.miverex.s5.common.sysdescr.IClassInfo;
import ru.miverex.s5.server.impl.filters.EFilterAttrVsConstOp;
import ru.miverex.s5.server.impl.filters.S5ServerFilterUtils;
import ru.miverex.s5.server.impl.singletons.IS5SingletonApi;
import ru.miverex.s5.server.impl.singletons.S5ServiceSingletonBase;
import ru.miverex.s5.server.services.links.IS5LinkServiceSingleton;
import ru.miverex.s5.server.services.objs.IS5ObjServiceSingleton;
import ru.miverex.s5.server.services.refbooks.interceptors.S5RefbookEditsLockInterceptor;
import ru.miverex.s5.server.services.refbooks.interceptors.S5RefbookItemEditsLockInterceptor;
import ru.miverex.s5.server.services.srvmsgs.IS5ServerMessageServiceSingleton;
import ru.miverex.s5.server.services.sysdescr.IS5ClassServiceSingleton;
import ru.miverex.s5.server.services.sysdescr.S5ClassEntity;
import ru.miverex.tslib.datavalue.impl.DvUtils;
import ru.miverex.tslib.datavalue.math.EAvCompareOp;
import ru.miverex.tslib.error.TsIllegalStateRtException;
import ru.miverex.tslib.error.TsInternalErrorRtException;
import ru.miverex.tslib.error.TsItemAlreadyExistsRtException;
import ru.miverex.tslib.error.TsItemNotFoundRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.error.TsRuntimeException;
import ru.miverex.tslib.polyfilter.EFilterOperation;
import ru.miverex.tslib.polyfilter.IPolyFilterParams;
import ru.miverex.tslib.polyfilter.ISingleFilterParams;
import ru.miverex.tslib.polyfilter.impl.PolyFilterParams;
import ru.miverex.tslib.strids.StridUtils;
import ru.miverex.tslib.strids.stridable.IStridablesList;
import ru.miverex.tslib.strids.stridable.impl.StridablesList;
import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.collections.ILongList;
import ru.miverex.tslib.utils.collections.IStringListEdit;
import ru.miverex.tslib.utils.collections.IStringMap;
import ru.miverex.tslib.utils.collections.impl.LongArrayList;
import ru.miverex.tslib.utils.collections.impl.StringArrayList;
import ru.miverex.tslib.utils.collections.impl.StringMap;
import ru.miverex.tslib.utils.misc.ECrudOperation;

/**
 * Имплементация cинглетона сервиса для работы со справочниками.
 *
 */
@Startup
@Singleton
@LocalBean
@DependsOn( "S5InitialSingleton" )
@TransactionManagement( TransactionManagementType.CONTAINER )
@TransactionAttribute( TransactionAttributeType.SUPPORTS )
@ConcurrencyManagement( ConcurrencyManagementType.CONTAINER )
@Lock( LockType.READ )
public class S5RefbookServiceSingleton
    extends S5ServiceSingletonBase
    implements IS5RefbookServiceSingleton {

  /**
   * Message service used to queue ADDED, CHANGED and REMOVED notifications through
   * sendTransactionMessage, only when a caller passes aSendEvent = true.
   */
  @EJB
  private IS5ServerMessageServiceSingleton messageServiceSingleton;
  /**
   * Class service: finds or creates the two base classes in doInit and resolves an item's class
   * info before its links are edited.
   */
  @EJB
  private IS5ClassServiceSingleton         classServiceSingleton;
  /**
   * Object service that does the storage work here: filtered list queries and create, update and
   * delete of refbooks and items.
   */
  @EJB
  private IS5ObjServiceSingleton           objectServiceSingleton;
  /**
   * Link service, used only by the addItem and updateItem overloads that take an item link map.
   */
  @EJB
  private IS5LinkServiceSingleton          linkServiceSingleton;

  /**
   * Description of the base refbook class, set in doInit and null until then; findRefbook queries
   * with it and listRefbooks dereferences it.
   */
  private IClassInfo refbookClass;
  /**
   * Description of the base refbook item class, set in doInit and used as the class of the item
   * queries.
   */
  private IClassInfo itemClass;

  /**
   * Конструктор
   */
  public S5RefbookServiceSingleton() {
    // The string is handed to the base singleton as this service's identifier.
    super( "s5.service.RefbookService" ); //$NON-NLS-1$
  }

  /**
   * Инициализация класса
   *
   * @param aSingletonApi {@link IS5SingletonApi} - singletons manager interface
   */
  @SuppressWarnings( "nls" )
  @Override
  protected void doInit( IS5SingletonApi aSingletonApi ) {

    // The class is looked up first and created only when absent, so a later startup reuses the
    // stored class instead of creating it again.
    this.refbookClass =
        this.classServiceSingleton.findClassInfo( "s5.class.Refbook" );
    if( this.refbookClass == null ) {
      // The class description is derived from the annotations of S5RefbookEntity together with the
      // IRefbook interface.
      S5AnnotationParser parser = new S5AnnotationParser();
      this.refbookClass =
          this.classServiceSingleton.createClass( parser.parseS5Class( S5RefbookEntity.class,
              IRefbook.class ), true );
      logger().info( "Создание базового класса s5-справочника '%s'.",
          "s5.class.Refbook" );
    }

    // Same find-or-create step for the item class, built from S5RefbookItemEntity and
    // IRefbookItem.
    this.itemClass =
        this.classServiceSingleton.findClassInfo( "s5.class.RefbookItem" );
    if( this.itemClass == null ) {
      S5AnnotationParser parser = new S5AnnotationParser();
      this.itemClass =
          this.classServiceSingleton.createClass( parser.parseS5Class( S5RefbookItemEntity.class,
              IRefbookItem.class ), true );
      logger().info( "Создание базового класса элемента s5-справочника '%s'.",
          "s5.class.RefbookItem" );
    }

    // Both base class ids are marked as externally controlled in the class and the object service
    // on every startup, whether the classes were found or just created.
    IStringListEdit externallyClasses = new StringArrayList();
    externallyClasses.add( "s5.class.Refbook" );
    externallyClasses.add( "s5.class.RefbookItem" );

    this.classServiceSingleton.setClassesAsExternallyControlled( externallyClasses );
    this.objectServiceSingleton.setClassesAsExternallyControlled( externallyClasses );

  }

  /**
   * Освобоэдить ресурсы.
   */
  @Override
  protected void doClose() {
  }

  @Override
  public IClassInfo getRefbookClass() {
    return this.refbookClass;
  }

  @Override
  public IClassInfo getItemClass() {
    return this.itemClass;
  }

  /**
   * Finds a refbook by its strid attribute; an id that is not a valid id path makes
   * checkValidIdPath throw. Zero matches give null, one match is returned, and two or more break
   * the expected uniqueness and are reported as TsInternalErrorRtException.
   */
  @Override
  public IRefbook findRefbook( String aRefbookId ) {
    // Проверки
    StridUtils.checkValidIdPath( aRefbookId );

    // Поиск в базе
    IPolyFilterParams filter = S5ServerFilterUtils.createOneAttrFilter( "strid", //$NON-NLS-1$
        EAvCompareOp.EQ, DvUtils.avStr( aRefbookId ) );

    IList<IRefbook> refbooks =
        this.objectServiceSingleton.list( this.refbookClass, filter, true );

    switch( refbooks.size() ) {
      case 0:
        return null;
      case 1:
        return refbooks.get( 0 );
      default:
        throw new TsInternalErrorRtException();
    }
  }

  /**
   * Like findRefbook, but a missing refbook raises TsItemNotFoundRtException naming the id;
   * listItems and findItemById call it to report a missing refbook.
   */
  @Override
  public IRefbook getRefbook( String aRefbookId ) {
    IRefbook refbook = findRefbook( aRefbookId );
    TsItemNotFoundRtException.checkNull( refbook, "Справочник refbookId = '%s' не существует.", //$NON-NLS-1$
        aRefbookId );
    return refbook;
  }

  /**
   * Lists every object of the refbook class id, with no filter, wrapped in a stridables list.
   */
  @Override
  public IStridablesList<IRefbook> listRefbooks() {
    IList<IRefbook> refbooks = this.objectServiceSingleton.list( this.refbookClass.id(), true );
    return new StridablesList<>( refbooks );
  }

  /**
   * MANDATORY means the caller must already have a transaction; the call also runs under the
   * refbook edit-lock interceptor. The cast to S5RefbookEntity happens before the try block, so a
   * different IRefbook implementation fails with a plain ClassCastException.
   */
  @Override
  @TransactionAttribute( TransactionAttributeType.MANDATORY )
  @Interceptors( S5RefbookEditsLockInterceptor.class )
  public void addRefbook( IRefbook aRefbook, boolean aSendEvent ) {
    // Проверки
    TsNullArgumentRtException.checkNull( aRefbook );

    // Добавление в базу
    S5RefbookEntity refbook = (S5RefbookEntity)aRefbook;
    // The item class is stored as a foreign key built from its id alone; a missing class comes
    // back from create as TsItemNotFoundRtException caused by TransientObjectException, handled in
    // the catch below.
    String itemClassId = aRefbook.itemClassId();
    refbook.setItemClass( S5ClassEntity.createForeignKey( itemClassId ) );

    try {
      try {
        this.objectServiceSingleton.create( aRefbook, aSendEvent );

        // The message is queued only after create returns without throwing, so a failed insert
        // sends nothing.
        if( aSendEvent ) {
          S5ServerMessageBase msg =
              new S5ServerMsgRefbookOperation( aRefbook.objId(), aRefbook.id(), ECrudOperation.ADDED );
          this.messageServiceSingleton.sendTransactionMessage( msg );
        }
      }
      catch( TsItemNotFoundRtException e ) {
        // handleNotExistData turns a missing item class or refbook into a readable exception; in
        // any other case it rethrows the Hibernate exception, which the outer catch then wraps.
        if( e.getCause() instanceof TransientObjectException ) {
          handleNotExistData( aRefbook.id(), itemClassId, (TransientObjectException)e.getCause(),
              "Ошибка создания создания справочника refbookId = '%s': " ); //$NON-NLS-1$
        }

        // Also reached when the cause is something else; the outer catch decides whether the
        // exception passes through.
        throw e;
      }
    }
    catch( RuntimeException e ) {
      // Shared policy of the edit methods: TsRuntimeException subclasses pass through unchanged,
      // while exactly TsInternalErrorRtException (its subclasses pass through) and any other
      // RuntimeException are wrapped in a new TsInternalErrorRtException with the refbook id and
      // cause text. A TransientObjectException rethrown by handleNotExistData is wrapped here.
      if( (e instanceof TsRuntimeException)
          && !e.getClass().equals( TsInternalErrorRtException.class ) )
        throw e;
      throw new TsInternalErrorRtException( e,
          "Неожиданная ошибка создания справочника [refbookId: '%s']: '%s'.", //$NON-NLS-1$
          aRefbook.id(), IS5CommonResources.cause( e ) );
    }
  }

  /**
   * Same flow as addRefbook, but calls update and reports CHANGED; the item class foreign key is
   * rebuilt from itemClassId on every update.
   */
  @Override
  @TransactionAttribute( TransactionAttributeType.MANDATORY )
  @Interceptors( S5RefbookEditsLockInterceptor.class )
  public void updateRefbook( IRefbook aRefbook, boolean aSendEvent ) {
    // Проверки
    TsNullArgumentRtException.checkNull( aRefbook );

    // Добавление в базу
    S5RefbookEntity refbook = (S5RefbookEntity)aRefbook;
    String itemClassId = aRefbook.itemClassId();
    refbook.setItemClass( S5ClassEntity.createForeignKey( itemClassId ) );

    try {
      try {
        this.objectServiceSingleton.update( aRefbook, aSendEvent );

        if( aSendEvent ) {
          this.messageServiceSingleton.sendTransactionMessage( new S5ServerMsgRefbookOperation(
              aRefbook.objId(), aRefbook.id(), ECrudOperation.CHANGED ) );
        }
      }
      catch( TsItemNotFoundRtException e ) {
        // Same translation of a missing item class or refbook as in addRefbook, with an editing
        // message prefix.
        if( e.getCause() instanceof TransientObjectException ) {
          handleNotExistData( aRefbook.id(), itemClassId, (TransientObjectException)e.getCause(),
              "Ошибка редактирования справочника refbookId = '%s': " ); //$NON-NLS-1$
        }
        throw e;
      }
    }
    catch( RuntimeException e ) {
      if( (e instanceof TsRuntimeException)
          && !e.getClass().equals( TsInternalErrorRtException.class ) )
        throw e;
      throw new TsInternalErrorRtException( e,
          "Неожиданная ошибка редактирования справочника [refbookId: '%s']: '%s'.", //$NON-NLS-1$
          aRefbook.id(), IS5CommonResources.cause( e ) );
    }
  }

  /**
   * Deletes by object id through a one-element id list; aRefbook is only read for objId, id and
   * strid, so no cast to the entity class is made.
   */
  @Override
  @TransactionAttribute( TransactionAttributeType.MANDATORY )
  @Interceptors( S5RefbookEditsLockInterceptor.class )
  public void deleteRefbook( IRefbook aRefbook, boolean aSendEvent ) {
    // Проверки
    TsNullArgumentRtException.checkNull( aRefbook );

    // Удаление
    try {
      this.objectServiceSingleton.delete( new LongArrayList( new long[] { aRefbook.objId() } ),
          aSendEvent );

      // Queued only after delete returned without throwing.
      if( aSendEvent ) {
        S5ServerMessageBase msg =
            new S5ServerMsgRefbookOperation( aRefbook.objId(), aRefbook.id(), ECrudOperation.REMOVED );
        this.messageServiceSingleton.sendTransactionMessage( msg );
      }
    }
    catch( TsIllegalStateRtException e ) {
      // Any TsIllegalStateRtException from delete is rethrown as a refusal to delete a refbook
      // that still has items, with the original kept as the cause.
      throw new TsIllegalStateRtException( e,
          "Нельзя удалить справочник refbookId = '%s' имеющий элементы.", aRefbook.strid() ); //$NON-NLS-1$
    }
    catch( RuntimeException e ) {
      if( (e instanceof TsRuntimeException)
          && !e.getClass().equals( TsInternalErrorRtException.class ) )
        throw e;
      throw new TsInternalErrorRtException( e,
          "Неожиданная ошибка удаление справочника [refbookId: '%s']: '%s'.", //$NON-NLS-1$
          aRefbook.id(), IS5CommonResources.cause( e ) );
    }
  }

  /**
   * Returns the items whose refBookId attribute equals the given id, keyed by item id.
   */
  @Override
  public IStringMap<IRefbookItem> listItems( String aRefbookId ) {
    StridUtils.checkValidIdPath( aRefbookId );

    IPolyFilterParams filter = S5ServerFilterUtils.createOneAttrFilter( "refBookId", //$NON-NLS-1$
        EAvCompareOp.EQ, DvUtils.avStr( aRefbookId ) );
    IList<IRefbookItem> items =
        this.objectServiceSingleton.list( this.itemClass, filter, true );

    // An empty result is ambiguous, so getRefbook is called just to throw
    // TsItemNotFoundRtException when the refbook itself is missing; an existing but empty refbook
    // yields an empty map.
    if( items.size() == 0 ) {
      getRefbook( aRefbookId );
    }

    // Keys come from item.id(), one entry per key.
    StringMap<IRefbookItem> retValue = new StringMap<>();
    for( IRefbookItem item : items ) {
      retValue.put( item.id(), item );
    }
    return retValue;
  }

  /**
   * Both ids must be valid id paths. The query ANDs refBookId = aRefbookId with strid = aItemId,
   * so an item with the same strid in another refbook is not returned.
   */
  @Override
  public IRefbookItem findItemById( String aRefbookId, String aItemId ) {
    // Проверки
    StridUtils.checkValidIdPath( aRefbookId );
    StridUtils.checkValidIdPath( aItemId );

    // Фильтр по refbookId
    ISingleFilterParams refbookFilter = EFilterAttrVsConstOp.createFilterInfo(
        "refBookId", EAvCompareOp.EQ, DvUtils.avStr( aRefbookId ) ); //$NON-NLS-1$

    // Фильтр по имени элемента
    ISingleFilterParams itemNameFilter = EFilterAttrVsConstOp.createFilterInfo(
        "strid", EAvCompareOp.EQ, DvUtils.avStr( aItemId ) ); //$NON-NLS-1$

    IPolyFilterParams filter =
        PolyFilterParams.createPoly( refbookFilter, EFilterOperation.AND, itemNameFilter, false );

    // Запрос в базу
    IList<IRefbookItem> items = this.objectServiceSingleton.list( this.itemClass, filter, true );

    // No match: getRefbook throws if the refbook is missing, otherwise null means only the item is
    // absent. More than one match is reported as an internal error.
    switch( items.size() ) {
      case 0:
        getRefbook( aRefbookId );
        return null;
      case 1:
        return items.get( 0 );
      default:
        throw new TsInternalErrorRtException();
    }
  }

  /**
   * Looks items up by the visName attribute and returns every match as a list. Unlike
   * findItemById, only the refbook id is checked as an id path, and an empty list comes back
   * without checking that the refbook exists.
   */
  @Override
  public IList<IRefbookItem> findItemByName( String aRefbookId, String aItemName ) {
    // Проверки
    TsNullArgumentRtException.checkNulls( aRefbookId, aItemName );
    StridUtils.checkValidIdPath( aRefbookId );

    // Фильтр по refbookId
    ISingleFilterParams refbookFilter = EFilterAttrVsConstOp.createFilterInfo(
        "refBookId", EAvCompareOp.EQ, DvUtils.avStr( aRefbookId ) ); //$NON-NLS-1$

    // Фильтр по имени элемента
    ISingleFilterParams itemNameFilter = EFilterAttrVsConstOp.createFilterInfo(
        "visName", EAvCompareOp.EQ, DvUtils.avStr( aItemName ) ); //$NON-NLS-1$

    IPolyFilterParams filter =
        PolyFilterParams.createPoly( refbookFilter, EFilterOperation.AND, itemNameFilter, false );

    // Запрос в базу
    IList<IRefbookItem> items = this.objectServiceSingleton.list( this.itemClass, filter, true );

    return items;
  }

  /**
   * Must run inside the caller's transaction, under the item edit-lock interceptor. The owning
   * refbook's foreign key is built from aRefbookObjId plus the refbook id stored in the item
   * itself.
   */
  @Override
  @TransactionAttribute( TransactionAttributeType.MANDATORY )
  @Interceptors( S5RefbookItemEditsLockInterceptor.class )
  public void addItem( Long aRefbookObjId, IRefbookItem aItem, boolean aSendEvent ) {
    // Проверки
    TsNullArgumentRtException.checkNulls( aRefbookObjId, aItem );

    // Подготовка
    S5RefbookItemEntity item = (S5RefbookItemEntity)aItem;
    String refbookId = aItem.refbookId();
    item.setRefbook( S5RefbookEntity.createForeignKey( aRefbookObjId, refbookId ) );

    // Добавить в базу
    try {
      // create and the message share one try with sibling catches, unlike addRefbook's nested try:
      // anything thrown from the TsItemNotFoundRtException catch, including exceptions from
      // handleNotExistData, leaves the method directly and skips the RuntimeException handler
      // below.
      this.objectServiceSingleton.create( aItem, aSendEvent );

      if( aSendEvent ) {
        S5ServerMsgRefbookItemOperation op =
            new S5ServerMsgRefbookItemOperation( aItem.objId(), refbookId, ECrudOperation.ADDED );
        this.messageServiceSingleton.sendTransactionMessage( op );
      }
    }
    catch( TsItemNotFoundRtException e ) {
      // The prefix passed here has no placeholder, so the refbook id fills the first placeholder
      // of the text that handleNotExistData appends.
      if( e.getCause() instanceof TransientObjectException ) {
        handleNotExistData( refbookId, item.classId(), (TransientObjectException)e.getCause(),
            "Ошибка создания создания элемента справочника. " ); //$NON-NLS-1$
      }
      throw e;
    }

    catch( RuntimeException e ) {
      // Same pass-through or wrap policy as in addRefbook, with the item's refbook id in the
      // message.
      if( (e instanceof TsRuntimeException)
          && !e.getClass().equals( TsInternalErrorRtException.class ) )
        throw e;
      throw new TsInternalErrorRtException( e,
          "Неожиданная ошибка создания элемента справочника [refbookId: '%s']: '%s'.", //$NON-NLS-1$
          refbookId, IS5CommonResources.cause( e ) );
    }
  }

  /**
   * The item is created first and its links edited afterwards using aItem.objId(). The inner
   * addItem is a plain call on this object, so it runs in the same transaction and the container
   * does not apply its interceptor a second time.
   */
  @Override
  @TransactionAttribute( TransactionAttributeType.MANDATORY )
  @Interceptors( S5RefbookItemEditsLockInterceptor.class )
  public void addItem( Long aRefbookObjId, IRefbookItem aItem,
      IStringMap<ILongList> aItemLinks, boolean aSendEvent ) {
    addItem( aRefbookObjId, aItem, aSendEvent );

    // Class info comes from the item's own class id rather than from the cached itemClass field.
    IClassInfo itemClassInfo = this.classServiceSingleton.getClassInfo( aItem.classId() );
    this.linkServiceSingleton.editObject( aItem.objId(), itemClassInfo, aItemLinks, aSendEvent );
  }

  /**
   * Mirror of the single-item addItem, using update and reporting CHANGED; the refbook foreign key
   * is set again from aRefbookObjId and the item's refbook id.
   */
  @Override
  @TransactionAttribute( TransactionAttributeType.MANDATORY )
  @Interceptors( S5RefbookItemEditsLockInterceptor.class )
  public void updateItem( Long aRefbookObjId, IRefbookItem aItem, boolean aSendEvent ) {
    // Проверки
    TsNullArgumentRtException.checkNulls( aRefbookObjId, aItem );

    // Подготовка
    S5RefbookItemEntity item = (S5RefbookItemEntity)aItem;
    String refbookId = aItem.refbookId();
    item.setRefbook( S5RefbookEntity.createForeignKey( aRefbookObjId, refbookId ) );

    // Добавить в базу
    try {
      this.objectServiceSingleton.update( aItem, aSendEvent );

      if( aSendEvent ) {
        S5ServerMsgRefbookItemOperation op =
            new S5ServerMsgRefbookItemOperation( aItem.objId(), refbookId, ECrudOperation.CHANGED );
        this.messageServiceSingleton.sendTransactionMessage( op );
      }
    }
    catch( TsItemNotFoundRtException e ) {
      if( e.getCause() instanceof TransientObjectException ) {
        // Same translation of a missing refbook or item class as in addItem, with an editing
        // prefix; like addItem, its exceptions skip the generic handler.
        handleNotExistData( refbookId, item.classId(), (TransientObjectException)e.getCause(),
            "Ошибка редактирования элемента справочника. " ); //$NON-NLS-1$
      }
      throw e;
    }

    catch( RuntimeException e ) {
      if( (e instanceof TsRuntimeException)
          && !e.getClass().equals( TsInternalErrorRtException.class ) )
        throw e;
      throw new TsInternalErrorRtException( e,
          "Неожиданная ошибка редактирования элемента справочника [refbookId: '%s']: '%s'.", //$NON-NLS-1$
          refbookId, IS5CommonResources.cause( e ) );
    }
  }

  /**
   * Same order for updates: the item is saved first, then its links are edited through the link
   * service with the same aSendEvent flag.
   */
  @Override
  @TransactionAttribute( TransactionAttributeType.MANDATORY )
  @Interceptors( S5RefbookItemEditsLockInterceptor.class )
  public void updateItem( Long aRefbookObjId, IRefbookItem aItem,
      IStringMap<ILongList> aItemLinks, boolean aSendEvent ) {
    updateItem( aRefbookObjId, aItem, aSendEvent );

    IClassInfo itemClassInfo = this.classServiceSingleton.getClassInfo( aItem.classId() );
    this.linkServiceSingleton.editObject( aItem.objId(), itemClassInfo, aItemLinks, aSendEvent );
  }

  /**
   * Deletes by object id alone, with no null check and no cast; the REMOVED message carries the
   * refbook id read from the item.
   */
  @Override
  @TransactionAttribute( TransactionAttributeType.MANDATORY )
  @Interceptors( S5RefbookItemEditsLockInterceptor.class )
  public void removeItem( IRefbookItem aItem, boolean aSendEvent ) {
    try {
      this.objectServiceSingleton.delete( new LongArrayList( new long[] { aItem.objId() } ),
          aSendEvent );

      if( aSendEvent ) {
        this.messageServiceSingleton.sendTransactionMessage( new S5ServerMsgRefbookItemOperation(
            aItem.objId(), aItem.refbookId(), ECrudOperation.REMOVED ) );
      }

    }
    catch( RuntimeException e ) {
      if( (e instanceof TsRuntimeException)
          && !e.getClass().equals( TsInternalErrorRtException.class ) )
        throw e;
      throw new TsInternalErrorRtException( e,
          "Неожиданая ошибка удаление элемента справочника [refbookId: '%s']: '%s'.", //$NON-NLS-1$
          aItem.refbookId(), IS5CommonResources.cause( e ) );
    }
  }

  /**
   * The body is empty; whatever locking happens is done by S5RefbookEditsLockInterceptor around
   * the call.
   */
  @Override
  @Interceptors( S5RefbookEditsLockInterceptor.class )
  public void lockRefbookEdits( String aRefbookId ) {
    // nop
  }

  /**
   * The body returns false; any other answer can only come from the interceptor wrapping this
   * call.
   */
  @Override
  @Interceptors( S5RefbookEditsLockInterceptor.class )
  public boolean isRefbookEditsLockOwner( String aRefbookId ) {
    // nop
    return false;
  }

  /**
   * Empty body; releasing the lock for one refbook id is left to the interceptor.
   */
  @Override
  @Interceptors( S5RefbookEditsLockInterceptor.class )
  public void unlockRefbookEdits( String aRebookId ) {
    // nop
  }

  /**
   * Overload without an id; likewise only the interceptor acts.
   */
  @Override
  @Interceptors( S5RefbookEditsLockInterceptor.class )
  public void unlockRefbookEdits() {
    // nop
  }

  /**
   * Item-level counterparts of the refbook lock methods, wrapped by
   * S5RefbookItemEditsLockInterceptor; their bodies are empty or return false.
   */
  @Override
  @Interceptors( S5RefbookItemEditsLockInterceptor.class )
  public void lockItemEdits( String aRefbookItemId ) {
    // nop
  }

  @Override
  @Interceptors( S5RefbookItemEditsLockInterceptor.class )
  public boolean isItemEditsLockOwner( String aRefbookItemId ) {
    // nop
    return false;
  }

  @Override
  @Interceptors( S5RefbookItemEditsLockInterceptor.class )
  public void unlockItemEdits( String aRefbookItemId ) {
    // nop
  }

  @Override
  @Interceptors( S5RefbookItemEditsLockInterceptor.class )
  public void unlockItemEdits() {
    // nop
  }

  /**
   * Преобразует ошибку сохранения из-за отсутствия связанных данных в исключение с понятным сообщением.
   *
   * @param aRefbookId String Ид. справочника;
   * @param aItemClassId String Ид. класса элементов;
   * @param aException TransientObjectException - исключение;
   * @param aErrorMsg String - сообщение об ошибке.
   * @throws TsItemAlreadyExistsRtException - отсутствует класс элементов или справочник;
   * @throws TransientObjectException - ошибка по другим причинам.
   */
  static private void handleNotExistData( String aRefbookId, String aItemClassId,
      TransientObjectException aException, String aErrorMsg ) {
    // Проверка на отсутствие класс
    String exceptionMsg = aException.getLocalizedMessage();
    // Recognises the two known Hibernate messages by checking that fixed parts appear in order:
    // the unsaved-transient text, the entity property, an arrow and the referenced entity class.
    // An unsaved item class reference on a refbook means the item class is missing; an unsaved
    // refbook reference on an item means the refbook is missing.
    if( hasStringSequence( exceptionMsg,
        "object references an unsaved transient instance - save the transient instance before flushing:", //$NON-NLS-1$
        "ru.miverex.s5.server.services.refbooks.S5RefbookEntity.itemClass", //$NON-NLS-1$
        "->", //$NON-NLS-1$
        "ru.miverex.s5.server.services.sysdescr.S5ClassEntity" //$NON-NLS-1$
    ) ) {
      // The caller's prefix and this text form one format string whose placeholders are filled in
      // order, refbook id first, then item class id.
      String errMsg =
          aErrorMsg + "Класс элемента справочника itemClassId = '%s' не существует"; //$NON-NLS-1$
      throw new TsItemAlreadyExistsRtException( errMsg, aRefbookId, aItemClassId );
    }
    // Проверка существования справочника
    if( hasStringSequence( exceptionMsg,
        "object references an unsaved transient instance - save the transient instance before flushing:", //$NON-NLS-1$
        "ru.miverex.s5.server.services.refbooks.S5RefbookItemEntity.refbook", //$NON-NLS-1$
        "->", //$NON-NLS-1$
        "ru.miverex.s5.server.services.refbooks.S5RefbookEntity" //$NON-NLS-1$
    ) ) {
      // Only the refbook id is passed as an argument here.
      String errMsg = aErrorMsg + "Справочник refbookId = '%s' не существует."; //$NON-NLS-1$
      throw new TsItemAlreadyExistsRtException( errMsg, aRefbookId );
    }

    // Ошибка из-за других причин
    throw aException;
  }

  /**
   * Проверяет, содержит ли строка указанные последовательности подстрок
   * <p>
   * Последовательные строки не должны перекрываться.
   *
   * @param aSource String-исходная строка.
   * @param aSequence String - последовательность проверяемых подстрок.
   * @return - boolean - признак того, что аргумент именно такие последовательные подстроки.
   */
  static private boolean hasStringSequence( String aSource, String... aSequence ) {

    // A null source, null array or null element raises TsNullArgumentRtException; an empty
    // sequence returns true.
    TsNullArgumentRtException.checkNulls( aSource, aSequence );

    // Проверка последовательности
    int fromIndex = 0;

    // Each search starts at fromIndex, which grows by the lengths of the substrings already
    // checked, not by where they were found. Example: source "xxabcd" with "ab", "cd": "ab" is
    // found at 2, fromIndex becomes 2, "cd" is found at 4, fromIndex becomes 4, result true.
    for( int index = 0; index < aSequence.length; index++ ) {
      String subString = aSequence[index];
      TsNullArgumentRtException.checkNull( subString );

      // A substring absent from its start position onward ends the check with false.
      if( aSource.indexOf( subString, fromIndex ) < 0 )
        return false;

      fromIndex += subString.length();
    }

    return true;
  }

}
