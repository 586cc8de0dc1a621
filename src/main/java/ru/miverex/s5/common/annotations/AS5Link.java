package ru.miverex.s5.common.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import ru.miverex.tslib.utils.annotations.ANameable;
import ru.miverex.tslib.utils.annotations.AOptionSet;

/**
 * Аннотация поля-связи сущности.
 *
 * @see S5AnnotationParser
 * @see ANameable
 * @see AOptionSet
 */
@Retention( RetentionPolicy.RUNTIME )
@Target( ElementType.FIELD )
public @interface AS5Link {

  /**
   * Полное строковое наименование связи {@link LinkInfo}.
   * <p>
   * Описание и имя используются как ключи локализации в ресурсах {@code messages} пакета интерфейса сущности; если
   * ключ не найден, строка используется как есть.
   *
   * @return {@link ANameable} - аннотация полного строкового наименования
   */
  ANameable nm();

  /**
   * Признак системной связи
   *
   * @return boolean - признак системной связи
   */
  boolean isSystem() default true;

  /**
   * Признак того, что данная связь является исторической
   *
   * @return boolean - признак того, что данная связь является исторической
   */
  boolean isHistorical() default false;

  /**
   * Максимально возможное количество связанных объектов
   *
   * @return int - максимальное количество связанных объектов
   */
  int maxCount() default 0;

  /**
   * Признак статически фиксированного количества связанных объектов
   *
   * @return boolean - признак статически фиксированного количества связанных объектов
   */
  boolean isExactCount() default false;

  /**
   * ИД классов, объекты которых допустимы в связи
   *
   * @return String[] - перечень ИД классов, допустимых в связи
   */
  String[] classIds() default {
      "S5Object" };

  /**
   * Набор необязательных параметров связи {@link LinkInfo#params()}
   *
   * @return {@link AOptionSet} - аннотация наборов необязательных параметров
   */
  AOptionSet extraParams() default @AOptionSet;
}
