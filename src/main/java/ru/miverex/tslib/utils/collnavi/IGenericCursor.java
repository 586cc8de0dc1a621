package ru.miverex.tslib.utils.collnavi;

import ru.miverex.tslib.utils.misc.IGenericChangeEventProducerEx;

/**
 * Курсор. Базовый интерфейс позиционируемой обобщенной структуры.
 *
 * @param <E> - тип элемента итерации
 */
public interface IGenericCursor<E>
    extends IGenericChangeEventProducerEx {

  /**
   * Вернуть текущую позицию <code>E</code>.
   *
   * @return E - текущая позиция или <code>null</code>, если позиция не определена
   */
  E pos();

  /**
   * Флаг возможности перемещения через "конец" структуры.
   *
   * @return boolean - <code>true</code> выход за границы ведет к перемещению на противоположный конец структуры<br>
   *         <code>false</code> - в обратном случае
   */
  boolean isMovingWrapOn();

}
