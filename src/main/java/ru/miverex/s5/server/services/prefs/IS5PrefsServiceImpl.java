/*
 * Server-side prefs contract, extended by the local and remote bean interfaces, through which
 * S5Preferences lists node ids, loads and saves system or user node entities, and removes nodes.
 */
package ru.miverex.s5.server.services.prefs;

import ru.miverex.s5.common.services.prefs.IPrefsService;
import ru.miverex.tslib.utils.collections.IStringList;

/**
 * Внутренний интерфейс доступа к собственной реализации
 */
public interface IS5PrefsServiceImpl
    extends IPrefsService {

  /**
   * S5Preferences passes Long.MIN_VALUE to list system node ids, otherwise a user id.
   */
  IStringList listNodeIds( long aUserId );

  S5SystemPrefsNodeEntity getSystemNode( String aNodeId );

  S5SystemPrefsNodeEntity saveSystemNode( S5SystemPrefsNodeEntity aNode );

  S5UserPrefsNodeEntity getUserNode( long aUserId, String aNodeId );

  S5UserPrefsNodeEntity saveUserNode( S5UserPrefsNodeEntity aNode );

  void removeNode( S5PrefsNodeEntity aNode );

}
