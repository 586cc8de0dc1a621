package ru.miverex.tslib.utils.misc;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

import ru.miverex.tslib.error.TsNullArgumentRtException;

/**
 * Class to get some localizable resources.
 *
 */
public class TsL10nResources {

  private ResourceBundle bundle;

  /**
   * Конструктор класса обеспечивает локализацию строк приложения.
   *
   * @param aPackageName String - имя пакета приложения, где ищется файл messages_xx_XX, где xx_XX - код языка
   */
  public TsL10nResources( String aPackageName ) {
    TsNullArgumentRtException.checkNull( aPackageName );
    // Base name is the package plus ".messages". For example, "a.b" looks up a.b.messages with
    // locale suffixes.
    bundle = ResourceBundle.getBundle( aPackageName + ".messages", //$NON-NLS-1$
        new TsL10nUtf8Control() );
  }

  /**
   * Возвращает локализованную строку для заданного ключа.
   * <p>
   * Если указанная строка не найдена, то будет возвращено значение вида "!имя_ключа!".
   *
   * @param aKey String - ключ (имя локализуемой переменной)
   * @return String - локализованное значение строки
   */
  public String i18n( String aKey ) {
    TsNullArgumentRtException.checkNull( aKey );
    try {
      return bundle.getString( aKey );
    }
    catch( MissingResourceException e ) {
      // Missing keys come back marked instead of failing. For example, key "title" yields
      // "!title!".
      return '!' + aKey + '!';
    }
  }

}
