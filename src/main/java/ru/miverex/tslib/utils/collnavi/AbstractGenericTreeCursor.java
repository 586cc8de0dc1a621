package ru.miverex.tslib.utils.collnavi;

import java.util.Objects;

/**
 * Курсор по дереву элементов.
 * <p>
 * Базовый класс для реализации конкретных курсоров по деревьям.
 *
 * @param <T> - тип узла дерева
 */
@SuppressWarnings( "javadoc" )
public abstract class AbstractGenericTreeCursor<T>
    extends AbstractGenericCursor<T>
    implements IGenericTreeCursorEdit<T> {

  /**
   * On by default, and changing it fires no event.
   */
  private boolean movingOverTree = true;

  @Override
  public boolean isMovingOverTree() {
    return movingOverTree;
  }

  @Override
  public void setMovingOnTree( boolean aOverTree ) {
    movingOverTree = aOverTree;
  }

  @Override
  public boolean moveToParent() {
    // Success is judged only by comparing pos() before and after. When the subclass leaves the
    // position unchanged, for example when there is no parent, nothing fires and false is
    // returned.
    T oldItem = pos();
    doMoveToParent();
    T newItem = pos();
    if( !Objects.equals( oldItem, newItem ) ) {
      genericChangeListenersHolder.fireChangeEvent();
      return true;
    }
    return false;
  }

  @Override
  public boolean moveToChild() {
    T oldItem = pos();
    doMoveToChild();
    T newItem = pos();
    if( !Objects.equals( oldItem, newItem ) ) {
      genericChangeListenersHolder.fireChangeEvent();
      return true;
    }
    return false;
  }

  // ------------------------------------------------------------------------------------
  // Прото- (или абстрактные) методы
  //
  /**
   * Родительский узел.
   * <p>
   * Перемещает курсор к родительскому узлу текущей позиции. Текущей позицией остается прежний элемент, если
   * родительский узел не определен.
   */
  protected abstract void doMoveToParent();

  /**
   * Дочерний узел. Какой именно, определяется потомком.
   */
  protected abstract void doMoveToChild();

}
