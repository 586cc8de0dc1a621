/*
 * Holds one edit session for a user: a lazily created clone of the original user, the working
 * lists of roles and delegated objects, and flags recording which parts changed. Attribute setters
 * write into the clone by attribute index through the instrumentation setter interface. Role and
 * delegate setters check every entry against the server's services before replacing the list
 * contents. saveChanges or cancelChanges passes the editor to the server's user service
 * implementation and then finalizes it, after which the guarded methods refuse further calls.
 */
package ru.miverex.s5.server.services.users;

import java.io.Serializable;

import ru.miverex.s5.common.api.IServerApi;
import ru.miverex.s5.common.bsobj.IBsObject;
import ru.miverex.s5.common.services.users.IUser;
import ru.miverex.s5.common.services.users.IUserEditor;
import ru.miverex.s5.common.services.users.IUserRole;
import ru.miverex.s5.server.impl.instrument.IS5AttributeInfo;
import ru.miverex.s5.server.impl.instrument.IS5AttributeSetter$;
import ru.miverex.s5.server.impl.instrument.S5InstrumentUtils;
import ru.miverex.tslib.datavalue.validator.IValResList;
import ru.miverex.tslib.datavalue.validator.impl.ValResList;
import ru.miverex.tslib.error.TsIllegalStateRtException;
import ru.miverex.tslib.error.TsItemNotFoundRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.error.TsValidationFailedRtException;
import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.collections.IListEdit;

/**
 * Класс редактора пользователя {@link IUserEditor}.
 */
public class S5UserEditor
    implements IUserEditor, Serializable {

  private static final long serialVersionUID = 157157L;

  /**
   * Set only by setSystemAttributeValue and never reset, so it stays true once any attribute is
   * written.
   */
  private boolean          userChanged;
  final private IUser      originalUser;
  /**
   * Null until editedUser() first clones the original; saveChanges returns this field as is.
   */
  private IUser            editedUser;
  private boolean          rolesChanged;
  private boolean          delegatesChanged;
  /**
   * The list given to the constructor, emptied and refilled in place by setRole and setRoles;
   * roles() returns this same instance.
   */
  final private IListEdit<IUserRole> roles;
  final private IListEdit<IBsObject> delegates;
  /**
   * Not serialized, so after deserialization it is null until setServerApi is called again.
   */
  transient private IServerApi       serverApi;
  final private boolean              creatingMode;
  /**
   * Becomes true after a successful saveChanges or cancelChanges; the guarded methods then throw
   * TsIllegalStateRtException.
   */
  private boolean                editFinalized;

  /**
   * Конструктор по аттрибутам.
   *
   * @param aUser пользователь
   * @param aRoles список ролей пользователя
   * @param aDelegates список делегированных объектов пользователя
   * @param aServerApi {@link IServerApi} - интефейс изнутри сервера
   * @param aCreateMode boolean = <b>true</b> режим создания nj {@link #isCreatingMode()};<br>
   *          <b>false</b> режим редактирования {@link #isCreatingMode()}.
   * @throws TsNullArgumentRtException аргумент = null
   */
  S5UserEditor( IUser aUser, IListEdit<IUserRole> aRoles, IListEdit<IBsObject> aDelegates, IServerApi aServerApi,
      boolean aCreateMode ) {
    TsNullArgumentRtException.checkNulls( aUser, aRoles, aDelegates, aServerApi );
    originalUser = aUser;
    roles = aRoles;
    delegates = aDelegates;
    // Goes through the setter so the field is assigned in the same way as on later re-binding.
    setServerApi( aServerApi );
    creatingMode = aCreateMode;
  }

  /**
   * Устанавливает API сервера, используемое редактором
   *
   * @param aServerApi IServerApi
   * @throws TsNullArgumentRtException аргумент = null
   */
  public void setServerApi( IServerApi aServerApi ) {
    TsNullArgumentRtException.checkNull( aServerApi );
    this.serverApi = aServerApi;
  }

  @Override
  public boolean isUserChanged() {
    return userChanged;
  }

  @Override
  public IUser editedUser() {
    if( editedUser == null ) {
      // The clone is made on first access, so setters change only the copy and originalUser keeps
      // its values for comparison.
      editedUser = S5InstrumentUtils.clone( originalUser );
    }
    return editedUser;
  }

  @Override
  public String password() {
    // The message states that editing is finished, so the call is rejected once editFinalized is
    // true.
    TsIllegalStateRtException.checkTrue( editFinalized, "Редактирование уже завершено'." );
    return editedUser().password();
  }

  @Override
  public void setPassword( String aPassword ) {
    TsIllegalStateRtException.checkTrue( editFinalized, "Редактирование уже завершено'." );
    // The id must match an attribute name known to the instrumented user class, or the lookup in
    // setSystemAttributeValue fails.
    setSystemAttributeValue( "password", aPassword );
  }

  @Override
  public String description() {
    TsIllegalStateRtException.checkTrue( editFinalized, "Редактирование уже завершено'." );
    return editedUser().description();
  }

  @Override
  public void setDescription( String aDescription ) {
    TsIllegalStateRtException.checkTrue( editFinalized, "Редактирование уже завершено'." );
    setSystemAttributeValue( "description", aDescription );
  }

  @Override
  public boolean active() {
    TsIllegalStateRtException.checkTrue( editFinalized, "Редактирование уже завершено'." );
    return editedUser().active();
  }

  @Override
  public void setActive( boolean aActive ) {
    TsIllegalStateRtException.checkTrue( editFinalized, "Редактирование уже завершено'." );
    // Boxed because the attribute setter takes an Object value.
    setSystemAttributeValue( "active", Boolean.valueOf( aActive ) );
  }

  @Override
  public boolean isRolesChanged() {
    return rolesChanged;
  }

  @Override
  public IList<IUserRole> roles() {
    TsIllegalStateRtException.checkTrue( editFinalized, "Редактирование уже завершено'." );
    return roles;
  }

  @Override
  public void setRole( IUserRole aUserRole ) {
    TsNullArgumentRtException.checkNull( aUserRole );
    TsIllegalStateRtException.checkTrue( editFinalized, "Редактирование уже завершено'." );
    // Existence is checked by strid only, and the caller's role object is the one stored, not the
    // one found.
    boolean hasRole = serverApi.userService().findUserRole( aUserRole.strid() ) != null;
    TsItemNotFoundRtException.checkFalse( hasRole, "Роль '%s' не существует.", aUserRole.strid() );
    // Cleared only after the check, so an unknown role leaves the previous roles untouched.
    roles.clear();
    roles.add( aUserRole );
    rolesChanged = true;
  }

  @Override
  public void setRoles( IList<IUserRole> aUserRoles ) {
    TsItemNotFoundRtException.checkNull( aUserRoles );
    TsIllegalStateRtException.checkTrue( editFinalized, "Редактирование уже завершено'." );
    // All roles are checked before the list is touched; for example, with roles A and X where X is
    // unknown, the exception is thrown and the old list stays. An empty input clears the roles and
    // still sets rolesChanged.
    for( IUserRole role : aUserRoles ) {
      boolean hasRole = serverApi.userService().findUserRole( role.strid() ) != null;
      if( !hasRole ) {
        throw new TsItemNotFoundRtException( "Роль '%s' не существует.", role.strid() );
      }
    }
    roles.clear();
    for( IUserRole role : aUserRoles ) {
      roles.add( role );
    }
    rolesChanged = true;
  }

  @Override
  public boolean isDelegatesChanged() {
    return delegatesChanged;
  }

  @Override
  public IList<IBsObject> delegates() {
    return delegates;
  }

  @Override
  public void setDelegates( IList<IBsObject> aDelegates ) {
    TsItemNotFoundRtException.checkNull( aDelegates );
    TsIllegalStateRtException.checkTrue( editFinalized, "Редактирование уже завершено'." );
    for( IBsObject delegated : aDelegates ) {
      // Delegated objects are looked up by objId through the object service.
      boolean hasDelegated = serverApi.objectService().find( delegated.objId() ) != null;
      if( !hasDelegated ) {
        // Boxed into a Long to fill the %d placeholder of the message.
        Long objId = delegated.objId();
        throw new TsItemNotFoundRtException(
            "Делегированный объект [classId: '%s', name: '%s', objId: '%d'] не существует.", delegated.classId(),
            delegated.strid(), objId );
      }
    }
    // Replaced only after every delegate passed the check above.
    delegates.clear();
    for( IBsObject delegated : aDelegates ) {
      delegates.add( delegated );
    }
    delegatesChanged = true;
  }

  @Override
  public boolean isEditFinalized() {
    return editFinalized;
  }

  @Override
  public boolean isCreatingMode() {
    return creatingMode;
  }

  @Override
  public IUser originalEntity() {
    return originalUser;
  }

  @Override
  public IValResList validateChanges() {
    // TODO реализовать метод validateChanges()
    return new ValResList();
  }

  @Override
  public IUser saveChanges() {
    TsIllegalStateRtException.checkTrue( editFinalized, "Редактирование уже завершено'." );
    // Throws TsValidationFailedRtException when the returned result list reports errors.
    TsValidationFailedRtException.checkError( validateChanges() );
    // The server's user service must implement IUserServiceImpl for this cast to succeed.
    IUserServiceImpl userService = (IUserServiceImpl)serverApi.userService();
    userService.saveEditor( this );
    // Set only after saveEditor returns, so if saving throws, the editor stays open and can be
    // saved or cancelled again.
    editFinalized = true;
    return editedUser;
  }

  @Override
  public void cancelChanges() {
    TsIllegalStateRtException.checkTrue( editFinalized, "Редактирование уже завершено'." );
    IUserServiceImpl userService = (IUserServiceImpl)serverApi.userService();
    // The user service is told that the edit is dropped; the edited clone and lists are not
    // written anywhere.
    userService.cancelEditor( this );
    editFinalized = true;
  }

  // ------------------------------------------------------------------------------------
  // Внутренние методы
  //
  @Override
  public String toString() {
    // Reads the field rather than calling editedUser(), so printing never creates the clone.
    return String.format( "User Editor for %s", editedUser != null ? editedUser.toString() : originalUser.toString() );
  }

  /**
   * Устанавливает значение сисстемного аттрибута.
   *
   * @param aAttrId String идентификатор аттрибута
   * @param aValue Object значение
   * @throws TsNullArgumentRtException аргумент = null
   * @throws TsItemNotFoundRtException аттрибут не неайден
   */
  private void setSystemAttributeValue( String aAttrId, Object aValue ) {
    // Null values are rejected, so a password or description cannot be set to null through this
    // path.
    TsNullArgumentRtException.checkNulls( aAttrId, aValue );

    // editedUser() creates the clone if needed, and the clone must implement the instrumentation
    // setter interface.
    IS5AttributeSetter$ setter = (IS5AttributeSetter$)editedUser();
    // Looks up the attribute's metadata by its id to get the slot index used by the setter.
    IS5AttributeInfo attributeInfo = setter.getAttributeInfo$( aAttrId );
    setter.setAttributeValue$( attributeInfo.index(), aValue );
    // Marked only after the write returned without an exception.
    userChanged = true;
  }
}
