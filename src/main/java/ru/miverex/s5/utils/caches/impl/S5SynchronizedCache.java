package ru.miverex.s5.utils.caches.impl;

import ru.miverex.s5.utils.caches.IS5CachedObject;
import ru.miverex.s5.utils.threads.impl.S5Lockable;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.collections.ILongList;

/**
 * Полно синхронизированная (тредобезопасная) версия {@link S5Cache}.
 *
 * @param <T> - тип хранимых кэшом объектов
 *
 */
public class S5SynchronizedCache<T>
    extends S5Cache<T> {

  /**
   * The lock may be passed in from outside and shared with other code, so it is never closed here.
   */
  private final S5Lockable lock;

  /**
   * Инициализирует кэш с значеним по умолчанию и созает свой lock.
   * <p>
   *
   * @see S5Cache#S5Cache()
   */
  public S5SynchronizedCache() {
    // The implicit super() call sizes the cache to the default capacity before the lock is
    // created.
    lock = new S5Lockable();
  }

  /**
   * Инициализирует кэш с значеним по умолчанию и использует указанный lock.
   * <p>
   *
   * @param aLock {@link S5Lockable} - блокировка для кэша, не null
   * @see S5Cache#S5Cache()
   * @throws TsNullArgumentRtException аргумент = null
   */
  public S5SynchronizedCache( S5Lockable aLock ) {
    // The null check on the lock runs after the superclass has already built the index.
    TsNullArgumentRtException.checkNull( aLock );
    lock = aLock;
  }

  /**
   * Инициализирует кэш с указанным значеним макимальной вместимости и созает свой lock.
   *
   * @param aCapacity int - макимальная количество объектов в кэше, количество
   * @see S5Cache#S5Cache(int)
   * @throws TsIllegalArgumentRtException аргумент не строго положителен: aCapacity <= 0
   */
  public S5SynchronizedCache( int aCapacity ) {
    super( aCapacity );
    lock = new S5Lockable();
  }

  /**
   * Инициализирует кэш с указанным значеним макимальной вместимости и использует указанный lock.
   *
   * @param aCapacity int - макимальная количество объектов в кэше, количество
   * @param aLock {@link S5Lockable} - блокировка для кэша
   * @see S5Cache#S5Cache(int)
   * @throws TsIllegalArgumentRtException аргумент не строго положителен: aCapacity <= 0
   * @throws TsNullArgumentRtException аргумент = null
   */
  public S5SynchronizedCache( int aCapacity, S5Lockable aLock ) {
    // The capacity is checked in the superclass first, so a non-positive capacity throws before
    // the lock is examined.
    super( aCapacity );
    TsNullArgumentRtException.checkNull( aLock );
    lock = aLock;
  }

  // ------------------------------------------------------------------------------------
  // ICloseable
  //
  @Override
  public void close() {
    // lock не закрываем
  }

  // ------------------------------------------------------------------------------------
  // IS5Cache
  //
  @Override
  public int capacity() {
    // Readers share the read lock; unlocking in finally releases it even when the superclass
    // throws.
    S5Lockable.tryLockRead( lock );
    try {
      return super.capacity();
    }
    finally {
      S5Lockable.unlockRead( lock );
    }
  }

  @Override
  public int size() {
    S5Lockable.tryLockRead( lock );
    try {
      return super.size();
    }
    finally {
      S5Lockable.unlockRead( lock );
    }
  }

  @Override
  public IS5CachedObject<T> cachedObj( int aIndex ) {
    S5Lockable.tryLockRead( lock );
    try {
      return super.cachedObj( aIndex );
    }
    finally {
      S5Lockable.unlockRead( lock );
    }
  }

  @Override
  public IList<IS5CachedObject<T>> allCachedObjs() {
    S5Lockable.tryLockRead( lock );
    try {
      return super.allCachedObjs();
    }
    finally {
      S5Lockable.unlockRead( lock );
    }
  }

  @Override
  public T find( long aKey ) {
    S5Lockable.tryLockRead( lock );
    try {
      return super.find( aKey );
    }
    finally {
      S5Lockable.unlockRead( lock );
    }
  }

  // ------------------------------------------------------------------------------------
  // IS5CacheEdit
  //
  @Override
  public IList<IS5CachedObject<T>> setCapacity( int aCapacity ) {
    // Mutators take the write lock because they replace or shift the backing arrays that readers
    // index into.
    S5Lockable.tryLockWrite( lock );
    try {
      return super.setCapacity( aCapacity );
    }
    finally {
      S5Lockable.unlockWrite( lock );
    }
  }

  @Override
  public IS5CachedObject<T> put( long aKey, T aObject ) {
    S5Lockable.tryLockWrite( lock );
    try {
      return super.put( aKey, aObject );
    }
    finally {
      S5Lockable.unlockWrite( lock );
    }
  }

  @Override
  public IList<IS5CachedObject<T>> remove( ILongList aKeys ) {
    S5Lockable.tryLockWrite( lock );
    try {
      // The superclass calls remove(long) for each key, which dispatches to the override here and
      // takes the write lock again while it is already held.
      return super.remove( aKeys );
    }
    finally {
      S5Lockable.unlockWrite( lock );
    }
  }

  @Override
  public IS5CachedObject<T> remove( long aKey ) {
    S5Lockable.tryLockWrite( lock );
    try {
      return super.remove( aKey );
    }
    finally {
      S5Lockable.unlockWrite( lock );
    }
  }

  @Override
  public void clear() {
    S5Lockable.tryLockWrite( lock );
    try {
      super.clear();
    }
    finally {
      S5Lockable.unlockWrite( lock );
    }
  }

  // ------------------------------------------------------------------------------------
  // Внутренние методы
  //
  /**
   * Возвращает объект блокировки, используемый кэшом: см. {@link #S5SynchronizedCache(S5Lockable)},
   * {@link #S5SynchronizedCache(int, S5Lockable)}.
   *
   * @return {@link S5Lockable} - объект блокировки, используемый кэшом
   */
  protected S5Lockable lock() {
    // The lock is exposed to subclasses so they can hold it across several cache calls.
    return lock;
  }
}
