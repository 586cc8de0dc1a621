package ru.miverex.tslib.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import ru.miverex.tslib.datavalue.validator.impl.ValidationResult;
import ru.miverex.tslib.error.EFileIoErrorKind;
import ru.miverex.tslib.error.TsFileIoRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;

/**
 * File helper methods.
 */
public class FileUtils {

  /**
   * Appends {@link File#separatorChar} to the path if the path does not end with it.
   *
   * @param aPath String - the path
   * @return String - the path ending with the separator
   * @throws TsNullArgumentRtException argument = <code>null</code>
   */
  public static String ensureEndingSeparator( String aPath ) {
    TsNullArgumentRtException.checkNull( aPath );
    return aPath.endsWith( File.separator ) ? aPath : aPath + File.separatorChar;
  }

  /**
   * Extracts the file name without the directory and the extension, for example "dir/name.ext" gives "name".
   *
   * @param aPath String - the file path
   * @return String - the bare file name
   * @throws TsNullArgumentRtException argument = <code>null</code>
   */
  public static String extractBareFileName( String aPath ) {
    String name = new File( TsNullArgumentRtException.checkNull( aPath ) ).getName();
    int dot = name.lastIndexOf( '.' );
    return dot > 0 ? name.substring( 0, dot ) : name;
  }

  /**
   * Copies the file, the existing destination file is overwritten.
   *
   * @param aSource {@link File} - the source file
   * @param aDest {@link File} - the destination file
   * @throws TsNullArgumentRtException any argument = <code>null</code>
   * @throws TsFileIoRtException copy failed
   */
  public static void copyFile( File aSource, File aDest ) {
    TsNullArgumentRtException.checkNulls( aSource, aDest );
    try {
      Files.copy( aSource.toPath(), aDest.toPath(), StandardCopyOption.REPLACE_EXISTING );
    }
    catch( IOException e ) {
      throw new TsFileIoRtException( EFileIoErrorKind.IO_EXCEPTION, aDest, e );
    }
  }

  /**
   * Checks that the file may be written: existing file must be writable, for non-existing file the directory must exist
   * and be writable.
   *
   * @param aFile {@link File} - the file
   * @throws TsNullArgumentRtException argument = <code>null</code>
   * @throws TsFileIoRtException the file can not be written
   */
  public static void checkFileAppendable( File aFile ) {
    EFileIoErrorKind err = appendableError( aFile );
    if( err != null ) {
      throw new TsFileIoRtException( err, aFile );
    }
  }

  /**
   * Checks that the file exists and may be read.
   *
   * @param aFile {@link File} - the file
   * @return {@link ValidationResult} - error if file can not be read
   * @throws TsNullArgumentRtException argument = <code>null</code>
   */
  public static ValidationResult validateFileReadable( File aFile ) {
    return toResult( readableError( aFile ), aFile );
  }

  /**
   * Checks that the file may be written, see {@link #checkFileAppendable(File)}.
   *
   * @param aFile {@link File} - the file
   * @return {@link ValidationResult} - error if file can not be written
   * @throws TsNullArgumentRtException argument = <code>null</code>
   */
  public static ValidationResult validateFileAppendable( File aFile ) {
    return toResult( appendableError( aFile ), aFile );
  }

  // ------------------------------------------------------------------------------------
  // Implementation
  //

  private static EFileIoErrorKind readableError( File aFile ) {
    if( !TsNullArgumentRtException.checkNull( aFile ).exists() ) {
      return EFileIoErrorKind.NOT_FOUND;
    }
    if( !aFile.isFile() ) {
      return EFileIoErrorKind.NOT_A_FILE;
    }
    return aFile.canRead() ? null : EFileIoErrorKind.NO_READ_RIGHTS;
  }

  private static EFileIoErrorKind appendableError( File aFile ) {
    if( TsNullArgumentRtException.checkNull( aFile ).exists() ) {
      if( !aFile.isFile() ) {
        return EFileIoErrorKind.NOT_A_FILE;
      }
      return aFile.canWrite() ? null : EFileIoErrorKind.NO_WRITE_RIGHTS;
    }
    File dir = aFile.getAbsoluteFile().getParentFile();
    if( dir == null || !dir.isDirectory() ) {
      return EFileIoErrorKind.NOT_FOUND;
    }
    return dir.canWrite() ? null : EFileIoErrorKind.NO_WRITE_RIGHTS;
  }

  private static ValidationResult toResult( EFileIoErrorKind aErr, File aFile ) {
    if( aErr == null ) {
      return ValidationResult.SUCCESS;
    }
    return ValidationResult.error( "%s%s", aErr.message(), aFile.getAbsolutePath() ); //$NON-NLS-1$
  }

  /**
   * No subclasses.
   */
  private FileUtils() {
    // nop
  }

}
