package ru.miverex.tslib.utils.collections;

import static ru.miverex.tslib.error.TsIllegalArgumentRtException.checkTrue;
import static ru.miverex.tslib.error.TsNullArgumentRtException.checkNull;
import static ru.miverex.tslib.error.TsNullArgumentRtException.checkNulls;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import ru.miverex.tslib.error.TsIllegalArgumentRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.strids.stridable.IStridable;
import ru.miverex.tslib.strids.stridable.IStridablesListEdit;
import ru.miverex.tslib.strids.stridable.impl.StridablesList;
import ru.miverex.tslib.utils.collections.basis.ITsCountableCollection;
import ru.miverex.tslib.utils.collections.basis.ITsFastIndexCollectionTag;
import ru.miverex.tslib.utils.collections.basis.ITsLinearReferenceCollection;
import ru.miverex.tslib.utils.collections.basis.ITsSortedCollectionTag;
import ru.miverex.tslib.utils.collections.impl.ElemArrayList;
import ru.miverex.tslib.utils.collections.impl.IntArrayList;
import ru.miverex.tslib.utils.collections.impl.LongArrayList;
import ru.miverex.tslib.utils.collections.impl.SortedIntLinkedBundleList;
import ru.miverex.tslib.utils.collections.impl.SortedLongLinkedBundleList;
import ru.miverex.tslib.utils.collections.impl.SortedStringLinkedBundleList;
import ru.miverex.tslib.utils.collections.impl.StringArrayList;
import ru.miverex.tslib.utils.collections.impl.StringLinkedBundleList;
import ru.miverex.tslib.utils.collections.wrappers.IntArrayWrapper;
import ru.miverex.tslib.utils.collections.wrappers.LongArrayWrapper;
import ru.miverex.tslib.utils.collections.wrappers.StringListArrayWrapper;
import ru.miverex.tslib.utils.collections.wrappers.StringListWrapper;

/**
 * Вспомогательные методы работы с коллекциями.
 * <p>
 * В этом классе собраны разные методы работы с коллекциями, такими как {@link IIntList}, {@link IList},
 * {@link IStringMap} etc.
 * <p>
 * Искать тут - создание оболочек, сравнение, сложение, вычитание, сортировка коллекций, etc.
 */
public class CollectionsUtils {

  /**
   * Начальное значение для расчета хеш-кода объектов.
   * <p>
   * При переопределении хеш-кода для его расчета рекомендуется использовать следующий алгоритм:
   *
   * <pre>
   * hash = {@link CollectionsUtils#INITIAL_HASH_CODE};
   * for( String elem : assotiativeArrayList ) {
   *   hash = {@link CollectionsUtils#PRIME} * hash + elem.hashCode();
   * }
   * return hash;
   * </pre>
   */
  public static final int INITIAL_HASH_CODE = 1;

  /**
   * Простое число для расчета хеш-кода списка.
   */
  public static final int PRIME = 31;

  /**
   * Преобразует массив в коллекцию-оболочку над ним {@link IIntList}
   *
   * @param aSrcArray int[] массив целых чисел
   * @return {@link IIntList} коллекция оболочка над aSrcArray или {@link IIntList#EMPTY} для пустого массива
   * @throws TsNullArgumentRtException аргумент = null
   */
  public static IIntList intArrayToList( int[] aSrcArray ) {
    // An empty array yields the shared EMPTY constant rather than a new wrapper, so callers cannot
    // rely on getting a distinct instance.
    checkNull( aSrcArray );
    if( aSrcArray.length == 0 ) {
      return IIntList.EMPTY;
    }
    return new IntArrayWrapper( aSrcArray );
  }

  /**
   * Преобразует массив в коллекцию-оболочку над ним {@link ILongList}
   *
   * @param aSrcArray long[] массив long-целых чисел
   * @return {@link ILongList} коллекция оболочка над aSrcArray или {@link ILongList#EMPTY} для пустого массива
   * @throws TsNullArgumentRtException аргумент = null
   */
  public static ILongList longArrayToList( long[] aSrcArray ) {
    // An empty array yields the shared ILongList.EMPTY, and a non-empty array is wrapped.
    checkNull( aSrcArray );
    if( aSrcArray.length == 0 ) {
      return ILongList.EMPTY;
    }
    return new LongArrayWrapper( aSrcArray );
  }

  /**
   * Преобразует массив в коллекцию-оболочку над ним {@link IStringList}
   *
   * @param aSrcArray String[] массив строк
   * @return {@link IStringList} коллекция оболочка над aSrcArray или {@link IStringList#EMPTY} для пустого массива
   * @throws TsNullArgumentRtException аргумент = null
   */
  public static IStringList stringArrayToList( String[] aSrcArray ) {
    // An empty array yields the shared IStringList.EMPTY, and a non-empty array is wrapped.
    checkNull( aSrcArray );
    if( aSrcArray.length == 0 ) {
      return IStringList.EMPTY;
    }
    return new StringListArrayWrapper( aSrcArray );
  }

  /**
   * Преобразует {@link List} в коллекцию-оболочку {@link IStringList}
   *
   * @param aSrcList {@link List}-коллекция
   * @return {@link IStringList} коллекция оболочка над aSrcList
   * @throws TsNullArgumentRtException аргумент = null
   */
  public static IStringList javaListToList( List<String> aSrcList ) {
    checkNull( aSrcList );
    // Unlike the array variants, an empty list is still wrapped rather than mapped to
    // IStringList.EMPTY.
    return new StringListWrapper( aSrcList );
  }

  /**
   * Преобразует {@link List} в коллекцию-оболочку над ней {@link IStringListEdit}
   *
   * @param aSrcList {@link List}-коллекция
   * @return {@link IStringListEdit} коллекция оболочка над aSrcList
   * @throws TsNullArgumentRtException аргумент = null
   */
  public static IStringListEdit javaListToListEdit( List<String> aSrcList ) {
    checkNull( aSrcList );
    // This uses the same wrapper class as javaListToList. It is returned here typed as editable.
    return new StringListWrapper( aSrcList );
  }

  /**
   * Создает {@link IListEdit} на основании коллекции {@link ITsLinearReferenceCollection}.
   * <p>
   * Метод не сохраняет ссылку на исходную коллекцию, элементы копируются в новый список.
   *
   * @param <E> E тип элемента коллекции E
   * @param aColl {@link ITsLinearReferenceCollection} аргумент с элементами
   * @return {@link IListEdit} новый список с элементами коллекции
   * @throws TsNullArgumentRtException аргумент = null
   */
  public static <E> IListEdit<E> listFromColl( ITsLinearReferenceCollection<E> aColl ) {
    checkNull( aColl );
    // Capacity is preset to the source size. Elements are copied in index order, so later changes
    // to aColl do not affect the result.
    IListEdit<E> list = new ElemArrayList<>( aColl.size() );
    int n = aColl.size();
    for( int i = 0; i < n; i++ ) {
      list.add( aColl.get( i ) );
    }
    return list;
  }

  /**
   * Создает {@link IStridablesListEdit} на основании коллекции {@link ITsLinearReferenceCollection}.
   * <p>
   * Метод не сохраняет ссылку на исходную коллекцию, элементы копируются в новый список.
   *
   * @param <E> E тип элемента коллекции E
   * @param aColl {@link ITsLinearReferenceCollection} аргумент с элементами
   * @return {@link IStridablesListEdit} новый список с элементами коллекции
   * @throws TsNullArgumentRtException аргумент = null
   */
  public static <E extends IStridable> IStridablesListEdit<E> stridablesListFromColl( ITsLinearReferenceCollection<E> aColl ) {
    checkNull( aColl );
    IStridablesListEdit<E> slist = new StridablesList<>();
    int n = aColl.size();
    for( int i = 0; i < n; i++ ) {
      // Elements are added in index order, one add per source element.
      slist.add( aColl.get( i ) );
    }
    return slist;
  }

  /**
   * Метод, сравнивающий на равенство две int коллекции {@link IIntList} без учета порядка элементов.
   *
   * @param aL1 IIntList коллекция 1
   * @param aL2 IIntList коллекция 2
   * @return <tt>true</tt> - коллекции содержат одинаковые элементы, <tt>false</tt> - коллекции различаются.
   * @throws TsNullArgumentRtException any argument is null
   */
  public static boolean equals( IIntList aL1, IIntList aL2 ) {
    if( aL1 == null || aL2 == null ) {
      throw new TsNullArgumentRtException();
    }
    if( aL1 == aL2 ) {
      return true;
    }
    if( aL1.size() != aL2.size() ) {
      return false;
    }
    // The sizes are already known to be equal here, so both lists are empty.
    if( aL1.size() == 0 ) {
      return true; // 2 empty equals
    }
    // Both copies are sorted the same way, so lists holding the same values with the same counts
    // become identical sequences. Example: {3,1,2} and {2,3,1} both become 1,2,3, while {1,1,2}
    // and {1,2,2} differ at index 1.
    IIntList l1 = new SortedIntLinkedBundleList( aL1 ); // сортирует на вставке автоматом
    IIntList l2 = new SortedIntLinkedBundleList( aL2 );
    int n = l1.size();
    for( int i = 0; i < n; i++ ) {
      if( l1.getItem( i ) != l2.getItem( i ) ) {
        return false;
      }
    }
    return true;
  }

  /**
   * Метод, проверяющий вхождение второй коллекции {@link IIntList} в первую.
   * <p>
   * Повторяющиеся элементы aL2 должны присутствовать в aL1 не меньшее число раз.
   *
   * @param aL1 IIntList коллекция 1
   * @param aL2 IIntList коллекция 2
   * @return <tt>true</tt> - aL1 содержит все элементы aL2, <tt>false</tt> - не содержит.
   * @throws TsNullArgumentRtException any argument is null
   */
  public static boolean contains( IIntList aL1, IIntList aL2 ) {
    if( aL1 == null || aL2 == null ) {
      throw new TsNullArgumentRtException();
    }
    // This runs before the empty check, so two empty lists reach the next test and give true.
    if( aL1.size() < aL2.size() ) {
      return false;
    }
    // An empty aL2 is contained in any aL1, including an empty one.
    if( aL2.size() == 0 ) {
      return true; // "nothing" in "nothing"
    }
    IIntList l1 = new SortedIntLinkedBundleList( aL1 ); // sorted insert on add implicitly
    IIntList l2 = new SortedIntLinkedBundleList( aL2 );
    int l1size = l1.size();
    int l2size = l2.size();
    int i1 = 0;
    // Both lists are sorted ascending, and i1 keeps its position across elements of l2, so each
    // element of l1 can match only once. Example: aL1 {1,2,2}, aL2 {2,2} gives true; aL1 {1,2,3},
    // aL2 {2,2} gives false because the second 2 runs past the end.
    for( int i2 = 0; i2 < l2size; i2++ ) {
      boolean found = false;
      // Elements of l1 that are smaller than the current l2 value are skipped for good. Example:
      // aL1 {1,2,3}, aL2 {1,3}: 1 matches at index 0, 2 is skipped, 3 matches at index 2.
      while( i1 < l1size && !found ) {
        found = l1.getItem( i1++ ) == l2.getItem( i2 );
      }
      if( !found ) { // went to the end without match - it is not subset
        return false;
      }
    }
    return true;
  }

  /**
   * Метод, проверяющий пересечение первой коллекции {@link IIntList} со второй.
   * <p>
   * Метод возвращает <b>true</b> только если коллекции имеют хотя бы один общий элемент.
   * <p>
   * Замечание - <b>false</b> будет возвращено если хотя бы одна из коллекций <b>пустая</b>, это defined behaviour.
   *
   * @param aL1 IIntList коллекция 1
   * @param aL2 IIntList коллекция 2
   * @return <tt>true</tt> - есть пересечение,<tt>false</tt> - коллекции не пересекаются.
   * @throws TsNullArgumentRtException any argument is null
   */
  public static boolean intersects( IIntList aL1, IIntList aL2 ) {
    if( aL1 == null || aL2 == null ) {
      throw new TsNullArgumentRtException();
    }
    // Any empty argument gives false, even when both are empty.
    if( aL1.size() == 0 || aL2.size() == 0 ) {
      return false; // nothing - always no intersection - defined behaviour
    }
    IIntList l1 = new SortedIntLinkedBundleList( aL1 ); // sorted insert on add implicitly
    IIntList l2 = new SortedIntLinkedBundleList( aL2 );
    // Intersection is symmetric, so swapping only changes which list drives the outer loop.
    if( aL1.size() < aL2.size() ) { // larger list is scanned for each element of the smaller one
      IIntList tmp = l1;
      l1 = l2;
      l2 = tmp;
    }
    int l1size = l1.size();
    int l2size = l2.size();
    for( int i2 = 0; i2 < l2size; i2++ ) {
      // The scan starts again from the beginning of l1 for every element of l2, so the result does
      // not depend on the order of either list.
      int i1 = 0;
      while( i1 < l1size ) {
        if( l1.getItem( i1++ ) == l2.getItem( i2 ) ) {
          return true; // found - intersect
        }
      }
    }
    return false; // no common elements
  }

  /**
   * Метод, сравнивающий на равенство две карты {@link IIntMap}.
   *
   * @param aL1 IIntMap коллекция 1
   * @param aL2 IIntMap коллекция 2
   * @param <E> E тип элемента коллекции
   * @return <tt>true</tt> - карты равны, <tt>false</tt> - карты различаются.
   * @throws TsNullArgumentRtException any argument is null
   */
  public static <E> boolean equals( IIntMap<E> aL1, IIntMap<E> aL2 ) {
    if( aL1 == null || aL2 == null ) {
      throw new TsNullArgumentRtException();
    }
    if( aL1 == aL2 ) {
      return true;
    }
    if( aL1.size() != aL2.size() ) {
      // Different sizes mean different maps, so no lookup is needed.
      return false;
    }
    if( aL1.size() == 0 ) {
      return true; // 2 empty equals
    }
    // сорт не нужен, значения ищутся по ключу
    int n = aL2.size();
    for( int i = 0; i < n; i++ ) {
      int id2 = aL2.ids().getItem( i );
      E value1 = aL1.getOrNull( id2 );
      // A null result is treated as a missing key. Since the sizes are equal and every key of aL2
      // is found in aL1, passing this loop means both maps have the same key set.
      if( value1 == null ) {
        return false; // id2 not found in map1
      }
      // The value from aL1 is the receiver of equals, so its class decides what counts as equal.
      if( !value1.equals( aL2.values().get( i ) ) ) {
        return false; // different values at same key
      }
    } // if we went to the end then no one differ
    return true;
  }

  /**
   * Метод, проверяющий вхождение второй карты {@link IIntMap} в первую.
   * <p>
   * Метод возвращает <b>true</b> если все ключи из aL2 присутствуют в aL1, а также значения по тем же ключам
   * совпадают.
   *
   * @param aL1 IIntMap коллекция 1
   * @param aL2 IIntMap коллекция 2
   * @param <E> E тип элемента коллекции
   * @return <tt>true</tt> - aL1 содержит aL2, <tt>false</tt> - не содержит.
   * @throws TsNullArgumentRtException any argument is null
   */
  public static <E> boolean contains( IIntMap<E> aL1, IIntMap<E> aL2 ) {
    if( aL1 == null || aL2 == null ) {
      throw new TsNullArgumentRtException();
    }
    if( aL1 == aL2 ) {
      return true;
    }
    if( aL2.size() == 0 ) {
      return true; // nothing в nothing получим
    }
    // This check runs after the empty check. A map with more entries than aL1 cannot have all of
    // its keys in aL1.
    if( aL2.size() > aL1.size() ) {
      return false;
    }
    // сорт не нужен, значения ищутся по ключу
    int n = aL2.size();
    for( int i = 0; i < n; i++ ) {
      int id2 = aL2.ids().getItem( i );
      // Any aL2 key missing from aL1 fails the whole check. A null lookup result counts as
      // missing.
      E value1 = aL1.getOrNull( id2 );
      if( value1 == null ) {
        return false; // id2 not found in map1
      }
      if( !value1.equals( aL2.values().get( i ) ) ) {
        return false; // different values at same key
      }
    } // if we went to the end then no one differ
    return true;
  }

  /**
   * Метод, проверяющий пересечение первой карты {@link IIntMap} со второй.
   * <p>
   * Метод возвращает <b>true</b> только если в картах есть хотя бы одна пара с одинаковыми ключом и значением.
   * <p>
   * Нюанс - <b>false</b> будет возвращено если хотя бы одна из коллекций <b>пустая</b>, это defined behaviour.
   *
   * @param aL1 IIntMap коллекция 1
   * @param aL2 IIntMap коллекция 2
   * @param <E> E тип элемента коллекции
   * @return <tt>true</tt> - есть пересечение,<tt>false</tt> - коллекции не пересекаются.
   * @throws TsNullArgumentRtException any argument is null
   */
  public static <E> boolean intersects( IIntMap<E> aL1, IIntMap<E> aL2 ) {
    if( aL1 == null || aL2 == null ) {
      throw new TsNullArgumentRtException();
    }
    // This check runs before the empty check, so passing one empty map as both arguments returns
    // true.
    if( aL1 == aL2 ) {
      return true; // same instance
    }
    // This runs after the identity check, so it decides only for distinct instances.
    if( aL1.size() == 0 || aL2.size() == 0 ) {
      return false; // nothing - always no intersection - defined behaviour
    }
    // from here size1, size2 > 0
    IIntMap<E> l1 = aL1;
    IIntMap<E> l2 = aL2;
    // Which map is iterated only affects how many lookups are made. The test is symmetric, so
    // swapping does not change the result.
    if( aL1.size() < aL2.size() ) { // iterate over the smaller map
      IIntMap<E> tmp = l1;
      l1 = l2;
      l2 = tmp;
    }

    // сорт не нужен, значения ищутся по ключу
    int n = l2.size();
    for( int i = 0; i < n; i++ ) {
      int id2 = l2.ids().getItem( i );
      E value1 = l1.get( id2 );
      // Only a pair with the same key and an equal value counts as a match. Equal keys with
      // different values do not.
      if( value1 != null && value1.equals( l2.values().get( i ) ) ) {
        return true; // same value at same key
      }
    } // if we went to the end then no common entries
    return false;
  }

  // ** ILongList
  /**
   * Метод, сравнивающий на равенство две long коллекции {@link ILongList} без учета порядка элементов.
   *
   * @param aL1 ILongList коллекция 1
   * @param aL2 ILongList коллекция 2
   * @return <tt>true</tt> - коллекции содержат одинаковые элементы, <tt>false</tt> - коллекции различаются.
   * @throws TsNullArgumentRtException any argument is null
   */
  public static boolean equals( ILongList aL1, ILongList aL2 ) {
    if( aL1 == null || aL2 == null ) {
      throw new TsNullArgumentRtException();
    }
    if( aL1 == aL2 ) {
      return true;
    }
    if( aL1.size() != aL2.size() ) {
      return false;
    }
    if( aL1.size() == 0 ) {
      return true; // 2 empty equals
    }
    // The sorted copies turn order-insensitive equality into an index-by-index comparison, so
    // duplicate counts must match as well.
    ILongList l1 = new SortedLongLinkedBundleList( aL1 ); // сортирует на вставке автоматом
    ILongList l2 = new SortedLongLinkedBundleList( aL2 );
    int n = l1.size();
    for( int i = 0; i < n; i++ ) {
      if( l1.getItem( i ) != l2.getItem( i ) ) { // both l1, l2 has same size
        return false;
      }
    }
    return true;
  }

  /**
   * Метод, проверяющий вхождение второй коллекции {@link ILongList} в первую.
   * <p>
   * Повторяющиеся элементы aL2 должны присутствовать в aL1 не меньшее число раз.
   *
   * @param aL1 ILongList коллекция 1
   * @param aL2 ILongList коллекция 2
   * @return <tt>true</tt> - aL1 содержит все элементы aL2, <tt>false</tt> - не содержит.
   * @throws TsNullArgumentRtException any argument is null
   */
  public static boolean contains( ILongList aL1, ILongList aL2 ) {
    if( aL1 == null || aL2 == null ) {
      throw new TsNullArgumentRtException();
    }
    // A shorter aL1 cannot hold every element of aL2, duplicates included.
    if( aL1.size() < aL2.size() ) {
      return false;
    }
    if( aL2.size() == 0 ) {
      return true; // "nothing" in "nothing"
    }
    ILongList l1 = new SortedLongLinkedBundleList( aL1 ); // sorted insert on add implicitly
    ILongList l2 = new SortedLongLinkedBundleList( aL2 );
    int l1size = l1.size();
    int l2size = l2.size();
    int i1 = 0; // not reset between elements of l2 - both lists are sorted
    // Duplicates in aL2 need at least as many copies in aL1. Example: aL1 {5,7,7}, aL2 {7,7} gives
    // true; aL1 {5,7,9}, aL2 {7,7} gives false.
    for( int i2 = 0; i2 < l2size; i2++ ) {
      boolean found = false;
      while( i1 < l1size && !found ) {
        found = l1.getItem( i1++ ) == l2.getItem( i2 );
      }
      if( !found ) { // went to the end without match - it is not subset
        return false;
      }
    }
    return true;
  }

  /**
   * Метод, проверяющий пересечение первой коллекции {@link ILongList} со второй.
   * <p>
   * Метод возвращает <b>true</b> только если коллекции имеют хотя бы один общий элемент.
   * <p>
   * Замечание - <b>false</b> будет возвращено если хотя бы одна из коллекций <b>пустая</b>, это defined behaviour.
   *
   * @param aL1 ILongList коллекция 1
   * @param aL2 ILongList коллекция 2
   * @return <tt>true</tt> - есть пересечение,<tt>false</tt> - коллекции не пересекаются.
   * @throws TsNullArgumentRtException any argument is null
   */
  public static boolean intersects( ILongList aL1, ILongList aL2 ) {
    if( aL1 == null || aL2 == null ) {
      throw new TsNullArgumentRtException();
    }
    if( aL1.size() == 0 || aL2.size() == 0 ) {
      // Any empty argument gives false, even when both are empty.
      return false; // nothing - always no intersection - defined behaviour
    }
    ILongList l1 = new SortedLongLinkedBundleList( aL1 ); // sorted insert - sorts implicitly
    ILongList l2 = new SortedLongLinkedBundleList( aL2 );
    if( aL1.size() < aL2.size() ) { // larger list is scanned for each element of the smaller one
      ILongList tmp = l1;
      l1 = l2;
      l2 = tmp;
    }
    int l1size = l1.size();
    int l2size = l2.size();
    for( int i2 = 0; i2 < l2size; i2++ ) {
      int i1 = 0;
      while( i1 < l1size ) {
        if( l1.getItem( i1++ ) == l2.getItem( i2 ) ) {
          return true; // found - intersect
        }
      }
    }
    return false; // no common elements
  }

  /**
   * Метод, сравнивающий на равенство две карты {@link ILongMap}.
   *
   * @param aL1 ILongMap коллекция 1
   * @param aL2 ILongMap коллекция 2
   * @param <E> E тип элемента коллекции
   * @return <tt>true</tt> - карты равны, <tt>false</tt> - карты различаются.
   * @throws TsNullArgumentRtException any argument is null
   */
  public static <E> boolean equals( ILongMap<E> aL1, ILongMap<E> aL2 ) {
    if( aL1 == null || aL2 == null ) {
      throw new TsNullArgumentRtException();
    }
    if( aL1 == aL2 ) {
      return true;
    }
    if( aL1.size() != aL2.size() ) {
      return false;
    }
    if( aL1.size() == 0 ) {
      return true; // 2 empty equals
    }
    // сорт не нужен, значения ищутся по ключу
    int n = aL2.size();
    for( int i = 0; i < n; i++ ) {
      long id2 = aL2.ids().getItem( i );
      // A null result is treated as a missing key. Equal sizes plus every aL2 key being found
      // means the key sets match.
      E value1 = aL1.getOrNull( id2 );
      if( value1 == null ) {
        return false; // id2 not found in map1
      }
      if( !value1.equals( aL2.values().get( i ) ) ) {
        return false; // different values at same key
      }
    } // if we went to the end then no one differ
    return true;
  }

  /**
   * Метод, проверяющий вхождение второй карты {@link ILongMap} в первую.
   * <p>
   * Метод возвращает <b>true</b> если все ключи из aL2 присутствуют в aL1, а также значения по тем же ключам
   * совпадают.
   *
   * @param aL1 ILongMap коллекция 1
   * @param aL2 ILongMap коллекция 2
   * @param <E> E тип элемента коллекции
   * @return <tt>true</tt> - aL1 содержит aL2, <tt>false</tt> - не содержит.
   * @throws TsNullArgumentRtException any argument is null
   */
  public static <E> boolean contains( ILongMap<E> aL1, ILongMap<E> aL2 ) {
    if( aL1 == null || aL2 == null ) {
      throw new TsNullArgumentRtException();
    }
    if( aL1 == aL2 ) {
      return true;
    }
    if( aL2.size() == 0 ) {
      return true; // nothing в nothing получим
    }
    if( aL2.size() > aL1.size() ) {
      return false;
    }
    // сорт не нужен, значения ищутся по ключу
    int n = aL2.size();
    for( int i = 0; i < n; i++ ) {
      long id2 = aL2.ids().getItem( i );
      E value1 = aL1.getOrNull( id2 );
      if( value1 == null ) {
        return false; // id2 not found in map1
      }
      if( !value1.equals( aL2.values().get( i ) ) ) {
        return false; // different values at same key
      }
    } // if we went to the end then no one differ
    return true;
  }

  /**
   * Метод, проверяющий пересечение первой карты {@link ILongMap} со второй.
   * <p>
   * Метод возвращает <b>true</b> только если в картах есть хотя бы одна пара с одинаковыми ключом и значением.
   * <p>
   * Нюанс - <b>false</b> будет возвращено если хотя бы одна из коллекций <b>пустая</b>, это defined behaviour.
   *
   * @param aL1 ILongMap коллекция 1
   * @param aL2 ILongMap коллекция 2
   * @param <E> E тип элемента коллекции
   * @return <tt>true</tt> - есть пересечение,<tt>false</tt> - коллекции не пересекаются.
   * @throws TsNullArgumentRtException any argument is null
   */
  public static <E> boolean intersects( ILongMap<E> aL1, ILongMap<E> aL2 ) {
    if( aL1 == null || aL2 == null ) {
      throw new TsNullArgumentRtException();
    }
    // This runs before the empty check, so the same empty map passed twice returns true.
    if( aL1 == aL2 ) {
      return true; // same instance
    }
    if( aL1.size() == 0 || aL2.size() == 0 ) {
      return false; // nothing - always no intersection - defined behaviour
    }
    // from here size1, size2 > 0
    ILongMap<E> l1 = aL1;
    ILongMap<E> l2 = aL2;
    if( aL1.size() < aL2.size() ) { // iterate over the smaller map
      ILongMap<E> tmp = l1;
      l1 = l2;
      l2 = tmp;
    }

    // сорт не нужен, значения ищутся по ключу
    int n = l2.size();
    for( int i = 0; i < n; i++ ) {
      long id2 = l2.ids().getItem( i );
      E value1 = l1.get( id2 );
      // A match needs both the same key and an equal value.
      if( value1 != null && value1.equals( l2.values().get( i ) ) ) {
        return true; // same value at same key
      }
    } // if we went to the end then no common entries
    return false;
  }

  // ** IStringList
  /**
   * Метод, сравнивающий на равенство две строковые коллекции {@link IStringList} без учета порядка элементов.
   *
   * @param aL1 IStringList коллекция 1
   * @param aL2 IStringList коллекция 2
   * @return <tt>true</tt> - коллекции содержат одинаковые элементы, <tt>false</tt> - коллекции различаются.
   * @throws TsNullArgumentRtException any argument is null
   */
  public static boolean equals( IStringList aL1, IStringList aL2 ) {
    if( aL1 == null || aL2 == null ) {
      throw new TsNullArgumentRtException();
    }
    if( aL1 == aL2 ) {
      return true;
    }
    if( aL1.size() != aL2.size() ) {
      return false;
    }
    if( aL1.size() == 0 ) {
      return true; // 2 empty equals
    }
    // The sorted copies make the index-by-index check below independent of the original order.
    // Strings are compared with String.equals, so the comparison is case-sensitive.
    IStringList l1 = new SortedStringLinkedBundleList( aL1 ); // сортирует на вставке автоматом, clone
    IStringList l2 = new SortedStringLinkedBundleList( aL2 ); // and has same size as 1st
    int n = l1.size();
    for( int i = 0; i < n; i++ ) {
      if( !l1.get( i ).equals( l2.get( i ) ) ) { // both l1 and l2 has same size
        return false;
      }
    }
    return true;
  }

  /**
   * Метод, проверяющий вхождение второй коллекции {@link IStringList} в первую.
   * <p>
   * Возвращает <b>false</b>, если aL1 содержит меньше элементов, чем aL2.
   *
   * @param aL1 IStringList коллекция 1
   * @param aL2 IStringList коллекция 2
   * @return <tt>true</tt> - aL1 содержит все элементы aL2, <tt>false</tt> - не содержит.
   * @throws TsNullArgumentRtException any argument is null
   */
  public static boolean contains( IStringList aL1, IStringList aL2 ) {
    if( aL1 == null || aL2 == null ) {
      throw new TsNullArgumentRtException();
    }
    if( aL1.size() < aL2.size() ) {
      // A shorter aL1 returns false before any membership check is made.
      return false;
    }
    if( aL2.size() == 0 ) {
      return true; // "nothing" in "nothing"
    }
    // This uses membership only, so duplicates in aL2 are not counted. Example: aL1 {"a","b"}, aL2
    // {"a","a"} gives true, unlike the int and long versions.
    IStringList l1 = new SortedStringLinkedBundleList( aL1 ); // sorted insert
    int n = aL2.size();
    for( int i = 0; i < n; i++ ) {
      if( !l1.hasElem( aL2.get( i ) ) ) {
        return false;
      }
    }
    return true;
  }

  /**
   * Метод, проверяющий пересечение первой коллекции {@link IStringList} со второй.
   * <p>
   * Метод возвращает <b>true</b> только если коллекции имеют хотя бы один общий элемент.
   * <p>
   * Замечание - <b>false</b> будет возвращено если хотя бы одна из коллекций <b>пустая</b>, это defined behaviour.
   *
   * @param aL1 IStringList коллекция 1
   * @param aL2 IStringList коллекция 2
   * @return <tt>true</tt> - есть пересечение,<tt>false</tt> - коллекции не пересекаются.
   * @throws TsNullArgumentRtException any argument is null
   */
  public static boolean intersects( IStringList aL1, IStringList aL2 ) {
    if( aL1 == null || aL2 == null ) {
      throw new TsNullArgumentRtException();
    }
    if( aL1.size() == 0 || aL2.size() == 0 ) {
      return false; // nothing - always no intersection - defined behaviour
    }
    // from here size1, 2 >= 1
    IStringList l1 = aL1;
    IStringList l2 = aL2;
    // Only the larger list is copied and sorted. The smaller one is scanned element by element.
    if( aL1.size() < aL2.size() ) { // iterate over the smaller list
      l2 = aL1;
      l1 = aL2;
    }
    l1 = new SortedStringLinkedBundleList( l1 ); // sorted copy of the larger list
    int n = l2.size();
    for( int i = 0; i < n; i++ ) {
      if( l1.hasElem( l2.get( i ) ) ) { // both l1, l2 has size 1+
        return true;
      }
    }
    return false; // no common elements
  }

  // ** IList
  /**
   * Метод, сравнивающий на равенство две универсальные коллекции {@link IList} .
   * <p>
   * Коллекции считаются равными, если они одного размера и каждый элемент aL2 присутствует в aL1.
   *
   * @param <E> E - универсальный элемент коллекции
   * @param aL1 IList коллекция 1
   * @param aL2 IList коллекция 2
   * @return <tt>true</tt> - коллекции равны, <tt>false</tt> - коллекции различаются.
   * @throws TsNullArgumentRtException any argument is null
   */
  public static <E> boolean equals( IList<E> aL1, IList<E> aL2 ) {
    if( aL1 == null || aL2 == null ) {
      throw new TsNullArgumentRtException();
    }
    if( aL1 == aL2 ) {
      return true;
    }
    if( aL1.size() != aL2.size() ) {
      return false;
    }
    if( aL1.size() == 0 ) {
      return true; // 2 empty equals
    }
    // With equal sizes, only the membership of each aL2 element in aL1 is checked. Element counts
    // are not compared, so [a,a,b] and [a,b,b] pass this test.
    int n = aL2.size();
    for( int i = 0; i < n; i++ ) { // go over and check for containing
      if( !aL1.hasElem( aL2.get( i ) ) ) {
        return false;
      }
    }
    return true;
  }

  /**
   * Метод, проверяющий вхождение второй коллекции {@link IList} в первую.
   *
   * @param <E> E - универсальный элемент коллекции
   * @param aL1 IList коллекция 1
   * @param aL2 IList коллекция 2
   * @return <tt>true</tt> - aL1 содержит все элементы aL2, <tt>false</tt> - не содержит.
   * @throws TsNullArgumentRtException any argument is null
   */
  public static <E> boolean contains( IList<E> aL1, IList<E> aL2 ) {
    if( aL1 == null || aL2 == null ) {
      throw new TsNullArgumentRtException();
    }
    // A shorter aL1 is rejected before scanning, even though membership alone would not need it.
    if( aL1.size() < aL2.size() ) {
      return false; // not subcollection - l2 is larger than l1
    }
    if( aL2.size() == 0 ) {
      return true; // "nothing" is always contained as a set
    }

    int n = aL2.size();
    for( int i = 0; i < n; i++ ) { // go over and check
      if( !aL1.hasElem( aL2.get( i ) ) ) {
        return false;
      }
    }
    return true; // if we went to the end then no one differ
  }

  /**
   * Метод, проверяющий пересечение первой коллекции {@link IList} со второй.
   * <p>
   * Метод возвращает <b>true</b> только если коллекции имеют хотя бы один общий элемент.
   * <p>
   * Замечание - <b>false</b> будет возвращено если хотя бы одна из коллекций <b>пустая</b>, это defined behaviour.
   *
   * @param <E> E - универсальный элемент коллекции
   * @param aL1 IList коллекция 1
   * @param aL2 IList коллекция 2
   * @return <tt>true</tt> - есть пересечение,<tt>false</tt> - коллекции не пересекаются.
   * @throws TsNullArgumentRtException any argument is null
   */
  public static <E> boolean intersects( IList<E> aL1, IList<E> aL2 ) {
    if( aL1 == null || aL2 == null ) {
      throw new TsNullArgumentRtException();
    }
    if( aL1.size() == 0 || aL2.size() == 0 ) {
      return false; // nothing - always no intersection - defined behaviour
    }
    IList<E> l1 = aL1;
    IList<E> l2 = aL2;
    if( aL1.size() < aL2.size() ) {
      IList<E> tmp = l1;
      l1 = l2;
      l2 = tmp;
    }
    int n = aL2.size();
    for( int i = 0; i < n; i++ ) { // go over and check
      if( aL1.hasElem( aL2.get( i ) ) ) {
        return true;
      }
    } // if went to end we are disjoined
    return false;
  }

  // ** IMap
  /**
   * Метод, сравнивающий на равенство две карты {@link IMap} .
   *
   * @param <E> E - универсальный элемент значения в коллекции
   * @param <K> K ключ для значения в коллекции
   * @param aL1 IMap коллекция 1
   * @param aL2 IMap коллекция 2
   * @return <tt>true</tt> - карты равны, <tt>false</tt> - карты различаются.
   * @throws TsNullArgumentRtException any argument is null
   */
  public static <K, E> boolean equals( IMap<K, E> aL1, IMap<K, E> aL2 ) {
    if( aL1 == null || aL2 == null ) {
      throw new TsNullArgumentRtException();
    }
    if( aL1 == aL2 ) {
      return true;
    }
    if( aL1.size() != aL2.size() ) {
      return false;
    }
    if( aL1.size() == 0 ) {
      return true; // 2 empty equals
    }
    // сорт не нужен, значения ищутся по ключу
    int n = aL2.size();
    for( int i = 0; i < n; i++ ) {
      K id2 = aL2.keys().get( i );
      // A null lookup result counts as a missing key. Equal sizes plus every key being found means
      // the key sets match.
      E value1 = aL1.findByKey( id2 );
      if( value1 == null ) {
        return false; // id2 not found in map1
      }
      if( !value1.equals( aL2.values().get( i ) ) ) { // both array size >= 1
        return false; // different values at same key
      }
    } // if we went to the end then no one differ
    return true;
  }

  /**
   * Метод, проверяющий вхождение второй коллекции {@link IMap} в первую.
   * <p>
   * Если все ключи из aL2 присутствуют в aL1, и все значения по ним совпадают - <b>true</b>, иначе <b>false</b>.
   *
   * @param <E> E - универсальный элемент значения в коллекции
   * @param <K> K ключ универсального элемента в коллекции
   * @param aL1 IMap коллекция 1
   * @param aL2 IMap коллекция 2
   * @return <tt>true</tt> - aL1 содержит aL2, <tt>false</tt> - не содержит.
   * @throws TsNullArgumentRtException any argument is null
   */
  public static <K, E> boolean contains( IMap<K, E> aL1, IMap<K, E> aL2 ) {
    if( aL1 == null || aL2 == null ) {
      throw new TsNullArgumentRtException();
    }
    if( aL1 == aL2 ) {
      return true;
    }
    if( aL2.size() == 0 ) {
      return true; // nothing contains nothing so it is always included as subcollection
    }
    if( aL2.size() > aL1.size() ) {
      return false; // not subcollection as larger
    }
    // сорт не нужен, значения ищутся по ключу
    int n = aL2.size();
    for( int i = 0; i < n; i++ ) {
      K id2 = aL2.keys().get( i );
      // Every aL2 key must be present in aL1 with an equal value. Extra keys in aL1 are allowed.
      E value1 = aL1.findByKey( id2 );
      if( value1 == null ) {
        return false; // id2 not found in map1
      }
      if( !value1.equals( aL2.values().get( i ) ) ) { // both array size >= 1
        return false; // different values at same key
      }
    } // if we went to the end then no one differ
    return true;
  }

  /**
   * Метод, проверяющий пересечение первой коллекции {@link IMap} со второй.
   * <p>
   * Метод возвращает <b>true</b> только если в картах есть хотя бы одна пара с одинаковыми ключом и значением.
   * <p>
   * Замечания:
   * <ul>
   * <li>Если одна из коллекций <b>пустая</b> - всегда <b>false</b> - это defined behaviour.</li>
   * <li>Если передан один и тот же экземпляр - возвращается <b>true</b>.</li>
   * </ul>
   *
   * @param <E> E - универсальный элемент значения в коллекции
   * @param <K> K ключ универсального элемента в коллекции
   * @param aL1 IMap коллекция 1
   * @param aL2 IMap коллекция 2
   * @return <tt>true</tt> - есть пересечение,<tt>false</tt> - коллекции не пересекаются.
   * @throws TsNullArgumentRtException any argument is null
   */
  public static <K, E> boolean intersects( IMap<K, E> aL1, IMap<K, E> aL2 ) {
    if( aL1 == null || aL2 == null ) {
      throw new TsNullArgumentRtException();
    }
    // This runs before the empty check, so the same empty map passed twice returns true, as the
    // class comment states.
    if( aL1 == aL2 ) {
      return true;
    }
    if( aL1.size() == 0 || aL2.size() == 0 ) {
      return false; // nothing - always no intersection - defined behaviour
    }
    IMap<K, E> l1 = aL1;
    IMap<K, E> l2 = aL2;
    if( aL1.size() < aL2.size() ) { // iterate over the smaller map
      IMap<K, E> tmp = l1;
      l1 = l2;
      l2 = tmp;
    }
    int n = l2.size();
    for( int i = 0; i < n; i++ ) { // go over and check
      K id2 = l2.keys().get( i );
      // A match needs the same key and an equal value. Which map is iterated does not change the
      // result.
      E value1 = l1.getByKey( id2 );
      if( value1 != null && value1.equals( l2.values().get( i ) ) ) { // both array size >= 1
        return true; // same value at same key
      }
    } // if we went to the end then no common entries
    return false;
  }

  // ** IStringMap
  /**
   * Метод, сравнивающий на равенство две карты с ключами-строками {@link IStringMap} .
   *
   * @param <E> E тип элемента коллекции
   * @param aL1 IStringMap коллекция 1
   * @param aL2 IStringMap коллекция 2
   * @return <tt>true</tt> - карты равны, <tt>false</tt> - карты различаются.
   * @throws TsNullArgumentRtException any argument is null
   */
  public static <E> boolean equals( IStringMap<E> aL1, IStringMap<E> aL2 ) {
    if( aL1 == null || aL2 == null ) {
      throw new TsNullArgumentRtException();
    }
    if( aL1 == aL2 ) {
      return true;
    }
    if( aL1.size() != aL2.size() ) {
      return false;
    }
    if( aL1.size() == 0 ) {
      return true; // 2 empty equals
    }
    // сорт не нужен, значения ищутся по ключу
    int n = aL2.size();
    for( int i = 0; i < n; i++ ) {
      String id2 = aL2.ids().get( i );
      // A null lookup result counts as a missing key. Equal sizes plus every key being found means
      // the key sets match.
      E value1 = aL1.findByKey( id2 );
      if( value1 == null ) {
        return false; // id2 not found in map1
      }
      if( !value1.equals( aL2.values().get( i ) ) ) {
        return false; // different values at same key
      }
    } // if we went to the end then no one differ
    return true;
  }

  /**
   * Метод, проверяющий вхождение второй карты {@link IStringMap} в первую.
   * <p>
   * Метод возвращает <b>true</b> если все ключи из aL2 присутствуют в aL1, а также значения по тем же ключам совпадают.
   *
   * @param <E> E тип элемента коллекции
   * @param aL1 IStringMap коллекция 1
   * @param aL2 IStringMap коллекция 2
   * @return <tt>true</tt> - aL1 содержит aL2, <tt>false</tt> - не содержит.
   * @throws TsNullArgumentRtException any argument is null
   */
  public static <E> boolean contains( IStringMap<E> aL1, IStringMap<E> aL2 ) {
    if( aL1 == null || aL2 == null ) {
      throw new TsNullArgumentRtException();
    }
    if( aL1 == aL2 ) {
      return true;
    }
    if( aL2.size() == 0 ) {
      return true; // nothing в nothing получим
    }
    if( aL2.size() > aL1.size() ) {
      return false;
    }
    // сорт не нужен, значения ищутся по ключу
    int n = aL2.size();
    for( int i = 0; i < n; i++ ) {
      String id2 = aL2.ids().get( i );
      // Every aL2 key must be present in aL1 with an equal value. Extra keys in aL1 are allowed.
      E value1 = aL1.findByKey( id2 );
      if( value1 == null ) {
        return false; // id2 not found in map1
      }
      if( !value1.equals( aL2.values().get( i ) ) ) {
        return false; // different values at same key
      }
    } // if we went to the end then no one differ
    return true;
  }

  /**
   * Метод, проверяющий пересечение первой карты {@link IStringMap} со второй.
   * <p>
   * Метод возвращает <b>true</b> только если в картах есть хотя бы одна пара с одинаковыми ключом и значением.
   * <p>
   * Нюанс - <b>false</b> будет возвращено если хотя бы одна из коллекций <b>пустая</b>, это defined behaviour.
   *
   * @param <E> E тип элемента коллекции
   * @param aL1 IStringMap коллекция 1
   * @param aL2 IStringMap коллекция 2
   * @return <tt>true</tt> - есть пересечение,<tt>false</tt> - коллекции не пересекаются.
   * @throws TsNullArgumentRtException any argument is null
   */
  public static <E> boolean intersects( IStringMap<E> aL1, IStringMap<E> aL2 ) {
    if( aL1 == null || aL2 == null ) {
      throw new TsNullArgumentRtException();
    }
    // This runs before the empty check, so the same empty map passed twice returns true.
    if( aL1 == aL2 ) {
      return true; // same instance
    }
    if( aL1.size() == 0 || aL2.size() == 0 ) {
      return false; // nothing - always no intersection - defined behaviour
    }
    // from here size1, size2 > 0
    IStringMap<E> l1 = aL1;
    IStringMap<E> l2 = aL2;
    if( aL1.size() < aL2.size() ) { // iterate over the smaller map
      IStringMap<E> tmp = l1;
      l1 = l2;
      l2 = tmp;
    }

    // сорт не нужен, значения ищутся по ключу
    int n = l2.size();
    for( int i = 0; i < n; i++ ) {
      String id2 = l2.ids().get( i );
      E value1 = l1.get( id2 );
      // Only a pair with the same key and an equal value counts as a match.
      if( value1 != null && value1.equals( l2.values().get( i ) ) ) {
        return true; // same value at same key
      }
    } // if we went to the end then no common entries
    return false;
  }

  // ----------
  // ** workings
  // --
  // * int
  /**
   * Удаляет из коллекции aList1 все вхождения элементов aList2.
   *
   * @param aList1 IIntListEdit коллекция, из которой вычитаем
   * @param aList2 IIntList коллекция, которую вычитаем
   * @return IIntListEdit aList1
   * @throws TsNullArgumentRtException аргумент = null
   */
  public static IIntListEdit subtract( IIntListEdit aList1, IIntList aList2 ) {
    checkNulls( aList1, aList2 );
    int n = aList2.size();
    for( int i = 0; i < n; i++ ) {
      int value = aList2.getItem( i );
      // The loop repeats until no copy is left, so every occurrence is removed. Example: [1,2,1,3]
      // minus [1] gives [2,3].
      while( aList1.has( value ) ) {
        int index = aList1.indexOf( value );
        aList1.remove( index );
      }
    }
    return aList1;
  }

  /**
   * Добавляет в aList1 те элементы aList2, которых в нем еще нет.
   *
   * @param aList1 IIntListEdit коллекция, куда добавляем
   * @param aList2 IIntList коллекция, которую добавляем
   * @return IIntListEdit aList1
   * @throws TsNullArgumentRtException аргумент = null
   */
  public static IIntListEdit add( IIntListEdit aList1, IIntList aList2 ) {
    checkNulls( aList1, aList2 );
    int n = aList2.size();
    for( int i = 0; i < n; i++ ) {
      int value = aList2.getItem( i );
      // Values already in aList1 are skipped, but duplicates already present in aList1 stay. A
      // value repeated in aList2 is added only once because has() is true after the first add.
      // Example: [1,1] plus [2,2] gives [1,1,2].
      if( !aList1.has( value ) ) {
        aList1.add( value );
      }
    }
    return aList1;
  }

  // * long
  /**
   * Удаляет из коллекции aList1 все вхождения элементов aList2.
   *
   * @param aList1 ILongListEdit коллекция, из которой вычитаем
   * @param aList2 ILongList коллекция, которую вычитаем
   * @return ILongListEdit aList1
   * @throws TsNullArgumentRtException аргумент = null
   */
  public static ILongListEdit subtract( ILongListEdit aList1, ILongList aList2 ) {
    checkNulls( aList1, aList2 );
    int n = aList2.size();
    for( int i = 0; i < n; i++ ) {
      long value = aList2.getItem( i );
      while( aList1.has( value ) ) { // while - for make sure duplicates removed too
        int index = aList1.indexOf( value );
        aList1.remove( index );
      }
    }
    return aList1;
  }

  /**
   * Добавляет в aList1 те элементы aList2, которых в нем еще нет.
   *
   * @param aList1 ILongListEdit коллекция, куда добавляем
   * @param aList2 ILongList коллекция, которую добавляем
   * @return ILongListEdit aList1
   * @throws TsNullArgumentRtException аргумент = null
   */
  public static ILongListEdit add( ILongListEdit aList1, ILongList aList2 ) {
    checkNulls( aList1, aList2 );
    int n = aList2.size();
    for( int i = 0; i < n; i++ ) {
      long value = aList2.getItem( i );
      // This follows the same rule as the int version: existing duplicates are kept, and new
      // values are added once, in aList2 order.
      if( !aList1.has( value ) ) {
        aList1.add( value );
      }
    }
    return aList1;
  }

  // * String
  /**
   * Удаляет из списка строк aList1 все вхождения элементов aList2.
   *
   * @param aList1 IStringListEdit коллекция, из которой вычитаем
   * @param aList2 IStringList коллекция, которую вычитаем
   * @return IStringListEdit aList1
   * @throws TsNullArgumentRtException аргумент = null
   */
  public static IStringListEdit subtract( IStringListEdit aList1, IStringList aList2 ) {
    checkNulls( aList1, aList2 );
    int n = aList2.size();
    for( int i = 0; i < n; i++ ) {
      String value = aList2.get( i );
      // Each pass looks the value up again, so every occurrence is removed. Example: ["x","y","x"]
      // minus ["x"] gives ["y"].
      while( aList1.hasElem( value ) ) { // while - for make sure duplicates removed too
        int index = aList1.indexOf( value );
        aList1.remove( index );
      }
    }
    return aList1;
  }

  /**
   * Добавляет в aList1 те элементы aList2, которых в нем еще нет.
   *
   * @param aList1 IStringListEdit коллекция, куда добавляем
   * @param aList2 IStringList коллекция, которую добавляем
   * @return IStringListEdit aList1
   * @throws TsNullArgumentRtException аргумент = null
   */
  public static IStringListEdit add( IStringListEdit aList1, IStringList aList2 ) {
    checkNulls( aList1, aList2 );
    int n = aList2.size();
    for( int i = 0; i < n; i++ ) {
      String value = aList2.get( i );
      // Membership uses hasElem, so each new string is appended at most once, in aList2 order.
      if( !aList1.hasElem( value ) ) {
        aList1.add( value );
      }
    }
    return aList1;
  }

  // ** IStringMap
  /**
   * Сложение двух карт с типом {@link IStringMap}.
   *
   * @param <E> E тип элементов карт
   * @param aMap IStringMapEdit первая карта для добавления второй
   * @param aNewValues IStringMap вторая карта
   * @return IStringMapEdit первая карта с добавленными в нее элементами второй
   * @throws TsNullArgumentRtException аргумент = null
   */
  public static <E> IStringMapEdit<E> add( IStringMapEdit<E> aMap, IStringMap<E> aNewValues ) {
    if( aMap == null || aNewValues == null ) {
      throw new TsNullArgumentRtException();
    }
    int n = aNewValues.size();
    for( int i = 0; i < n; i++ ) {
      String id = aNewValues.ids().get( i );
      // put is called for every key of aNewValues, so values already stored under the same key are
      // replaced. Unlike update, missing keys are added.
      aMap.put( id, aNewValues.values().get( i ) );
    }
    return aMap;
  }

  /**
   * Удаляет из {@link IStringMapEdit} элементы с ключами из {@link IStringList}.
   *
   * @param <E> E тип элементов карты
   * @param aMap IStringMapEdit карта данных
   * @param aIdList IStringList список ключей для вычитания
   * @return IStringMapEdit aMap
   * @throws TsNullArgumentRtException аргумент = null
   */
  public static <E> IStringMapEdit<E> subtract( IStringMapEdit<E> aMap, IStringList aIdList ) {
    if( aMap == null || aIdList == null ) {
      throw new TsNullArgumentRtException();
    }
    int n = aIdList.size();
    for( int i = 0; i < n; i++ ) {
      aMap.remove( aIdList.get( i ) );
    }
    return aMap;
  }

  /**
   * Обновляет значения {@link IStringMapEdit} значениями из {@link IStringMap} только для уже существующих ключей.
   *
   * @param <E> E тип элементов карты
   * @param aMap IStringMapEdit обновляемая карта
   * @param aNewValues IStringMap карта новых значений
   * @return IStringMapEdit aMap
   * @throws TsNullArgumentRtException аргумент = null
   */
  public static <E> IStringMapEdit<E> update( IStringMapEdit<E> aMap, IStringMap<E> aNewValues ) {
    if( aMap == null || aNewValues == null ) {
      throw new TsNullArgumentRtException();
    }
    int n = aNewValues.size();
    for( int i = 0; i < n; i++ ) {
      String id = aNewValues.ids().get( i );
      // Keys absent from aMap are skipped, so this method never adds entries. It only replaces
      // values for existing keys.
      if( aMap.hasKey( id ) ) {
        aMap.put( id, aNewValues.values().get( i ) );
      }
    }
    return aMap;
  }

  // ----------
  // ** workings creating new lists
  // --
  // * int

  /**
   * Возвращает новый список из элементов aList1, отсутствующих в aList2.
   *
   * @param aList1 IIntList коллекция, из которой вычитаем
   * @param aList2 IIntList коллекция, которую вычитаем
   * @return IIntListEdit новый список для дальнейшей модификации
   * @throws TsNullArgumentRtException аргумент = null
   */
  public static IIntListEdit subtractIntLists( IIntList aList1, IIntList aList2 ) {
    checkNulls( aList1, aList2 );
    IntArrayList result = new IntArrayList();
    int n = aList1.size();
    for( int i = 0; i < n; i++ ) {
      int s = aList1.getItem( i );
      // aList1 order and its duplicates are kept. Example: [2,1,2,3] minus [1] gives [2,2,3].
      // Neither argument is modified.
      if( !aList2.has( s ) ) {
        result.add( s );
      }
    }
    return result;
  }

  /**
   * Возвращает новый список из элементов aList1, дополненный элементами aList2, которых в нем еще нет.
   *
   * @param aList1 IIntList первая коллекция
   * @param aList2 IIntList коллекция, которую добавляем
   * @return IIntListEdit объединение списков
   * @throws TsNullArgumentRtException аргумент = null
   */
  public static IIntListEdit addIntLists( IIntList aList1, IIntList aList2 ) {
    checkNulls( aList1, aList2 );
    int n = aList2.size();
    // The result starts as a copy of aList1, so aList1 is not modified. Checking result rather
    // than aList1 also stops duplicates in aList2 from being added twice.
    IntArrayList result = new IntArrayList( aList1 );
    for( int i = 0; i < n; i++ ) {
      int s = aList2.getItem( i );
      if( !result.has( s ) ) {
        result.add( s );
      }
    }
    return result;
  }

  /**
   * Возвращает новый список из элементов aList2, присутствующих в aList1.
   *
   * @param aList1 IIntList коллекция 1
   * @param aList2 IIntList коллекция 2
   * @return IIntListEdit вновь созданный список, содержащий пересечение
   * @throws TsNullArgumentRtException аргумент = null
   */
  public static IIntListEdit intersectIntLists( IIntList aList1, IIntList aList2 ) {
    checkNulls( aList1, aList2 );
    IntArrayList result = new IntArrayList();
    int n = aList2.size();
    for( int i = 0; i < n; i++ ) {
      int s = aList2.getItem( i );
      // aList2 is iterated, so the result takes its order and duplicates from aList2. Example:
      // aList1 [1], aList2 [1,1,2] gives [1,1].
      if( aList1.has( s ) ) {
        result.add( s );
      }
    }
    return result;
  }

  // * long
  /**
   * Возвращает новый список из элементов aList1, отсутствующих в aList2.
   *
   * @param aList1 ILongList коллекция, из которой вычитаем
   * @param aList2 ILongList коллекция, которую вычитаем
   * @return ILongListEdit новый список для дальнейшей модификации
   * @throws TsNullArgumentRtException аргумент = null
   */
  public static ILongListEdit subtractLongLists( ILongList aList1, ILongList aList2 ) {
    checkNulls( aList1, aList2 );
    LongArrayList result = new LongArrayList();
    int n = aList1.size();
    for( int i = 0; i < n; i++ ) {
      long s = aList1.getItem( i );
      // aList1 order and duplicates are kept. Neither argument is modified.
      if( !aList2.has( s ) ) {
        result.add( s );
      }
    }
    return result;
  }

  /**
   * Возвращает новый список из элементов aList1, дополненный элементами aList2, которых в нем еще нет.
   *
   * @param aList1 ILongList первая коллекция
   * @param aList2 ILongList коллекция, которую добавляем
   * @return ILongListEdit расширенный список
   * @throws TsNullArgumentRtException аргумент = null
   */
  public static ILongListEdit addLongLists( ILongList aList1, ILongList aList2 ) {
    checkNulls( aList1, aList2 );
    int n = aList2.size();
    // The result starts as a copy of aList1, so aList1 is not modified.
    LongArrayList result = new LongArrayList( aList1 );
    for( int i = 0; i < n; i++ ) {
      long s = aList2.getItem( i );
      if( !result.has( s ) ) {
        result.add( s );
      }
    }
    return result;
  }

  /**
   * Возвращает новый список из элементов aList2, присутствующих в aList1.
   *
   * @param aList1 ILongList коллекция 1
   * @param aList2 ILongList коллекция 2
   * @return ILongListEdit новый список для дальнейшей модификации
   * @throws TsNullArgumentRtException аргумент = null
   */
  public static ILongListEdit intersectLongLists( ILongList aList1, ILongList aList2 ) {
    checkNulls( aList1, aList2 );
    LongArrayList result = new LongArrayList();
    int n = aList2.size();
    for( int i = 0; i < n; i++ ) {
      long s = aList2.getItem( i );
      // Order and duplicates come from aList2, as in the int version.
      if( aList1.has( s ) ) {
        result.add( s );
      }
    }
    return result;
  }

  // * Strings
  /**
   * Возвращает новый список из элементов aList1, отсутствующих в aList2.
   *
   * @param aList1 IStringList коллекция, из которой вычитаем
   * @param aList2 IStringList коллекция, которую вычитаем
   * @return IStringListEdit новый список для дальнейшей модификации
   * @throws TsNullArgumentRtException аргумент = null
   */
  public static IStringListEdit subtractStringLists( IStringList aList1, IStringList aList2 ) {
    checkNulls( aList1, aList2 );
    StringArrayList result = new StringArrayList();
    int n = aList1.size();
    for( int i = 0; i < n; i++ ) {
      String s = aList1.get( i );
      // aList1 order and its duplicates are kept in the new list.
      if( !aList2.hasElem( s ) ) {
        result.add( s );
      }
    }
    return result;
  }

  /**
   * Возвращает новый список из элементов aList1, дополненный элементами aList2, которых в нем еще нет.
   *
   * @param aList1 IStringList первая коллекция
   * @param aList2 IStringList вторая коллекция
   * @return IStringListEdit первый список, расширенный вторым
   * @throws TsNullArgumentRtException аргумент = null
   */
  public static IStringListEdit addStringLists( IStringList aList1, IStringList aList2 ) {
    checkNulls( aList1, aList2 );
    // The result starts as a copy of aList1, so neither argument is modified.
    StringArrayList result = new StringArrayList( aList1 );
    int n = aList2.size();
    for( int i = 0; i < n; i++ ) {
      String s = aList2.get( i );
      if( !result.hasElem( s ) ) {
        result.add( s );
      }
    }
    return result;
  }

  /**
   * Возвращает новый список из элементов aList2, присутствующих в aList1.
   *
   * @param aList1 IStringList коллекция 1
   * @param aList2 IStringList коллекция 2
   * @return IStringListEdit новый список для дальнейшей модификации
   * @throws TsNullArgumentRtException аргумент = null
   */
  public static IStringListEdit intersectStringLists( IStringList aList1, IStringList aList2 ) {
    checkNulls( aList1, aList2 );
    StringArrayList result = new StringArrayList();
    int n = aList2.size();
    for( int i = 0; i < n; i++ ) {
      String s = aList2.get( i );
      // Order and duplicates come from aList2. Matching uses hasElem of aList1.
      if( aList1.hasElem( s ) ) {
        result.add( s );
      }
    }
    return result;
  }

  // ----------
  // ** other

  /**
   * Sorts collection specified as argument <b>aList</b> in natural order.
   * <p>
   * Collections tagged as {@link ITsSortedCollectionTag} are left unchanged. Elements are copied to an array and
   * sorted. If aList is a fast index {@link IListEdit}, sorted contents are written back by index, otherwise the list
   * is cleared and refilled.
   *
   * @param <T> T - универсальный тип элемента коллекции
   * @param aList {@link IListBasicEdit}&lt;T&gt; list to be sorted
   * @throws TsNullArgumentRtException argument = null
   */
  @SuppressWarnings( {
      "unchecked" } )
  public static <T extends Comparable<? super T>> void sort( IListBasicEdit<T> aList ) {
    checkNull( aList );
    // already sorted collections
    if( aList instanceof ITsSortedCollectionTag ) {
      return;
    }
    // The contents are copied to an array first, so the list can be overwritten or cleared without
    // losing elements. Arrays.sort on objects is stable and uses natural ordering. It throws
    // ClassCastException if the elements are not mutually comparable.
    Object[] a = aList.toArray();
    Arrays.sort( a );
    // Writing back with set(i) needs IListEdit. Only lists also tagged fast-index take this path.
    // All other lists get the same order through clear and refill.
    if( aList instanceof IListEdit && aList instanceof ITsFastIndexCollectionTag ) {
      IListEdit<T> list = (IListEdit<T>)aList;
      int n = aList.size();
      for( int i = 0; i < n; i++ ) {
        list.set( i, (T)a[i] );
      }
      return;
    }
    // for non-fast index clear and refill the list
    aList.clear();
    for( int i = 0; i < a.length; i++ ) {
      aList.add( (T)a[i] );
    }
  }

  /**
   * Sorts collection specified as argument aList using the comparator.
   * <p>
   * Collections tagged as {@link ITsSortedCollectionTag} are left unchanged.
   *
   * @param <T> T - универсальный тип элемента коллекции
   * @param aList {@link IListBasicEdit}&lt;T&gt; list to be sorted
   * @param aComparator Comparator&lt;? super T&gt; used to arbitrary sorting
   * @throws TsNullArgumentRtException aList = null
   */
  @SuppressWarnings( "unchecked" )
  public static <T> void sort( IListBasicEdit<T> aList, Comparator<? super T> aComparator ) {
    checkNull( aList );
    // already sorted
    if( aList instanceof ITsSortedCollectionTag ) {
      return;
    }
    Object[] a = aList.toArray();
    // Because of erasure, the cast does not change the runtime type of the array, which stays
    // Object[]. A null comparator makes Arrays.sort use natural ordering. The sort is stable, so
    // equal elements keep their relative order.
    Arrays.sort( (T[])a, aComparator );
    if( aList instanceof IListEdit && aList instanceof ITsFastIndexCollectionTag ) {
      IListEdit<T> list = (IListEdit<T>)aList;
      int n = aList.size();
      for( int i = 0; i < n; i++ ) {
        list.set( i, (T)a[i] );
      }
      return;
    }
    // for non-fast index clear and refill the list
    aList.clear();
    for( int i = 0; i < a.length; i++ ) {
      aList.add( (T)a[i] );
    }
  }

  /**
   * Формирует список строк исходного списка, начинающихся с префикса.
   * <p>
   * Если префикс пустой или исходный список пуст, возвращается исходный список.
   *
   * @param aSource IStringList исходный список
   * @param aPrefix String префикс
   * @return IStringList список строк с префиксом
   * @throws TsNullArgumentRtException любой аргумент = null
   */
  public static IStringList sublistPrefixed( IStringList aSource, String aPrefix ) {
    checkNulls( aSource, aPrefix );
    int srcSize = aSource.size();
    // In these cases the source instance itself is returned, not a copy. Otherwise a new list is
    // built, which may be empty.
    if( aPrefix.length() == 0 || srcSize == 0 ) { // nothing to filter
      return aSource;
    }
    IStringListBasicEdit sl = new StringArrayList();
    for( int i = 0; i < srcSize; i++ ) {
      String s = aSource.get( i );
      // Matching is case-sensitive, and the source order is kept.
      if( s.startsWith( aPrefix ) ) {
        sl.add( s );
      }
    }
    return sl;
  }

  /**
   * Добавляет в aDest строки исходного списка, начинающиеся с префикса.
   * <p>
   * Если префикс пустой или исходный список пуст, ничего не добавляется.
   *
   * @param aSource IStringList исходный список
   * @param aPrefix String выбираемый префикс
   * @param aDest IStringListBasicEdit цель - сюда помещаются выбранные элементы
   * @throws TsNullArgumentRtException любой аргумент = null
   */
  public static void sublistPrefixed( IStringList aSource, String aPrefix, IStringListBasicEdit aDest ) {
    checkNulls( aSource, aPrefix, aDest );
    int srcSize = aSource.size();
    // aDest is only appended to and never cleared, so its existing contents stay ahead of the new
    // matches.
    if( aPrefix.length() == 0 || srcSize == 0 ) { // nothing to filter
      return;
    }
    for( int i = 0; i < srcSize; i++ ) {
      String s = aSource.get( i );
      if( s.startsWith( aPrefix ) ) {
        aDest.add( s );
      }
    }
  }

  /**
   * Формирует новый список из первых aCount элементов списка строк.
   *
   * @param aStrList IStringList список
   * @param aCount количество элементов из начала списка
   * @return IStringListEdit сублист
   * @throws TsNullArgumentRtException aStrList = null
   * @throws TsIllegalArgumentRtException aCount &lt; 0
   */
  public static IStringListEdit sublistStringList( IStringList aStrList, int aCount ) {
    checkNull( aStrList );
    // checkTrue throws when the condition holds, so any negative count is rejected before a list
    // is created.
    checkTrue( aCount < 0 );
    IStringListEdit sl = new StringLinkedBundleList();
    // A count of zero still returns a new, empty, editable list rather than a shared constant.
    if( aCount == 0 ) {
      return sl;
    }
    // Counts past the end are clamped to the whole list. Example: aCount 10 on a 3-element list
    // returns a copy of all 3.
    if( aCount >= aStrList.size() ) { // whole list requested
      sl.addAll( aStrList );
      return sl;
    }
    for( int i = 0; i < aCount; i++ ) {
      sl.add( aStrList.get( i ) );
    }
    return sl;
  }

  /**
   * Удаляет из списка строк повторяющиеся элементы, оставляя первое вхождение.
   *
   * @param aStrList IStringListEdit редактируемый список
   * @throws TsNullArgumentRtException аргумент = null
   */
  public static void removeDuplicates( IStringListEdit aStrList ) {
    checkNull( aStrList );
    if( aStrList.size() < 2 ) {
      return;
    }
    // O (N * N) algorithm
    for( int i = 0; i < aStrList.size(); i++ ) {
      String s1 = aStrList.get( i );
      for( int j = i + 1; j < aStrList.size(); j++ ) {
        String s2 = aStrList.get( j );
        // Comparison uses String.equals, so strings differing only in case are both kept.
        if( s2.equals( s1 ) ) {
          aStrList.remove( j );
          j--; // next element shifted to index j
        }
      }
    }
  }

  /**
   * Builds string with &lt;Type Name&gt;[size]
   *
   * @param aColl {@link ITsCountableCollection} коллекция
   * @return String - строковое представление коллекции
   */
  public static String countableCollectionToString( ITsCountableCollection aColl ) {
    // There is no null check, so a null argument raises NullPointerException. Example result:
    // "StringArrayList[3]".
    return aColl.getClass().getSimpleName() + "[" + aColl.size() + ']';
  }

  /**
   * Проверяет коллекции на поэлементное равенство через {@link Object#equals(Object)} с учетом порядка расположения
   * элементов.
   *
   * @param <E> E тип элемента коллекции
   * @param aL1 ITsLinearReferenceCollection коллекция 1
   * @param aL2 ITsLinearReferenceCollection коллекция 2
   * @return <tt>true</tt> - коллекции равны, <tt>false</tt> - коллекции различаются.
   * @throws TsNullArgumentRtException any argument is null
   */
  public static <E> boolean equalsStrict( ITsLinearReferenceCollection<E> aL1, ITsLinearReferenceCollection<E> aL2 ) {
    if( aL1 == null || aL2 == null ) {
      throw new TsNullArgumentRtException();
    }

    if( aL1 == aL2 ) {
      return true;
    }
    // Different sizes can never be equal element by element, so no elements are compared.
    if( aL1.size() != aL2.size() ) {
      return false;
    }
    if( aL1.size() == 0 ) {
      return true; // 2 empty equals
    }
    int n = aL1.size();
    for( int i = 0; i < n; i++ ) {
      // Order matters here. The element of aL1 is the receiver of equals, so a null element in aL1
      // raises NullPointerException.
      if( !aL1.get( i ).equals( aL2.get( i ) ) ) {
        return false;
      }
    }
    return true;
  }

  /**
   * Сравнение строковых списков (поэлементно).
   *
   * @param aL1 {@link IStringList} String List 1
   * @param aL2 {@link IStringList} String List 2
   * @param aCaseInsensitive boolean флаг, игнорировать ли регистр символов
   * @return int результат сравнения
   * @throws TsNullArgumentRtException any argument is null
   */
  public static int compare( IStringList aL1, IStringList aL2, boolean aCaseInsensitive ) {
    TsNullArgumentRtException.checkNulls( aL1, aL2 );
    if( aL1 == aL2 ) {
      return 0;
    }
    if( aL1.isEmpty() && aL2.isEmpty() ) {
      return 0;
    }
    // An empty list sorts before any non-empty list.
    if( aL1.isEmpty() == true ) {
      return -1;
    }
    if( aL2.isEmpty() == true ) {
      return 1;
    }
    int count = Math.min( aL1.size(), aL2.size() );
    for( int i = 0; i < count; i++ ) {
      String s1 = aL1.get( i );
      String s2 = aL2.get( i );
      int result;
      // The first differing position decides the result. Its magnitude is whatever compareTo or
      // compareToIgnoreCase returns, not only -1 or 1.
      if( aCaseInsensitive ) {
        result = s1.compareToIgnoreCase( s2 );
      }
      else {
        result = s1.compareTo( s2 );
      }
      if( result != 0 ) {
        return result;
      }
    }
    if( aL1.size() == aL2.size() ) {
      return 0;
    }
    // When one list is a prefix of the other, the shorter one sorts first. Example: ["a"] versus
    // ["a","b"] gives -1.
    return aL1.size() < aL2.size() ? -1 : 1;
  }

  /**
   * Private constructor prohibits instance creation.
   */
  private CollectionsUtils() {
    // not to be initialized from outside
  }

}
