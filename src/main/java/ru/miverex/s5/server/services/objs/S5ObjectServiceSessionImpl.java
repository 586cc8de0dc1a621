/*
 * A stateful EJB session that serves one client's object-service calls and passes reads straight
 * to the parent object singleton, adding debug timing logs for the list queries. Editing works in
 * two phases. createObject and editObject take an edit lock on the object for this session and
 * return an S5BsObjectEditor. saveObjectEditors, or save, sorts the editors into new, changed and
 * link-changed groups, persists them in a container transaction, then invalidates every editor and
 * releases its lock. cancelObjectChanges releases locks without saving, doClose unlocks by
 * session, and listener registration goes through an events helper bound to the message service at
 * init.
 */
package ru.miverex.s5.server.services.objs;

import java.util.concurrent.TimeUnit;

import javax.ejb.AccessTimeout;
import javax.ejb.EJB;
import javax.ejb.Stateful;
import javax.ejb.StatefulTimeout;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.ejb.TransactionManagement;
import javax.ejb.TransactionManagementType;

import org.jboss.ejb3.annotation.TransactionTimeout;

import ru.miverex.s5.common.api.IServerApi;
import ru.miverex.s5.common.bsobj.IBsObject;
import ru.miverex.s5.common.services.objs.IBsObjectEditor;
import ru.miverex.s5.common.services.objs.IObjectServiceListener;
import ru.miverex.s5.common.services.objs.impl.S5ObjectServiceEventsHelper;
import ru.miverex.s5.common.sessions.ISessionInfo;
import ru.miverex.s5.common.sysdescr.IClassInfo;
import ru.miverex.s5.server.impl.session.S5AbstractServiceSessionImpl;
import ru.miverex.s5.server.impl.transaction.IS5TransactionSingleton;
import ru.miverex.s5.server.services.IS5ServiceRemote;
import ru.miverex.s5.server.services.links.IS5LinkServiceSingleton;
import ru.miverex.s5.server.services.srvmsgs.IS5ServerMessageServiceSingleton;
import ru.miverex.s5.server.services.sysdescr.IS5ClassServiceSingleton;
import ru.miverex.s5.utils.indexes.ILongElemIndexEdit;
import ru.miverex.s5.utils.indexes.impl.BinaryIndexUtils;
import ru.miverex.tslib.error.TsIllegalArgumentRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.polyfilter.IPolyFilterParams;
import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.collections.IListEdit;
import ru.miverex.tslib.utils.collections.ILongList;
import ru.miverex.tslib.utils.collections.ILongListEdit;
import ru.miverex.tslib.utils.collections.ILongMap;
import ru.miverex.tslib.utils.collections.IStringMap;
import ru.miverex.tslib.utils.collections.IStringMapEdit;
import ru.miverex.tslib.utils.collections.basis.ITsReferenceCollection;
import ru.miverex.tslib.utils.collections.impl.ElemLinkedList;
import ru.miverex.tslib.utils.collections.impl.LongArrayList;
import ru.miverex.tslib.utils.collections.impl.StringMap;
import ru.miverex.tslib.utils.misc.StringUtils;

/**
 * Реализация сессии сервиса управления объектами.
 */
@Stateful
@StatefulTimeout( value = 15, unit = TimeUnit.MINUTES )
@AccessTimeout( value = 10, unit = TimeUnit.SECONDS )
@TransactionManagement( TransactionManagementType.CONTAINER )
@TransactionAttribute( TransactionAttributeType.SUPPORTS )
public class S5ObjectServiceSessionImpl
    extends S5AbstractServiceSessionImpl<IS5ObjServiceSingleton>
    implements IObjectServiceRemote, IObjectServiceLocal {

  private static final long serialVersionUID = 157_157L;

  /**
   * Used only after objects are saved, to check that the surrounding transaction is ready to
   * commit.
   */
  @EJB
  private IS5TransactionSingleton       transactionSingleton;
  @EJB
  private IS5ServerMessageServiceSingleton messageServiceSingleton;
  /**
   * Resolves class descriptions for filtered lists, for new objects and for objects opened for
   * editing.
   */
  @EJB
  private IS5ClassServiceSingleton  classServiceSingleton;
  /**
   * Loads an object's current links when it is opened for editing.
   */
  @EJB
  private IS5LinkServiceSingleton       linkServiceSingleton;

  /**
   * Holds this session's object-service listeners. It is bound to the message service in doInit
   * and closed in doClose.
   */
  private final S5ObjectServiceEventsHelper eventsHelper = new S5ObjectServiceEventsHelper();

  /**
   * Конструктор.
   */
  public S5ObjectServiceSessionImpl() {
    super( "s5.service.ObjectService" ); //$NON-NLS-1$
  }

  @Override
  protected void doInit() {
    eventsHelper.init( messageServiceSingleton );
  }

  @Override
  protected void doClose() {
    // The unlock call gets only the session info and no id list, so it targets locks by session,
    // for example those left by editors that were never saved or cancelled. It runs before the
    // events helper is closed.
    parentSingleton().lockEdits().unlock( sessionInfo() );
    eventsHelper.close();
  }

  @Override
  public IS5ServiceRemote getRemoteInterface() {
    // Returns the container's business-object proxy for the remote interface rather than this
    // instance, so callers still go through the EJB container.
    return (IS5ServiceRemote)sessionContext().getBusinessObject( IObjectServiceRemote.class );
  }

  /**
   * Both find and both get overloads delegate to the parent singleton without checks or logging,
   * so any difference between find and get is decided there.
   */
  @Override
  public <T extends IBsObject> T find( String aClassId, String aStrid ) {
    return parentSingleton().find( aClassId, aStrid );
  }

  @Override
  public <T extends IBsObject> T find( long aObjId ) {
    return parentSingleton().find( aObjId );
  }

  @Override
  public <T extends IBsObject> T get( String aClassId, String aStrid ) {
    return parentSingleton().get( aClassId, aStrid );
  }

  @Override
  public <T extends IBsObject> T get( long aObjId ) {
    return parentSingleton().get( aObjId );
  }

  @Override
  public <T extends IBsObject> IList<T> list( String aClassId, boolean aIncludeDescendants ) {
    TsNullArgumentRtException.checkNull( aClassId );
    // Wall-clock milliseconds; the measured span covers the singleton call and the session lookup.
    // For example, start 1000 and end 1042 log time=42.
    long startTime = System.currentTimeMillis();
    IList<T> retValue = parentSingleton().list( aClassId, aIncludeDescendants );
    ISessionInfo session = sessionInfo();
    long endTime = System.currentTimeMillis();
    Integer size = Integer.valueOf( retValue.size() );
    Long time = Long.valueOf( endTime - startTime );
    logger().debug( "%s. Обработан запрос списка объектов. classId=%s, includeDescendants=%b, size=%d, "
        + "time=%d (msec)", session, aClassId, Boolean.valueOf( aIncludeDescendants ), size, time );
    return retValue;
  }

  @Override
  public <T extends IBsObject> IList<T> list( String aClassId, IPolyFilterParams aFilterParams ) {
    TsNullArgumentRtException.checkNulls( aClassId, aFilterParams );
    long startTime = System.currentTimeMillis();
    // The class description is fetched first because the singleton's filtered list takes class
    // info rather than an id; the third argument is always true here.
    IClassInfo classInfo = classServiceSingleton.getClassInfo( aClassId );
    IList<T> retValue = parentSingleton().list( classInfo, aFilterParams, true );
    ISessionInfo session = sessionInfo();
    long endTime = System.currentTimeMillis();
    Integer size = Integer.valueOf( retValue.size() );
    Long time = Long.valueOf( endTime - startTime );
    logger().debug( "%s. Обработан запрос списка объектов. classId=%s, filter=%s, size=%d, "
        + "time=%d (msec)", session, aClassId, aFilterParams, size, time );
    return retValue;
  }

  @Override
  public <T extends IBsObject> IList<T> getObjects( ILongList aObjIds ) {
    // A null id list is rejected, while an empty one simply logs size=0.
    TsNullArgumentRtException.checkNull( aObjIds );
    long startTime = System.currentTimeMillis();
    IList<T> retValue = parentSingleton().getObjects( aObjIds );
    ISessionInfo session = sessionInfo();
    long endTime = System.currentTimeMillis();
    Integer size = Integer.valueOf( retValue.size() );
    Long time = Long.valueOf( endTime - startTime );
    logger().debug( "%s. Обработан запрос списка объектов. size=%d, time=%d (msec)", session, size, time );
    return retValue;
  }

  @Override
  public IBsObjectEditor createObject( String aClassId ) {
    boolean externClass = parentSingleton().isClassAsExternallyControlled( aClassId );
    // checkTrue throws when the condition holds, so creation is refused for externally controlled
    // classes before any entity or lock exists.
    TsIllegalArgumentRtException.checkTrue( externClass,
        "Не могу создать объект: создание объектов класса '%s' осуществляется другими службами.", aClassId ); //$NON-NLS-1$
    IClassInfo classInfo = classServiceSingleton.findClassInfo( aClassId );
    S5ObjectEntity newEntity =
        (S5ObjectEntity)parentSingleton().createEntity( classInfo, StringUtils.EMPTY_STRING, IStringMap.EMPTY );
    // The lock is held under this session until saveObjectEditors, cancelObjectChanges or session
    // close releases it.
    parentSingleton().lockEdits().lock( sessionInfo(), newEntity.objId() );
    IServerApi serverApi = serverApiLocal();
    // An editor requested through the remote business interface gets the remote server API; calls
    // through the local interface keep the local one.
    if( sessionContext().getInvokedBusinessInterface().equals( IObjectServiceRemote.class ) ) {
      serverApi = serverApiRemote();
    }
    // Starts with a new, empty, editable link map. The last argument is true here and false in
    // editObject.
    return new S5BsObjectEditor( classInfo, newEntity, new StringMap<>(), serverApi, true );
  }

  @Override
  public IBsObjectEditor editObject( long aObjId ) {
    IBsObject bsObject = parentSingleton().get( aObjId );
    String classId = bsObject.classId();
    String strid = bsObject.strid();
    Long objIdL = Long.valueOf( aObjId );
    boolean externClass = parentSingleton().isClassAsExternallyControlled( classId );
    // Refuses objects of externally controlled classes, naming class, strid and id in the message;
    // nothing is locked yet when this throws.
    TsIllegalArgumentRtException.checkTrue( externClass,
        "Не могу изменить объект [classId: '%s', strid: '%s', objId: '%d']: изменение объектов класса '%s' осуществляется другими службами.", //$NON-NLS-1$
        classId, strid, objIdL, classId );
    IClassInfo classInfo = classServiceSingleton.findClassInfo( classId );
    // The lock is taken only after the class check and class lookup succeed, so a refused request
    // leaves no lock behind.
    parentSingleton().lockEdits().lock( sessionInfo(), aObjId );
    IStringMapEdit<ILongList> allLinks = new StringMap<>();
    // Fills the map with every current link of the object, so the editor starts from the persisted
    // links.
    linkServiceSingleton.loadAllLinks( aObjId, allLinks );
    IServerApi serverApi = serverApiLocal();
    if( sessionContext().getInvokedBusinessInterface().equals( IObjectServiceRemote.class ) ) {
      serverApi = serverApiRemote();
    }
    return new S5BsObjectEditor( classInfo, (S5ObjectEntity)bsObject, allLinks, serverApi, false );
  }

  @Override
  @TransactionAttribute( TransactionAttributeType.REQUIRED )
  @TransactionTimeout( value = 20, unit = TimeUnit.MINUTES )
  public void save( ITsReferenceCollection<IBsObjectEditor> aEditors, ILongList aRemovedObjIds ) {
    // Direct calls on this instance bypass the container proxy, so saveObjectEditors and delete
    // run inside this method's transaction. A failing deletion therefore rolls back the saved
    // editors too.
    TsNullArgumentRtException.checkNulls( aEditors, aRemovedObjIds );
    saveObjectEditors( aEditors );
    delete( aRemovedObjIds );
  }

  @Override
  @TransactionAttribute( TransactionAttributeType.REQUIRED )
  @TransactionTimeout( value = 20, unit = TimeUnit.MINUTES )
  public void saveObjectEditors( ITsReferenceCollection<IBsObjectEditor> aEditors ) {
    TsNullArgumentRtException.checkNull( aEditors );
    // Each editor adds at most one entry to each index, so the editor count is a sufficient
    // capacity.
    int editorsCount = aEditors.size();
    ILongElemIndexEdit<IClassInfo> classInfoIndex = createClassInfoIndex( editorsCount );
    IListEdit<IBsObject> newObjects = new ElemLinkedList<>();
    IListEdit<IBsObject> updateObjects = new ElemLinkedList<>();
    ILongElemIndexEdit<IStringMap<ILongList>> updateLinksIndex = createLinkIndex( editorsCount );
    // For example, a creating editor whose links changed goes to newObjects and updateLinksIndex
    // but never updateObjects. An existing object with only link changes goes to updateLinksIndex
    // alone. An editor with no changes is skipped here, though it is still unlocked below.
    for( IBsObjectEditor editor : aEditors ) {
      boolean isCreatedObj = editor.isCreatingMode();
      boolean isUpdateObj = editor.isObjectChanged() && !isCreatedObj;
      boolean isUpdateLinks = editor.isLinksChanged();
      // The type check runs for every editor, including unchanged ones, because the finally block
      // later casts each editor to S5BsObjectEditor.
      if( !(editor instanceof S5BsObjectEditor) ) {
        throw new TsIllegalArgumentRtException( "Реализация редактора должна быть BsObjectEditor или его наследника" ); //$NON-NLS-1$
      }
      if( isCreatedObj || isUpdateObj || isUpdateLinks ) {
        IBsObject bsObject = editor.editedEntity();
        long objId = bsObject.objId();
        // Every selected editor contributes its class info, keyed by object id, whichever group it
        // falls into.
        classInfoIndex.add( objId, editor.classInfo() );
        if( isCreatedObj ) {
          newObjects.add( bsObject );
        }
        if( isUpdateObj ) {
          updateObjects.add( bsObject );
        }
        if( isUpdateLinks ) {
          updateLinksIndex.add( objId, editor.allLinkedObjs() );
        }
      }
    }
    try {
      // The indexes are turned into id-keyed maps for the singleton. New and updated objects, the
      // class map and the link map are then saved in one call, followed by the commit-readiness
      // check.
      ILongMap<IClassInfo> classInfoes = BinaryIndexUtils.createLongMap( classInfoIndex );

      ILongMap<IStringMap<ILongList>> updateLinks = BinaryIndexUtils.createLongMap( updateLinksIndex );

      // сохраняем объекты
      parentSingleton().saveObjects( classInfoes, newObjects, updateObjects, updateLinks, true );
      // проверки транзакции
      transactionSingleton.checkCommitReady();

    }
    finally {
      // снимаем блокировку редактирования с указанных объектов
      ILongListEdit objIds = new LongArrayList( aEditors.size() );
      // Runs whether or not saving failed. Each editor passed in, selected or not, is invalidated
      // and its id unlocked, so editors cannot be reused after a save attempt.
      for( IBsObjectEditor editor : aEditors ) {
        objIds.add( editor.objId() );
        ((S5BsObjectEditor)editor).invalidate();
      }
      parentSingleton().lockEdits().unlock( sessionInfo(), objIds );
    }
  }

  @Override
  public void cancelObjectChanges( ILongList aObjIds ) {
    TsNullArgumentRtException.checkNull( aObjIds );
    // Only releases locks for the given ids; the editors themselves are not invalidated here.
    parentSingleton().lockEdits().unlock( sessionInfo(), aObjIds );
  }

  @Override
  @TransactionAttribute( TransactionAttributeType.REQUIRED )
  public void delete( ILongList aObjIds ) {
    // Reuses getObjects, which also writes its debug log. Every object is checked before anything
    // is deleted, so one externally controlled object aborts the whole request.
    IList<IBsObject> removingObjects = getObjects( aObjIds );
    for( IBsObject bsObject : removingObjects ) {
      String classId = bsObject.classId();
      boolean externClass = parentSingleton().isClassAsExternallyControlled( classId );
      TsIllegalArgumentRtException.checkTrue( externClass,
          "Не могу удалить объект [classId: '%s', strid: '%s', objId: '%d']: удаление объектов класса '%s' осуществляется другими службами.", //$NON-NLS-1$
          classId, bsObject.strid(), Long.valueOf( bsObject.objId() ), classId );
    }
    parentSingleton().delete( aObjIds, true );
  }

  @Override
  public void addObjectServiceListener( IObjectServiceListener aListener ) {
    eventsHelper.addObjectServiceListener( aListener );
  }

  @Override
  public void removeObjectServiceListener( IObjectServiceListener aListener ) {
    eventsHelper.removeObjectServiceListener( aListener );
  }

  /**
   * The index is backed by fixed arrays of the given capacity and is created as unique by object
   * id.
   */
  private static ILongElemIndexEdit<IClassInfo> createClassInfoIndex( int aCapacity ) {
    long[] keys = new long[aCapacity];
    IClassInfo[] values = new IClassInfo[aCapacity];
    ILongElemIndexEdit<IClassInfo> index = BinaryIndexUtils.createUniqueLongElemIndex( keys, values );
    return index;
  }

  private static ILongElemIndexEdit<IStringMap<ILongList>> createLinkIndex( int aCapacity ) {
    long[] keys = new long[aCapacity];
    // Java cannot create an array of a parameterized type, so a raw IStringMap array is used under
    // a suppressed unchecked warning.
    @SuppressWarnings( "unchecked" )
    IStringMap<ILongList>[] values = new IStringMap[aCapacity];
    ILongElemIndexEdit<IStringMap<ILongList>> index = BinaryIndexUtils.createUniqueLongElemIndex( keys, values );
    return index;
  }
}
