package ru.miverex.s5.server.impl.singletons;

import ru.miverex.tslib.patterns.ICloseable;

/**
 * Управление синглтоном службы.
 *
 */
public interface IS5ServiceSingletonCtrl
    extends IS5ServiceSingleton, ICloseable {

  /**
   * Устанавливает синглтон API сервера в синглтон службы.
   *
   * @param sapi {@link IS5SingletonApi} - синглтон API сервера
   */
  void setSingletonApi( IS5SingletonApi sapi );

  /**
   * Инициализация синглтона службы.
   *
   * @param sapi {@link IS5SingletonApi} - синглтон API сервера
   */
  void init( IS5SingletonApi sapi );

}
