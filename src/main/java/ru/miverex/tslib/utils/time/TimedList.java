package ru.miverex.tslib.utils.time;

import ru.miverex.tslib.utils.collections.impl.ElemArrayList;

/**
 * {@link ITimedListEdit} implementation as an array list. Elements are kept in the order they are added.
 *
 * @param <T> - the element type
 */
public class TimedList<T extends ITimestampable>
    extends ElemArrayList<T>
    implements ITimedListEdit<T> {

  private static final long serialVersionUID = 157157L;

  /**
   * Creates an empty list.
   */
  public TimedList() {
    super();
  }

  /**
   * Creates a list of the given elements.
   *
   * @param aElems &lt;T&gt;[] - the elements
   */
  @SafeVarargs
  public TimedList( T... aElems ) {
    super( aElems );
  }

  /**
   * Creates a copy of the list.
   *
   * @param aSource {@link ITimedList} - the source list
   */
  public TimedList( ITimedList<T> aSource ) {
    super( aSource );
  }

}
