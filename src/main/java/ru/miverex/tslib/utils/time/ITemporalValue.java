package ru.miverex.tslib.utils.time;

/**
 * A timestamped value.
 *
 * @param <V> - the value type
 */
public interface ITemporalValue<V>
    extends ITemporal<ITemporalValue<V>> {

  /**
   * Returns the value.
   *
   * @return &lt;V&gt; - the value
   */
  V value();

}
