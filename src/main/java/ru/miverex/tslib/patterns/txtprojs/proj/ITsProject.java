package ru.miverex.tslib.patterns.txtprojs.proj;

/**
 * Проект - набор единиц хранения данных {@link IProjDataUnit}, сохраняемых вместе.
 */
public interface ITsProject {

  /**
   * Регистрирует единицу хранения данных в проекте.
   *
   * @param aUnitId String - идентификатор единицы (ИД-путь)
   * @param aUnit {@link IProjDataUnit} - единица хранения
   * @param aIsMain boolean - признак основной (а не вспомогательной) единицы проекта
   */
  void registerUnit( String aUnitId, IProjDataUnit aUnit, boolean aIsMain );

}
