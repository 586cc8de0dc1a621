/*
 * Stateful EJB session for the user service that forwards reads and deletes to the parent
 * singleton and builds editor objects for creating and changing users. createUser and editUser
 * take an edit lock on the login and return an S5UserEditor, and the caller finishes with
 * saveEditor or cancelEditor, both of which release that lock by login. Role and delegate
 * assignments are kept as links named roles and delegated, read through the link service when
 * editing and rewritten together when saving. Deletes and saves run in a required transaction,
 * while the other methods only join an existing one. The container drops the session after 15
 * minutes idle and waits up to 10 seconds for concurrent access.
 */
package ru.miverex.s5.server.services.users;

import java.util.concurrent.TimeUnit;

import javax.ejb.AccessTimeout;
import javax.ejb.EJB;
import javax.ejb.Stateful;
import javax.ejb.StatefulTimeout;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.ejb.TransactionManagement;
import javax.ejb.TransactionManagementType;

import ru.miverex.s5.common.api.IServerApi;
import ru.miverex.s5.common.bsobj.IBsObject;
import ru.miverex.s5.common.services.users.IUser;
import ru.miverex.s5.common.services.users.IUserEditor;
import ru.miverex.s5.common.services.users.IUserRole;
import ru.miverex.s5.server.impl.session.S5AbstractServiceSessionImpl;
import ru.miverex.s5.server.services.IS5ServiceRemote;
import ru.miverex.s5.server.services.links.IS5LinkServiceSingleton;
import ru.miverex.s5.server.services.objs.IS5ObjServiceSingleton;
import ru.miverex.tslib.error.TsItemAlreadyExistsRtException;
import ru.miverex.tslib.error.TsItemNotFoundRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.collections.IListEdit;
import ru.miverex.tslib.utils.collections.ILongList;
import ru.miverex.tslib.utils.collections.ILongListEdit;
import ru.miverex.tslib.utils.collections.IStringMap;
import ru.miverex.tslib.utils.collections.IStringMapEdit;
import ru.miverex.tslib.utils.collections.impl.ElemArrayList;
import ru.miverex.tslib.utils.collections.impl.LongArrayList;
import ru.miverex.tslib.utils.collections.impl.StringMap;

/**
 * Реализация stateful-сессии сервиса работы с пользователями системы.
 *
 */
@Stateful
@StatefulTimeout(unit = TimeUnit.MILLISECONDS, value = 900000L)
@AccessTimeout( unit = TimeUnit.MILLISECONDS, value = 10000L )
@TransactionManagement( TransactionManagementType.CONTAINER )
@TransactionAttribute( TransactionAttributeType.SUPPORTS )
public class S5UserServiceSessionImpl
    extends S5AbstractServiceSessionImpl<IS5UserServiceSingleton>
    implements IUserServiceRemote, IUserServiceLocal {

  private static final long            serialVersionUID = 157157L;

  /**
   * Container-injected; used to create the user entity and to turn linked object ids into objects.
   */
  @EJB
  private IS5ObjServiceSingleton       objectServiceSingleton;

  /**
   * Container-injected; reads and rewrites the roles and delegated links of a user.
   */
  @EJB
  private IS5LinkServiceSingleton      linkServiceSingleton;

  /**
   * Создает сессию
   */
  public S5UserServiceSessionImpl() {
    // Passes this service's id to the base session class.
    super( "s5.service.UserService" );
  }

  @Override
  protected void doInit() {
    // nop
  }

  @Override
  protected void doClose() {
    // On close, calls the singleton's no-argument unlockUserEdits, the counterpart of the
    // lockUserEdits calls in createUser and editUser.
    parentSingleton().unlockUserEdits();
  }

  @Override
  public IS5ServiceRemote getRemoteInterface() {
    // Returns the container's reference to this same bean through its remote business interface.
    return sessionContext().getBusinessObject( IUserServiceRemote.class );
  }

  /**
   * The read methods delegate straight to the singleton, so their null and not-found handling is
   * the singleton's.
   */
  @Override
  public IList<IUserRole> getUserRoles() {
    return parentSingleton().getUserRoles();
  }

  @Override
  public IUserRole getUserRole( String aRoleName ) {
    return parentSingleton().getUserRole( aRoleName );
  }

  @Override
  public IUserRole findUserRole( String aRoleName ) {
    return parentSingleton().findUserRole( aRoleName );
  }

  @Override
  public IList<IUser> list( boolean aIncludeInactive ) {
    return parentSingleton().list( aIncludeInactive );
  }

  @Override
  public IUser find( String aLogin ) {
    return parentSingleton().find( aLogin );
  }

  @Override
  public IUserEditor createUser( String aLogin ) {
    TsNullArgumentRtException.checkNull( aLogin );
    // An existing login throws here, before any lock is taken.
    TsItemAlreadyExistsRtException.checkNoNull( find( aLogin ), "Пользователь '%s' уже существует.", aLogin );
    // блокируем изменение пользователей
    parentSingleton().lockUserEdits( aLogin );

    // создаем экземпляр класса пользователя через сервис объектов
    S5UserEntity user =
        (S5UserEntity)objectServiceSingleton.createEntity( parentSingleton().getUserClass(), aLogin, IStringMap.EMPTY );
    // The login is set on the entity explicitly after creation, in addition to being passed to
    // createEntity.
    user.setLogin( aLogin );

    IServerApi serverApi = serverApiLocal();
    // Callers through the remote interface get the remote server API inside the editor and local
    // callers get the local one; editUser makes the same choice.
    if( sessionContext().getInvokedBusinessInterface().equals( IUserServiceRemote.class ) ) {
      serverApi = serverApiRemote();
    }
    // New users start with empty role and delegate lists; the true flag puts the editor in
    // creating mode, which saveEditor checks to choose addUser over editUser.
    return new S5UserEditor( user, new ElemArrayList<IUserRole>(), new ElemArrayList<IBsObject>(), serverApi, true );
  }

  @Override
  public IUserEditor editUser( String aLogin ) {
    TsNullArgumentRtException.checkNull( aLogin );
    IUser user = find( aLogin );
    // An unknown login throws before the lock is taken, as in createUser.
    TsItemNotFoundRtException.checkNull( user, "Пользователь '%s' не существует.", aLogin );
    // блокируем изменение пользователей
    parentSingleton().lockUserEdits( aLogin );

    // роли пользователя
    IListEdit<IUserRole> roles = new ElemArrayList<>();
    // Each linked id is resolved through the object service and cast to IUserRole, so a roles link
    // pointing at an object that is not a role fails here with a ClassCastException.
    ILongList rolesObjIds = linkServiceSingleton.getLinks( user.objId(), "roles" );
    for( int index = 0; index < rolesObjIds.size(); index++ ) {
      IUserRole role = (IUserRole)objectServiceSingleton.get( rolesObjIds.getItem( index ) );
      roles.add( role );
    }

    // объекты, при редактировании которых пользователь выступает делегатом
    IListEdit<IBsObject> delegates = new ElemArrayList<IBsObject>();
    ILongList delegatedObjIds = linkServiceSingleton.getLinks( user.objId(), "delegated" );
    for( int index = 0; index < delegatedObjIds.size(); index++ ) {
      IBsObject delegate = objectServiceSingleton.get( delegatedObjIds.getItem( index ) );
      delegates.add( delegate );
    }

    IServerApi serverApi = serverApiLocal();
    if( sessionContext().getInvokedBusinessInterface().equals( IUserServiceRemote.class ) ) {
      serverApi = serverApiRemote();
    }
    // false marks editing mode, so saveEditor updates the user instead of adding it.
    return new S5UserEditor( user, roles, delegates, serverApi, false );
  }

  /**
   * Overrides the class-level SUPPORTS so the delete runs in a transaction, starting one if the
   * caller has none.
   */
  @TransactionAttribute( TransactionAttributeType.REQUIRED )
  @Override
  public void deleteUser( String aLogin ) {
    parentSingleton().delete( aLogin, true );
  }

  @TransactionAttribute( TransactionAttributeType.REQUIRED )
  @Override
  public void saveEditor( IUserEditor aEditor ) {
    TsNullArgumentRtException.checkNull( aEditor );

    IUser user = aEditor.editedUser();
    long userId = user.objId();
    // The try/finally releases the edit lock by login even when adding, updating or relinking
    // throws.
    try {
      // In creating mode the user is always added; in editing mode its attributes are written only
      // when the editor reports a change.
      if( aEditor.isCreatingMode() ) {
        parentSingleton().addUser( user, true );
      }
      else {
        if( aEditor.isUserChanged() ) {
          // сохраняем реквизиты пользователя
          parentSingleton().editUser( user, true );
        }
      }

      // When either list changed, both link sets are rebuilt in full from the editor and replaced
      // in one call; for example, roles with ids 10 and 12 and no delegates give roles [10, 12]
      // and delegated [].
      if( aEditor.isRolesChanged() || aEditor.isDelegatesChanged() ) {
        // обновляем ссылки на роли и объекты, при редактировании системных атрибутов которых пользователь выступает делегатом
        IStringMapEdit<ILongList> newLinks = new StringMap<>();

        // роли пользователя
        ILongListEdit roleLinks = new LongArrayList( aEditor.roles().size() );
        for( IUserRole role : aEditor.roles() ) {
          roleLinks.add( role.objId() );
        }
        newLinks.put( "roles", roleLinks );

        // объекты, при редактировании которых пользователь выступает делегатом
        ILongListEdit delegatedLinks = new LongArrayList( aEditor.roles().size() );
        for( IBsObject delegated : aEditor.delegates() ) {
          delegatedLinks.add( delegated.objId() );
        }
        newLinks.put( "delegated", delegatedLinks );

        // Replaces the user's links through the link service, passing the user class from the
        // singleton.
        linkServiceSingleton.editObject( userId, parentSingleton().getUserClass(), newLinks, true );
      }
    }
    finally {
      // разблокируем пользователей
      parentSingleton().unlockUserEdits( aEditor.editedUser().login() );
    }
  }

  @Override
  public void cancelEditor( IUserEditor aEditor ) {
    // Discards the editor's changes and only releases the lock taken when the editor was created.
    TsNullArgumentRtException.checkNull( aEditor );
    // разблокируем пользователей
    parentSingleton().unlockUserEdits( aEditor.editedUser().login() );
  }

  /**
   * Liveness checks and closing are handled by the singleton, keyed by session id.
   */
  @Override
  public void checkAliveSession( long aSessionId ) {
    parentSingleton().checkAliveSession( aSessionId );
  }

  @Override
  public void closeSession( long aSessionId ) {
    parentSingleton().closeSession( aSessionId );
  }

}
