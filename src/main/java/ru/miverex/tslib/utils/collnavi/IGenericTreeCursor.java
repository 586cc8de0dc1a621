package ru.miverex.tslib.utils.collnavi;

/**
 * Интерфейс курсора по узлам дерева.
 */
@SuppressWarnings( "javadoc" )
public interface IGenericTreeCursor<E>
    extends IGenericCursor<E> {

  /**
   * Флаг перемещения по дереву.
   *
   * @return boolean - <code>true</code> разрешено вертикальное перемещение по дереву / <code>false</code> запрещено
   *         вертикальное перемещение
   */
  boolean isMovingOverTree();

}
