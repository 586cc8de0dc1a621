/*
 * Opens a root session through connect and drives the reference book service of the server end to
 * end. The first test clears any leftover refbook, creates it with an integer "code" item
 * attribute, checks that a matching item class was registered, then adds, edits, removes and looks
 * up items by id and by name before deleting the refbook. The second test checks that item
 * operations on a refbook that does not exist are refused. Each test closes its session in a
 * finally block, so a failed assertion still releases the connection.
 */
package ru.miverex.s5.client.services.refbooks;

import static org.junit.jupiter.api.Assertions.*;
import static ru.miverex.tslib.datavalue.impl.DvUtils.*;

import org.junit.jupiter.api.Test;

import ru.miverex.s5.client.connection.S5Connection;
import ru.miverex.s5.client.connection.S5ConnectionException;
import ru.miverex.s5.client.connection.S5SessionArgsEditor;
import ru.miverex.s5.common.services.refbooks.IRefbookEditor;
import ru.miverex.s5.common.services.refbooks.IRefbookItem;
import ru.miverex.s5.common.services.refbooks.IRefbookItemEditor;
import ru.miverex.s5.common.services.refbooks.IRefbookService;
import ru.miverex.s5.common.services.refbooks.RefbooksUtils;
import ru.miverex.s5.common.sysdescr.impl.AttrInfo;
import ru.miverex.s5.server.IS5ServerApiRemote;
import ru.miverex.tslib.error.TsItemNotFoundRtException;
import ru.miverex.tslib.patterns.opset.IOptionSet;
import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.login.LoginInfo;

/**
 * Reference books through the client library against the server on 127.0.0.1:8080 (module s5).
 */
class S5RefbookServiceClientImplIT {

  /**
   * Id of the refbook that both the first test and addItem work on; the test deletes and recreates
   * it, so each run starts from an empty refbook.
   */
  private static final String RB = "it.colors";

  /**
   * Builds session arguments for the local server with an empty cache dir and logs in as root; if
   * openSession throws, the half-opened connection is closed before the exception is rethrown.
   */
  static S5Connection connect()
      throws S5ConnectionException {
    S5SessionArgsEditor args = new S5SessionArgsEditor( "s5", IS5ServerApiRemote.class.getName(), "S5ServerApiSession" );
    args.setHostName( "127.0.0.1" );
    args.setPortNo( 8080 );
    args.setCacheDir( "" );
    S5Connection connection = new S5Connection();
    try {
      connection.openSession( args.saveChanges(), new LoginInfo( "root", "1" ) );
    }
    catch( S5ConnectionException e ) {
      connection.closeSession();
      throw e;
    }
    return connection;
  }

  /**
   * Requires RB to exist with a "code" item attribute, since the item is saved with that attribute
   * set to an integer; saveChanges commits the new item.
   */
  static void addItem( IRefbookService aService, String aId, String aName, long aCode ) {
    IRefbookItemEditor editor = aService.createItem( RB );
    editor.setId( aId );
    editor.setNmName( aName );
    editor.setAttrValue( "code", avInt( aCode ) );
    editor.saveChanges();
  }

  @Test
  void refbookWithItemClassAndItemsAddedEditedRemovedAndFoundByName()
      throws Exception {
    S5Connection connection = connect();
    try {
      IRefbookService service = connection.serverApi().refbookService();
      // a refbook with items is not removed: empty what a failed run left
      if( service.findRefbook( RB ) != null ) {
        for( String id : service.listItems( RB ).ids() ) {
          service.removeItem( RB, id );
        }
      }
      // The result is not checked here, because the refbook may not exist at this point; the final
      // cleanup asserts true for the same call.
      service.deleteRefbook( RB );
      IRefbookEditor editor = service.createRefbook( RB );
      editor.setNmName( "Colors" );
      // An item attribute declared on the refbook must appear on the item class, which the class
      // service check below reads by the key "code".
      editor.addItemAttrInfo( new AttrInfo( "code", "code", "code", false, DT_INTEGER, IOptionSet.NULL ) );
      editor.saveChanges();
      // The item class id is derived from the refbook id, and the stored refbook must report that
      // same id.
      String itemClassId = RefbooksUtils.formatRefbookItemClassId( RB );
      assertEquals( itemClassId, service.findRefbook( RB ).itemClassId() );
      assertNotNull( connection.serverApi().classService().getClassInfo( itemClassId ).attrInfoes().findByKey( "code" ) );

      addItem( service, "red", "Red", 1 );
      addItem( service, "green", "Green", 2 );
      // Renaming green to Lime with code 3 means a later name lookup must find it under the new
      // name only.
      IRefbookItemEditor itemEditor = service.editItem( RB, "green" );
      itemEditor.setNmName( "Lime" );
      itemEditor.setAttrValue( "code", avInt( 3 ) );
      itemEditor.saveChanges();
      // The first removal returns true and the second returns false, so removing an absent item is
      // not an error.
      assertTrue( service.removeItem( RB, "red" ) );
      assertFalse( service.removeItem( RB, "red" ) );

      // Expected state: only green remains, a lookup by "Green" returns an empty list, and a
      // lookup by "Lime" returns one item with id green and code 3.
      assertEquals( 1, service.listItems( RB ).size() );
      assertNull( service.findItemById( RB, "red" ) );
      assertEquals( 0, service.findItemByName( RB, "Green" ).size() );
      IList<IRefbookItem> found = service.findItemByName( RB, "Lime" );
      assertEquals( 1, found.size() );
      assertEquals( "green", found.get( 0 ).id() );
      assertEquals( 3, found.get( 0 ).attrValue( "code" ).asInt() );

      // The last item is removed first so the refbook is empty when it is deleted; after that
      // findRefbook gives null.
      assertTrue( service.removeItem( RB, "green" ) );
      assertTrue( service.deleteRefbook( RB ) );
      assertNull( service.findRefbook( RB ) );
    }
    finally {
      connection.closeSession();
    }
  }

  @Test
  void itemOfMissingRefbookIsRefused()
      throws Exception {
    S5Connection connection = connect();
    try {
      IRefbookService service = connection.serverApi().refbookService();
      // The refusal may arrive wrapped in another runtime exception, so the loop walks the
      // getCause chain looking for TsItemNotFoundRtException; e.toString() becomes the failure
      // message.
      RuntimeException e = assertThrows( RuntimeException.class, () -> service.createItem( "it.no.such.refbook" ) );
      boolean notFound = false;
      for( Throwable t = e; t != null; t = t.getCause() ) {
        notFound |= t instanceof TsItemNotFoundRtException;
      }
      assertTrue( notFound, e.toString() );
      // the session survives the refusal; an item of a missing refbook is refused too
      assertThrows( TsItemNotFoundRtException.class, () -> service.findItemById( "it.no.such.refbook", "red" ) );
    }
    finally {
      connection.closeSession();
    }
  }

}
