/*
 * Holds a timestamp and a value, both fixed at construction, and builds ordering, equality and
 * text from them. Ordering looks at the timestamps only, while equality and hashing use both
 * fields. The text puts the local-time timestamp before the value.
 */
package ru.miverex.tslib.utils.time;

import java.io.Serializable;
import java.util.Objects;

/**
 * Base implementation of {@link ITemporalValue}, ordered by timestamp.
 *
 * @param <V> - the value type
 */
public abstract class TemporalValueBase<V>
    implements ITemporalValue<V>, Serializable {

  private static final long serialVersionUID = 157157L;

  private final long timestamp;
  private final V    value;

  /**
   * Constructor.
   *
   * @param aTimestamp long - the timestamp
   * @param aValue &lt;V&gt; - the value
   */
  protected TemporalValueBase( long aTimestamp, V aValue ) {
    timestamp = aTimestamp;
    value = aValue;
  }

  @Override
  public long timestamp() {
    return timestamp;
  }

  @Override
  public V value() {
    return value;
  }

  @Override
  public int compareTo( ITemporalValue<V> aThat ) {
    // Only the timestamps are compared, so two entries at the same instant compare as 0 whatever
    // their values are.
    return Long.compare( timestamp, aThat.timestamp() );
  }

  @Override
  public boolean equals( Object aObj ) {
    if( aObj == this ) {
      return true;
    }
    if( aObj instanceof ITemporalValue<?> that ) {
      return timestamp == that.timestamp() && Objects.equals( value, that.value() );
    }
    return false;
  }

  @Override
  public int hashCode() {
    // A null value hashes as 0: timestamp 1000 with a null value gives 1000 * 31 = 31000.
    return Long.hashCode( timestamp ) * 31 + Objects.hashCode( value );
  }

  @Override
  public String toString() {
    return TimeUtils.timestampToString( timestamp ) + " " + value; //$NON-NLS-1$
  }

}
