package ru.miverex.s5.utils.threads.impl;

import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.collections.IMap;
import ru.miverex.tslib.utils.collections.IStringMap;
import ru.miverex.tslib.utils.collections.impl.ElemArrayList;
import ru.miverex.tslib.utils.collections.impl.ElemMap;
import ru.miverex.tslib.utils.collections.impl.StringMap;

/**
 * Копии коллекций, снятые под блокировкой чтения: их можно перебирать, пока другие потоки меняют исходную
 * коллекцию.
 */
public final class S5ThreadUtils {

  private S5ThreadUtils() {
    // nop
  }

  /**
   * Возвращает копию списка, снятую под блокировкой чтения.
   *
   * @param aList {@link IList} исходный список
   * @param aLock {@link S5Lockable} блокировка списка
   * @return {@link IList} копия списка
   * @param <E> тип элемента
   * @throws TsNullArgumentRtException любой аргумент = null
   */
  public static <E> IList<E> threadSafeList( IList<E> aList, S5Lockable aLock ) {
    TsNullArgumentRtException.checkNulls( aList, aLock );
    S5Lockable.tryLockRead( aLock );
    try {
      return new ElemArrayList<>( aList );
    }
    finally {
      S5Lockable.unlockRead( aLock );
    }
  }

  /**
   * Возвращает копию карты, снятую под блокировкой чтения.
   *
   * @param aMap {@link IMap} исходная карта
   * @param aLock {@link S5Lockable} блокировка карты
   * @return {@link IMap} копия карты
   * @param <K> тип ключа
   * @param <V> тип значения
   * @throws TsNullArgumentRtException любой аргумент = null
   */
  public static <K, V> IMap<K, V> threadSafeMap( IMap<K, V> aMap, S5Lockable aLock ) {
    TsNullArgumentRtException.checkNulls( aMap, aLock );
    S5Lockable.tryLockRead( aLock );
    try {
      return new ElemMap<>( aMap );
    }
    finally {
      S5Lockable.unlockRead( aLock );
    }
  }

  /**
   * Возвращает копию карты, снятую под блокировкой чтения.
   *
   * @param aMap {@link IStringMap} исходная карта
   * @param aLock {@link S5Lockable} блокировка карты
   * @return {@link IStringMap} копия карты
   * @param <V> тип значения
   * @throws TsNullArgumentRtException любой аргумент = null
   */
  public static <V> IStringMap<V> threadSafeMap( IStringMap<V> aMap, S5Lockable aLock ) {
    TsNullArgumentRtException.checkNulls( aMap, aLock );
    S5Lockable.tryLockRead( aLock );
    try {
      return new StringMap<>( aMap );
    }
    finally {
      S5Lockable.unlockRead( aLock );
    }
  }
}
