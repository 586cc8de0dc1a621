package ru.miverex.tslib.utils.collections.wrappers;

import java.io.Serializable;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import ru.miverex.tslib.error.TsIllegalArgumentRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.utils.collections.CollectionsUtils;
import ru.miverex.tslib.utils.collections.IList;

/**
 * Read-only {@link IList} view of a {@link List}: later changes of the wrapped list are seen through the wrapper.
 *
 * @param <E> - the type of elements
 */
public class ElemListWrapper<E>
    implements IList<E>, Serializable {

  private static final long serialVersionUID = 157157L;

  /**
   * The wrapped list.
   */
  protected final List<E> items;

  /**
   * Constructor.
   *
   * @param aSource {@link List} - the wrapped list
   * @throws TsNullArgumentRtException argument = <code>null</code>
   */
  public ElemListWrapper( List<E> aSource ) {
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
  public E get( int aIndex ) {
    checkIndex( aIndex );
    return items.get( aIndex );
  }

  @Override
  public int indexOf( E aElem ) {
    return items.indexOf( aElem );
  }

  @Override
  public boolean hasElem( E aElem ) {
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
  public Iterator<E> iterator() {
    return Collections.unmodifiableList( items ).iterator();
  }

  @Override
  public E[] toArray( E[] aArray ) {
    return items.toArray( aArray );
  }

  @Override
  public Object[] toArray() {
    return items.toArray();
  }

  @Override
  public String toString() {
    return CollectionsUtils.countableCollectionToString( this );
  }

  @Override
  public boolean equals( Object aObj ) {
    return aObj == this || aObj instanceof IList<?> l && CollectionsUtils.equalsStrict( this, (IList<E>)l );
  }

  @Override
  public int hashCode() {
    return items.hashCode();
  }

}
