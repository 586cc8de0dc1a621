/*
 * Value object naming a class id together with lists of object ids and command ids for that class.
 * The constructor rejects nulls and keeps its own list instances. The accessors hand those
 * instances out, and equals, hashCode and toString all read the same three fields, so equality
 * follows list contents rather than identity.
 */
package ru.miverex.s5.common.services.commands.impl;

import java.io.Serializable;

import ru.miverex.s5.common.services.commands.ICommandsDef;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.utils.collections.ILongList;
import ru.miverex.tslib.utils.collections.IStringList;
import ru.miverex.tslib.utils.collections.impl.LongArrayList;
import ru.miverex.tslib.utils.collections.impl.StringArrayList;

/**
 * S5 implementation of the {@link ICommandsDef}
 */
public class S5CommandsDef
    implements ICommandsDef, Serializable {

  private static final long serialVersionUID = 157157L;

  /**
   * For class c1, commands a and b and object 7 this yields "c1, cmdIds[a,b] = 2,  objIds[7] = 1",
   * with two spaces before objIds.
   */
  private static final String TO_STRING_FORMAT = "%s, cmdIds[%s] = %d,  objIds[%s] = %d"; //$NON-NLS-1$
  private final String        classId;
  private final ILongList     objIds;
  private final IStringList   cmdIds;

  /**
   * Create a new instance of the class definition
   *
   * @param aClassId {@link String} - class identificator
   * @param aObjIds {@link ILongList} - list of object identificators
   * @param aCmdIds {@link IStringList} - list of command identificators
   * @throws TsNullArgumentRtException see {@link TsNullArgumentRtException}
   */
  public S5CommandsDef( String aClassId, ILongList aObjIds, IStringList aCmdIds ) {
    TsNullArgumentRtException.checkNulls( aClassId, aObjIds, aCmdIds );
    classId = aClassId;
    // New list instances are built from the arguments here, so the lists this object holds are not
    // the caller's objects.
    objIds = new LongArrayList( aObjIds );
    cmdIds = new StringArrayList( aCmdIds );
  }

  // ------------------------------------------------------------------------------------
  // Interface implementation
  //

  @Override
  public String classId() {
    return classId;
  }

  @Override
  public ILongList objIds() {
    return objIds;
  }

  @Override
  public IStringList cmdIds() {
    return cmdIds;
  }

  // ------------------------------------------------------------------------------------
  // To string interface implementation
  //
  @Override
  public String toString() {
    StringBuilder sbCmdIds = new StringBuilder();
    // Joins ids with commas and no trailing separator: a comma is appended only when another
    // element follows.
    for( int index = 0, n = cmdIds.size(); index < n; index++ ) {
      sbCmdIds.append( cmdIds.get( index ) );
      if( index + 1 < n ) {
        sbCmdIds.append( ',' );
      }
    }

    StringBuilder sbObjIds = new StringBuilder();
    for( int index = 0, n = objIds.size(); index < n; index++ ) {
      sbObjIds.append( objIds.getItem( index ) );
      if( index + 1 < n ) {
        sbObjIds.append( ',' );
      }
    }

    // Boxed so they match the %d placeholders passed through varargs.
    Integer cmdSize = Integer.valueOf( cmdIds.size() );
    Integer objsSize = Integer.valueOf( objIds.size() );
    return String.format( TO_STRING_FORMAT, classId, sbCmdIds.toString(), cmdSize, sbObjIds.toString(), objsSize );
  }

  @SuppressWarnings( "nls" )
  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    // Combines the three fields in the order equals compares them, each step being result = 31 *
    // result + field hash.
    result = prime * result + classId.hashCode();
    result = prime * result + cmdIds.hashCode();
    result = prime * result + objIds.hashCode();
    return result;
  }

  @Override
  public boolean equals( Object aObject ) {
    if( this == aObject ) {
      return true;
    }
    if( aObject == null ) {
      return false;
    }
    // Accepts any ICommandsDef implementation, not only this class, so the comparison goes through
    // the interface accessors.
    if( !(aObject instanceof ICommandsDef) ) {
      return false;
    }
    ICommandsDef other = (ICommandsDef)aObject;
    if( !classId.equals( other.classId() ) ) {
      return false;
    }
    if( !cmdIds.equals( other.cmdIds() ) ) {
      return false;
    }
    if( !objIds.equals( other.objIds() ) ) {
      return false;
    }
    return true;
  }

}
