package ru.miverex.tslib.utils.collections.impl;

import java.util.ArrayList;
import java.util.Collection;

import ru.miverex.tslib.error.TsItemAlreadyExistsRtException;
import ru.miverex.tslib.utils.collections.IStringList;
import ru.miverex.tslib.utils.collections.basis.ITsFastIndexCollectionTag;
import ru.miverex.tslib.utils.collections.wrappers.StringListWrapper;

/**
 * Editable list of strings backed by an array, with fast access by index.
 * <p>
 * A list created without duplicates ignores the addition of a string already in the list.
 */
public class StringArrayList
    extends StringListWrapper
    implements ITsFastIndexCollectionTag<String> {

  private static final long serialVersionUID = 157157L;

  private final boolean allowDuplicates;

  /**
   * Constructor.
   *
   * @param aCapacity int - initial capacity
   * @param aAllowDuplicates boolean - <code>true</code> to allow equal strings in the list
   */
  public StringArrayList( int aCapacity, boolean aAllowDuplicates ) {
    super( new ArrayList<>( Math.max( aCapacity, 0 ) ) );
    allowDuplicates = aAllowDuplicates;
  }

  /**
   * Constructor of the list with duplicates allowed.
   */
  public StringArrayList() {
    this( 10, true );
  }

  /**
   * Constructor of the list with duplicates allowed.
   *
   * @param aCapacity int - initial capacity
   */
  public StringArrayList( int aCapacity ) {
    this( aCapacity, true );
  }

  /**
   * Constructor.
   *
   * @param aAllowDuplicates boolean - <code>true</code> to allow equal strings in the list
   */
  public StringArrayList( boolean aAllowDuplicates ) {
    this( 10, aAllowDuplicates );
  }

  /**
   * Constructor of the list with duplicates allowed, filled with the strings.
   *
   * @param aElems String[] - initial strings
   */
  public StringArrayList( String... aElems ) {
    this( aElems.length, true );
    addAll( aElems );
  }

  /**
   * Constructor of the list with duplicates allowed, filled with the strings.
   *
   * @param aSource {@link IStringList} - initial strings
   */
  public StringArrayList( IStringList aSource ) {
    this( aSource.size(), true );
    addAll( aSource );
  }

  /**
   * Constructor of the list with duplicates allowed, filled with the strings.
   *
   * @param aSource {@link Collection} - initial strings
   */
  public StringArrayList( Collection<String> aSource ) {
    this( aSource.size(), true );
    addAll( aSource );
  }

  @Override
  public String set( int aIndex, String aElem ) {
    int index = items.indexOf( aElem );
    TsItemAlreadyExistsRtException.checkTrue( !allowDuplicates && index >= 0 && index != aIndex );
    return super.set( aIndex, aElem );
  }

  @Override
  public void insert( int aIndex, String aElem ) {
    if( allowDuplicates || !items.contains( aElem ) ) {
      super.insert( aIndex, aElem );
    }
  }

}
