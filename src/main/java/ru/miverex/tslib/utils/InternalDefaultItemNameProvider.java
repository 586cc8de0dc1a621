package ru.miverex.tslib.utils;

import java.io.ObjectStreamException;
import java.io.Serializable;

/**
 * Implementation for {@link IItemNameProvider#DEFAULT}.
 *
 */
class InternalDefaultItemNameProvider
    implements IItemNameProvider<Object>, Serializable {

  private static final long serialVersionUID = 157157L;

  /**
   * Mandatory method to support serialization.
   * <p>
   * Returns singleton (default) instance instead of this.
   *
   * @return Object - singleton instance
   * @throws ObjectStreamException - error
   */
  private Object readResolve()
      throws ObjectStreamException {
    // Deserialization hands back the shared DEFAULT, so identity comparisons with
    // IItemNameProvider.DEFAULT still hold after a serialization round trip.
    return DEFAULT;
  }

}
