package ru.miverex.tslib.utils.misc;

/**
 * Слушатель любых изменений.
 *
 */
public interface IGenericChangeListener {

  /**
   * Срабатывает при изменении каких либо данных.
   *
   * @param aSource Object - провокатор изменений
   */
  void onGenericChanged( Object aSource );

}
