package ru.miverex.s5.common.services.prefs;

import ru.miverex.s5.common.services.IS5Service;

/**
 * Интерфейс для общения с сервисом загрузки/сохранения настроечных данных.
 * <p>
 * Слушателям возвращаются события изменения данных с указанием того, что изменилось,а также, возможно, дополнительные
 * данные. Событие инициируется в момент, когда данные в сервисе реально изменены.
 *
 * @see IPreferences
 */
public interface IPrefsService
    extends IS5Service {

  /**
   * The service identifier.
   */
  String SERVICE_ID = "s5.service.PrefsService"; //$NON-NLS-1$

  /**
   * Получение глобальных настроек.
   *
   * @return глобальные настройки
   */
  IPreferences systemPrefs();

  /**
   * Получение настроек пользователя.
   *
   * @return настройки пользователя
   */
  IPreferences userPrefs();

  /**
   * Добавление слушателей, которые будут получать события.
   *
   * @param aListener - слушатель событий
   */
  void addPrefsServiceListener( IPrefsServiceListener aListener );

  /**
   * Удаление слушателей.
   *
   * @param aListener - слушатель событий
   */
  void removePrefsServiceListener( IPrefsServiceListener aListener );

}
