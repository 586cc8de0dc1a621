/*
 * Keeps stridable items in order in two inherited parallel lists: idList holds the ids and
 * itemList holds the items. Each mutator here changes both lists at the same index, so idList at i
 * holds the id of itemList at i. put adds a new item or overwrites one with the same id, replace
 * swaps an item by id or appends it, and the insert methods place items at a position and refuse
 * ids that are already present. Constructors start from an empty StringLinkedBundleList of ids and
 * fill the lists through addAll.
 */
package ru.miverex.tslib.strids.stridable.impl;

import java.util.Collection;

import ru.miverex.tslib.error.ErrorUtils;
import ru.miverex.tslib.error.TsIllegalArgumentRtException;
import ru.miverex.tslib.error.TsItemAlreadyExistsRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.strids.stridable.IStridable;
import ru.miverex.tslib.strids.stridable.IStridablesList;
import ru.miverex.tslib.strids.stridable.IStridablesListEdit;
import ru.miverex.tslib.utils.collections.IStringListEdit;
import ru.miverex.tslib.utils.collections.basis.ITsReferenceCollection;
import ru.miverex.tslib.utils.collections.impl.StringLinkedBundleList;

/**
 * Default implementation of {@link IStridablesListEdit} interface.
 * <p>
 * Current implementation is based on {@link StringLinkedBundleList}.
 *
 * @param <E> - type of items in the list
 *
 */
public class StridablesList<E extends IStridable>
    extends AbstractStridablesList<E, IStringListEdit>
    implements IStridablesListEdit<E> {

  private static final long serialVersionUID = 157157L;

  /**
   * Constructor.
   */
  public StridablesList() {
    // The id list is a StringLinkedBundleList; the item list is set up by the inherited
    // constructor.
    super( new StringLinkedBundleList() );
  }

  /**
   * Constructor.
   *
   * @param aList - элементы для начального списка элементов
   */
  public StridablesList( ITsReferenceCollection<E> aList ) {
    // Chaining to this() first creates the empty lists before addAll fills them.
    this();
    TsNullArgumentRtException.checkNull( aList );
    addAll( aList );
  }

  // ------------------------------------------------------------------------------------
  // Конструкторы
  //

  /**
   * Constructor.
   *
   * @param aElems - элементы для начального список элементов
   */
  @SafeVarargs
  public StridablesList( E... aElems ) {
    this();
    // The varargs array is validated before any item is added.
    ErrorUtils.checkArrayArg( aElems );
    addAll( aElems );
  }

  // ------------------------------------------------------------------------------------
  // Изменяющие методы
  //

  @Override
  public int put( E aElem ) {
    TsNullArgumentRtException.checkNull( aElem );
    // If the id is already present, the item is overwritten in place and its index returned; the
    // id list stays unchanged because the id is the same. Otherwise both lists are appended, so
    // with 3 items the result is 3.
    int index = idList.indexOf( aElem.id() );
    if( index >= 0 ) {
      itemList.set( index, aElem );
      return index;
    }
    idList.add( aElem.id() );
    itemList.add( aElem );
    return idList.size() - 1;
  }

  @Override
  public int remove( E aElem ) {
    TsNullArgumentRtException.checkNull( aElem );
    // The search uses item equality, not id. An item with the same id but unequal content (for
    // StridableBase, a different description) is not found; -1 is returned and nothing changes.
    int index = itemList.indexOf( aElem );
    if( index >= 0 ) {
      idList.remove( index );
      itemList.remove( index );
    }
    return index;
  }

  @Override
  public E replace( String aId, E aItem ) {
    TsNullArgumentRtException.checkNull( aItem );
    // When aId is absent, aItem is appended unless its own id already exists, and null is
    // returned. When aId is present, both lists are overwritten at that index, the id may change
    // to aItem's id, and the previous item is returned.
    int index = idList.indexOf( aId );
    if( index < 0 ) {
      TsItemAlreadyExistsRtException.checkTrue( idList.hasElem( aItem.id() ) );
      idList.add( aItem.id() );
      itemList.add( aItem );
      return null;
    }
    E oldItem = itemList.get( index );
    idList.set( index, aItem.id() );
    itemList.set( index, aItem );
    return oldItem;
  }

  @Override
  public E set( int aIndex, E aElem ) {
    // Putting the same reference back is a no-op that returns it. itemList.get also enforces the
    // index bounds before anything is changed.
    if( itemList.get( aIndex ) == aElem ) {
      return aElem;
    }
    TsNullArgumentRtException.checkNull( aElem );
    idList.set( aIndex, aElem.id() );
    return itemList.set( aIndex, aElem );
  }

  @Override
  public void insert( int aIndex, E aElem ) {
    // aIndex may equal the size, which appends at the end.
    TsIllegalArgumentRtException.checkTrue( aIndex < 0 || aIndex > idList.size() );
    // A duplicate id throws TsItemAlreadyExistsRtException before either list is touched.
    TsItemAlreadyExistsRtException.checkTrue( idList.hasElem( aElem.id() ) );
    idList.insert( aIndex, aElem.id() );
    itemList.insert( aIndex, aElem );
  }

  @Override
  public void insert( int aIndex, E[] aArray ) {
    TsIllegalArgumentRtException.checkTrue( aIndex < 0 || aIndex > idList.size() );
    ErrorUtils.checkArrayArg( aArray );
    // Inserting from last to first at the same index keeps the array's order. For example, with
    // [a,b], inserting [x,y] at 1 gives [a,y,b] and then [a,x,y,b]. A duplicate id partway through
    // throws, and the items inserted so far remain.
    for( int i = aArray.length - 1; i >= 0; i-- ) {
      insert( aIndex, aArray[i] );
    }
  }

  @Override
  public void insert( int aIndex, IStridablesList<E> aList ) {
    TsIllegalArgumentRtException.checkTrue( aIndex < 0 || aIndex > idList.size() );
    TsNullArgumentRtException.checkNull( aList );
    // Same reverse walk as the array overload, reading items by index from aList.
    for( int i = aList.size() - 1; i >= 0; i-- ) {
      insert( aIndex, aList.getItem( i ) );
    }
  }

  @Override
  public void insert( int aIndex, Collection<E> aElems ) {
    // Converts the collection to an array and uses the array overload, with the same index and
    // duplicate checks.
    insert( aIndex, collection2array( aElems ) );
  }
}
