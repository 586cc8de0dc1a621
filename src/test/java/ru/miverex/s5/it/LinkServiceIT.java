package ru.miverex.s5.it;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import ru.miverex.s5.client.IServerClientApi;
import ru.miverex.s5.client.connection.S5Connection;
import ru.miverex.s5.common.services.links.ILinkService;
import ru.miverex.s5.common.services.objs.IBsObjectEditor;
import ru.miverex.s5.common.services.sysdescr.IClassInfoEditor;
import ru.miverex.s5.common.sysdescr.IBasicClassInfo;
import ru.miverex.s5.common.sysdescr.impl.LinkInfo;
import ru.miverex.tslib.patterns.opset.IOptionSet;
import ru.miverex.tslib.utils.collections.impl.LongArrayList;

/**
 * Links: an object is linked to others and the link is read both ways; a target of a class the link does not accept
 * is refused.
 */
class LinkServiceIT
    extends S5ItBase {

  @Test
  void linkReadBothWaysAndRefuseForeignClass()
      throws Exception {
    S5Connection a = open();
    try {
      IServerClientApi api = a.serverApi();
      String targetClass = defineClass( api, "it.lnkt" ); //$NON-NLS-1$
      String otherClass = defineClass( api, "it.lnko" ); //$NON-NLS-1$
      String ownerClass = newId( "it.lnk" ); //$NON-NLS-1$
      IClassInfoEditor ce = api.classService().createClass( ownerClass, IBasicClassInfo.ROOT_CLASS_ID, OBJECT_IMPL, false );
      ce.linkInfoes().add( new LinkInfo( "l", "l", "l", false, false, 0, false, IOptionSet.NULL, targetClass ) ); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
      ce.linkInfoes().add( new LinkInfo( "m", "m", "m", false, false, 0, false, IOptionSet.NULL, targetClass ) ); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
      ce.saveChanges();
      long t1 = createObject( api, targetClass, "t1", 1 ); //$NON-NLS-1$
      long t2 = createObject( api, targetClass, "t2", 2 ); //$NON-NLS-1$
      long u1 = createObject( api, otherClass, "u1", 3 ); //$NON-NLS-1$
      IBsObjectEditor oe = api.objectService().createObject( ownerClass );
      oe.setStrid( "o1" ); //$NON-NLS-1$
      oe.setLinkedObjs( "l", new LongArrayList( t1, t2 ) ); //$NON-NLS-1$
      oe.setLinkedObjs( "m", new LongArrayList( t1 ) ); //$NON-NLS-1$
      long o1 = oe.saveChanges().objId();

      ILinkService ls = api.linkService();
      assertArrayEquals( new long[] { t1, t2 }, ls.getLinks( o1, "l" ).toArray() ); //$NON-NLS-1$
      // the one link read first does not stand for all links of the object
      assertArrayEquals( new long[] { t1 }, ls.getAllLinks( o1 ).get( "m" ).toArray() ); //$NON-NLS-1$
      assertArrayEquals( new long[] { o1 }, ls.getExternalLinks( t2, ownerClass, "l" ).toArray() ); //$NON-NLS-1$

      IBsObjectEditor bad = api.objectService().editObject( o1 );
      bad.setLinkedObjs( "l", new LongArrayList( u1 ) ); //$NON-NLS-1$
      assertThrows( RuntimeException.class, () -> bad.saveChanges() );
      assertEquals( 2, api.linkService().getLinks( o1, "l" ).size() ); //$NON-NLS-1$

      // a class edit keeps an object whose exact-count link holds all its objects
      String exactClass = newId( "it.lnkx" ); //$NON-NLS-1$
      IClassInfoEditor xe = api.classService().createClass( exactClass, IBasicClassInfo.ROOT_CLASS_ID, OBJECT_IMPL, false );
      xe.linkInfoes().add( new LinkInfo( "x", "x", "x", false, false, 2, true, IOptionSet.NULL, targetClass ) ); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
      xe.saveChanges();
      IBsObjectEditor xo = api.objectService().createObject( exactClass );
      xo.setStrid( "x1" ); //$NON-NLS-1$
      xo.setLinkedObjs( "x", new LongArrayList( t1, t2 ) ); //$NON-NLS-1$
      long x1 = xo.saveChanges().objId();
      IClassInfoEditor xedit = api.classService().editClass( exactClass );
      xedit.linkInfoes().add( new LinkInfo( "m", "m", "m", false, false, 0, false, IOptionSet.NULL, targetClass ) ); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
      xedit.saveChanges();
      assertArrayEquals( new long[] { t1, t2 }, ls.getLinks( x1, "x" ).toArray() ); //$NON-NLS-1$
    }
    finally {
      a.closeSession();
    }
  }
}
