package ru.miverex.tslib.file.dirscanner;

import java.io.File;

/**
 * Information about a file found by the directory scan.
 */
public class ScannedFileInfo {

  private final File   file;
  private final long   lastModified;
  private final Object metaInfo;

  /**
   * Constructor.
   *
   * @param aFile {@link File} - the file
   * @param aMetaInfo Object - meta information from {@link IDirScanFileMetaInfoParser} or <code>null</code>
   */
  public ScannedFileInfo( File aFile, Object aMetaInfo ) {
    file = aFile;
    lastModified = aFile.lastModified();
    metaInfo = aMetaInfo;
  }

  /**
   * Returns the file.
   *
   * @return {@link File} - the file
   */
  public File file() {
    return file;
  }

  /**
   * Returns the file modification time at the scan.
   *
   * @return long - modification time (milliseconds since epoch)
   */
  public long lastModified() {
    return lastModified;
  }

  /**
   * Returns the meta information of the file.
   *
   * @return Object - meta information or <code>null</code>
   */
  public Object metaInfo() {
    return metaInfo;
  }

}
