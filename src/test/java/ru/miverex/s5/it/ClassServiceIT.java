package ru.miverex.s5.it;

import static org.junit.jupiter.api.Assertions.*;
import static ru.miverex.tslib.datavalue.impl.DvUtils.*;

import org.junit.jupiter.api.Test;

import ru.miverex.s5.client.connection.S5Connection;
import ru.miverex.s5.client.services.sysdescr.IClassServiceClient;
import ru.miverex.s5.common.services.sysdescr.IClassInfoEditor;
import ru.miverex.s5.common.services.sysdescr.IClassService;
import ru.miverex.s5.common.sysdescr.IClassInfo;
import ru.miverex.s5.common.sysdescr.impl.*;
import ru.miverex.tslib.error.TsIllegalStateRtException;
import ru.miverex.tslib.patterns.opset.IOptionSet;

/**
 * Class descriptions: define, derive, edit and remove a class; the cache of another client follows; a client cut off
 * from the server reads its cache.
 */
class ClassServiceIT
    extends S5ItBase {

  @Test
  void defineDeriveEditRemove()
      throws Exception {
    S5Connection a = open();
    S5Connection b = open();
    try {
      IClassService cs = a.serverApi().classService();
      String id = defineClass( a.serverApi(), "it.cls" ); //$NON-NLS-1$
      IClassInfoEditor sub = cs.createClass( id + "s", id, OBJECT_IMPL, false ); //$NON-NLS-1$
      sub.linkInfoes().add( new LinkInfo( "l", "l", "l", false, false, 2, false, IOptionSet.NULL, id ) ); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
      sub.cmdInfoes().add( new CmdInfo( "c", "c", "c", IOptionSet.NULL ) ); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
      sub.saveChanges();
      IClassInfo subInfo = cs.getClassInfo( id + "s" ); //$NON-NLS-1$
      assertTrue( subInfo.allAttrInfoes().hasKey( "a" ) && subInfo.allDataInfoes().hasKey( "d" ) ); //$NON-NLS-1$ //$NON-NLS-2$
      assertTrue( subInfo.allEventInfoes().hasKey( "e" ) && subInfo.allLinkInfoes().hasKey( "l" ) ); //$NON-NLS-1$ //$NON-NLS-2$
      assertTrue( subInfo.allCmdInfoes().hasKey( "c" ) && cs.isAncestor( id, id + "s" ) ); //$NON-NLS-1$ //$NON-NLS-2$
      assertTrue( cs.isDescendant( id + "s", id ) && !cs.isDescendant( id, id + "s" ) ); //$NON-NLS-1$ //$NON-NLS-2$
      // the other client caches the class, then sees its edit and its removal
      IClassServiceClient bcs = (IClassServiceClient)b.serverApi().classService();
      assertNotNull( bcs.findClassInfo( id + "s" ) ); //$NON-NLS-1$
      IClassInfoEditor edit = cs.editClass( id + "s" ); //$NON-NLS-1$
      edit.attrInfoes().add( new AttrInfo( "b", "b", "b", false, DT_STRING, IOptionSet.NULL ) ); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
      edit.saveChanges();
      assertTrue( await( () -> bcs.cache().find( id + "s" ).allAttrInfoes().hasKey( "b" ) ) ); //$NON-NLS-1$ //$NON-NLS-2$
      // a class with descendants is not removed
      assertThrows( RuntimeException.class, () -> cs.deleteClass( id ) );
      cs.deleteClass( id + "s" ); //$NON-NLS-1$
      cs.deleteClass( id );
      assertTrue( await( () -> cs.findClassInfo( id ) == null && bcs.cache().find( id + "s" ) == null ) ); //$NON-NLS-1$
    }
    finally {
      a.closeSession();
      b.closeSession();
    }
  }

  @Test
  void cutClientListsCachedClasses()
      throws Exception {
    OfflineQueuesIT.Relay http = new OfflineQueuesIT.Relay( 18080, 8080 );
    OfflineQueuesIT.Relay jms = new OfflineQueuesIT.Relay( 15445, 5445 );
    S5Connection cut = open( 18080, 15445 );
    try {
      IClassService cs = cut.serverApi().classService();
      String id = defineClass( cut.serverApi(), "it.clsc" ); //$NON-NLS-1$
      assertNotNull( cs.findClassInfo( id ) );
      http.stop();
      jms.stop();
      assertTrue( await( () -> !cut.isConnected() ) );
      assertTrue( cs.listAllClasses().hasKey( id ) );
      assertThrows( TsIllegalStateRtException.class, () -> cs.findClassInfo( id + "x" ) ); //$NON-NLS-1$
    }
    finally {
      cut.closeSession();
      http.stop();
      jms.stop();
    }
  }
}
