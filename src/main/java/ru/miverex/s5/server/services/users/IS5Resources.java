/*
 * Holds the fixed strings of the users service package: message patterns for logs and errors,
 * built-in role and account names, JMX names for a security domain, and the names of the edit-lock
 * methods. Interface fields are implicitly public static final, and the interface itself is
 * package-private, so only classes in this package can reach these constants. Most values are
 * java.util.Formatter patterns, so callers must pass arguments that match each placeholder in
 * number and type.
 */
package ru.miverex.s5.server.services.users;

/**
 * Ресурсный интерфейс сервиса пользователей
 */
interface IS5Resources {

  public static final String CHAR_WILDCARD_ANY = "*"; //$NON-NLS-1$

  public static final String CHAR_APOS = "'"; //$NON-NLS-1$

  public static final String CHAR_COMMA = ","; //$NON-NLS-1$

  public static final String CHAR_SPACE = " "; //$NON-NLS-1$

  /**
   * Pattern with one %s; for example, formatting it with "root" gives "User Editor for root".
   */
  public static final String EDITOR_TO_STRING_FORMAT = "User Editor for %s"; //$NON-NLS-1$

  public static final String GUEST_ROLE = "guest"; //$NON-NLS-1$

  public static final String USER_ROLE = "user"; //$NON-NLS-1$

  public static final String POWER_USER_ROLE = "PowerUser"; //$NON-NLS-1$

  /**
   * Built-in account login, paired with ROOT_USER_PASSWORD and ROOT_USER_DESCRIPTION; the
   * GUEST_USER_* constants form the same triple for the guest account.
   */
  public static final String ROOT_USER_LOGIN = "root"; //$NON-NLS-1$

  public static final String ROOT_USER_PASSWORD = "1"; //$NON-NLS-1$

  public static final String ROOT_USER_DESCRIPTION = "administrator"; //$NON-NLS-1$

  public static final String GUEST_USER_LOGIN = "guest"; //$NON-NLS-1$

  public static final String GUEST_USER_PASSWORD = "1"; //$NON-NLS-1$

  public static final String GUEST_USER_DESCRIPTION = "guest"; //$NON-NLS-1$

  /**
   * JMX object-name pattern whose %s is the security domain name; for the domain "other" it yields
   * jboss.as:subsystem=security,security-domain=other.
   */
  public static final String MBEAN_SECURITY_DOMAIN = "jboss.as:subsystem=security,security-domain=%s"; //$NON-NLS-1$

  /**
   * Name of an operation on the MBean named by MBEAN_SECURITY_DOMAIN; it has no placeholders.
   */
  public static final String MBEAN_SECURITY_DOMAIN_CMD_FLUSH = "flushCache"; //$NON-NLS-1$

  public static final String MSG_SECURITY_DOMAINS = "Обнаруженные домены безопасности сервера: %s."; //$NON-NLS-1$

  public static final String MSG_CREATE_ROLE_CLASS = "Создание базового класса роль пользователя: '%s'."; //$NON-NLS-1$

  public static final String MSG_CREATE_USER_CLASS = "Создание базового класса пользователя: '%s'."; //$NON-NLS-1$

  public static final String MSG_CREATE_ROLE = "Создание роли пользователя '%s'."; //$NON-NLS-1$

  public static final String MSG_CREATE_USER = "Создание пользователя '%s'."; //$NON-NLS-1$

  public static final String MSG_CREATED_SESSION = "Завершен процесс создания сессии: %s"; //$NON-NLS-1$

  public static final String MSG_REMOVED_SESSION = "Завершен процесс удаления сессии: %s"; //$NON-NLS-1$

  /**
   * %d accepts only integral arguments such as a long session id; passing a String makes
   * String.format throw IllegalFormatConversionException.
   */
  public static final String MSG_ERR_SESSION_NOT_FOUND = "Сессия %d не зарегистрирована."; //$NON-NLS-1$

  /**
   * The two literals join into one pattern with two %s, the session and the details; the IS_BUSY
   * and IS_SHUTDOWN variants have the same shape.
   */
  public static final String ERR_MSG_VALID_SESSION_IS_ROLLBACK = "Проверка валидности сессии %s. " + //$NON-NLS-1$
      "Невозможно проверить валидность сессии - производится откат транзакции. Подробности: %s"; //$NON-NLS-1$

  public static final String ERR_MSG_VALID_SESSION_IS_BUSY = "Проверка валидности сессии %s. " + //$NON-NLS-1$
      "Сессия занята (не отвечает). Подробности: %s"; //$NON-NLS-1$

  public static final String ERR_MSG_VALID_SESSION_IS_SHUTDOWN = "Проверка валидности сессии %s. " + //$NON-NLS-1$
      "Сессия аварийно завершила работу и будет закрыта. Подробности: %s"; //$NON-NLS-1$

  /**
   * Unlike the other session-check patterns, this one has three %s and so needs three arguments:
   * the session, the error and the cause.
   */
  public static final String ERR_MSG_VALID_SESSION_UNEXPECTED = "Проверка валидности сессии %s. " + //$NON-NLS-1$
      "Неожиданная ошибка %s. Причина: %s"; //$NON-NLS-1$

  public static final String ERR_MSG_CLOSE_SESSION_IS_ROLLBACK = "Завершение работы сессии %s. " + //$NON-NLS-1$
      "Невозможно завершить работу сессии - производится откат транзакции. Подробности: %s"; //$NON-NLS-1$

  public static final String ERR_MSG_CLOSE_SESSION_IS_BUSY = "Завершение работы сессии %s. " + //$NON-NLS-1$
      "Сессия занята (не отвечает). Подробности: %s"; //$NON-NLS-1$

  public static final String ERR_MSG_CLOSE_SESSION_IS_SHUTDOWN = "Завершение работы сессии %s. " + //$NON-NLS-1$
      "Сессия аварийно завершила работу и будет закрыта. Подробности: %s"; //$NON-NLS-1$

  public static final String ERR_MSG_CLOSE_SESSION_UNEXPECTED = "Завершение работы сессии %s. " + //$NON-NLS-1$
      "Неожиданная ошибка %s. Причина: %s"; //$NON-NLS-1$

  public static final String MSG_ERR_ROLE_NOT_FOUND = "Роль '%s' не существует."; //$NON-NLS-1$

  /**
   * Placeholders in order are class id, name and object id; the last is %d, so the object id must
   * be integral.
   */
  public static final String MSG_ERR_DELEGATED_NOT_FOUND =
      "Делегированный объект [classId: '%s', name: '%s', objId: '%d'] не существует."; //$NON-NLS-1$

  public static final String MSG_ERR_ALREADY_EXISTS = "Пользователь '%s' уже существует."; //$NON-NLS-1$

  public static final String MSG_ERR_NOT_FOUND = "Пользователь '%s' не существует."; //$NON-NLS-1$

  public static final String MSG_ERR_NOT_ACTIVE = "Пользователь '%s' не активен."; //$NON-NLS-1$

  /**
   * The trailing space in the first literal keeps the words apart once the two parts are
   * concatenated.
   */
  public static final String MSG_ERR_ACTIVE_USER = "Нельзя удалить пользователя '%s' который сейчас находится "//$NON-NLS-1$
      + "в системе."; //$NON-NLS-1$

  /**
   * The three INERCEPTOR_* values equal the names of methods declared in IS5UserEditsLock, so
   * renaming one of those methods leaves the matching string out of step.
   */
  public static final String INERCEPTOR_LOCK_METHOD_NAME = "lockUserEdits"; //$NON-NLS-1$

  public static final String INERCEPTOR_UNLOCK_METHOD_NAME = "unlockUserEdits"; //$NON-NLS-1$

  public static final String INERCEPTOR_CHECK_OWNER_METHOD_NAME = "isUserEditsLockOwner"; //$NON-NLS-1$

  /**
   * The first %s is the user login and the second is the session holding exclusive edit access.
   */
  public static final String MSG_ERR_SESSION_ACCESS_DENIED =
      "Монопольный доступ к редактированию пользователя '%s' предоставлен сессии '%s'."; //$NON-NLS-1$

  public static final String MSG_ERR_CLASS_EDITS = "Проводится редактирование классов сессией: '%s''."; //$NON-NLS-1$

  public static final String MSG_ERR_EDIT_FINALIZED = "Редактирование уже завершено'."; //$NON-NLS-1$
}
