package ru.miverex.tslib.strids.stridable.impl;

import java.io.Serializable;
import java.util.Collection;
import java.util.Iterator;

import ru.miverex.tslib.error.ErrorUtils;
import ru.miverex.tslib.error.TsIllegalArgumentRtException;
import ru.miverex.tslib.error.TsItemAlreadyExistsRtException;
import ru.miverex.tslib.error.TsItemNotFoundRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.strids.stridable.IStridable;
import ru.miverex.tslib.strids.stridable.IStridablesList;
import ru.miverex.tslib.utils.collections.CollectionsUtils;
import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.collections.IListEdit;
import ru.miverex.tslib.utils.collections.IStringList;
import ru.miverex.tslib.utils.collections.IStringListEdit;
import ru.miverex.tslib.utils.collections.basis.ITsReferenceCollection;
import ru.miverex.tslib.utils.collections.impl.ElemArrayList;

/**
 * Base implementation of {@link IStridablesList} as two index-aligned lists: identifiers and items.
 * <p>
 * Also contains the editing methods common to subclasses. Identifiers in the list are unique.
 *
 * @param <E> - type of items in the list
 * @param <L> - type of the identifiers list
 */
public abstract class AbstractStridablesList<E extends IStridable, L extends IStringListEdit>
    implements IStridablesList<E>, Serializable {

  private static final long serialVersionUID = 157157L;

  /**
   * Identifiers of items, <code>idList.get(i)</code> is the identifier of <code>itemList.get(i)</code>.
   */
  protected final L idList;

  /**
   * The items.
   */
  protected final IListEdit<E> itemList = new ElemArrayList<>();

  /**
   * Constructor.
   *
   * @param aIdList &lt;L&gt; - empty list to hold the identifiers
   * @throws TsNullArgumentRtException aIdList = null
   */
  protected AbstractStridablesList( L aIdList ) {
    idList = TsNullArgumentRtException.checkNull( aIdList );
  }

  /**
   * Converts the collection to an array.
   *
   * @param aColl {@link Collection} - the collection
   * @return E[] - the array of collection items
   * @throws TsNullArgumentRtException aColl = null
   */
  @SuppressWarnings( "unchecked" )
  protected E[] collection2array( Collection<E> aColl ) {
    TsNullArgumentRtException.checkNull( aColl );
    return (E[])aColl.toArray( new IStridable[aColl.size()] );
  }

  // ------------------------------------------------------------------------------------
  // Editing
  //

  /**
   * Appends the item to the end of the list.
   *
   * @param aElem &lt;E&gt; - the item
   * @return int - index of the added item
   * @throws TsNullArgumentRtException aElem = null
   * @throws TsItemAlreadyExistsRtException an item with the same identifier already exists
   */
  public int add( E aElem ) {
    TsNullArgumentRtException.checkNull( aElem );
    TsItemAlreadyExistsRtException.checkTrue( idList.hasElem( aElem.id() ) );
    idList.add( aElem.id() );
    itemList.add( aElem );
    return itemList.size() - 1;
  }

  /**
   * Appends the items to the end of the list.
   *
   * @param aArray &lt;E&gt;[] - the items
   */
  @SuppressWarnings( "unchecked" )
  public void addAll( E... aArray ) {
    ErrorUtils.checkArrayArg( aArray );
    for( E e : aArray ) {
      add( e );
    }
  }

  /**
   * Appends the items to the end of the list.
   *
   * @param aColl {@link ITsReferenceCollection} - the items
   */
  public void addAll( ITsReferenceCollection<E> aColl ) {
    TsNullArgumentRtException.checkNull( aColl );
    for( E e : aColl ) {
      add( e );
    }
  }

  /**
   * Appends the items to the end of the list.
   *
   * @param aColl {@link Collection} - the items
   */
  public void addAll( Collection<E> aColl ) {
    TsNullArgumentRtException.checkNull( aColl );
    for( E e : aColl ) {
      add( e );
    }
  }

  /**
   * Replaces the content with the items.
   *
   * @param aArray &lt;E&gt;[] - the items
   */
  @SuppressWarnings( "unchecked" )
  public void setAll( E... aArray ) {
    clear();
    addAll( aArray );
  }

  /**
   * Replaces the content with the items.
   *
   * @param aColl {@link ITsReferenceCollection} - the items
   */
  public void setAll( ITsReferenceCollection<E> aColl ) {
    if( aColl == this ) {
      return;
    }
    clear();
    addAll( aColl );
  }

  /**
   * Replaces the content with the items.
   *
   * @param aColl {@link Collection} - the items
   */
  public void setAll( Collection<E> aColl ) {
    clear();
    addAll( aColl );
  }

  /**
   * Inserts the items starting at the index, keeping their order.
   *
   * @param aIndex int - the index, may be equal to {@link #size()}
   * @param aColl {@link ITsReferenceCollection} - the items
   * @throws TsIllegalArgumentRtException invalid index
   */
  public void insert( int aIndex, ITsReferenceCollection<E> aColl ) {
    TsIllegalArgumentRtException.checkTrue( aIndex < 0 || aIndex > idList.size() );
    TsNullArgumentRtException.checkNull( aColl );
    int index = aIndex;
    for( E e : aColl ) {
      TsItemAlreadyExistsRtException.checkTrue( idList.hasElem( e.id() ) );
      idList.insert( index, e.id() );
      itemList.insert( index++, e );
    }
  }

  /**
   * Removes all items.
   */
  public void clear() {
    idList.clear();
    itemList.clear();
  }

  /**
   * Removes the item at the index.
   *
   * @param aIndex int - the index
   * @return &lt;E&gt; - the removed item
   */
  public E remove( int aIndex ) {
    idList.remove( aIndex );
    return itemList.remove( aIndex );
  }

  /**
   * Removes the items in the index range, see {@link IListEdit#remove(int, int)}.
   *
   * @param aFromIndex int - index of the first removed item
   * @param aToIndex int - the second index
   */
  public void remove( int aFromIndex, int aToIndex ) {
    idList.remove( aFromIndex, aToIndex );
    itemList.remove( aFromIndex, aToIndex );
  }

  // ------------------------------------------------------------------------------------
  // IStridablesList
  //

  @Override
  public boolean isEmpty() {
    return itemList.isEmpty();
  }

  @Override
  public int size() {
    return itemList.size();
  }

  @Override
  public boolean hasElem( E aElem ) {
    return itemList.hasElem( aElem );
  }

  @Override
  public int indexOf( E aElem ) {
    return itemList.indexOf( aElem );
  }

  @Override
  public E get( int aIndex ) {
    return itemList.get( aIndex );
  }

  @Override
  public E getItem( int aIndex ) {
    return itemList.get( aIndex );
  }

  @Override
  public E getItem( String aId ) {
    return TsItemNotFoundRtException.checkNull( findByKey( aId ) );
  }

  @Override
  public E findByKey( String aId ) {
    int index = idList.indexOf( TsNullArgumentRtException.checkNull( aId ) );
    return index >= 0 ? itemList.get( index ) : null;
  }

  @Override
  public boolean hasKey( String aId ) {
    return idList.hasElem( TsNullArgumentRtException.checkNull( aId ) );
  }

  @Override
  public IStringList idList() {
    return idList;
  }

  @Override
  public IList<E> itemsList() {
    return itemList;
  }

  @Override
  public Iterator<E> iterator() {
    return itemList.iterator();
  }

  @Override
  public E[] toArray( E[] aArray ) {
    return itemList.toArray( aArray );
  }

  @Override
  public Object[] toArray() {
    return itemList.toArray();
  }

  // ------------------------------------------------------------------------------------
  // Object
  //

  @Override
  public String toString() {
    return CollectionsUtils.countableCollectionToString( this );
  }

  @Override
  public boolean equals( Object aObj ) {
    if( aObj == this ) {
      return true;
    }
    if( aObj instanceof IStridablesList<?> that && that.size() == size() ) {
      for( int i = 0; i < size(); i++ ) {
        if( !get( i ).equals( that.get( i ) ) ) {
          return false;
        }
      }
      return true;
    }
    return false;
  }

  @Override
  public int hashCode() {
    return itemList.hashCode();
  }

}
