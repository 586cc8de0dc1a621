package ru.miverex.tslib.utils.collections.notifyer;

/**
 * Интерфейс генератора событий изменения коллекций.
 */
public interface ITsCollectionChangeEventProducer {

  /**
   * Добавление слушателя изменений коллекции.
   *
   * @param aListener {@link ITsCollectionChangeListener} - слушатель изменений коллекции
   */
  void addCollectionChangeListener( ITsCollectionChangeListener aListener );

  /**
   * Удаление слушателя изменений коллекции.
   *
   * @param aListener {@link ITsCollectionChangeListener} - слушатель изменений коллекции
   */
  void removeCollectionChangeListener( ITsCollectionChangeListener aListener );

}
