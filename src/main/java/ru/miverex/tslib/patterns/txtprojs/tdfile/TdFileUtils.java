package ru.miverex.tslib.patterns.txtprojs.tdfile;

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
import ru.miverex.tslib.strids.rw.CharOutputStreamWriter;
import ru.miverex.tslib.strids.rw.ICharInputStreamCloseable;
import ru.miverex.tslib.strids.rw.ICharOutputStream;
import ru.miverex.tslib.strids.rw.StridReader;
import ru.miverex.tslib.strids.rw.StridWriter;

/**
 * Helper methods to read/write {@link ITdFile} files.
 * <p>
 * See {@link #readTdFile(File, ITdFile)}, {@link #writeTdFile(File, ITdFile)}.
 *
 */
public class TdFileUtils {

  /**
   * Reads the file into the ITdFile instance.
   * <p>
   * Reading the file is done with {@link CharInputStreamFile} and {@link DvReader}.
   *
   * @param aFile {@link File} - the source file
   * @param aTdf {@link ITdFile} - the file structure receiving the data
   * @throws TsNullArgumentRtException any argument = null
   */
  public static void readTdFile( File aFile, ITdFile aTdf ) {
    TsNullArgumentRtException.checkNull( aTdf );
    // Try-with-resources closes the input stream even if parsing throws; reader errors reach the
    // caller unchanged.
    try( ICharInputStreamCloseable chIn = new CharInputStreamFile( aFile ) ) {
      IDvReader dr = new DvReader( new StridReader( chIn ) );
      aTdf.read( dr );
    }
  }

  /**
   * Writes contents of the ITdFile instance into the file.
   * <p>
   * Writing the file is done with {@link CharOutputStreamWriter} and {@link DvWriter}.
   *
   * @param aFile {@link File} - the file to write, will be created if does not exists
   * @param aTdf {@link ITdFile} - the file structure to be written
   * @throws TsNullArgumentRtException any argument = null
   * @throws TsFileIoRtException an I/O error
   */
  public static void writeTdFile( File aFile, ITdFile aTdf ) {
    TsNullArgumentRtException.checkNull( aTdf );
    // FileWriter creates the file or truncates an existing one before anything is written, so a
    // failure in write() can leave it partly written; the writer is closed on every exit.
    try( FileWriter fw = new FileWriter( aFile ) ) {
      ICharOutputStream chOut = new CharOutputStreamWriter( fw );
      IDvWriter dw = new DvWriter( new StridWriter( chOut ) );
      aTdf.write( dw );
    }
    catch( IOException ex ) {
      // The checked IOException of FileWriter is rethrown as the unchecked TsFileIoRtException.
      throw new TsFileIoRtException( ex );
    }

  }

  // ------------------------------------------------------------------------------------
  // private
  //
  private TdFileUtils() {
    // nop
  }
}
