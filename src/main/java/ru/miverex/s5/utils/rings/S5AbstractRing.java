package ru.miverex.s5.utils.rings;

import java.io.Serializable;

import ru.miverex.tslib.error.TsIllegalArgumentRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;

/**
 * Базовый класс кольцевого буфера постоянной емкости. Наследник хранит значения в своем массиве, а базовый класс
 * дает номера ячеек: при заполненном буфере новое значение заменяет самое старое.
 * <p>
 * Записи нумеруются от самой старой (0) до самой новой (size - 1).
 */
public abstract class S5AbstractRing
    implements Serializable {

  private static final long serialVersionUID = 157157L;

  private final int capacity;
  /**
   * Physical slot of the oldest record.
   */
  private int       head;
  private int       size;

  /**
   * Конструктор. Не вызывает {@link #clear()}: массив наследника еще не создан.
   *
   * @param aCapacity int емкость буфера (&gt; 0)
   * @throws TsIllegalArgumentRtException емкость &lt;= 0
   */
  protected S5AbstractRing( int aCapacity ) {
    TsIllegalArgumentRtException.checkTrue( aCapacity <= 0 );
    capacity = aCapacity;
  }

  /**
   * Конструктор копирования.
   *
   * @param aSource {@link S5AbstractRing} исходный буфер
   * @throws TsNullArgumentRtException аргумент = null
   */
  protected S5AbstractRing( S5AbstractRing aSource ) {
    TsNullArgumentRtException.checkNull( aSource );
    capacity = aSource.capacity;
    head = aSource.head;
    size = aSource.size;
  }

  /**
   * @return int емкость буфера
   */
  public int capacity() {
    return capacity;
  }

  /**
   * @return int количество записей в буфере
   */
  public int size() {
    return size;
  }

  /**
   * Удаляет все записи.
   */
  public void clear() {
    head = 0;
    size = 0;
  }

  /**
   * Возвращает ячейку массива записи с порядковым номером.
   *
   * @param aIndex int порядковый номер записи (0 - самая старая)
   * @return int ячейка массива
   * @throws TsIllegalArgumentRtException номер за границами [0, size)
   */
  protected int index( int aIndex ) {
    if( aIndex < 0 || aIndex >= size ) {
      throw new TsIllegalArgumentRtException( "index = %d, size = %d", //$NON-NLS-1$
          Integer.valueOf( aIndex ), Integer.valueOf( size ) );
    }
    return (head + aIndex) % capacity;
  }

  /**
   * Выделяет ячейку для новой записи. При заполненном буфере это ячейка самой старой записи.
   *
   * @return int ячейка массива
   */
  protected int newIndex() {
    if( size < capacity ) {
      return (head + size++) % capacity;
    }
    int retValue = head;
    head = (head + 1) % capacity;
    return retValue;
  }
}
