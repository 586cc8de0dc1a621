package ru.miverex.tslib.utils.collections;

import java.io.ObjectStreamException;

import ru.miverex.tslib.utils.collections.immutables.ImmutableLongMap;

/**
 * Внутренний класс для старой сериализации {@link ILongMap#EMPTY}.
 *
 * @param <E> - тип значений отображения
 */
class InternalNullLongMap<E>
    extends ImmutableLongMap<E> {

  private static final long serialVersionUID = 157157L;

  /**
   * Resolves to the shared ILongMap.EMPTY, so deserialized copies keep singleton identity.
   */
  private Object readResolve()
      throws ObjectStreamException {
    return ILongMap.EMPTY;
  }
}
