/*
 * Round-trips preferences through an INI file: sections are read as bundles, edited through
 * AppPreferences, and a second instance over the same file must see the edits. No save call is
 * made between editing and reopening, so the test expects changes to reach the file as they are
 * made.
 */
package ru.miverex.tslib.modules.apprefs.impl;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import ru.miverex.tslib.modules.apprefs.IPrefBundle;

class AppPreferencesConfigIniStorageTest {

  @Test
  void iniBundlesAreReadAndChangesSaved( @TempDir Path aDir )
      throws Exception {
    File f = aDir.resolve( "prefs.ini" ).toFile();
    // The comment line and the blank line are skipped, and the quoted value keeps its inner space.
    Files.writeString( f.toPath(), "; comment\n[bundle1]\nid = first\ncount = 12\nzip = 007\n\n[b2]\nname = \"x y\"\n" );
    AppPreferences prefs = new AppPreferences( new AppPreferencesConfigIniStorage( f ) );
    assertEquals( 2, prefs.listPrefBundleIds().size() );
    // Bundle ids are listed in file order, so "b2" is second.
    assertEquals( "b2", prefs.listPrefBundleIds().get( 1 ) );
    IPrefBundle b = prefs.getBundle( "bundle1" );
    assertEquals( "first", b.params().getStr( "id" ) );
    assertEquals( 12, b.params().getInt( "count" ) );
    // Read as a string, "007" keeps its leading zeros.
    assertEquals( "007", b.params().getStr( "zip" ) );
    assertNull( prefs.findBundle( "none" ) );

    b.params().setStr( "id", "other_ID" );
    // getBundle creates a bundle that does not exist yet, whereas findBundle returns null for one.
    prefs.getBundle( "b3" ).params().setBool( "on", true );
    prefs.removeBundle( "b2" );

    AppPreferences again = new AppPreferences( new AppPreferencesConfigIniStorage( f ) );
    assertEquals( "other_ID", again.getBundle( "bundle1" ).params().getStr( "id" ) );
    assertEquals( 12, again.getBundle( "bundle1" ).params().getInt( "count" ) );
    assertTrue( again.getBundle( "b3" ).params().getBool( "on" ) );
    assertNull( again.findBundle( "b2" ) );
  }

}
