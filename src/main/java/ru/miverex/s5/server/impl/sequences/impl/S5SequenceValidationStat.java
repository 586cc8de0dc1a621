package ru.miverex.s5.server.impl.sequences.impl;

import java.io.Serializable;

import ru.miverex.s5.common.sequences.IS5SequenceValidationStat;

/**
 * Накапливаемая статистика проверки последовательностей.
 */
public class S5SequenceValidationStat
    implements IS5SequenceValidationStat, Serializable {

  private static final long serialVersionUID = 157157L;

  private final int infoCount;
  private int       processedCount;
  private int       warnCount;
  private int       errCount;
  private int       dbmsMergedCount;
  private int       dbmsRemovedCount;
  private int       valuesCount;
  private int       nonOptimalCount;

  /**
   * Конструктор.
   *
   * @param aInfoCount int количество проверяемых данных
   */
  public S5SequenceValidationStat( int aInfoCount ) {
    infoCount = aInfoCount;
  }

  // ------------------------------------------------------------------------------------
  // Изменение статистики
  //
  /**
   * @param aCount int количество обработанных данных
   */
  public synchronized void addProcessed( int aCount ) {
    processedCount += aCount;
  }

  /**
   * @param aCount int количество предупреждений
   */
  public synchronized void addWarnings( int aCount ) {
    warnCount += aCount;
  }

  /**
   * @param aCount int количество ошибок
   */
  public synchronized void addErrors( int aCount ) {
    errCount += aCount;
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
   * @param aCount int количество значений
   */
  public synchronized void addValues( int aCount ) {
    valuesCount += aCount;
  }

  /**
   * @param aCount int количество блоков с неоптимальным хранением
   */
  public synchronized void addNonOptimal( int aCount ) {
    nonOptimalCount += aCount;
  }

  // ------------------------------------------------------------------------------------
  // IS5SequenceValidationStat
  //
  @Override
  public int infoCount() {
    return infoCount;
  }

  @Override
  public synchronized int processedCount() {
    return processedCount;
  }

  @Override
  public synchronized int warnCount() {
    return warnCount;
  }

  @Override
  public synchronized int errCount() {
    return errCount;
  }

  @Override
  public synchronized int dbmsMergedCount() {
    return dbmsMergedCount;
  }

  @Override
  public synchronized int dbmsRemovedCount() {
    return dbmsRemovedCount;
  }

  @Override
  public synchronized int valuesCount() {
    return valuesCount;
  }

  @Override
  public synchronized int nonOptimalCount() {
    return nonOptimalCount;
  }
}
