package ru.miverex.tslib.utils.collections.basis;

/**
 * Коллекция – ключ-элемент.
 *
 */
public interface ITsKeyedReferenceCollection<K, E>
    extends ITsReferenceCollection<E> {

  /**
   * Проверка наличия ключа.
   *
   * @param aKey - искомый ключ
   * @return boolean - признак наличия ключа
   */
  public boolean hasKey( K aKey );

  /**
   * Возвращает элемент по ключу или null, если не найден.
   *
   * @param aKey - искомый ключ
   * @return E - элемент или null
   */
  public E findByKey( K aKey );

}
