/*
 * Extends the getter with writing a value by attribute index and adding a named, typed extension
 * attribute.
 */
package ru.miverex.s5.server.impl.instrument;

import ru.miverex.tslib.datavalue.EAtomicType;

public interface IS5AttributeSetter$
    extends IS5AttributeGetter$ {

  void setAttributeValue$( int aAttributeIndex, Object aValue );

  void addExtensionAttribute$( String aName, EAtomicType aValueType);
}
