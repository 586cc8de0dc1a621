/*
 * Read access to an instance's attributes: its id, its owner index, attribute descriptors listed
 * or looked up by id, and values fetched by attribute index.
 */
package ru.miverex.s5.server.impl.instrument;

import ru.miverex.tslib.utils.collections.IList;

public interface IS5AttributeGetter$ {

  long id$();

  int getOwnerIndex$();

  IList<IS5AttributeInfo> getAttributesInfoes$();

  IS5AttributeInfo getAttributeInfo$( String aAttributeId );

  IS5AttributeInfo findAttributeInfo$( String aAttributeId );

  Object getAttributeValue$( int aAttrIndex );

}
