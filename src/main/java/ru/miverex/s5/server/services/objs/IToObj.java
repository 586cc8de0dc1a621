/*
 * Converter pair behind each ES5SysAttrJavaFieldType constant: atomic value to Java object, and
 * back for a requested atomic type.
 */
package ru.miverex.s5.server.services.objs;

import ru.miverex.tslib.datavalue.EAtomicType;
import ru.miverex.tslib.datavalue.IAtomicValue;

interface IToObj {

  Object toObj( IAtomicValue aValue );

  IAtomicValue toAv( Object aJavaValue, EAtomicType aAtomicType );
}
