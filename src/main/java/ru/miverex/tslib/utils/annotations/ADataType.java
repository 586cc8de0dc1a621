package ru.miverex.tslib.utils.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import ru.miverex.tslib.datavalue.EAtomicType;

/**
 * Definition of the atomic value type ({@link EAtomicType}) accompanied with type constraints if any.
 * <p>
 * Constraints are identifiable values which may define some of atomic value parameters.
 * <p>
 * Constraints now are simple annotation with values, not additional checks.
 *
 *
 */
@Retention( RetentionPolicy.RUNTIME )
public @interface ADataType {

  /**
   * The atomic value type.
   *
   * @return {@link EAtomicType} - atomic value type
   */
  public EAtomicType atomicType();

  /**
   * Type constraints.
   *
   * @return {@link AIdValue}[] - array of constraints in form of identifiable values
   */
  public AIdValue[] constraints() default {};

}
