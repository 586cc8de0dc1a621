package ru.miverex.tslib.utils.collections.notifyer;

/**
 * Базовый интерфейс событийной коллекции, извещающей слушателей {@link ITsCollectionChangeListener} об изменениях.
 */
public interface ITsNotifyerCollectionBase
    extends ITsCollectionChangeEventProducer {

  // ------------------------------------------------------------------------------------
  // Слежение за изменениями коллекции

  /**
   * Возвращает признак того, что коллекция изменилась.
   *
   * @return boolean - признак того, что коллекция изменилась
   */
  boolean isChanged();

  /**
   * Сброс признака {@link #isChanged()}.
   */
  void resetChangedState();

  // ------------------------------------------------------------------------------------
  // Групповые изменения

  /**
   * Включение режима пакетной обработки изменений коллекции.
   */
  void startBatchChanges();

  /**
   * Возвращает признак режима пакетной обработки изменений (вызвали {@link #startBatchChanges()} но не
   * {@link #finishBatchChanges()}).
   *
   * @return boolean - признак режима пакетной обработки изменений
   */
  boolean isBatchChangesMode();

  /**
   * Завершение режима пакетной обработки изменений коллекции.
   */
  void finishBatchChanges();

  /**
   * Завершение режима пакетной обработки изменений коллекции.
   *
   * @param aNotifyAnyway boolean - признак извещения слушателей, даже если ничего не изменилось
   */
  void finishBatchChanges( boolean aNotifyAnyway );

  // ------------------------------------------------------------------------------------
  // Извещение об изменениях элементов

  /**
   * Метод необходимо вызывать после изменения элемента по индексу.
   *
   * @param aIndex - индекс изменённого элемента
   */
  void itemByIndexChanged( int aIndex );

  /**
   * Метод необходимо вызывать после изменения элемента.
   *
   * @param aItem - изменённый элемент
   */
  void itemByRefChanged( Object aItem );

  /**
   * Метод необходимо вызывать после массового изменения элементов.
   */
  void allItemsChanged();

  /**
   * Возвращает признак активации валидации изменений коллекции.
   *
   * @return boolean - признак активации валидации изменений коллекции
   */
  boolean isValidationEnabled();

  /**
   * Устанавливает признак активации валидации изменений коллекции.
   *
   * @param aEnable - признак активации валидации изменений коллекции
   */
  void setValidationEnabled( boolean aEnable );

}
