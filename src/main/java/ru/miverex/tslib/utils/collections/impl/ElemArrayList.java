package ru.miverex.tslib.utils.collections.impl;

import java.util.ArrayList;
import java.util.Collection;

import ru.miverex.tslib.error.TsIllegalArgumentRtException;
import ru.miverex.tslib.error.TsItemAlreadyExistsRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.utils.collections.IListEdit;
import ru.miverex.tslib.utils.collections.basis.ITsFastIndexCollectionTag;
import ru.miverex.tslib.utils.collections.basis.ITsReferenceCollection;
import ru.miverex.tslib.utils.collections.wrappers.ElemListWrapper;

/**
 * Editable list of elements backed by an array, with fast access by index.
 * <p>
 * A list created without duplicates ignores the addition of an element already in the list.
 *
 * @param <E> - the type of elements
 */
public class ElemArrayList<E>
    extends ElemListWrapper<E>
    implements IListEdit<E>, ITsFastIndexCollectionTag<E> {

  private static final long serialVersionUID = 157157L;

  private final boolean allowDuplicates;

  /**
   * Constructor.
   *
   * @param aCapacity int - initial capacity
   * @param aAllowDuplicates boolean - <code>true</code> to allow equal elements in the list
   */
  public ElemArrayList( int aCapacity, boolean aAllowDuplicates ) {
    super( new ArrayList<>( Math.max( aCapacity, 0 ) ) );
    allowDuplicates = aAllowDuplicates;
  }

  /**
   * Constructor of the list with duplicates allowed.
   */
  public ElemArrayList() {
    this( 10, true );
  }

  /**
   * Constructor of the list with duplicates allowed.
   *
   * @param aCapacity int - initial capacity
   */
  public ElemArrayList( int aCapacity ) {
    this( aCapacity, true );
  }

  /**
   * Constructor.
   *
   * @param aAllowDuplicates boolean - <code>true</code> to allow equal elements in the list
   */
  public ElemArrayList( boolean aAllowDuplicates ) {
    this( 10, aAllowDuplicates );
  }

  /**
   * Constructor of the list with duplicates allowed, filled with the elements.
   *
   * @param aElems &lt;E&gt;[] - initial elements
   */
  @SafeVarargs
  public ElemArrayList( E... aElems ) {
    this( aElems.length, true );
    addAll( aElems );
  }

  /**
   * Constructor of the list with duplicates allowed, filled with the elements of the collection.
   *
   * @param aSource {@link ITsReferenceCollection} - initial elements
   */
  public ElemArrayList( ITsReferenceCollection<E> aSource ) {
    this( aSource.size(), true );
    addAll( aSource );
  }

  /**
   * Makes room for the specified number of elements without further reallocation.
   *
   * @param aCapacity int - required capacity
   */
  public void ensureCapacity( int aCapacity ) {
    ((ArrayList<E>)items).ensureCapacity( aCapacity );
  }

  /**
   * Copies the elements, so that a collection may be added to itself.
   *
   * @param <E> - the type of elements
   * @param aColl {@link Iterable} - the source
   * @return {@link ArrayList} - the copy
   */
  static <E> ArrayList<E> copy( Iterable<E> aColl ) {
    ArrayList<E> l = new ArrayList<>();
    for( E e : aColl ) {
      l.add( e );
    }
    return l;
  }

  @Override
  public int add( E aElem ) {
    int n = items.size();
    insert( n, aElem );
    return items.size() > n ? n : items.indexOf( aElem );
  }

  @Override
  public void addAll( E... aElems ) {
    for( E e : aElems ) {
      add( e );
    }
  }

  @Override
  public void addAll( ITsReferenceCollection<E> aColl ) {
    addAll( copy( aColl ) );
  }

  @Override
  public void addAll( Collection<E> aElems ) {
    for( E e : aElems ) {
      add( e );
    }
  }

  @Override
  public void setAll( ITsReferenceCollection<E> aColl ) {
    setAll( copy( aColl ) );
  }

  @Override
  public void setAll( Collection<E> aColl ) {
    Collection<E> c = new ArrayList<>( aColl );
    clear();
    addAll( c );
  }

  @Override
  public void setAll( E... aElems ) {
    clear();
    addAll( aElems );
  }

  @Override
  public void clear() {
    items.clear();
  }

  @Override
  public int remove( E aElem ) {
    int index = items.indexOf( aElem );
    if( index >= 0 ) {
      items.remove( index );
    }
    return index;
  }

  @Override
  public E remove( int aIndex ) {
    checkIndex( aIndex );
    return items.remove( aIndex );
  }

  @Override
  public E set( int aIndex, E aElem ) {
    checkIndex( aIndex );
    TsNullArgumentRtException.checkNull( aElem );
    int index = items.indexOf( aElem );
    TsItemAlreadyExistsRtException.checkTrue( !allowDuplicates && index >= 0 && index != aIndex );
    return items.set( aIndex, aElem );
  }

  @Override
  public void insert( int aIndex, E aElem ) {
    TsNullArgumentRtException.checkNull( aElem );
    TsIllegalArgumentRtException.checkTrue( aIndex < 0 || aIndex > items.size() );
    if( allowDuplicates || !items.contains( aElem ) ) {
      items.add( aIndex, aElem );
    }
  }

  @Override
  public void insert( int aIndex, E[] aElems ) {
    int i = aIndex;
    for( E e : aElems ) {
      int n = items.size();
      insert( i, e );
      i += items.size() - n;
    }
  }

  @Override
  public void insert( int aIndex, ITsReferenceCollection<E> aElems ) {
    insert( aIndex, copy( aElems ) );
  }

  @Override
  public void insert( int aIndex, Collection<E> aElems ) {
    insert( aIndex, (E[])aElems.toArray() );
  }

  @Override
  public void remove( int aFromIndex, int aToIndex ) {
    TsIllegalArgumentRtException.checkTrue( aFromIndex < 0 || aFromIndex > aToIndex || aToIndex > items.size() );
    items.subList( aFromIndex, aToIndex ).clear();
  }

}
