package ru.miverex.tslib.utils.login;

/**
 * Данные для логина в системы с разграничение пользователей (логин/пароль).
 * <p>
 * Обычно поле "роль" ({@link #role()}) пустое.
 */
public interface ILoginInfo {

  /**
   * None instance.
   */
  ILoginInfo NONE = LoginInfo.NONE;

  /**
   * Возращает имя пользователя.
   *
   * @return {@link String} - имя пользователя
   */
  String loginName();

  /**
   * Возвращает пароль (открытый) пользователя.
   *
   * @return String - пароль (открытый)
   */
  String password();

  /**
   * Возвращает роль пользователя.
   * <p>
   * Роль - это дополнительная учетная сведения о пользователе.
   *
   * @return {@link String} - текстовое описание роли пользователя или пустая строка
   */
  String role();

}
