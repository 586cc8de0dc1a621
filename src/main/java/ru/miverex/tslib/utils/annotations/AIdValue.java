package ru.miverex.tslib.utils.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Named atomic value annotation, corresponds to {@link IdValue}.
 * <p>
 * No inhreitance between {@link IdValue} and {@link AIdValue} allowed in Java, so this annotation duplicates names with
 * those from {@link IdValue}.
 * <p>
 * {@link IdValue#id()} =&gt; {@link #name()}, {@link IdValue#atomicValue()} =&gt; {@link #value()}.
 *
 * @see AStridable
 * @see ANameable
 */
@Retention( RetentionPolicy.RUNTIME )
public @interface AIdValue {

  /**
   * Name is the identifier path with ".".
   *
   * @return String - value identifier
   */
  public String name();

  /**
   * Value is the printed {@link IAtomicValue}.
   *
   * @return String - printed value
   */
  public String value();

}
