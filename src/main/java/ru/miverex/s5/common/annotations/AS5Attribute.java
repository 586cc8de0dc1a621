package ru.miverex.s5.common.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import ru.miverex.tslib.utils.annotations.ADataType;
import ru.miverex.tslib.utils.annotations.ANameable;
import ru.miverex.tslib.utils.annotations.AOptionSet;

/**
 * Аннотация поля-атрибута сущности.
 *
 * @see S5AnnotationParser
 * @see ANameable
 * @see AOptionSet
 */
@Retention( RetentionPolicy.RUNTIME )
@Target( ElementType.FIELD )
public @interface AS5Attribute {

  /**
   * Полное строковое наименование атрибута {@link AttrInfo}.
   * <p>
   * Описание и имя используются как ключи локализации в ресурсах {@code messages} пакета интерфейса сущности; если
   * ключ не найден, строка используется как есть.
   *
   * @return {@link ANameable} - аннотация полного строкового наименования
   */
  ANameable nm();

  /**
   * Тип значения атрибута {@link AttrInfo#dataType()}
   *
   * @return {@link ADataType} - аннотация типа данных
   */
  ADataType type();

  /**
   * Признак системного атрибута
   *
   * @return boolean - признак системного атрибута
   */
  boolean isSystem() default true;

  /**
   * Набор необязательных параметров атрибута {@link AttrInfo#params()}
   *
   * @return {@link AOptionSet} - аннотация наборов необязательных параметров
   */
  AOptionSet extraParams() default @AOptionSet;
}
