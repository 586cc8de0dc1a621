/*
 * Presents an IList of stridable items as a read-only IStridablesList. Size, index access and
 * element lookups go straight to the wrapped list, while id lookups scan it in order and compare
 * each item's id(). The nested StringListIListWrapper is a live view of those ids: it keeps no
 * copy and reads source on every call, so later changes to the wrapped list show through it. Both
 * iterators also read source by index at each step. The view is transient, so deserialization goes
 * through readResolve to build a fresh wrapper.
 */
package ru.miverex.tslib.strids.stridable.impl;

import java.io.Serializable;
import java.util.Iterator;
import java.util.NoSuchElementException;

import ru.miverex.tslib.error.TsItemNotFoundRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.strids.stridable.IStridable;
import ru.miverex.tslib.strids.stridable.IStridablesList;
import ru.miverex.tslib.utils.collections.CollectionsUtils;
import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.collections.IStringList;
import ru.miverex.tslib.utils.collections.impl.EmptyIterable;

/**
 * Adapter class for implementing {@link IStridablesList} over the {@link IList}.
 * <p>
 * This class implements {@link Serializable} interface and contains public constructor with {@link IList} argument.
 *
 * @param <E> - type of items in the list
 *
 */
public class StridableIListWrapper<E extends IStridable>
    implements IStridablesList<E>, Serializable {

  /**
   * String part of the source list of{@link IStridablesList}.
   */
  final class StringListIListWrapper
      implements IStringList {

    @Override
    public String get( int aIndex ) {
      // Each call reads the item's id, so index bounds are those enforced by source.get.
      return source.get( aIndex ).id();
    }

    @Override
    public boolean hasElem( String aString ) {
      // Delegates to the outer hasKey, so the null check and the linear scan are shared with it.
      return hasKey( aString );
    }

    @Override
    public int indexOf( String aString ) {
      // Null must be rejected here because aString.equals is called on it. The scan returns the
      // first match, so with duplicate ids the lowest index wins, and it returns -1 when nothing
      // matches.
      TsNullArgumentRtException.checkNull( aString );
      int n = source.size();
      for( int i = 0; i < n; i++ ) {
        E e = source.get( i );
        if( aString.equals( e.id() ) ) {
          return i;
        }
      }
      return -1;
    }

    @Override
    public boolean isEmpty() {
      return source.isEmpty();
    }

    @Override
    public int size() {
      return source.size();
    }

    @Override
    public String[] toArray() {
      int srcSize = source.size();
      if( srcSize == 0 ) {
        // An empty source returns a shared empty array instead of allocating a new one.
        return EmptyIterable.EMPTY_STR_ARRAY;
      }
      String[] result = new String[srcSize];
      for( int i = 0; i < srcSize; i++ ) {
        result[i] = source.get( i ).id();
      }
      return result;
    }

    @Override
    public Iterator<String> iterator() {
      // index advances only in next(). hasNext compares against the current source.size(), so
      // items appended during iteration are still visited.
      return new Iterator<>() {

        int index = 0;

        @Override
        public boolean hasNext() {
          if( index < source.size() ) {
            return true;
          }
          return false;
        }

        @Override
        public String next() {
          if( index >= source.size() ) {
            throw new NoSuchElementException();
          }
          return source.get( index++ ).id();
        }

        @Override
        public void remove() {
          // The id view is read-only, so removal through its iterator is refused.
          throw new UnsupportedOperationException();
        }

      };
    }

    @Override
    public String toString() {
      return CollectionsUtils.countableCollectionToString( this );
    }

    @Override
    public boolean equals( Object aObj ) {
      if( aObj == this ) {
        return true;
      }
      if( aObj instanceof IStringList ) {
        // Any IStringList is compared through CollectionsUtils.equalsStrict, not only another id
        // view of this class.
        return CollectionsUtils.equalsStrict( this, (IStringList)aObj );
      }
      return false;
    }

    @Override
    public int hashCode() {
      // The ids are folded in order as 31 * result + id.hashCode(). For example, ids "a" (97) and
      // "b" (98) give 1 → 128 → 4066.
      final int prime = 31;
      int result = 1;
      int n = size();
      for( int i = 0; i < n; i++ ) {
        String v = get( i );
        result = prime * result + v.hashCode();
      }
      return result;
    }
  }

  private static final long serialVersionUID = 157157L;

  /**
   * Java deserialization skips field initializers for this class, so after reading this field
   * would be null. readResolve replaces the object to restore it.
   */
  transient final StringListIListWrapper strList = new StringListIListWrapper();

  /**
   * The caller's list is held by reference, not copied, so changes made through it are visible
   * through this wrapper.
   */
  final IList<E> source;

  /**
   * Constructor.
   *
   * @param aSource - the source collection of elements
   */
  public StridableIListWrapper( IList<E> aSource ) {
    TsNullArgumentRtException.checkNull( aSource );
    // Nothing here checks ids for validity or uniqueness; lookups by id simply return the first
    // match.
    source = aSource;
  }

  /**
   * Rebuilds the wrapper after deserialization so that the transient id view is created again.
   *
   * @return {@link Object} - new wrapper over the deserialized source list
   */
  private Object readResolve() {
    // Going through the public constructor runs the strList initializer again, which gives the
    // deserialized wrapper a working id view.
    return new StridableIListWrapper<>( source );
  }

  // ------------------------------------------------------------------------------------
  // IStridablesList
  //

  @Override
  public boolean isEmpty() {
    return source.isEmpty();
  }

  @Override
  public int size() {
    return source.size();
  }

  @Override
  public boolean hasElem( E aElem ) {
    return source.hasElem( aElem );
  }

  @Override
  public int indexOf( E aElem ) {
    return source.indexOf( aElem );
  }

  @Override
  public E get( int aIndex ) {
    return source.get( aIndex );
  }

  @Override
  public E getItem( int aIndex ) {
    // Same as get(int); index bounds are checked by source.get.
    return source.get( aIndex );
  }

  @Override
  public E getItem( String aId ) {
    // A null result from findByKey becomes TsItemNotFoundRtException, with aId formatted into the
    // message. A null aId fails inside findByKey with TsNullArgumentRtException instead.
    return TsItemNotFoundRtException.checkNull( findByKey( aId ),
        "\u041d\u0435 \u043d\u0430\u0439\u0434\u0435\u043d \u044d\u043b\u0435\u043c\u0435\u043d\u0442 \u0441 \u0438\u0434\u0435\u043d\u0442\u0438\u0444\u0438\u043a\u0430\u0442\u043e\u0440\u043e\u043c '%s'", //$NON-NLS-1$
        aId );
  }

  @Override
  public E findByKey( String aId ) {
    // Linear scan in index order: it returns the first item whose id equals aId, or null if none
    // does.
    TsNullArgumentRtException.checkNull( aId );
    int n = source.size();
    for( int i = 0; i < n; i++ ) {
      E e = source.get( i );
      if( aId.equals( e.id() ) ) {
        return e;
      }
    }
    return null;
  }

  @Override
  public boolean hasKey( String aId ) {
    // Same scan as findByKey, but it stops with true at the first id match.
    TsNullArgumentRtException.checkNull( aId );
    int n = source.size();
    for( int i = 0; i < n; i++ ) {
      E e = source.get( i );
      if( aId.equals( e.id() ) ) {
        return true;
      }
    }
    return false;
  }

  @Override
  public IStringList idList() {
    // Every call returns the same live view, not a snapshot.
    return strList;
  }

  @Override
  public IList<E> itemsList() {
    // Returns the wrapped list itself, not a copy.
    return source;
  }

  // ------------------------------------------------------------------------------------
  // Unmodifiable ICollection
  //

  @Override
  public Iterator<E> iterator() {
    // Same index-based walk as the id iterator, yielding the items themselves.
    return new Iterator<>() {

      int index = 0;

      @Override
      public boolean hasNext() {
        if( index < source.size() ) {
          return true;
        }
        return false;
      }

      @Override
      public E next() {
        if( index >= source.size() ) {
          throw new NoSuchElementException();
        }
        return source.get( index++ );
      }

      @Override
      public void remove() {
        throw new UnsupportedOperationException();
      }

    };
  }

  @SuppressWarnings( "unchecked" )
  @Override
  public E[] toArray( E[] aSrcArray ) {
    // Delegated to source; the annotation covers the generic array conversion.
    return source.toArray( aSrcArray );
  }

  @Override
  public Object[] toArray() {
    return source.toArray();
  }

  // ------------------------------------------------------------------------------------
  // Общие методы
  //

  @Override
  public String toString() {
    return CollectionsUtils.countableCollectionToString( this );
  }

  @Override
  public boolean equals( Object obj ) {
    if( obj == this ) {
      return true;
    }
    // Any IStridablesList can be equal to this one: sizes must match and the items must be equal
    // index by index, using the other list's item equals. With StridableBase items, for example,
    // both id and description must match.
    if( obj instanceof IStridablesList ) {
      IStridablesList o = (IStridablesList)obj;
      if( o.size() != size() ) {
        return false;
      }
      for( int i = 0; i < size(); i++ ) {
        Object e1 = o.get( i );
        E e2 = get( i );
        if( !e1.equals( e2 ) ) {
          return false;
        }
      }
      return true;
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Uses the wrapped list's hash, so it depends on that list's own hash rule.
    return source.hashCode();
  }

}
