/*
 * An unchecked file I/O error that records which file failed and an EFileIoErrorKind. Its message
 * is made from the kind's message, an optional cause message in parentheses, and the file name.
 * Constructors take either a name string or a File, and a File is reduced to its absolute path;
 * null in either form becomes an empty name. The static guards mirror those in TsException but
 * build the exception from a kind and a file instead of a format.
 */
package ru.miverex.tslib.error;

import java.io.File;
import java.io.IOException;

import ru.miverex.tslib.utils.misc.StringUtils;

/**
 * Унаследованное по классу исключение.
 * <p>
 * Хранит имя вызвавшего исключение файла и тип ошибки (перечислимая константа {@link EFileIoErrorKind })
 *
 * @see EFileIoErrorKind
 */
public class TsFileIoRtException
    extends TsIoRtException {

  private static final long serialVersionUID = 157157L;

  private final String fileName;

  private final EFileIoErrorKind fileIoErrorKind;

  /**
   * The message is the kind message, then the cause message in parentheses, a space and the name:
   * a kind message "M", a cause message "denied" and the name "a.txt" give "M(denied) a.txt". The
   * cause's message is read here, so aCause must be non-null.
   */
  public TsFileIoRtException( EFileIoErrorKind aErrorKind, String aFileName, Throwable aCause ) {
    super( aCause,
        new StringBuilder( aErrorKind.message() )
            .append( '(' )
            .append( aCause.getMessage() )
            .append( ')' )
            .append( ' ' )
            .append( fName( aFileName ) )
            .toString() );
    // fName is applied again so that the stored name matches the one in the message, and it is
    // empty when the name is null.
    fileName = fName( aFileName );
    fileIoErrorKind = aErrorKind;
  }

  public TsFileIoRtException( EFileIoErrorKind aErrorKind, File aFile, Throwable aCause ) {
    super( aCause,
        new StringBuilder( aErrorKind.message() )
            .append( '(' )
            .append( aCause.getMessage() )
            .append( ')' )
            .append( ' ' )
            .append( fName( aFile ) )
            .toString() );
    fileName = fName( aFile );
    fileIoErrorKind = aErrorKind;
  }

  /**
   * No file is known here, so the name is the empty string and the kind is fixed to IO_EXCEPTION.
   */
  public TsFileIoRtException( IOException aCause ) {
    super( aCause,
        new StringBuilder( EFileIoErrorKind.IO_EXCEPTION.message() )
            .append( '(' )
            .append( aCause.getMessage() )
            .append( ')' )
            .toString() );
    fileName = StringUtils.EMPTY_STRING;
    fileIoErrorKind = EFileIoErrorKind.IO_EXCEPTION;
  }

  /**
   * Without a cause, the name follows the kind message directly, with no separator added.
   */
  public TsFileIoRtException( EFileIoErrorKind aErrorKind, String aFileName ) {
    super( new StringBuilder( aErrorKind.message() )
        .append( fName( aFileName ) )
        .toString() );
    fileName = fName( aFileName );
    fileIoErrorKind = aErrorKind;
  }

  public TsFileIoRtException( EFileIoErrorKind aErrorKind, File aFile ) {
    super( new StringBuilder( aErrorKind.message() )
        .append( fName( aFile ) )
        .toString() );
    fileName = fName( aFile );
    fileIoErrorKind = aErrorKind;
  }

  public static void checkFalse( boolean aExpression, EFileIoErrorKind aErrorKind, String aFileName )
      throws TsFileIoRtException {
    if( !aExpression ) {
      throw new TsFileIoRtException( aErrorKind, aFileName );
    }
  }

  public static void checkTrue( boolean aExpression, EFileIoErrorKind aErrorKind, String aFileName )
      throws TsFileIoRtException {
    if( aExpression ) {
      throw new TsFileIoRtException( aErrorKind, aFileName );
    }
  }

  /**
   * Throws when aReference is null; unlike the TsException version, it returns nothing.
   */
  public static void checkNull( Object aReference, EFileIoErrorKind aErrorKind, String aFileName )
      throws TsFileIoRtException {
    if( aReference == null ) {
      throw new TsFileIoRtException( aErrorKind, aFileName );
    }
  }

  public static void checkNoNull( Object aReference, EFileIoErrorKind aErrorKind, String aFileName )
      throws TsFileIoRtException {
    if( aReference != null ) {
      throw new TsFileIoRtException( aErrorKind, aFileName );
    }
  }

  /**
   * The File overloads behave like the String ones above, but they pass the File on, so the
   * reported name becomes its absolute path.
   */
  public static void checkFalse( boolean aExpression, EFileIoErrorKind aErrorKind, File aFile )
      throws TsFileIoRtException {
    if( !aExpression ) {
      throw new TsFileIoRtException( aErrorKind, aFile );
    }
  }

  public static void checkTrue( boolean aExpression, EFileIoErrorKind aErrorKind, File aFile )
      throws TsFileIoRtException {
    if( aExpression ) {
      throw new TsFileIoRtException( aErrorKind, aFile );
    }
  }

  public static void checkNull( Object aReference, EFileIoErrorKind aErrorKind, File aFile )
      throws TsFileIoRtException {
    if( aReference == null ) {
      throw new TsFileIoRtException( aErrorKind, aFile );
    }
  }

  public static void checkNoNull( Object aReference, EFileIoErrorKind aErrorKind, File aFile )
      throws TsFileIoRtException {
    if( aReference != null ) {
      throw new TsFileIoRtException( aErrorKind, aFile );
    }
  }

  /**
   * A File is reported by its absolute path, which getAbsolutePath resolves against the current
   * working directory when the file is relative.
   */
  private static String fName( File aErrorFile ) {
    if( aErrorFile == null ) {
      return "";
    }
    return aErrorFile.getAbsolutePath();
  }

  private static String fName( String aFileName ) {
    if( aFileName == null ) {
      return "";
    }
    return aFileName;
  }

  /**
   * Возвращает тип ошибки.
   *
   * @return EFileIoErrorKind - тип ошибки
   */
  public EFileIoErrorKind fileIoErrorKind() {
    return fileIoErrorKind;
  }

  /**
   * Возвращает имя файла, с которым возникла ошибка.
   *
   * @return String - имя файла, с которым возникла ошибка
   */
  public String fileName() {
    return fileName;
  }

}
