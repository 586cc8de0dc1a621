/*
 * Class check that the configuration helper uses to validate objects before it edits, removes or
 * assigns configurations.
 */
package ru.miverex.s5.sysaddons.common.services.wscfg.impl;

import ru.miverex.s5.common.services.sysdescr.IClassService;

/**
 * Temporary helper methods.
 */
class S5TemporartyInternalMustBeMovedMethodsUtils {

  static boolean isInstance( String aParentClassId, String aChecekdClassId, IClassService aClassService ) {
    // If isAncestor rejects the pair, identical ids still count as a match.
    if( !aClassService.isAncestor( aParentClassId , aChecekdClassId ) ) {
     return aParentClassId.equals( aChecekdClassId );
    }
    return true;
  }

}
