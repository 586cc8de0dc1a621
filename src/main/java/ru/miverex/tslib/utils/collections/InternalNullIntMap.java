package ru.miverex.tslib.utils.collections;

import java.io.ObjectStreamException;

import ru.miverex.tslib.utils.collections.immutables.ImmutableIntMap;

/**
 * Внутренний класс для старой сериализации {@link IIntMap#EMPTY}.
 *
 * @param <E> - тип значений отображения
 */
class InternalNullIntMap<E>
    extends ImmutableIntMap<E> {

  private static final long serialVersionUID = 157157L;

  /**
   * Resolves to the shared IIntMap.EMPTY, so deserialized copies keep singleton identity.
   */
  private Object readResolve()
      throws ObjectStreamException {
    return IIntMap.EMPTY;
  }

}
