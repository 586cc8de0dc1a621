/*
 * Declares how preference bundles are listed, looked up, obtained and removed by their string
 * identifiers.
 */
package ru.miverex.tslib.modules.apprefs;

import ru.miverex.tslib.utils.collections.IStringList;

public interface IAppPreferences {

  IStringList listPrefBundleIds();

  IPrefBundle findBundle( String aPrefBundleId );

  IPrefBundle getBundle( String aPrefBundleId );

  void removeBundle( String aPrefBundleId );
}
