package ru.miverex.tslib.utils.collections;

import java.io.ObjectStreamException;

import ru.miverex.tslib.utils.collections.immutables.ImmutableList;

/**
 * Класс {@link IList#EMPTY} для старой сериализации.
 * <p>
 * {@link IList#EMPTY} становится неизменяемой заглушкой, т.е. добавить туда ничего нельзя. Использование {@link IList}
 * из результата старой сериализации должно потребовать приведения возврата к соответствующему интерфейсу списка.
 *
 * @param <E> - класс элементов в списке
 */
class InternalNullList<E>
    extends ImmutableList<E> {

  /**
   * Fixed serial version that existing streams need in order to deserialize.
   */
  private static final long serialVersionUID = 157157L;

  /**
   * Returns the shared immutable IList.EMPTY instead of this object, so identity comparisons still
   * hold.
   */
  private Object readResolve()
      throws ObjectStreamException {
    return IList.EMPTY;
  }

}
