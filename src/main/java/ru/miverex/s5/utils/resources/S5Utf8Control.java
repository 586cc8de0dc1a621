/*
 * Reads properties bundles through a reader fixed to UTF-8, and leaves every other format to the
 * standard ResourceBundle.Control loading.
 */
package ru.miverex.s5.utils.resources;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

/**
 * Загрузка ресурсов из файлов properties в кодировке UTF-8.
 */
public class S5Utf8Control
    extends ResourceBundle.Control {

  @Override
  public ResourceBundle newBundle( String aBaseName, Locale aLocale, String aFormat, ClassLoader aLoader,
      boolean aReload )
      throws IllegalAccessException, InstantiationException, IOException {
    // Class bundles are loaded as usual; only properties files are read differently.
    if( !aFormat.equals( "java.properties" ) ) { //$NON-NLS-1$
      return super.newBundle( aBaseName, aLocale, aFormat, aLoader, aReload );
    }
    // For base name a.b.messages and locale ru_RU this yields a/b/messages_ru_RU.properties.
    String resourceName = toResourceName( toBundleName( aBaseName, aLocale ), "properties" ); //$NON-NLS-1$
    URL url = aLoader.getResource( resourceName );
    // A missing file returns null, so ResourceBundle moves on to the next candidate locale.
    if( url == null ) {
      return null;
    }
    URLConnection connection = url.openConnection();
    if( aReload ) {
      // On reload the connection cache is turned off, so an edited file is read afresh.
      connection.setUseCaches( false );
    }
    try( InputStream is = connection.getInputStream() ) {
      return new PropertyResourceBundle( new InputStreamReader( is, StandardCharsets.UTF_8 ) );
    }
  }
}
