package ru.miverex.tslib.utils.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Base stridable annotation, corresponds to {@link IStridable} interface.
 *
 * @see ANameable
 * @see AIdValue
 *
 */
@Retention( RetentionPolicy.RUNTIME )
public @interface AStridable {

  /**
   * String identifier of the {@link IStridable}.
   * <p>
   * Identifier MUST not be blank and MUST start with a character.
   *
   * @return String - identifier of the entity
   */
  public String id();

  /**
   * Desription of the {@link IStridable}.
   * <p>
   * Description may be the blank string.
   *
   * @return String - description of the entity or a blank string
   */
  public String description() default "";

}
