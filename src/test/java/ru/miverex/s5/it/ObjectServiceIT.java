/*
 * Defines a class with attribute "a" and creates objects through the shared helpers, using two
 * sessions. The test checks reads by id, by class and strid, and by class list, then a list under
 * an inverted strid filter. It then checks attribute edits, values given as a map on create and on
 * edit as read from the second session, and finally deletion of all three objects and then of the
 * class.
 */
package ru.miverex.s5.it;

import static org.junit.jupiter.api.Assertions.*;
import static ru.miverex.tslib.datavalue.impl.DvUtils.*;

import org.junit.jupiter.api.Test;

import ru.miverex.s5.client.connection.S5Connection;
import ru.miverex.s5.common.bsobj.IBsObject;
import ru.miverex.s5.common.services.objs.IBsObjectEditor;
import ru.miverex.s5.common.services.objs.IObjectService;
import ru.miverex.s5.server.impl.filters.EFilterAttrVsConstOp;
import ru.miverex.tslib.datavalue.IAtomicValue;
import ru.miverex.tslib.datavalue.math.EAvCompareOp;
import ru.miverex.tslib.polyfilter.IPolyFilterParams;
import ru.miverex.tslib.polyfilter.impl.PolyFilterParams;
import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.collections.IStringMapEdit;
import ru.miverex.tslib.utils.collections.impl.LongArrayList;
import ru.miverex.tslib.utils.collections.impl.StringMap;

/**
 * Objects: create objects of a defined class with attribute values, read them by id and by class, edit, remove.
 */
class ObjectServiceIT
    extends S5ItBase {

  @Test
  void createReadEditRemove()
      throws Exception {
    S5Connection a = open();
    S5Connection b = open();
    try {
      String classId = defineClass( a.serverApi(), "it.obj" ); //$NON-NLS-1$
      IObjectService os = a.serverApi().objectService();
      long id1 = createObject( a.serverApi(), classId, "o1", 1 ); //$NON-NLS-1$
      long id2 = createObject( a.serverApi(), classId, "o2", 2 ); //$NON-NLS-1$
      // The last createObject argument becomes the value of "a", so o2 reads 2.
      assertEquals( 2, os.get( id2 ).attrValue( "a" ).asInt() ); //$NON-NLS-1$
      assertEquals( id1, os.get( classId, "o1" ).objId() ); //$NON-NLS-1$
      assertEquals( 2, os.list( classId, false ).size() );
      // an inverted single filter selects the objects that the filter itself refuses
      IPolyFilterParams notO1 = PolyFilterParams
          .createSingle( EFilterAttrVsConstOp.createFilterInfo( "strid", EAvCompareOp.EQ, avStr( "o1" ) ), true ); //$NON-NLS-1$ //$NON-NLS-2$
      IList<IBsObject> notO1Objs = os.list( classId, notO1 );
      assertEquals( 1, notO1Objs.size() );
      assertEquals( id2, notO1Objs.get( 0 ).objId() );
      IBsObjectEditor editor = os.editObject( id1 );
      editor.setAttrValue( "a", avInt( 10 ) ); //$NON-NLS-1$
      editor.saveChanges();
      assertEquals( 10, os.get( id1 ).attrValue( "a" ).asInt() ); //$NON-NLS-1$
      // values given as a map, on create and on edit, read from the other session
      IStringMapEdit<IAtomicValue> values = new StringMap<>();
      values.put( "a", avInt( 3 ) ); //$NON-NLS-1$
      IBsObjectEditor created = os.createObject( classId );
      created.setStrid( "o3" ); //$NON-NLS-1$
      created.setAttrValues( values );
      long id3 = created.saveChanges().objId();
      values.put( "a", avInt( 20 ) ); //$NON-NLS-1$
      editor = os.editObject( id2 );
      editor.setAttrValues( values );
      editor.saveChanges();
      assertEquals( 3, b.serverApi().objectService().get( id3 ).attrValue( "a" ).asInt() ); //$NON-NLS-1$
      assertEquals( 20, b.serverApi().objectService().get( id2 ).attrValue( "a" ).asInt() ); //$NON-NLS-1$
      // All three objects are removed in one call; afterwards find gives null and the class lists
      // none before the class itself is deleted.
      os.delete( new LongArrayList( id1, id2, id3 ) );
      assertNull( os.find( id1 ) );
      assertEquals( 0, os.list( classId, true ).size() );
      a.serverApi().classService().deleteClass( classId );
    }
    finally {
      // Both sessions are closed even if an assertion failed.
      a.closeSession();
      b.closeSession();
    }
  }
}
