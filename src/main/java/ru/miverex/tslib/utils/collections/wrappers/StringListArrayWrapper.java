package ru.miverex.tslib.utils.collections.wrappers;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import ru.miverex.tslib.error.TsIllegalArgumentRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.utils.collections.CollectionsUtils;
import ru.miverex.tslib.utils.collections.IStringList;

/**
 * Read-only {@link IStringList} view of a string array: later changes of the array elements are seen through the
 * wrapper.
 */
public class StringListArrayWrapper
    implements IStringList, Serializable {

  private static final long serialVersionUID = 157157L;

  /**
   * The wrapped strings.
   */
  protected final List<String> items;

  /**
   * Constructor.
   *
   * @param aArray String[] - the wrapped array
   * @throws TsNullArgumentRtException argument = <code>null</code>
   */
  public StringListArrayWrapper( String[] aArray ) {
    this( Arrays.asList( TsNullArgumentRtException.checkNull( aArray ) ) );
  }

  /**
   * Constructor for subclasses wrapping a {@link List}.
   *
   * @param aSource {@link List} - the wrapped list
   * @throws TsNullArgumentRtException argument = <code>null</code>
   */
  protected StringListArrayWrapper( List<String> aSource ) {
    items = TsNullArgumentRtException.checkNull( aSource );
  }

  /**
   * Checks the index of an existing element.
   *
   * @param aIndex int - the index
   * @throws TsIllegalArgumentRtException index out of range [0, size()-1]
   */
  protected void checkIndex( int aIndex ) {
    TsIllegalArgumentRtException.checkTrue( aIndex < 0 || aIndex >= items.size() );
  }

  @Override
  public String get( int aIndex ) {
    checkIndex( aIndex );
    return items.get( aIndex );
  }

  @Override
  public int indexOf( String aElem ) {
    return items.indexOf( aElem );
  }

  @Override
  public boolean hasElem( String aElem ) {
    return items.contains( aElem );
  }

  @Override
  public boolean isEmpty() {
    return items.isEmpty();
  }

  @Override
  public int size() {
    return items.size();
  }

  @Override
  public Iterator<String> iterator() {
    return items.iterator();
  }

  @Override
  public String[] toArray() {
    return items.toArray( new String[items.size()] );
  }

  @Override
  public String toString() {
    return CollectionsUtils.countableCollectionToString( this );
  }

  @Override
  public boolean equals( Object aObj ) {
    return aObj == this || aObj instanceof IStringList l && CollectionsUtils.equalsStrict( this, l );
  }

  @Override
  public int hashCode() {
    return items.hashCode();
  }

}
