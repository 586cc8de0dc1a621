package ru.miverex.tslib.utils.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * {@link OptionSet} annotation, implemented by array of {@link AIdValue} annotations.
 * <p>
 * Corresponds to {@link IOptionSet} and {@link IOptionSetEdit} interfaces.
 *
 */
@Retention( RetentionPolicy.RUNTIME )
public @interface AOptionSet {

  /**
   * Options is the arrar of {@link AIdValue}.
   * <p>
   * {@link IOptionSetEdit#setValue(String, IAtomicValue)} must be valid for each included {@link AIdValue#name()}.
   *
   * @return {@link AIdValue}[] - array
   */
  public AIdValue[] nv() default {};

}
