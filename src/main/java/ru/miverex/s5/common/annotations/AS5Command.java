package ru.miverex.s5.common.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import ru.miverex.tslib.utils.annotations.ANameable;
import ru.miverex.tslib.utils.annotations.ANamedDataType;
import ru.miverex.tslib.utils.annotations.AOptionSet;

/**
 * Аннотация поля-команды сущности.
 *
 * @see S5AnnotationParser
 * @see ANameable
 * @see AOptionSet
 * @see INamedDataType
 */
@Retention( RetentionPolicy.RUNTIME )
@Target( ElementType.FIELD )
public @interface AS5Command {

  /**
   * Полное строковое наименование команды {@link CmdInfo}.
   * <p>
   * Описание и имя используются как ключи локализации в ресурсах {@code messages} пакета интерфейса сущности; если
   * ключ не найден, строка используется как есть.
   *
   * @return {@link ANameable} - аннотация полного строкового наименования
   */
  ANameable nm();

  /**
   * Типизированные аргументы команды {@link INamedDataType}
   *
   * @return ANamedDataType[] - массив типизированных аргументов
   */
  ANamedDataType[] args() default {};

  /**
   * Набор необязательных параметров команды {@link CmdInfo#params()}
   *
   * @return {@link AOptionSet} - аннотация наборов необязательных параметров
   */
  AOptionSet extraParams() default @AOptionSet;
}
