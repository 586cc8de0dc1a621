package ru.miverex.tslib.utils.collnavi;

/**
 * Редактируемый курсор обобщенной структуры.
 *
 * @param <E> - тип элемента итерации
 */
public interface IGenericCursorEdit<E>
    extends IGenericCursor<E> {

  /**
   * Позиционировать курсор в элементе aItem.
   *
   * @param aItem E - новая позиция курсора. Если она равна текущей, метод ничего не делает и возвращает
   *          <code>false</code>.
   * @return boolean - признак фактического перемещения курсора
   */
  boolean setPos( E aItem );

  /**
   * Переместить курсор.
   *
   * @param aDirection {@link ETsMoveDirection} - направление перемещения
   * @return boolean - признак фактического перемещения курсора
   * @throws TsNullArgumentRtException направление равно null
   */
  boolean moveCursor( ETsMoveDirection aDirection );

  /**
   * Возвращает <code>true</code> если есть возможно переместить курсор в требуемом направлении.
   * <p>
   * При <code>true</code> {@link #moveCursor(ETsMoveDirection)} позволяет переместить курсор в требуемом направлении.
   *
   * @param aDirection {@link ETsMoveDirection} - направление перемещения
   * @return boolean - возможно перемещение курсора в указанном направлении
   */
  boolean canMove( ETsMoveDirection aDirection );

  /**
   * Сообщает слушателям об изменении текущего элемента pos().
   * <p>
   * Используется владельцем курсора, когда содержимое текущей позиции изменилось без перемещения курсора.
   */
  void informOnItemChange();

  /**
   * Установка флаг возможности перемещения через "конец" структуры.
   *
   * @param aWrap boolean - <code>true</code> выход за границы ведет к перемещению на противоположный конец структуры
   */
  void setMovingWrapOn( boolean aWrap );

}
