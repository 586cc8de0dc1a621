package ru.miverex.tslib.utils.collections.basis;

import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * "Маркирующий" интерфейс, означающий, что используемая коллекция является "синхронизированной" оберткой над
 * исходной.
 *
 */
public interface ITsSynchronizedCollectionTag<E> {

  /**
   * Возвращает коллекцию – источник элементов.
   *
   * @return - коллекция элементов-источников
   */
  public ITsReferenceCollection<E> getSourceCollection();

  /**
   * Возвращает объект блокировки для синхронного использования источника через данную обертку.
   *
   * @return {@link ReentrantReadWriteLock} - объект блокировки для источника
   */
  public ReentrantReadWriteLock getLockObject();

}
