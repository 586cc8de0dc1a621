package ru.miverex.tslib.utils.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Nameable annotation, corresponds to {@link INameable}.
 * <p>
 * Has the same members as {@link AStridable} plus the name.
 *
 * @see AStridable
 * @see AIdValue
 */
@Retention( RetentionPolicy.RUNTIME )
public @interface ANameable {

  /**
   * String identifier of the {@link IStridable}.
   * <p>
   * Identifier MUST not be blank and MUST start with a character.
   *
   * @return String - identifier of the entity
   */
  public String id();

  /**
   * Name of the {@link INameable}.
   * <p>
   * The name must not be the blank string.
   *
   * @return String - name of the entity
   */
  public String nmName();

  /**
   * Desription of the {@link IStridable}.
   * <p>
   * Description may be the blank string.
   *
   * @return String - description of the entity or a blank string
   */
  public String description() default "";

}
