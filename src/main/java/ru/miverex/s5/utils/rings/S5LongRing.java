package ru.miverex.s5.utils.rings;

import java.util.Arrays;

/**
 * Long Ring Buffer. <br>
 *
 */
public class S5LongRing
    extends S5AbstractRing {

  /**
   * Значения в буфере.
   */
  private final long[] values;

  /**
   * Конструктор класса. <br>
   *
   * @param aCapacity int емкость (размер) буфера.
   */
  public S5LongRing( int aCapacity ) {
    super( aCapacity );
    values = new long[aCapacity];
    // clear() is overridden to fill values, so it may only run after the array is assigned.
    clear();
  }

  /**
   * Конструктор копирования. <br>
   *
   * @param aSource S5LongRing исходный буфер.
   */
  public S5LongRing( S5LongRing aSource ) {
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
   * @return long значение.
   */
  public long get( int aIndex ) {
    return values[index( aIndex )];
  }

  /**
   * Добавляет в буфер новое значение. <br>
   *
   * @param aValue long значение.
   */
  public void add( long aValue ) {
    values[newIndex()] = aValue;
  }

  /**
   * @see IClearable#clear()
   */
  @Override
  public void clear() {
    super.clear();
    Arrays.fill( values, 0L );
  }

}
