package ru.miverex.s5.utils.rings;

import java.util.Arrays;

/**
 * Double Ring Buffer. <br>
 *
 */
public class S5DoubleRing
    extends S5AbstractRing {

  /**
   * Значения в буфере.
   */
  private final double[] values;

  /**
   * Конструктор класса. <br>
   *
   * @param aCapacity int емкость (размер) буфера.
   */
  public S5DoubleRing( int aCapacity ) {
    super( aCapacity );
    values = new double[aCapacity];
    // clear() is overridden to fill values, so it may only run after the array is assigned.
    clear();
  }

  /**
   * Конструктор копирования. <br>
   *
   * @param aSource S5DoubleRing исходный буфер.
   */
  public S5DoubleRing( S5DoubleRing aSource ) {
    super( aSource );
    // Arrays.copyOf gives this ring its own array, so later adds to either ring do not show in the
    // other.
    values = Arrays.copyOf( aSource.values, aSource.capacity() );
  }

  /**
   * Возвращает значение с указанным порядковым номером записи в буфере. <br>
   * Нумерация с 0.
   *
   * @param aIndex int порядковый номер записи (0 первая).
   * @return double значение.
   */
  public double get( int aIndex ) {
    return values[index( aIndex )];
  }

  /**
   * Добавляет в буфер новое значение. <br>
   *
   * @param aValue double значение.
   */
  public void add( double aValue ) {
    values[newIndex()] = aValue;
  }

  /**
   * @see IClearable#clear()
   */
  @Override
  public void clear() {
    super.clear();
    Arrays.fill( values, 0.0 );
  }

}
