package ru.miverex.tslib.utils.collections.basis;

import java.util.Collection;

/**
 * Возможность пополнения коллекции.
 *
 */
public interface ITsGrowableCollection<E> {

  /**
   * Добавление элемента в коллекцию.
   *
   * @param aElem - добавляемый элемент
   * @return int - "эффективный" индекс(при отсутствии реального) добавленного элемента
   */
  public int add( E aElem );

  /**
   * Добавление элементов в коллекцию.
   *
   * @param aElems - набор добавляемых элементов
   */
  public void addAll( E... aElems );

  /**
   * Добавление элементов в коллекцию.
   *
   * @param aColl - добавляемые элементы
   */
  public void addAll( ITsReferenceCollection<E> aColl );

  /**
   * Добавление элементов в коллекцию.
   *
   * @param aElems - набор добавляемых элементов
   */
  public void addAll( Collection<E> aElems );

  /**
   * Задание всех элементов коллекции.
   *
   * @param aColl - задаваемые элементы
   */
  public void setAll( ITsReferenceCollection<E> aColl );

  /**
   * Задание всех элементов коллекции.
   *
   * @param aColl - задаваемые элементы
   */
  public void setAll( Collection<E> aColl );

  /**
   * Задание всех элементов коллекции.
   *
   * @param aElems - набор задаваемых элементов
   */
  public void setAll( E... aElems );

}
