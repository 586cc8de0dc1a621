package ru.miverex.tslib.utils.collnavi;

import java.util.Objects;

import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.utils.misc.GenericChangeListenersHolder;
import ru.miverex.tslib.utils.misc.IGenericChangeListener;

/**
 * Курсор. Базовый класс для реализации {@link IGenericCursorEdit}.
 * <p>
 * Содержит реализацию работы со слушателями {@link IGenericChangeListener}, предоставляет методы для открытых методов
 * курсора.<br>
 * Конкретная реализация курсора должна заключаться лишь в переопределении абстрактных методов.
 *
 * @param <E> - тип элемента итерации
 */
@SuppressWarnings( "javadoc" )
public abstract class AbstractGenericCursor<E>
    implements IGenericCursorEdit<E> {

  /**
   * Built with this cursor as the event source. All change events go through it, so pauseFiring
   * and resumeFiring also govern events from setPos and moves.
   */
  protected final GenericChangeListenersHolder genericChangeListenersHolder;

  /**
   * Off by default, and changing it fires no event.
   */
  private boolean movingWrapOn = false;

  public AbstractGenericCursor() {
    genericChangeListenersHolder = new GenericChangeListenersHolder( this );
  }

  @Override
  public void addGenericChangeListener( IGenericChangeListener aListener ) {
    genericChangeListenersHolder.addGenericChangeListener( aListener );
  }

  @Override
  public void removeGenericChangeListener( IGenericChangeListener aListener ) {
    genericChangeListenersHolder.removeGenericChangeListener( aListener );
  }

  @Override
  public void pauseFiring() {
    genericChangeListenersHolder.pauseFiring();
  }

  @Override
  public void resumeFiring( boolean aFireDelayed ) {
    genericChangeListenersHolder.resumeFiring( aFireDelayed );
  }

  @Override
  public boolean setPos( E aItem ) {
    E oldItem = pos();
    // Equal positions, including both null, return early, so doSetPos only ever receives a
    // different item.
    if( Objects.equals( aItem, oldItem ) ) {
      return false;
    }
    doSetPos( aItem );
    // The position is read again because the implementation may refuse or adjust the item. The
    // event fires and true is returned only on an actual change.
    E newItem = pos();
    if( !Objects.equals( oldItem, newItem ) ) {
      genericChangeListenersHolder.fireChangeEvent();
      return true;
    }
    return false;
  }

  @Override
  public boolean moveCursor( ETsMoveDirection aDirection ) {
    // canMove rejects a null direction before anything else, so a null direction throws here
    // rather than moving.
    if( !canMove( aDirection ) ) {
      return false;
    }
    E oldItem = pos();
    doMoveCursor( aDirection );
    E newItem = pos();
    // Same rule as setPos: a move that leaves pos() unchanged fires nothing and returns false.
    if( !Objects.equals( oldItem, newItem ) ) {
      genericChangeListenersHolder.fireChangeEvent();
      return true;
    }
    return false;
  }

  @Override
  public boolean canMove( ETsMoveDirection aDirection ) {
    TsNullArgumentRtException.checkNull( aDirection );
    return doCanMove( aDirection );
  }

  @Override
  public boolean isMovingWrapOn() {
    return movingWrapOn;
  }

  @Override
  public void informOnItemChange() {
    // Fires even though pos() is unchanged, to report a change in the current item's content.
    genericChangeListenersHolder.fireChangeEvent();
  }

  @Override
  public void setMovingWrapOn( boolean aWrap ) {
    movingWrapOn = aWrap;
  }

  // ------------------------------------------------------------------------------------
  // Прото- (или абстрактные) методы
  //
  /**
   * Вернуть текущую позицию
   *
   * @return E - текущая позиция или <code>null</code>
   */
  @Override
  public abstract E pos();

  /**
   * Позиционировать курсор. Вызывается только когда aItem != текущая позиция курсора.
   * <p>
   * Вызывается из {@link #setPos(Object)}; событие об изменении позиции генерирует вызывающий метод.
   *
   * @param aItem E - новая позиция курсора
   */
  protected abstract void doSetPos( E aItem );

  /**
   * Инструкции перемещения.
   * <p>
   * Вызывается из {@link #moveCursor(ETsMoveDirection)} только если {@link #canMove(ETsMoveDirection)} вернул
   * <code>true</code>; событие об изменении позиции генерирует вызывающий метод.
   *
   * @param aDirection {@link ETsMoveDirection} - направление перемещения
   */
  protected abstract void doMoveCursor( ETsMoveDirection aDirection );

  /**
   * Имеется ли возможность выполнить перемещение в указанном направлении.
   * <p>
   * Вызывается из {@link #canMove(ETsMoveDirection)} после проверки аргумента на <code>null</code>.
   *
   * @param aDirection {@link ETsMoveDirection} - направление перемещения
   * @return boolean - <code>true</code> если есть возможность выполнить перемещение в указанном направлении
   */
  protected abstract boolean doCanMove( ETsMoveDirection aDirection );

}
