/*
 * Makes ResourceBundle read .properties files as UTF-8 text by overriding newBundle. Class-based
 * bundles still go through the default loader.
 */
package ru.miverex.tslib.utils.misc;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

/**
 * Resource bundle control which reads <code>*.properties</code> files in UTF-8 encoding.
 */
public class TsL10nUtf8Control
    extends ResourceBundle.Control {

  @Override
  public ResourceBundle newBundle( String aBaseName, Locale aLocale, String aFormat, ClassLoader aLoader,
      boolean aReload )
      throws IllegalAccessException, InstantiationException, IOException {
    // The "java.class" format and any other non-properties format use the default code.
    if( !aFormat.equals( "java.properties" ) ) { //$NON-NLS-1$
      return super.newBundle( aBaseName, aLocale, aFormat, aLoader, aReload );
    }
    // Example: base "a.b.Msg" with locale ru becomes bundle name "a.b.Msg_ru", then resource
    // "a/b/Msg_ru.properties".
    String resName = toResourceName( toBundleName( aBaseName, aLocale ), "properties" ); //$NON-NLS-1$
    InputStream is = aLoader.getResourceAsStream( resName );
    // A null result tells ResourceBundle to try the next candidate locale.
    if( is == null ) {
      return null;
    }
    // Closing the reader also closes the stream once the bundle has been read.
    try( InputStreamReader r = new InputStreamReader( is, StandardCharsets.UTF_8 ) ) {
      return new PropertyResourceBundle( r );
    }
  }

}
