package ru.miverex.tslib.modules.apprefs.impl;

import ru.miverex.tslib.patterns.opset.IOptionSet;
import ru.miverex.tslib.utils.collections.IStringList;

/**
 * Backend contract for AppPreferences. Bundles are stored as option sets keyed by bundle ID.
 */
public abstract class AbstractAppPreferencesStorage {

  /**
   * Constructor.
   */
  protected AbstractAppPreferencesStorage() {
  }

  protected abstract IStringList listBundleIds();

  /**
   * Replaces whatever is stored under the ID.
   */
  protected abstract void saveBundle( String aPrefBundleId, IOptionSet aParams );

  /**
   * Loads params of the preferences bundle.
   *
   * @param aPrefBundleId String - bundle identifier
   * @return {@link IOptionSet} - the bundle params
   */
  protected abstract IOptionSet loadBundle( String aPrefBundleId );

  protected abstract void removeBundle( String aPrefBundleId );

}
