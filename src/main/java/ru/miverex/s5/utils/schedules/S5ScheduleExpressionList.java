/*
 * Holds schedule expressions in an array-backed list and renders them as text, one expression per
 * line, with every line tab-indented when more than one expression is held.
 */
package ru.miverex.s5.utils.schedules;

import ru.miverex.tslib.utils.collections.impl.ElemArrayList;

/**
 * Список выражений расписаний.
 *
 */
public class S5ScheduleExpressionList
    extends ElemArrayList<IScheduleExpression> {

  /**
   * Идентификатор сериализации.
   */
  private static final long serialVersionUID = 157157L;

  /**
   * Пустой конструктор.
   */
  public S5ScheduleExpressionList() {
    super();
  }

  /**
   * Конструктор.
   *
   * @param aElems IScheduleExpression список элементов.
   */
  public S5ScheduleExpressionList( IScheduleExpression... aElems ) {
    super( aElems );
  }

  /**
   * @see java.lang.Object#toString()
   */
  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    // With two items A and B the result is "\n\tA\n\tB"; a single item gives only its own text,
    // and an empty list gives "".
    if( size() > 1 ) {
      sb.append( '\n' );
      sb.append( '\t' );
    }
    int n = size();
    for( int index = 0; index < n; index++ ) {
      sb.append( get( index ).toString() );
      if( index + 1 < n ) {
        sb.append( '\n' );
        sb.append( '\t' );
      }
    }
    return sb.toString();
  }

}
