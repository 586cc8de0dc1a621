package ru.miverex.tslib.utils.annotations;

/**
 * Definition of a particular class.
 * <p>
 * Class to be define may be specified in two ways: directly in {@link #classRef()} or through name in
 * {@link #className()}.
 *
 */
public @interface AClassDef {

  /**
   * Qualified class name, may be empty.
   * <p>
   * If qualified name is specified then generated class definition must not have class specified in {@link #classRef()}
   * or it must be Object.class.
   *
   * @return String - qualified class name, may be empty
   */
  String className() default "";

  /**
   * Class reference (also may be specified by qualified name in {@link #className()}).
   * <p>
   * If specified then {@link #className()} must be empty.
   *
   * @return {@link Class} - class reference or Object.class if not specified
   */
  Class<?> classRef() default Object.class;

}
