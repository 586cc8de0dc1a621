/*
 * Stateful session bean that serves class-description calls for one client by delegating to the
 * shared class service singleton returned by parentSingleton(). Read queries pass straight
 * through. createClass and editClass by id check their arguments and then take the singleton's
 * class-edit lock, returning an editor bound to the local or remote server API. The
 * IBasicClassInfo overloads apply the change in a required transaction and release that lock, and
 * cancelChanges releases it with no change. The container drops the session after 15 minutes
 * (900000 ms) idle and waits up to 10 seconds for concurrent access.
 */
package ru.miverex.s5.server.services.sysdescr;

import java.util.concurrent.TimeUnit;

import javax.ejb.AccessTimeout;
import javax.ejb.EJB;
import javax.ejb.Stateful;
import javax.ejb.StatefulTimeout;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.ejb.TransactionManagement;
import javax.ejb.TransactionManagementType;

import ru.miverex.s5.common.services.sysdescr.IClassInfoEditor;
import ru.miverex.s5.common.services.sysdescr.IClassServiceListener;
import ru.miverex.s5.common.services.sysdescr.impl.S5ClassServiceEventsHelper;
import ru.miverex.s5.common.sysdescr.IBasicClassInfo;
import ru.miverex.s5.common.sysdescr.IClassInfo;
import ru.miverex.s5.server.impl.session.S5AbstractServiceSessionImpl;
import ru.miverex.s5.server.services.IS5ServiceRemote;
import ru.miverex.s5.server.services.srvmsgs.IS5ServerMessageServiceSingleton;
import ru.miverex.tslib.error.TsIllegalArgumentRtException;
import ru.miverex.tslib.error.TsItemAlreadyExistsRtException;
import ru.miverex.tslib.error.TsItemNotFoundRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.strids.stridable.IStridablesList;
import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.collections.IStringList;

/**
 * Реализация stateful session-bean службы {@link IClassService}
 * <p>
 * Обертка для обеспечения транзакционности вызовов, изменяющих классы
 */
@Stateful
@StatefulTimeout( value = 900000L, unit = TimeUnit.MILLISECONDS )
@AccessTimeout( value = 10000L, unit = TimeUnit.MILLISECONDS )
@TransactionManagement( value = TransactionManagementType.CONTAINER )
@TransactionAttribute( value = TransactionAttributeType.SUPPORTS )
public class S5ClassServiceSessionImpl
    extends S5AbstractServiceSessionImpl<IS5ClassServiceSingleton>
    implements IClassServiceRemote, IClassServiceLocal {

  /**
   * Fixed serialization id, because the container may passivate the stateful bean.
   */
  private static final long                   serialVersionUID = 157157L;

  /**
   * Injected by the container and handed to the events helper in doInit, so it is not yet set
   * while the constructor runs.
   */
  @EJB
  private IS5ServerMessageServiceSingleton    messageServiceSingleton;

  /**
   * Owned by this session only: created with the bean, set up in doInit and closed in doClose, so
   * listeners added here live no longer than the session.
   */
  private final S5ClassServiceEventsHelper eventsHelper     = new S5ClassServiceEventsHelper();

  /**
   * Конструктор
   */
  public S5ClassServiceSessionImpl() {
    // The service id passed to the base session class.
    super( "s5.service.ClassService" ); //$NON-NLS-1$
  }

  // ------------------------------------------------------------------------------------
  // AbstractS5ServiceSessionImpl
  //
  @Override
  protected void doInit() {
    // Connects the helper to the server message service before any listener can be registered.
    eventsHelper.init( messageServiceSingleton );
  }

  /**
   * Releases the edit lock only when this session holds it, so a client that drops its session
   * mid-edit does not block other sessions, while a lock held by another session is left alone.
   */
  @Override
  protected void doClose() {
    // Снятие блокировки
    if( parentSingleton().isClassEditsLockOwner() ) {
      parentSingleton().unlockClassEdits();
    }
    // Закрытие
    eventsHelper.close();
  }

  @Override
  public IS5ServiceRemote getRemoteInterface() {
    // Looked up through the session context so callers get the container proxy rather than the
    // bare bean instance.
    return sessionContext().getBusinessObject( IClassServiceRemote.class );
  }

  // ------------------------------------------------------------------------------------
  // IClassServiceLocal & IClassServiceRemote
  //
  @Override
  public IClassInfo root() {
    return parentSingleton().root();
  }

  @Override
  public IStridablesList<IClassInfo> listAllClasses() {
    return parentSingleton().listAllClasses();
  }

  @Override
  public IClassInfo findClassInfo( String aClassId ) {
    // Unlike getClassInfo, the result may be null, which createClass relies on to test for an
    // existing class or a missing parent.
    IClassInfo retValue = parentSingleton().findClassInfo( aClassId );
    return retValue;
  }

  @Override
  public IClassInfo getClassInfo( String aClassId ) {
    IClassInfo retValue = parentSingleton().getClassInfo( aClassId );
    return retValue;
  }

  @Override
  public IList<IClassInfo> getClassInfoes( IStringList aClassIds ) {
    return parentSingleton().getClassInfoes( aClassIds );
  }

  @Override
  public boolean isDescendant( String aParentClassId, String aDescendantClassId ) {
    // A direct delegation, so argument checks and the result come entirely from the singleton.
    boolean retValue = parentSingleton().isDescendant( aParentClassId, aDescendantClassId );
    return retValue;
  }

  @Override
  public IStridablesList<IClassInfo> descendants( String aParentClassId, boolean aOnlyChilds ) {
    return parentSingleton().descendants( aParentClassId, aOnlyChilds );
  }

  @Override
  public boolean isAncestor( String aParentClassId, String aClassId ) {
    boolean retValue = parentSingleton().isAncestor( aParentClassId, aClassId );
    return retValue;
  }

  @Override
  public IClassInfoEditor createClass( String aClassId, String aParentId, String aJavaName, boolean aIsSystem ) {
    TsNullArgumentRtException.checkNulls( aClassId, aParentId, aJavaName );
    // Throws when the lookup finds a class, so an existing id is refused before any lock is taken.
    TsItemAlreadyExistsRtException
        .checkNoNull( findClassInfo( aClassId ), "Не могу создать класс '%s': он уже существует.", aClassId ); //$NON-NLS-1$
    IClassInfo parent = findClassInfo( aParentId );
    TsItemNotFoundRtException.checkNull( parent,
        "Не могу создать класс '%s': не найден родительский класс '%s'.", aClassId, aParentId ); //$NON-NLS-1$
    // Children of a parent controlled by other services may not be created here, so a true result
    // aborts the call.
    boolean externParent = parentSingleton().isClassAsExternallyControlled( aParentId );
    TsIllegalArgumentRtException.checkTrue( externParent,
        "Не могу создать класс '%s': создание наследников класса '%s' осуществляется другими службами.", //$NON-NLS-1$
        aClassId, aParentId );
    // The lock is taken only after every check has passed, so a rejected request never leaves the
    // lock held.
    parentSingleton().lockClassEdits();
    // Локальный вызов?
    if( sessionContext().getInvokedBusinessInterface().equals( IClassServiceLocal.class ) ) {
      return new S5ClassInfoEditor( aClassId, parent, aJavaName, aIsSystem, serverApiLocal() );
    }
    return new S5ClassInfoEditor( aClassId, parent, aJavaName, aIsSystem, serverApiRemote() );
  }

  @Override
  public IClassInfoEditor editClass( String aClassId ) {
    TsNullArgumentRtException.checkNull( aClassId );
    // The root class "S5Object" is rejected outright and cannot be edited.
    TsIllegalArgumentRtException.checkTrue( aClassId.equals( "S5Object" ) ); //$NON-NLS-1$

    IClassInfo editClass = parentSingleton().getClassInfo( aClassId );
    boolean externClass = parentSingleton().isClassAsExternallyControlled( aClassId );
    TsIllegalArgumentRtException.checkTrue( externClass,
        "Не могу редактировать класс '%s': редактирование класса осуществляется другими службами.", //$NON-NLS-1$
        aClassId );
    parentSingleton().lockClassEdits();

    if( sessionContext().getInvokedBusinessInterface().equals( IClassServiceLocal.class ) ) {
      // The editor starts from the existing class and its current parent, so its id and place in
      // the hierarchy come from stored data.
      return new S5ClassInfoEditor( editClass, editClass.parentClass(), serverApiLocal() );
    }
    return new S5ClassInfoEditor( editClass, editClass.parentClass(), serverApiRemote() );
  }

  /**
   * Unlike create and edit, deletion takes no edit lock and runs at once in its own required
   * transaction.
   */
  @Override
  @TransactionAttribute( TransactionAttributeType.REQUIRED )
  public void deleteClass( String aClassId ) {
    TsNullArgumentRtException.checkNull( aClassId );
    boolean externClass = parentSingleton().isClassAsExternallyControlled( aClassId );
    TsIllegalArgumentRtException.checkTrue( externClass,
        "Не могу удалить класс '%s': удаление класса осуществляется другими службами.", //$NON-NLS-1$
        aClassId );

    parentSingleton().deleteClass( aClassId, true );
  }

  @Override
  public void addClassServiceListener( IClassServiceListener aListener ) {
    eventsHelper.addClassServiceListener( aListener );
  }

  @Override
  public void removeClassServiceListener( IClassServiceListener aListener ) {
    eventsHelper.removeClassServiceListener( aListener );
  }

  // ------------------------------------------------------------------------------------
  // IClassService
  //
  @Override
  @TransactionAttribute( TransactionAttributeType.REQUIRED )
  public IClassInfo createClass( IBasicClassInfo aClassInfo ) {
    // Создание класса
    IClassInfo retValue = parentSingleton().createClass( aClassInfo, true );
    // Снятие блокировки
    parentSingleton().unlockClassEdits();
    // The lock is released only when the singleton returns normally; if it throws, the lock stays
    // held until cancelChanges or session close.
    return retValue;
  }

  @Override
  @TransactionAttribute( TransactionAttributeType.REQUIRED )
  public IClassInfo editClass( IBasicClassInfo aClassInfo ) {
    // Редактирование класса
    IClassInfo retValue = parentSingleton().editClass( aClassInfo, true );
    // Снятие блокировки
    parentSingleton().unlockClassEdits();
    // As with creation, an exception from the singleton skips the unlock, leaving it to
    // cancelChanges or doClose.
    return retValue;
  }

  /**
   * Must be called to give up an edit started by createClass or editClass by id without saving
   * anything.
   */
  @Override
  public void cancelChanges() {
    // Снятие блокировки
    parentSingleton().unlockClassEdits();
  }

}
