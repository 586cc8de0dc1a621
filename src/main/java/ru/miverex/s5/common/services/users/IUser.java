package ru.miverex.s5.common.services.users;

import ru.miverex.s5.common.annotations.AS5Attribute;
import ru.miverex.s5.common.annotations.AS5Class;
import ru.miverex.s5.common.annotations.AS5Event;
import ru.miverex.s5.common.annotations.AS5Link;
import ru.miverex.s5.common.bsobj.IBsObject;
import ru.miverex.tslib.datavalue.EAtomicType;
import ru.miverex.tslib.utils.annotations.ADataType;
import ru.miverex.tslib.utils.annotations.AIdValue;
import ru.miverex.tslib.utils.annotations.ANameable;

/**
 * 'Пользователь'. Базовая доменная сущность.
 */
@AS5Class( //
    nm = @ANameable( //
        id = IUser.CLASS_ID, //
        nmName = "STR_N_USER", //
        description = "STR_D_USER" //
    ) //
)
public interface IUser
    extends IBsObject {

  /**
   * Идентификатор класса сущности.
   */
  String CLASS_ID = "s5.class.User"; //$NON-NLS-1$

  /**
   * Идентификатор атрибута {@link #login()} - логин пользователя.
   */
  @AS5Attribute( //
      nm = @ANameable( //
          id = IUser.ATTR_ID_LOGIN, //
          nmName = "STR_N_LOGIN", //
          description = "STR_D_LOGIN" //
      ), //
      type = @ADataType( //
          atomicType = EAtomicType.STRING, //
          constraints = {
              @AIdValue( name = "ts.NullAllowed", value = "false" ) //
          } //
      ) //
  )
  String ATTR_ID_LOGIN = "login"; //$NON-NLS-1$

  /**
   * Идентификатор атрибута {@link #password()} - пароль пользователя.
   */
  @AS5Attribute( //
      nm = @ANameable( //
          id = IUser.ATTR_ID_PASSWORD, //
          nmName = "STR_N_PASSWORD", //
          description = "STR_D_PASSWORD" //
      ), //
      type = @ADataType( //
          atomicType = EAtomicType.STRING, //
          constraints = {
              @AIdValue( name = "ts.NullAllowed", value = "false" ) //
          } //
      ) //
  )
  String ATTR_ID_PASSWORD = "password"; //$NON-NLS-1$

  /**
   * Идентификатор атрибута {@link #description()} - пояснительное описание пользователя.
   */
  @AS5Attribute( //
      nm = @ANameable( //
          id = IUser.ATTR_ID_DESCRIPTION, //
          nmName = "STR_N_DESCRIPTION", //
          description = "STR_D_DESCRIPTION" //
      ), //
      type = @ADataType( //
          atomicType = EAtomicType.STRING, //
          constraints = {
              @AIdValue( name = "ts.DefaultValue", value = "\"\"" ), //
              @AIdValue( name = "ts.NullAllowed", value = "false" ) //
          } //
      ) //
  )
  String ATTR_ID_DESCRIPTION = "description"; //$NON-NLS-1$

  /**
   * Идентификатор атрибута {@link #active()} - признак активности пользователя.
   */
  @AS5Attribute( //
      nm = @ANameable( //
          id = IUser.ATTR_ID_ACTIVE, //
          nmName = "STR_N_ACTIVE", //
          description = "STR_D_ACTIVE" //
      ), //
      type = @ADataType( //
          atomicType = EAtomicType.BOOLEAN, //
          constraints = {
              @AIdValue( name = "ts.DefaultValue", value = "true" ), //
              @AIdValue( name = "ts.NullAllowed", value = "false" ) //
          } //
      ) //
  )
  String ATTR_ID_ACTIVE = "active"; //$NON-NLS-1$

  /**
   * Идентификатор связи - ссылка на роли пользователя.
   */
  @AS5Link( //
      isSystem = false, //
      nm = @ANameable( //
          id = IUser.LINK_ID_ROLES, //
          nmName = "STR_N_LINK_ROLES", //
          description = "STR_D_LINK_ROLES" //
      ), //
      classIds = {
          IUserRole.CLASS_ID //
      }, //
      maxCount = 0 //
  )
  String LINK_ID_ROLES = "roles"; //$NON-NLS-1$

  /**
   * Идентификатор связи - ссылка на объекты, к которым имеет доступ пользователь.
   */
  @AS5Link( //
      isSystem = false, //
      nm = @ANameable( //
          id = IUser.LINK_ID_DELEGATED, //
          nmName = "STR_N_LINK_DELEGATED", //
          description = "STR_D_LINK_DELEGATED" //
      ), //
      maxCount = 0 //
  )
  String LINK_ID_DELEGATED = "delegated"; //$NON-NLS-1$

  /**
   * Идентификатор события подключения пользователя.
   */
  @AS5Event( //
      isHistEvent = true, //
      nm = @ANameable( //
          id = IUser.EVENT_ID_CONNECTED, //
          nmName = "STR_N_EVENT_CONNECTED", //
          description = "STR_D_EVENT_CONNECTED" //
      ) //
  )
  String EVENT_ID_CONNECTED = "connected";

  /**
   * Идентификатор события отключения пользователя.
   */
  @AS5Event( //
      isHistEvent = true, //
      nm = @ANameable( //
          id = IUser.EVENT_ID_DISCONNECTED, //
          nmName = "STR_N_EVENT_DISCONNECTED", //
          description = "STR_D_EVENT_DISCONNECTED" //
      ) //
  )
  String EVENT_ID_DISCONNECTED = "disconnected";

  /**
   * Возвращает логин пользователя.
   * <p>
   * <i>Идентификатор атрибута</i>: {@link #ATTR_ID_LOGIN}.
   *
   * @return String - логин пользователя.
   */
  String login();

  /**
   * Возвращает пароль пользователя.
   * <p>
   * <i>Идентификатор атрибута</i>: {@link #ATTR_ID_PASSWORD}.
   *
   * @return String - пароль пользователя.
   */
  String password();

  /**
   * Возвращает пояснительное описание пользователя.
   * <p>
   * <i>Идентификатор атрибута</i>: {@link #ATTR_ID_DESCRIPTION}.
   *
   * @return String - пояснительное описание пользователя.
   */
  String description();

  /**
   * Возвращает признак активности пользователя - активен ли он сейчас.
   * <p>
   * Неактивные пользователи не включаются в значения, возвращаемые {@link IUserService#list(boolean)} с параметром
   * <code>aIncludeInactive</code>, равным <code>false</code>.
   * <p>
   * <i>Идентификатор атрибута</i>: {@link #ATTR_ID_ACTIVE}.
   *
   * @return boolean - признак активности пользователя.
   */
  boolean active();

}
