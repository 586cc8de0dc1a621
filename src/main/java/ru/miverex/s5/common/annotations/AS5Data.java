package ru.miverex.s5.common.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import ru.miverex.tslib.utils.annotations.ADataType;
import ru.miverex.tslib.utils.annotations.ANameable;
import ru.miverex.tslib.utils.annotations.AOptionSet;

/**
 * Аннотация поля-данного объекта
 *
 * @see S5AnnotationParser
 * @see ANameable
 * @see AOptionSet
 */
@Retention( RetentionPolicy.RUNTIME )
@Target( ElementType.FIELD )
public @interface AS5Data {

  /**
   * Полное строковое наименование данного {@link DataInfo}.
   * <p>
   * Описание и имя используются как ключи локализации в ресурсах {@code messages} пакета интерфейса сущности; если
   * ключ не найден, строка используется как есть.
   *
   * @return {@link ANameable} - аннотация полного строкового наименования
   */
  ANameable nm();

  /**
   * Флаг текущих данных {@link DataInfo#isCurrData()}
   *
   * @return boolean - флаг текущих данных
   */
  boolean isCurrData() default true;

  /**
   * Флаг исторических данных {@link DataInfo#isHistData()}
   *
   * @return boolean - флаг исторических данных
   */
  boolean isHistData() default false;

  /**
   * Флаг данных, периодически синхронизируемых с сервером {@link DataInfo#isSyncData()}
   *
   * @return boolean - флаг данных, периодически синхронизируемых с сервером
   */
  boolean isSyncData() default false;

  /**
   * Период синхронизации с сервером данных флага {@link DataInfo#isSyncData()} {@link DataInfo#syncDataDeltaT()}
   *
   * @return long - период синхронизации с сервером
   */
  long syncDataDeltaT() default 1000;

  /**
   * Тип значения данного
   *
   * @return {@link ADataType} - аннотация типа данных
   */
  ADataType type();

  /**
   * Набор необязательных параметров данного {@link DataInfo#params()}
   *
   * @return {@link AOptionSet} - аннотация наборов необязательных параметров
   */
  AOptionSet extraParams() default @AOptionSet;
}
