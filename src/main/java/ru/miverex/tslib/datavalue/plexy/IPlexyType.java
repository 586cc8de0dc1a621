package ru.miverex.tslib.datavalue.plexy;

import ru.miverex.tslib.datavalue.IDataType;

/**
 * Тип значения любой сложности и структуры.
 * <p>
 * Плексовый тип значения содержит информацию для корректной интерпретации данных или базы данных, содержащих значения
 * типа {@link IPlexyValue}.
 *
 */
public interface IPlexyType {

  /**
   * Вид значения типа.
   *
   * @return {@link EPlexyKind} - вид значения
   */
  EPlexyKind kind();

  /**
   * Тип данных атомарных и объектных значений
   *
   * @return {@link IDataType} - тип данных атомарных или объектных значений
   */
  IDataType dataType();

  /**
   * Возвращает класс ссылок - элементов плексового значения.
   * <p>
   * Если данный тип не {@link EPlexyKind#REFERENCE reference} или {@link EPlexyKind#REF_LIST reference list}, то метод
   * генерирует исключение.
   *
   * @return {@link Class} - класс ссылок
   * @throws TsUnsupportedFeatureRtException метод вызван для типа, не являющиеся ссылкой или списком ссылок
   */
  Class<?> refClass();

  // ------------------------------------------------------------------------------------
  // Constants
  //

  IPlexyType NONE = new InternalNullPlexyType();

}
