package ru.miverex.tslib.utils.collections;

import java.io.ObjectStreamException;

import ru.miverex.tslib.utils.collections.immutables.ImmutableMap;

/**
 * Класс {@link IMap#EMPTY} для старой сериализации.
 * <p>
 * {@link IMap#EMPTY} становится неизменяемой заглушкой, т.е. добавить туда ничего нельзя.
 *
 * @param <K> - класс ключа в отображении
 * @param <E> - класс элементов в отображении
 */
class InternalNullMap<K, E>
    extends ImmutableMap<K, E> {

  private static final long serialVersionUID = 157157L;

  /**
   * Returns the shared immutable IMap.EMPTY in place of this object, so deserialized maps compare
   * identical to it.
   */
  private Object readResolve()
      throws ObjectStreamException {
    return IMap.EMPTY;
  }

}
