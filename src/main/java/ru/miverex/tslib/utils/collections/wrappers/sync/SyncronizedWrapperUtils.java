package ru.miverex.tslib.utils.collections.wrappers.sync;

import java.util.concurrent.locks.ReentrantReadWriteLock;

import ru.miverex.tslib.error.TsIllegalArgumentRtException;
import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.collections.IListBasicEdit;
import ru.miverex.tslib.utils.collections.basis.ITsSynchronizedCollectionTag;
import ru.miverex.tslib.utils.collections.impl.ElemLinkedBundleList;

/**
 * Набор утилитных функций, необходимых для корректной работы с обертками над коллекциями реализующими интерфейс
 * {@link ITsSynchronizedCollectionTag}
 *
 */
public class SyncronizedWrapperUtils {

  /**
   * Utility holder; no instances are created.
   */
  private SyncronizedWrapperUtils() {
  }

  /**
   * Перемещает элементы из обернутого списка-источника ASource в список-приемник ADest
   *
   * @param <E> - тип список-хранилища
   * @param aSource - обернутый список-источник (тк ASource раширяет интерфейс тегирующий
   *          {@link ITsSynchronizedCollectionTag}, то к нему добавлена синхронизационная обертка)
   * @param aDest - список-приемник ( список без обертки) или {@code null} если нужно создать в процессе перемещения
   * @return список-приемник с перемещенным содержимым
   * @throws TsIllegalArgumentRtException - если ASource не является обернутым {@link ITsSynchronizedCollectionTag}
   */
  public static <E> IListBasicEdit<E> moveToList( IListBasicEdit<E> aSource, IListBasicEdit<E> aDest ) {
    TsIllegalArgumentRtException.checkFalse( aSource instanceof ITsSynchronizedCollectionTag );
    ITsSynchronizedCollectionTag<E> syncSrc = (ITsSynchronizedCollectionTag<E>)aSource;

    // The lock and the unwrapped list come from the wrapper. All access below goes to the
    // unwrapped list, so consistency depends on holding this lock for the whole operation.
    ReentrantReadWriteLock rolk = syncSrc.getLockObject();
    IListBasicEdit<E> src = (IListBasicEdit<E>)syncSrc.getSourceCollection();

    // The write lock covers both addAll and clear. No other thread can add an element between them
    // and have it cleared without being copied.
    rolk.writeLock().lock();
    try {
      IListBasicEdit<E> copy = aDest;
      // With null aDest a new list is created. Otherwise elements are appended after whatever
      // aDest already holds.
      if( copy == null ) {
        copy = new ElemLinkedBundleList<>();
      }
      copy.addAll( src );
      src.clear();
      return copy;
    }
    finally {
      // Released in finally. If addAll throws, the source is left uncleared.
      rolk.writeLock().unlock();
    }
  }

  /**
   * Копирует элементы из обернутого списка-источника ASource в список-приемник ADest
   *
   * @param <E> - тип список-хранилища
   * @param aSource - обернутый список-источник (тк ASource раширяет интерфейс тегирующий
   *          {@link ITsSynchronizedCollectionTag}, то к нему добавлена синхронизационная обертка)
   * @param aDest - список-приемник ( список без обертки) или {@code null} если нужно создать в процессе копирования
   * @return список-приемник со скопированным содержимым
   * @throws TsIllegalArgumentRtException - если ASource не является обернутым {@link ITsSynchronizedCollectionTag}
   */
  public static <E> IListBasicEdit<E> copyToList( IList<E> aSource, IListBasicEdit<E> aDest ) {
    TsIllegalArgumentRtException.checkFalse( aSource instanceof ITsSynchronizedCollectionTag );
    ITsSynchronizedCollectionTag<E> syncSrc = (ITsSynchronizedCollectionTag<E>)aSource;

    ReentrantReadWriteLock rolk = syncSrc.getLockObject();
    IList<E> src = (IList<E>)syncSrc.getSourceCollection();

    // Held across the whole addAll, so writers cannot change the source partway through the copy.
    rolk.writeLock().lock();
    try {
      IListBasicEdit<E> copy = aDest;
      if( copy == null ) {
        copy = new ElemLinkedBundleList<>();
      }
      copy.addAll( src );
      return copy;
    }
    finally {
      rolk.writeLock().unlock();
    }
  }

}
