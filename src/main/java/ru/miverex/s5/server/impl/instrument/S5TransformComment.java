/*
 * Runtime-retained annotation holding a single string comment about a transformation.
 */
package ru.miverex.s5.server.impl.instrument;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Комментарий трансформации.
 */
@Retention( RetentionPolicy.RUNTIME )
@interface S5TransformComment {

  String value();
}
