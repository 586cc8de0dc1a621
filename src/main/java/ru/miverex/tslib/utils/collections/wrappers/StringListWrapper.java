/*
 * Lets a List of strings be edited through the string-list interface, writing every change into
 * the wrapped list. Single-element additions all pass through insert(int, String), which rejects
 * null and checks the index, so overriding insert changes how add, addAll and setAll behave. Bulk
 * methods snapshot their input first, so passing the wrapped list or this wrapper as input never
 * iterates a list that is being changed.
 */
package ru.miverex.tslib.utils.collections.wrappers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import ru.miverex.tslib.error.TsIllegalArgumentRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.utils.collections.IStringList;
import ru.miverex.tslib.utils.collections.IStringListEdit;
import ru.miverex.tslib.utils.collections.basis.ITsReferenceCollection;

/**
 * Editable {@link IStringListEdit} view of a {@link List}: changes go to the wrapped list.
 */
public class StringListWrapper
    extends StringListArrayWrapper
    implements IStringListEdit {

  private static final long serialVersionUID = 157157L;

  /**
   * Constructor.
   *
   * @param aSource {@link List} - the wrapped list
   * @throws TsNullArgumentRtException argument = <code>null</code>
   */
  public StringListWrapper( List<String> aSource ) {
    super( aSource );
  }

  /**
   * Builds a fresh ArrayList from any iterable; the bulk methods call it before changing items.
   */
  private static List<String> copy( Iterable<String> aColl ) {
    List<String> l = new ArrayList<>();
    for( String s : aColl ) {
      l.add( s );
    }
    return l;
  }

  @Override
  public int add( String aElem ) {
    int n = items.size();
    insert( n, aElem );
    // If the list grew, the element landed at n: for example, size 3 becomes 4 and 3 is returned.
    // If insert added nothing, the index of an equal element is returned, or -1.
    return items.size() > n ? n : items.indexOf( aElem );
  }

  @Override
  public void addAll( String... aElems ) {
    for( String s : aElems ) {
      add( s );
    }
  }

  @Override
  public void addAll( IStringList aElems ) {
    addAll( copy( aElems ) );
  }

  @Override
  public void addAll( ITsReferenceCollection<String> aColl ) {
    addAll( copy( aColl ) );
  }

  @Override
  public void addAll( Collection<String> aElems ) {
    for( String s : aElems ) {
      add( s );
    }
  }

  @Override
  public void setAll( ITsReferenceCollection<String> aColl ) {
    setAll( copy( aColl ) );
  }

  @Override
  public void setAll( Collection<String> aColl ) {
    // The copy is taken before clear because aColl may be the wrapped list itself, which clear
    // would otherwise empty before its elements are read.
    List<String> l = new ArrayList<>( aColl );
    clear();
    addAll( l );
  }

  @Override
  public void setAll( String... aElems ) {
    clear();
    addAll( aElems );
  }

  @Override
  public void clear() {
    items.clear();
  }

  @Override
  public boolean remove( String aElem ) {
    return items.remove( aElem );
  }

  @Override
  public String remove( int aIndex ) {
    checkIndex( aIndex );
    return items.remove( aIndex );
  }

  @Override
  public String set( int aIndex, String aElem ) {
    checkIndex( aIndex );
    return items.set( aIndex, TsNullArgumentRtException.checkNull( aElem ) );
  }

  @Override
  public void remove( int aIndexFrom, int aIndexTo ) {
    TsIllegalArgumentRtException.checkTrue( aIndexFrom < 0 || aIndexFrom > aIndexTo || aIndexTo > items.size() );
    // The range is half-open: remove(1, 3) on five elements removes indices 1 and 2, and equal
    // bounds remove nothing.
    items.subList( aIndexFrom, aIndexTo ).clear();
  }

  @Override
  public void insert( int aIndex, String aElem ) {
    TsNullArgumentRtException.checkNull( aElem );
    // aIndex may equal size(), which appends.
    TsIllegalArgumentRtException.checkTrue( aIndex < 0 || aIndex > items.size() );
    items.add( aIndex, aElem );
  }

  @Override
  public void insert( int aIndex, String[] aElems ) {
    int i = aIndex;
    for( String s : aElems ) {
      int n = items.size();
      insert( i, s );
      // i moves by how much the list grew, so the elements keep their order: inserting {"a", "b"}
      // at 2 puts "a" at 2 and "b" at 3.
      i += items.size() - n;
    }
  }

  @Override
  public void insert( int aIndex, ITsReferenceCollection<String> aElems ) {
    insert( aIndex, copy( aElems ) );
  }

  @Override
  public void insert( int aIndex, Collection<String> aElems ) {
    insert( aIndex, aElems.toArray( new String[aElems.size()] ) );
  }

}
