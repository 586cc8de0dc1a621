package ru.miverex.s5.server.services.prefs;

import javax.ejb.Local;

import ru.miverex.s5.server.impl.singletons.IS5ServiceSingleton;
import ru.miverex.tslib.utils.collections.IStringList;

/**
 * Интерфейс службы доступа к собственной реализации службы настроек.
 */
@Local
public interface IS5PrefsServiceSingleton
    extends IS5ServiceSingleton {

  /**
   * Получает набор идентификаторов узлов настроек.<br>
   * Если userId == {@link Long#MIN_VALUE} - системные настройки..
   *
   * @param aUserId long - идентификатор пользователя или {@link Long#MIN_VALUE} - системные настройки
   * @return {@link IStringList} - набор идентификаторов
   */
  IStringList listNodeIds( long aUserId );

  /**
   * Существует ли узел настроек с заданным идентификатором.<br>
   * Если userId == {@link Long#MIN_VALUE} - системные настройки.
   *
   * @param aUserId long - идентификатор пользователя или {@link Long#MIN_VALUE} - системные настройки
   * @param aNodeId String - идентификатор узла настроек
   * @return boolean - sign of the existence of the settings node
   */
  boolean hasNode( long aUserId, String aNodeId );

  S5PrefsNodeEntity getNode( long aUserId, String aNodeId );

  S5SystemPrefsNodeEntity saveSystemNode( S5SystemPrefsNodeEntity aNode );

  S5UserPrefsNodeEntity saveUserNode( S5UserPrefsNodeEntity aNode );

  boolean removeNode( S5PrefsNodeEntity aNode );

  int removeUserNodes( long aUserId );

}
