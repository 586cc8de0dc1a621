package ru.miverex.tslib.file.dirscanner;

import java.io.File;

/**
 * Parser of the meta information from the file.
 * <p>
 * The meta information is application specific data object that is extracted from the file and is stored for the further
 * use the next runtimes.
 * <p>
 * Implementation of this interface may do anyway to extract meta information from the file. The only requirement is that
 * this method must be fast to process 10^3-10^5 files available like {@link IDirScanner} is used to do.
 *
 */
public interface IDirScanFileMetaInfoParser {

  /**
   * Extracts meta information from the file.
   * <p>
   * There is not restriction to the implementation. The only requirement that the method must be fast so should parse
   * the file content only partly and in the buffered way accessing the disk as few as possible.
   *
   * @param aFile {@link File} - the file to be parsed
   * @return Object - extracted and created meta information object
   */
  Object getFileMetaInfo( File aFile );

}
