/*
 * Looks up the display strings for refbook classes and attributes through one resource object
 * bound to this package's name, with each constant passing a key equal to its own name, such as
 * the keys written in the IRefbook and IRefbookItem annotations.
 */
package ru.miverex.s5.common.services.refbooks;

import ru.miverex.s5.utils.resources.S5LocalizedResources;

/**
 * Package-private, so only this package can read these constants; as interface fields they are
 * implicitly static final and computed once, when the interface is initialized.
 */
interface IS5Resources {

  /**
   * Must stay above the other constants, since their initializers call it and a forward reference
   * to it would not compile.
   */
  S5LocalizedResources resources = new S5LocalizedResources( IS5Resources.class.getPackage().getName() );

  // ------------------------------------------------------------------------------------
  // Сообщения для IRefbook

  String STR_N_REFBOOK = resources.i18n( "STR_N_REFBOOK" ); //$NON-NLS-1$
  /**
   * Pairs follow the annotation attributes: the N key feeds nmName and the D key feeds
   * description.
   */
  String STR_D_REFBOOK = resources.i18n( "STR_D_REFBOOK" ); //$NON-NLS-1$

  String STR_N_ID = resources.i18n( "STR_N_ID" ); //$NON-NLS-1$
  String STR_D_ID = resources.i18n( "STR_D_ID" ); //$NON-NLS-1$

  String STR_N_REFBOOK_ID = resources.i18n( "STR_N_REFBOOK_ID" ); //$NON-NLS-1$
  String STR_D_REFBOOK_ID = resources.i18n( "STR_D_REFBOOK_ID" ); //$NON-NLS-1$

  String STR_N_REFBOOK_DESCRIPTION = resources.i18n( "STR_N_REFBOOK_DESCRIPTION" ); //$NON-NLS-1$
  String STR_D_REFBOOK_DESCRIPTION = resources.i18n( "STR_D_REFBOOK_DESCRIPTION" ); //$NON-NLS-1$

  String STR_N_REFBOOK_NAME = resources.i18n( "STR_N_REFBOOK_NAME" ); //$NON-NLS-1$
  String STR_D_REFBOOK_NAME = resources.i18n( "STR_D_REFBOOK_NAME" ); //$NON-NLS-1$

  String STR_N_ITEM_CLASS_ID = resources.i18n( "STR_N_ITEM_CLASS_ID" ); //$NON-NLS-1$
  String STR_D_ITEM_CLASS_ID = resources.i18n( "STR_D_ITEM_CLASS_ID" ); //$NON-NLS-1$

  // ------------------------------------------------------------------------------------
  // Сообщения для IRefbookItem

  String STR_N_REFBOOK_ITEM = resources.i18n( "STR_N_REFBOOK_ITEM" ); //$NON-NLS-1$
  String STR_D_REFBOOK_ITEM = resources.i18n( "STR_D_REFBOOK_ITEM" ); //$NON-NLS-1$

  String STR_N_REFBOOK_ITEM_DESCRIPTION = resources.i18n( "STR_N_REFBOOK_ITEM_DESCRIPTION" ); //$NON-NLS-1$
  String STR_D_REFBOOK_ITEM_DESCRIPTION = resources.i18n( "STR_D_REFBOOK_ITEM_DESCRIPTION" ); //$NON-NLS-1$

}
