package ru.miverex.s5.common.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import ru.miverex.tslib.utils.annotations.ANameable;
import ru.miverex.tslib.utils.annotations.ANamedDataType;
import ru.miverex.tslib.utils.annotations.AOptionSet;

/**
 * Аннотация поля-события сущности.
 *
 * @see S5AnnotationParser
 * @see ANameable
 * @see AOptionSet
 */

@Retention( RetentionPolicy.RUNTIME )
@Target( ElementType.FIELD )
public @interface AS5Event {

  /**
   * Полное строковое наименование события {@link EventInfo}.
   * <p>
   * Описание и имя используются как ключи локализации в ресурсах {@code messages} пакета интерфейса сущности; если
   * ключ не найден, строка используется как есть.
   *
   * @return {@link ANameable} - аннотация полного строкового наименования
   */
  ANameable nm();

  /**
   * Признак исторического события
   *
   * @return boolean - признак исторического события
   */
  boolean isHistEvent() default true;

  /**
   * Типизированные параметры события {@link INamedDataType}
   *
   * @return ANamedDataType[] - массив типизированных параметров
   */
  ANamedDataType[] params() default {};

  /**
   * Набор необязательных параметров события {@link EventInfo#params()}
   *
   * @return {@link AOptionSet} - аннотация наборов необязательных параметров
   */
  AOptionSet extraParams() default @AOptionSet;
}
