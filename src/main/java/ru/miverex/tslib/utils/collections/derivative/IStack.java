package ru.miverex.tslib.utils.collections.derivative;

import ru.miverex.tslib.utils.collections.basis.ITsClearableCollection;
import ru.miverex.tslib.utils.collections.basis.ITsLinearReferenceCollection;
import ru.miverex.tslib.utils.collections.basis.ITsSizeRestrictableCollection;

/**
 * Интерфейс стека - коллекции с доступом к последнему добавленному (с учетом поддержки возможной временной
 * "блокировки" операций изменения, если поддержка таковой имеется в реализации).
 * <p>
 * Стек предполагает
 * <ul>
 * <li>доступ только к "вершине" стека</li>
 * <li>добавление и удаление элемента только через вершину стека</li>
 * </ul>
 *
 */
public interface IStack<E>
    extends ITsLinearReferenceCollection<E>, ITsClearableCollection, ITsSizeRestrictableCollection {

  /**
   * Помещение элемента на вершину стека.
   *
   * @param aElem - добавляемый элемент
   * @throws если элемент null
   */
  public void push( E aElem );

  /**
   * Извлечение - получение элемента с вершины стека и его удаление из него.
   *
   * @return E извлекаемый элемент
   * @throws если стек пуст или не работоспособен
   */
  public E pop();

  /**
   * Извлечение - получение элемента с вершины стека и его удаление из него или возврат null если стек пуст или
   * неработоспособен.
   *
   * @return E извлекаемый элемент или null если стек пуст или неработоспособен
   */
  public E popOrNull();

  /**
   * Получение элемента с вершины стека без его изъятия.
   *
   * @return E получаемый элемент
   */
  public E peek();

  /**
   * Получение элемента с вершины стека без его изъятия или null если стек пуст или неработоспособен.
   *
   * @return E получаемый элемент или null если стек пуст или неработоспособен
   */
  public E peekOrNull();

}
