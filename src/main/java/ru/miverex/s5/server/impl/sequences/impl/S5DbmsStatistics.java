package ru.miverex.s5.server.impl.sequences.impl;

import java.io.Serializable;

import ru.miverex.s5.server.impl.sequences.writer.IS5DbmsStatistics;

/**
 * Накапливаемая статистика операций с СУБД.
 */
class S5DbmsStatistics
    implements IS5DbmsStatistics, Serializable {

  private static final long serialVersionUID = 157157L;

  private int  loadedCount;
  private long loadedTime;
  private int  addedCount;
  private long addedTime;
  private int  mergedCount;
  private long mergedTime;
  private int  removedCount;
  private long removedTime;
  private int  rewritedCount;

  /**
   * Добавляет значения к статистике.
   *
   * @param aLoadedCount int количество загруженных блоков
   * @param aLoadedTime long время загрузки (мсек)
   * @param aAddedCount int количество добавленных блоков
   * @param aAddedTime long время добавления (мсек)
   * @param aMergedCount int количество обновленных блоков
   * @param aMergedTime long время обновления (мсек)
   * @param aRemovedCount int количество удаленных блоков
   * @param aRemovedTime long время удаления (мсек)
   * @param aRewritedCount int количество перезаписанных значений
   */
  synchronized void add( int aLoadedCount, long aLoadedTime, int aAddedCount, long aAddedTime, int aMergedCount,
      long aMergedTime, int aRemovedCount, long aRemovedTime, int aRewritedCount ) {
    loadedCount += aLoadedCount;
    loadedTime += aLoadedTime;
    addedCount += aAddedCount;
    addedTime += aAddedTime;
    mergedCount += aMergedCount;
    mergedTime += aMergedTime;
    removedCount += aRemovedCount;
    removedTime += aRemovedTime;
    rewritedCount += aRewritedCount;
  }

  // ------------------------------------------------------------------------------------
  // IS5DbmsStatistics
  //
  @Override
  public synchronized int loadedCount() {
    return loadedCount;
  }

  @Override
  public synchronized long loadedTime() {
    return loadedTime;
  }

  @Override
  public synchronized int addedCount() {
    return addedCount;
  }

  @Override
  public synchronized long addedTime() {
    return addedTime;
  }

  @Override
  public synchronized int mergedCount() {
    return mergedCount;
  }

  @Override
  public synchronized long mergedTime() {
    return mergedTime;
  }

  @Override
  public synchronized int removedCount() {
    return removedCount;
  }

  @Override
  public synchronized long removedTime() {
    return removedTime;
  }

  @Override
  public synchronized int rewritedCount() {
    return rewritedCount;
  }

  @Override
  public synchronized String toString() {
    return String.format( "DBMS: loaded=%d/%d, added=%d/%d, merged=%d/%d, removed=%d/%d (count/msec), rewrited=%d", //$NON-NLS-1$
        Integer.valueOf( loadedCount ), Long.valueOf( loadedTime ), Integer.valueOf( addedCount ),
        Long.valueOf( addedTime ), Integer.valueOf( mergedCount ), Long.valueOf( mergedTime ),
        Integer.valueOf( removedCount ), Long.valueOf( removedTime ), Integer.valueOf( rewritedCount ) );
  }
}
