package ru.miverex.s5.common.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import ru.miverex.tslib.utils.annotations.ANameable;
import ru.miverex.tslib.utils.annotations.AOptionSet;

/**
 * Аннотация интерфейса сущности, описывающая класс S5.
 *
 * @see S5AnnotationParser
 * @see ANameable
 * @see AOptionSet
 * @see IBasicClassInfo
 */
@Retention( RetentionPolicy.RUNTIME )
@Target( ElementType.TYPE )
public @interface AS5Class {

  /**
   * Полное строковое наименование класса {@link IBasicClassInfo}.
   * <p>
   * ИД, описание и имя используются как ключи локализации в ресурсах {@code messages} пакета интерфейса сущности; если
   * ключ не найден, строка используется как есть.
   *
   * @return {@link ANameable} - аннотация полного строкового наименования
   */
  ANameable nm();

  /**
   * Ид родительского класса {@link IBasicClassInfo#parentClassId()}
   *
   * @return String - ИД класса
   */
  String parentId() default "S5Object";

  /**
   * Признак системного класса
   *
   * @return boolean - признак системного класса
   */
  boolean isSystem() default true;

  /**
   * Набор необязательных параметров класса {@link IBasicClassInfo#params()}
   *
   * @return {@link AOptionSet} - аннотация наборов необязательных параметров
   */
  AOptionSet extraParams() default @AOptionSet;
}
