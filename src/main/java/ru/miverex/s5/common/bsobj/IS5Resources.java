/*
 * Resolves display names and descriptions for the root S5-class and its four base attributes
 * through one S5LocalizedResources instance keyed by this package's name. Every constant is looked
 * up once, when the interface is first initialized.
 */
package ru.miverex.s5.common.bsobj;

import ru.miverex.s5.utils.resources.S5LocalizedResources;

interface IS5Resources {

  S5LocalizedResources resources = new S5LocalizedResources( IS5Resources.class.getPackage().getName() );

  /**
   * Each key passed to i18n is the same text as the constant's own name.
   */
  String STR_N_ROOT_CLASS  = resources.i18n( "STR_N_ROOT_CLASS" ); //$NON-NLS-1$
  String STR_D_ROOT_CLASS  = resources.i18n( "STR_D_ROOT_CLASS" ); //$NON-NLS-1$
  String ATTR_N_CLASSID    = resources.i18n( "ATTR_N_CLASSID" ); //$NON-NLS-1$
  String ATTR_D_CLASSID    = resources.i18n( "ATTR_D_CLASSID" ); //$NON-NLS-1$
  String ATTR_N_STRID      = resources.i18n( "ATTR_N_STRID" ); //$NON-NLS-1$
  String ATTR_D_STRID      = resources.i18n( "ATTR_D_STRID" ); //$NON-NLS-1$
  String ATTR_N_VISNAME    = resources.i18n( "ATTR_N_VISNAME" ); //$NON-NLS-1$
  String ATTR_D_VISNAME    = resources.i18n( "ATTR_D_VISNAME" ); //$NON-NLS-1$
  String ATTR_N_OBJID      = resources.i18n( "ATTR_N_OBJID" ); //$NON-NLS-1$
  String ATTR_D_OBJID      = resources.i18n( "ATTR_D_OBJID" ); //$NON-NLS-1$

}
