package ru.miverex.tslib.file.dirscanner;

import java.util.List;

/**
 * Возвращаемое значение процедуры сканирования каталога.
 * 
 * @see DirScannerStandard#scan(IDirScanCallback)
 */
public interface IDirScanResult {

  /**
   * Является ли результат сканирования изменившимся относительно прошлого.
   * 
   * @return <code>true</code> если результат сигнализирует об изменении
   */
  public boolean isChanged();

  /**
   * Files present now that were absent at the previous scan.
   */
  public List<ScannedFileInfo> getNewFiles();

  public List<ScannedFileInfo> getChangedFiles();

  /**
   * Files that were present before and are now gone.
   */
  public List<ScannedFileInfo> getRemovedFiles();

}
