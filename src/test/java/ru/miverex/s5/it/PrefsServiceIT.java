/*
 * Checks that preference nodes written by one session are seen by another: session a stores a node
 * with field x = 7 under user preferences and a node with the same id and x = 8 under system
 * preferences, then session b reads both back. Removing the system node through a must then show
 * up in b's list. The node id gets a time-based suffix, so reruns against the same server do not
 * meet an earlier node.
 */
package ru.miverex.s5.it;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import ru.miverex.s5.client.connection.S5Connection;
import ru.miverex.s5.common.services.prefs.IPreferences;
import ru.miverex.tslib.utils.collections.IStringMap;
import ru.miverex.tslib.datavalue.avtree.AvTree;
import ru.miverex.tslib.patterns.opset.OptionSet;

/**
 * Preferences: a user's and the system's preference nodes written by one session are read by another.
 */
class PrefsServiceIT
    extends S5ItBase {

  @Test
  void writeAndReadUserAndSystemNodes()
      throws Exception {
    S5Connection a = open();
    S5Connection b = open();
    try {
      String nodeId = newId( "it.prefs" ); //$NON-NLS-1$
      OptionSet fields = new OptionSet();
      fields.setInt( "x", 7 ); //$NON-NLS-1$
      a.serverApi().prefsService().userPrefs().setNode( nodeId, AvTree.createSingleAvTree( nodeId, fields, IStringMap.EMPTY ) );
      // The same OptionSet is reused with x changed to 8, so the two nodes differ and the asserts
      // below can tell user from system apart.
      fields.setInt( "x", 8 ); //$NON-NLS-1$
      a.serverApi().prefsService().systemPrefs().setNode( nodeId, AvTree.createSingleAvTree( nodeId, fields, IStringMap.EMPTY ) );

      IPreferences user = b.serverApi().prefsService().userPrefs();
      IPreferences system = b.serverApi().prefsService().systemPrefs();
      // Waits until both ids are listed, since a's writes may reach b's view only later.
      assertTrue( await( () -> user.listNodeIds().hasElem( nodeId ) && system.listNodeIds().hasElem( nodeId ) ) );
      assertEquals( 7, user.getNode( nodeId ).fields().getInt( "x" ) ); //$NON-NLS-1$
      assertEquals( 8, system.getNode( nodeId ).fields().getInt( "x" ) ); //$NON-NLS-1$
      a.serverApi().prefsService().systemPrefs().removeNode( nodeId );
      assertTrue( await( () -> !system.listNodeIds().hasElem( nodeId ) ) );
    }
    finally {
      a.closeSession();
      b.closeSession();
    }
  }
}
