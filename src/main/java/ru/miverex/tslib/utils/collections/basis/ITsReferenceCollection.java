package ru.miverex.tslib.utils.collections.basis;

/**
 * Коллекция только ссылок на элементы.
 * <p>
 * Как правило, она не обладает свойством упорядоченности.
 *
 */
public interface ITsReferenceCollection<E>
    extends Iterable<E>, ITsCountableCollection {

  /**
   * Проверка наличия элемента.
   *
   * @param aElem - искомый элемент(не null)
   * @return boolean - признак наличия элемента
   */
  public boolean hasElem( E aElem );

}
