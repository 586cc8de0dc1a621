package ru.miverex.s5.utils;

import java.net.JarURLConnection;
import java.net.URLConnection;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;

/**
 * Сведения о сборке из архива (jar), содержащего классы S5.
 */
public final class S5ManifestUtils {

  private S5ManifestUtils() {
    // nop
  }

  /**
   * Возвращает время сборки: время записи манифеста архива, который содержит этот класс. Если класс загружен не из
   * архива, то время изменения файла класса.
   * <p>
   * Метод не выбрасывает исключений: он вызывается при инициализации констант.
   *
   * @return long время сборки (мсек с начала эпохи). 0: время неизвестно
   */
  public static long getBuildTime() {
    try {
      URLConnection c = S5ManifestUtils.class.getResource( S5ManifestUtils.class.getSimpleName() + ".class" ) //$NON-NLS-1$
          .openConnection();
      if( c instanceof JarURLConnection ) {
        ZipEntry manifest = ((JarURLConnection)c).getJarFile().getEntry( JarFile.MANIFEST_NAME );
        if( manifest != null && manifest.getTime() > 0 ) {
          return manifest.getTime();
        }
      }
      long time = c.getLastModified();
      try {
        c.getInputStream().close();
      }
      catch( Exception e ) {
        // nop
      }
      return time;
    }
    catch( Throwable e ) {
      return 0;
    }
  }
}
