package ru.miverex.tslib.error;

import java.util.Collection;

/**
 * Checks of method arguments.
 */
public class ErrorUtils {

  /**
   * Checks that the array and all its elements are not <code>null</code>.
   *
   * @param <E> - type of elements
   * @param aArray E[] - the array
   * @return E[] - the argument
   * @throws TsNullArgumentRtException array or any element = <code>null</code>
   */
  public static <E> E[] checkArrayArg( E[] aArray ) {
    TsNullArgumentRtException.checkVarArgs( (Object[])aArray );
    return aArray;
  }

  /**
   * Checks that the array and all its elements are not <code>null</code> and array has at least aMinLength elements.
   *
   * @param aArray Object[] - the array
   * @param aMinLength int - minimal length of the array
   * @throws TsNullArgumentRtException array or any element = <code>null</code>
   * @throws TsIllegalArgumentRtException array is shorter than aMinLength
   */
  public static void checkArrayArg( Object[] aArray, int aMinLength ) {
    TsNullArgumentRtException.checkVarArgs( aArray );
    TsIllegalArgumentRtException.checkTrue( aArray.length < aMinLength );
  }

  /**
   * Checks that the collection and all its elements are not <code>null</code>.
   *
   * @param <E> - type of elements
   * @param aColl {@link Collection} - the collection
   * @return {@link Collection} - the argument
   * @throws TsNullArgumentRtException collection or any element = <code>null</code>
   */
  public static <E> Collection<E> checkCollectionArg( Collection<E> aColl ) {
    TsNullArgumentRtException.checkNull( aColl );
    for( E e : aColl ) {
      TsNullArgumentRtException.checkNull( e );
    }
    return aColl;
  }

  /**
   * No subclasses.
   */
  private ErrorUtils() {
    // nop
  }

}
