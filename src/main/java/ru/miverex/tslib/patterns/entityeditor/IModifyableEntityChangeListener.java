package ru.miverex.tslib.patterns.entityeditor;

/**
 * Интерфейс слушателя изменений редактируемого объекта.
 *
 * @param <E> - тип редактируемого объекта
 */
public interface IModifyableEntityChangeListener<E extends IModifyableEntity<E>> {

  /**
   * Вызывается при изменении объекта.
   *
   * @param aSource - источник события
   */
  public void onModifyableItemChanged( IModifyableEntity<E> aSource );
}
