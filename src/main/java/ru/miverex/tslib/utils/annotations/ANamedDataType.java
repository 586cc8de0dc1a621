package ru.miverex.tslib.utils.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import ru.miverex.tslib.datavalue.EAtomicType;

/**
 * Named data type annotation, corresponds to {@link INamedDataType}.
 * <p>
 * It is a combination of {@link ANameable} and {@link ADataType} on the top ot it.
 *
 * @see INamedDataType
 * @see IDataType
 * @see ANameable
 * @see ADataType
 */
@Retention( RetentionPolicy.RUNTIME )
public @interface ANamedDataType {

  /**
   * Nameable part of the annotation.
   *
   * @return {@link ANameable} annotation
   */
  public ANameable nm();

  /**
   * Data type atomic value part of the annotation.
   *
   * @return {@link ADataType} annotation
   */
  public ADataType type() default @ADataType( atomicType = EAtomicType.NONE );
}
