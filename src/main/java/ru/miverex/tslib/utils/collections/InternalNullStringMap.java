package ru.miverex.tslib.utils.collections;

import java.io.ObjectStreamException;

import ru.miverex.tslib.utils.collections.immutables.ImmutableStringMap;

/**
 * Внутренний класс для старой сериализации {@link IStringMap#EMPTY}.
 *
 * @param <E> - тип значений отображения
 */
class InternalNullStringMap<E>
    extends ImmutableStringMap<E> {

  private static final long serialVersionUID = 157157L;

  /**
   * Resolves to the shared IStringMap.EMPTY, so deserialized copies keep the singleton identity.
   */
  private Object readResolve()
      throws ObjectStreamException {
    return IStringMap.EMPTY;
  }

}
