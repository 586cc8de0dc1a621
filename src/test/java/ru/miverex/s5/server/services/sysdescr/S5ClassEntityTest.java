/*
 * Checks S5ClassEntity on the three-level chain S5Object, Mid, Leaf, where each class declares one
 * integer attribute. It covers parent ids, own versus inherited attributes, the ancestor checks
 * hasParent and hasAcceptable, and Java serialization of the leaf, after which the copy still
 * carries its whole chain of ancestors.
 */
package ru.miverex.s5.server.services.sysdescr;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.junit.jupiter.api.Test;

import ru.miverex.s5.common.sysdescr.IBasicClassInfoEdit;
import ru.miverex.s5.common.sysdescr.IClassInfo;
import ru.miverex.s5.common.sysdescr.impl.AttrInfo;
import ru.miverex.s5.common.sysdescr.impl.BasicClassInfo;
import ru.miverex.tslib.datavalue.impl.DvUtils;
import ru.miverex.tslib.patterns.opset.IOptionSet;
import ru.miverex.tslib.utils.collections.impl.StringArrayList;

class S5ClassEntityTest {

  @Test
  void parentChainAndInheritedAttributes()
      throws Exception {
    // The root is built without a parent entity and has the empty parent id; each other class
    // takes its parent entity and names that parent's id.
    S5ClassEntity root = new S5ClassEntity( info( "S5Object", "", "a" ) );
    S5ClassEntity mid = new S5ClassEntity( root, info( "Mid", "S5Object", "b" ) );
    S5ClassEntity leaf = new S5ClassEntity( mid, info( "Leaf", "Mid", "c" ) );

    assertEquals( "", root.parentId() );
    assertEquals( "Mid", leaf.parentId() );
    // attrInfoes holds only the class's own attribute, while allAttrInfoes lists the ancestors'
    // attributes first: a, b, c.
    assertEquals( 1, leaf.attrInfoes().size() );
    assertEquals( "a", leaf.allAttrInfoes().get( 0 ).id() );
    assertEquals( "c", leaf.allAttrInfoes().get( 2 ).id() );

    assertTrue( S5ClassEntity.hasParent( leaf, "S5Object" ) );
    // hasParent is false for the class itself and for a descendant, so only ancestors count.
    assertFalse( S5ClassEntity.hasParent( leaf, "Leaf" ) );
    assertFalse( S5ClassEntity.hasParent( mid, "Leaf" ) );
    // True because Mid, one of the listed ids, is an ancestor of leaf; in the next check "Leaf"
    // does not match mid, since Leaf is mid's descendant.
    assertTrue( S5ClassEntity.hasAcceptable( new StringArrayList( "Other", "Mid" ), leaf ) );
    assertFalse( S5ClassEntity.hasAcceptable( new StringArrayList( "Leaf" ), mid ) );

    // a client receives the whole chain of ancestors
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    try( ObjectOutputStream out = new ObjectOutputStream( bytes ) ) {
      out.writeObject( leaf );
    }
    IClassInfo copy = (IClassInfo)new ObjectInputStream( new ByteArrayInputStream( bytes.toByteArray() ) ).readObject();
    assertEquals( "S5Object", copy.parentClass().parentClass().id() );
    assertEquals( 3, copy.allAttrInfoes().size() );
  }

  /**
   * Builds a class description with the given id and parent id and a single integer attribute with
   * the id aAttrId.
   */
  private static IBasicClassInfoEdit info( String aId, String aParentId, String aAttrId ) {
    IBasicClassInfoEdit retValue = new BasicClassInfo( aId, "", aId, aParentId, "java.lang.Object", false, IOptionSet.NULL );
    retValue.attrInfoes().add( new AttrInfo( aAttrId, "", aAttrId, false, DvUtils.DT_INTEGER, IOptionSet.NULL ) );
    return retValue;
  }
}
