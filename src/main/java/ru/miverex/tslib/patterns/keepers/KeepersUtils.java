package ru.miverex.tslib.patterns.keepers;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import ru.miverex.tslib.datavalue.IDvReader;
import ru.miverex.tslib.datavalue.IDvWriter;
import ru.miverex.tslib.datavalue.impl.DvReader;
import ru.miverex.tslib.datavalue.impl.DvWriter;
import ru.miverex.tslib.error.TsFileIoRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.strids.rw.CharInputStreamFile;
import ru.miverex.tslib.strids.rw.CharInputStreamString;
import ru.miverex.tslib.strids.rw.CharOutputStreamAppendable;
import ru.miverex.tslib.strids.rw.CharOutputStreamWriter;
import ru.miverex.tslib.strids.rw.ICharInputStream;
import ru.miverex.tslib.strids.rw.ICharInputStreamCloseable;
import ru.miverex.tslib.strids.rw.ICharOutputStream;
import ru.miverex.tslib.strids.rw.IStridReader;
import ru.miverex.tslib.strids.rw.IStridWriter;
import ru.miverex.tslib.strids.rw.StridReader;
import ru.miverex.tslib.strids.rw.StridWriter;

/**
 * {@link IEntityKeeper} utility methods.
 *
 */
public class KeepersUtils {

  /**
   * Reads an entity from the specified file.
   *
   * @param aEntity {@link IKeepableEntity} - entity to read object from file
   * @param aFile {@link File} - file to read entity from
   * @throws TsNullArgumentRtException aEntity, aFile = null
   */
  public static void readFromFile( IKeepableEntity aEntity, File aFile ) {
    TsNullArgumentRtException.checkNulls( aEntity, aFile );
    // The stream is closed when reading ends, even if aEntity.read() throws.
    try( ICharInputStreamCloseable chIn = new CharInputStreamFile( aFile ) ) {
      IStridReader sr = new StridReader( chIn );
      IDvReader dr = new DvReader( sr );
      aEntity.read( dr );
    }
  }

  /**
   * If writing is successful, file is overwritten by content, if writing is failed, contents of <code>aFile</code> is
   * undefined.
   *
   * @param aEntity {@link IKeepableEntity} - entity to write object to file
   * @param aFile {@link File} - file to write entity to
   * @throws TsNullArgumentRtException aEntity, aFile = null
   * @throws TsFileIoRtException I/O error
   */
  public static void writeToFile( IKeepableEntity aEntity, File aFile ) {
    TsNullArgumentRtException.checkNulls( aEntity, aFile );
    // Opening a FileWriter empties or creates the file before anything is written, so a failure
    // part way leaves old content lost and new content incomplete. FileWriter uses the platform
    // default charset.
    try( FileWriter fw = new FileWriter( aFile ) ) {
      ICharOutputStream chOut = new CharOutputStreamWriter( fw );
      IStridWriter sw = new StridWriter( chOut );
      IDvWriter dw = new DvWriter( sw );
      aEntity.write( dw );
    }
    catch( IOException ex ) {
      // The checked IOException is wrapped in the runtime TsFileIoRtException, so callers need no
      // throws clause.
      throw new TsFileIoRtException( ex );
    }
  }

  /**
   * Reads an entity from the specified string.
   *
   * @param aEntity {@link IKeepableEntity} - entity to read
   * @param aString {@link String} - string to read entity from
   */
  public static void readFromString( IKeepableEntity aEntity, String aString ) {
    // Only aEntity is checked; aString is handed to the stream as given.
    TsNullArgumentRtException.checkNull( aEntity );
    ICharInputStream chIn = new CharInputStreamString( aString );
    IStridReader sr = new StridReader( chIn );
    IDvReader dr = new DvReader( sr );
    aEntity.read( dr );
  }

  /**
   * Stores the specified entity in a string.
   *
   * @param aEntity {@link IKeepableEntity} - entity to store
   * @return {@link String} - entity written to string
   */
  public static String writeToString( IKeepableEntity aEntity ) {
    TsNullArgumentRtException.checkNull( aEntity );
    // Everything is written into memory, so there is no resource to close and no try block is
    // needed.
    StringBuilder sb = new StringBuilder();
    ICharOutputStream chOut = new CharOutputStreamAppendable( sb );
    IStridWriter sw = new StridWriter( chOut );
    IDvWriter dw = new DvWriter( sw );
    aEntity.write( dw );
    // The builder holds all text the writer chain appended during aEntity.write().
    return sb.toString();
  }

  /**
   * Only static methods are offered, so no instances are created.
   */
  private KeepersUtils() {
    // prohibit instantiation
  }
}
