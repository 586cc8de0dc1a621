package ru.miverex.tslib.utils.login;

import java.io.Serializable;

import ru.miverex.tslib.error.TsIllegalArgumentRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.strids.StridUtils;
import ru.miverex.tslib.utils.misc.StringUtils;

/**
 * {@link ILoginInfo} implementation.
 */
public final class LoginInfo
    implements ILoginInfo, Serializable {

  /**
   * Незаданное значение.
   */
  public static final ILoginInfo NONE = new LoginInfo();

  /**
   * All fields are final, so an instance never changes after construction.
   */
  private final String loginName;
  private final String password;
  private final String role;

  /**
   * Конструктор.
   *
   * @param aLoginName String - логин: не null, не пустая строка и валидный идентификационный путь
   * @param aPassword String - пароль: не null
   * @param aRole String - роль: не null
   * @throws TsNullArgumentRtException любой аргумент = null
   * @throws TsIllegalArgumentRtException aLoginName - пустая строка или не валидный идентификационный путь
   */
  public LoginInfo( String aLoginName, String aPassword, String aRole ) {
    TsNullArgumentRtException.checkNull( aLoginName );
    // Null is checked first so that length() cannot fail. The empty check runs before the id-path
    // check so that it gives its own message.
    TsIllegalArgumentRtException.checkTrue( aLoginName.length() == 0, "Имя пользователя должно быть указано" );
    TsIllegalArgumentRtException.checkFalse( StridUtils.isValidIdPath( aLoginName ),
        "Имя пользователя '%s' имеет недопустимый формат", aLoginName );
    loginName = aLoginName;
    // Password and role may be empty strings but are never null.
    password = TsNullArgumentRtException.checkNull( aPassword );
    role = TsNullArgumentRtException.checkNull( aRole );
  }

  /**
   * Конструктор с ролью "по умолчанию" (пустая строка).
   *
   * @param aLoginName String - логин: не null, не пустая строка и валидный идентификационный путь
   * @param aPassword String - пароль: не null
   * @throws TsNullArgumentRtException любой аргумент = null
   * @throws TsIllegalArgumentRtException aLoginName - пустая строка или не валидный идентификационный путь
   */
  public LoginInfo( String aLoginName, String aPassword ) {
    // The role is empty here. LoginInfoKeeper omits an empty role when writing, so the value reads
    // back the same.
    this( aLoginName, aPassword, StringUtils.EMPTY_STRING );
  }

  /**
   * Конструктор копирования.
   *
   * @param aSrc {@link ILoginInfo} - источник данных для копирования
   * @throws TsNullArgumentRtException аргумент = null
   */
  public LoginInfo( ILoginInfo aSrc ) {
    TsNullArgumentRtException.checkNull( aSrc );
    // Values taken from the source are validated again. A null password or role in the source
    // throws TsNullArgumentRtException.
    loginName = StridUtils.checkValidIdPath( aSrc.loginName() );
    password = TsNullArgumentRtException.checkNull( aSrc.password() );
    role = TsNullArgumentRtException.checkNull( aSrc.role() );
  }

  /**
   * Закрытый конструктор для None instance.
   */
  private LoginInfo() {
    // Skips all validation and is used only for NONE. The public two- and three-argument
    // constructors reject an empty login name, so NONE cannot be rebuilt through them.
    loginName = StringUtils.EMPTY_STRING;
    password = StringUtils.EMPTY_STRING;
    role = StringUtils.EMPTY_STRING;
  }

  // ------------------------------------------------------------------------------------
  // ILoginInfo
  //

  @Override
  public String loginName() {
    return loginName;
  }

  @Override
  public String password() {
    return password;
  }

  @Override
  public String role() {
    return role;
  }

}
