package ru.miverex.s5.utils.resources;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

import ru.miverex.tslib.error.TsNullArgumentRtException;

/**
 * Локализованные ресурсы.<br>
 */
public class S5LocalizedResources {

  /**
   * Набор локализованных ресурсов.
   */
  private ResourceBundle bundle;

  /**
   * Конструктор класса. <br>
   *
   * @param aPackageName String имя пакета с ресурсами (к нему добавляется ".messages").
   */
  public S5LocalizedResources( String aPackageName ) {
    TsNullArgumentRtException.checkNull( aPackageName );
    // The bundle is loaded once, here. If no bundle named aPackageName + ".messages" exists,
    // getBundle throws MissingResourceException from the constructor.
    bundle = ResourceBundle.getBundle( aPackageName + ".messages", new S5Utf8Control() ); //$NON-NLS-1$
  }

  /**
   * Возвращает локализованное значение по ключу. <br>
   *
   * @param aKey String ключ к значению.
   * @return String локализованное значение или ! +"ключ" + ! , если значение не найдено.
   * @throws TsNullArgumentRtException aKey = null.
   */
  public String i18n( String aKey ) {
    TsNullArgumentRtException.checkNull( aKey );
    try {
      return bundle.getString( aKey );
    }
    catch( MissingResourceException e ) {
      // A missing key is not an error: key "title" comes back as "!title!", so the gap shows up in
      // the text.
      return '!' + aKey + '!';
    }
  }
}
