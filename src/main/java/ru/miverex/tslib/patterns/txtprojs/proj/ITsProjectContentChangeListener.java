package ru.miverex.tslib.patterns.txtprojs.proj;

/**
 * Объект - слушатель события изменения содержимого проекта или одного из его составных элементов.
 *
 * @see ITsProjectContentChangeProducer
 */
public interface ITsProjectContentChangeListener {

  /**
   * Обработчик события "содержимое изменено".
   *
   * @param aSource Object - источник события
   * @param aSkipStyleSaving boolean - признак режима изменения содержимого
   */
  void onContentChanged( Object aSource, boolean aSkipStyleSaving );

}
