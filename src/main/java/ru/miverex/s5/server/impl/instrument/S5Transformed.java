package ru.miverex.s5.server.impl.instrument;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Аннотировать класс, помечая его результатом трансформации
 */
@Retention( RetentionPolicy.RUNTIME )
public @interface S5Transformed {

  /**
   * Number kept at runtime, readable by reflection from the marked class.
   */
  long value();
}
