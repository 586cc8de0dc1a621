package ru.miverex.tslib.utils.collections.wrappers;

import java.util.Arrays;

import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.utils.collections.IList;

/**
 * Read-only {@link IList} view of an array: later changes of the array elements are seen through the wrapper.
 *
 * @param <E> - the type of elements
 */
public class ElemArrayWrapper<E>
    extends ElemListWrapper<E> {

  private static final long serialVersionUID = 157157L;

  /**
   * Constructor.
   *
   * @param aArray &lt;E&gt;[] - the wrapped array
   * @throws TsNullArgumentRtException argument = <code>null</code>
   */
  public ElemArrayWrapper( E[] aArray ) {
    super( Arrays.asList( TsNullArgumentRtException.checkNull( aArray ) ) );
  }

}
