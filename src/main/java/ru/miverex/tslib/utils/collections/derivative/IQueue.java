package ru.miverex.tslib.utils.collections.derivative;

import ru.miverex.tslib.utils.collections.basis.ITsClearableCollection;
import ru.miverex.tslib.utils.collections.basis.ITsLinearReferenceCollection;
import ru.miverex.tslib.utils.collections.basis.ITsSizeRestrictableCollection;

/**
 * Интерфейс очереди, то есть коллекции с порядком размещения, определяемым очередностью поступления элементов для
 * "чтения" - FIFO.
 * <p>
 * Очередь предполагает
 * <ul>
 * <li>доступ только к "голове" очереди (с учетом поддержки временной "блокировки" операций изменения, если поддержка
 * оных присутствует</li>
 * <li>добавление элементов только в "хвост"</li>
 * <li>удаление элементов только из "головы"</li>
 * </ul>
 *
 */
public interface IQueue<E>
    extends ITsLinearReferenceCollection<E>, ITsClearableCollection, ITsSizeRestrictableCollection {

  /**
   * Помещение элемента в конец очереди с контролем удачности операции.
   *
   * @param aElem - добавляемый элемент,
   * @return boolean успешность помещения элемента (= false если очередь полна или неработоспособна)
   * @throws если aElem = null;
   */
  public boolean putTail( E aElem );

  /**
   * Добавление элемента в конец очереди с допустимостью неудачи добавления.
   *
   * @param aElem - добавляемый элемент
   * @return boolean успешность добавления
   */
  public boolean offerTail( E aElem );

  /**
   * Получение первого элемента очереди с удалением его.
   *
   * @return E - первый элемент
   * @throws если очередь не содержит элементов и не рабоспособна
   */
  public E getHead();

  /**
   * Получение первого элемента очереди с удалением его или null если очередь неработоспособна или пуста.
   *
   * @return E первый элемент или null если очередь неработоспособна или пуста
   */
  public E getHeadOrNull();

  /**
   * Получение первого элемента очереди без удаления его.
   *
   * @return E первый элемент
   * @throws если очередь не содержит элементов и не рабоспособна
   */
  public E peekHead();

  /**
   * Получение первого элемента очереди без удаления его или null если очередь неработоспособна или пуста.
   *
   * @return E первый элемент или null если очередь пуста
   */
  public E peekHeadOrNull();

}
