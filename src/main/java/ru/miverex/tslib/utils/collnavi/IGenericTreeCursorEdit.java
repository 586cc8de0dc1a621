package ru.miverex.tslib.utils.collnavi;

/**
 * Редактируемый курсор по узлам дерева.
 * <p>
 * Дополняет {@link IGenericTreeCursor} методами перемещения к родительскому и дочернему узлам.
 */
public interface IGenericTreeCursorEdit<E>
    extends IGenericTreeCursor<E>, IGenericCursorEdit<E> {

  /**
   * Позволяет управлять флагом перемещения по дереву.
   *
   * @param aOverTree boolean - <code>true</code> сделать разрешенным перемещение по дереву / <code>false</code>
   *          запретить перемещение по дереву
   */
  void setMovingOnTree( boolean aOverTree );

  /**
   * Перейти к родительскому элементу.
   *
   * @return boolean - <code>true</code> текущий узел изменился / <code>false</code> текущий узел не изменился
   */
  boolean moveToParent();

  /**
   * Перейти к дочернему элементу.
   *
   * @return boolean - <code>true</code> текущий узел изменился / <code>false</code> текущий узел не изменился
   */
  boolean moveToChild();

}
