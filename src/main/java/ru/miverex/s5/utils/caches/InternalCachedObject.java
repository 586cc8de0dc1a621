package ru.miverex.s5.utils.caches;

import java.io.ObjectStreamException;
import java.io.Serializable;

import ru.miverex.tslib.datavalue.errors.DvUnassignedValueRtException;

/**
 * Внутреннее представление NULL-образного cached object.
 *
 */
class InternalCachedObject
    implements IS5CachedObject<Object>, Serializable {

  private static final long serialVersionUID = 157157L;

  @Override
  public long key() {
    // The null object has no key, value or time, so every accessor throws instead of returning a
    // value.
    throw new DvUnassignedValueRtException();
  }

  @Override
  public Object obj() {
    throw new DvUnassignedValueRtException();
  }

  @Override
  public long time() {
    throw new DvUnassignedValueRtException();
  }

  /**
   * При десериализации возвращается стандарный образец null-object
   *
   * @return {@link IS5CachedObject#NULL}
   * @throws ObjectStreamException - необходимый аргумент метода {@link #readResolve()}
   */
  private Object readResolve()
      throws ObjectStreamException {
    // Deserialization yields the shared NULL instance, so identity comparison with
    // IS5CachedObject.NULL still holds afterwards.
    return NULL;
  }
}
