package ru.miverex.s5.common;

/**
 * Общие ресурсы S5.
 */
public interface IS5CommonResources {

  /**
   * Разделитель исключений в цепочке причин, см. {@link #cause(Throwable)}.
   */
  String CAUSE_SEPARATOR = " <- "; //$NON-NLS-1$

  /**
   * Возвращает текстовое описание причины ошибки: цепочку причин от исключения до исходной, каждая как имя класса и
   * сообщение.
   *
   * @param aError {@link Throwable} ошибка. null: пустая строка
   * @return String описание причины, например "java.lang.IllegalStateException: a &lt;- java.io.IOException: b"
   */
  static String cause( Throwable aError ) {
    StringBuilder sb = new StringBuilder();
    for( Throwable e = aError; e != null; e = e.getCause() ) {
      if( e != aError ) {
        sb.append( CAUSE_SEPARATOR );
      }
      sb.append( e );
    }
    return sb.toString();
  }
}
