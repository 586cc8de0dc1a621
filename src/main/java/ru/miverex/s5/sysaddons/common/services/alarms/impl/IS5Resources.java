package ru.miverex.s5.sysaddons.common.services.alarms.impl;

/**
 * Localizable resources of the package. It is package-private, so it is visible only inside this package.
 */
interface IS5Resources {

  String STR_N_FILTER_BY_AUTHOR    = "Alarm author";                         //$NON-NLS-1$
  String STR_D_FILTER_BY_AUTHOR    = "Selects the alarms of the given author object"; //$NON-NLS-1$
  String STR_N_FILTER_BY_DEF_ID    = "Alarm definition";                     //$NON-NLS-1$
  String STR_D_FILTER_BY_DEF_ID    = "Selects alarms by their definition identifier"; //$NON-NLS-1$
  String STR_N_FILTER_BY_MESSAGE   = "Alarm message";                        //$NON-NLS-1$
  String STR_D_FILTER_BY_MESSAGE   = "Selects alarms by their message text"; //$NON-NLS-1$
  String STR_N_FILTER_BY_TIMESTAMP = "Alarm time";                           //$NON-NLS-1$
  String STR_D_FILTER_BY_TIMESTAMP = "Selects alarms by their time";         //$NON-NLS-1$

}
