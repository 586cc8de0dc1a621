/*
 * Manual check of the preferences module: it builds an INI-file-backed storage, wraps it in
 * AppPreferences, prints every bundle with its parameters, then edits one parameter.
 */
package ru.miverex.tslib.modules.apprefs;

import static ru.miverex.tslib.utils.misc.TsTestUtils.*;

import java.io.File;

import ru.miverex.tslib.modules.apprefs.impl.AbstractAppPreferencesStorage;
import ru.miverex.tslib.modules.apprefs.impl.AppPreferences;
import ru.miverex.tslib.modules.apprefs.impl.AppPreferencesConfigIniStorage;

public class TestPrefs {

  public static void main( String[] aArgs ) {
    pl( "Test app preferences." );
    nl();
    File iniFile = new File( "/home/testuser/config_test.ini" );
    AbstractAppPreferencesStorage storage = new AppPreferencesConfigIniStorage( iniFile );
    AppPreferences prefs = new AppPreferences( storage );
    for( String bId : prefs.listPrefBundleIds() ) {
      IPrefBundle bundle = prefs.getBundle( bId );
      pl( "[%s]", bundle.bundleId() );
      for( String pName : bundle.params().listNames() ) {
        // Each value goes through asString(), so parameters of any type print as text.
        pl( "  %s = %s", pName, bundle.params().getValue( pName ).asString() );
      }
      nl();
    }

    // The "id" edit runs after the listing, so the printed values show the state before this
    // change.
    IPrefBundle b = prefs.getBundle( "bundle1" );
    b.params().setStr( "id", "other_ID" );
    pl( "Test done" );
  }

}
