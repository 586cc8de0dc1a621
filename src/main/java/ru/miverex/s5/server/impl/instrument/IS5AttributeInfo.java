/*
 * Extends IAttrInfo with an index, a mapped Java class and the attribute's validator set.
 */
package ru.miverex.s5.server.impl.instrument;

import ru.miverex.s5.common.sysdescr.IAttrInfo;

public interface IS5AttributeInfo
    extends IAttrInfo {

  int index();

  Class<?> getSystemMappedType();

  IS5AttributeValidators getSystemAttributeValidators();
}
