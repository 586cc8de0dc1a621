package ru.miverex.tslib.patterns.txtprojs.proj;

/**
 * Объект - источник события изменения содержимого проекта или одного из его составных элементов.
 *
 * @see ITsProjectContentChangeListener
 */
public interface ITsProjectContentChangeProducer {

  /**
   * Добавляет слушателя события изменения контента.
   *
   * @param aListener {@link ITsProjectContentChangeListener} - добавляемый слушатель
   */
  void addProjectContentChangeListener( ITsProjectContentChangeListener aListener );

  /**
   * Удаляет слушателя события изменения контента.
   * <p>
   * Метод ничего не делает, если слушатель не был зарегистрирован методом {@link #addProjectContentChangeListener(
   * ITsProjectContentChangeListener)}.
   *
   * @param aListener {@link ITsProjectContentChangeListener} - удаляемый слушатель
   */
  void removeProjectContentChangeListener( ITsProjectContentChangeListener aListener );
}
