package ru.miverex.s5.server.impl.sequences.impl;

import ru.miverex.s5.common.sequences.IS5SequenceUnionStat;
import ru.miverex.s5.common.sequences.ISequenceBlock;
import ru.miverex.tslib.utils.time.ITemporal;

/**
 * Накапливаемая статистика объединения (дефрагментации) блоков последовательностей.
 *
 * @param <V> тип значения последовательности
 */
public class S5SequenceUnionStat<V extends ITemporal<?>>
    implements IS5SequenceUnionStat {

  private static final long serialVersionUID = 157157L;

  private int valueCount;
  private int dbmsMergedCount;
  private int dbmsRemovedCount;
  private int errorCount;

  /**
   * Последний объединенный блок. Используется только на сервере и клиентам не передается.
   */
  private transient ISequenceBlock<V> lastUnitedBlock;

  // ------------------------------------------------------------------------------------
  // Чтение статистики
  //
  /**
   * @return int количество значений в объединенных блоках
   */
  @Override
  public synchronized int valueCount() {
    return valueCount;
  }

  /**
   * @return int количество обновленных блоков
   */
  @Override
  public synchronized int dbmsMergedCount() {
    return dbmsMergedCount;
  }

  /**
   * @return int количество удаленных блоков
   */
  @Override
  public synchronized int dbmsRemovedCount() {
    return dbmsRemovedCount;
  }

  /**
   * @return int количество ошибок
   */
  @Override
  public synchronized int errorCount() {
    return errorCount;
  }

  /**
   * @return {@link ISequenceBlock} последний объединенный блок или null
   */
  public ISequenceBlock<V> lastUnitedBlockOrNull() {
    return lastUnitedBlock;
  }

  // ------------------------------------------------------------------------------------
  // Изменение статистики
  //
  /**
   * @param aCount int количество значений
   */
  public synchronized void addValues( int aCount ) {
    valueCount += aCount;
  }

  /**
   * @param aCount int количество обновленных блоков
   */
  public synchronized void addDbmsMerged( int aCount ) {
    dbmsMergedCount += aCount;
  }

  /**
   * @param aCount int количество удаленных блоков
   */
  public synchronized void addDbmsRemoved( int aCount ) {
    dbmsRemovedCount += aCount;
  }

  /**
   * @param aCount int количество ошибок
   */
  public synchronized void addErrors( int aCount ) {
    errorCount += aCount;
  }

  /**
   * @param aBlock {@link ISequenceBlock} последний объединенный блок, может быть null
   */
  public void setUnitedBlock( ISequenceBlock<V> aBlock ) {
    lastUnitedBlock = aBlock;
  }
}
