package ru.miverex.s5.utils.caches.impl;

import java.util.Arrays;

import ru.miverex.s5.utils.caches.IS5CacheEdit;
import ru.miverex.s5.utils.caches.IS5CachedObject;
import ru.miverex.s5.utils.indexes.ILongElemIndex;
import ru.miverex.s5.utils.indexes.ILongElemIndexEdit;
import ru.miverex.s5.utils.indexes.impl.BinaryIndexUtils;
import ru.miverex.tslib.error.TsIllegalArgumentRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.patterns.ICloseable;
import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.collections.IListEdit;
import ru.miverex.tslib.utils.collections.ILongList;
import ru.miverex.tslib.utils.collections.impl.ElemArrayList;

/**
 * Кэш на основе бинарного индекса.
 * <p>
 * Используемая структура данных биндиг индекс {@link BinaryIndexUtils#createUniqueLongElemIndex(long[], Object[])}
 * обеспечивает поиск объекта по ключу. При переполнении кэша из него удаляется объект с самым старым временем
 * обращения, удаление сопровождается "уплотнением" массивов индекса.
 *
 * @param <T> - тип (класс) объектов кэша
 */
public class S5Cache<T>
    implements IS5CacheEdit<T>, ICloseable {

  /**
   * Максимальное количество объектов по умолчанию.
   */
  private static final int DEF_SIZE = 10000;

  /**
   * These arrays back cacheIndex; removeByIndex shifts them directly, so they must always be the
   * arrays the current index was created over.
   */
  private long[]                               cacheKeys;
  private S5CachedObject<T>[]                  cacheObjects;
  private ILongElemIndexEdit<S5CachedObject<T>> cacheIndex;

  /**
   * Инициализирует кэш с {@link #DEF_SIZE}.
   */
  public S5Cache() {
    createIndex( DEF_SIZE );
  }

  /**
   * Инициализирует кэш с указанным значеним макимальной вместимости
   *
   * @param aCapacity int - макимальная количество объектов в кэше, количество
   * @throws TsIllegalArgumentRtException аргумент не строго положителен: aCapacity <= 0
   */
  public S5Cache( int aCapacity ) {
    TsIllegalArgumentRtException.checkFalse( aCapacity > 0 );
    createIndex( aCapacity );
  }

  // ------------------------------------------------------------------------------------
  // ICloseable
  //
  @Override
  public void close() {
    clear();
  }

  // ------------------------------------------------------------------------------------
  // IS5Cache
  //
  @Override
  public int capacity() {
    return cacheIndex.capacity();
  }

  @Override
  public int size() {
    // The watermark is the count of filled slots, which occupy indices 0 to watermark minus one,
    // ordered by key.
    return cacheIndex.watermark();
  }

  @Override
  public IS5CachedObject<T> cachedObj( int aIndex ) {
    S5CachedObject<T> co = cacheIndex.value( aIndex );
    return co;
  }

  @Override
  public IList<IS5CachedObject<T>> allCachedObjs() {
    final int count = size();
    IListEdit<IS5CachedObject<T>> retValue = new ElemArrayList<>( count );
    for( int index = 0; index < count; index++ ) {
      S5CachedObject<T> co = cacheIndex.value( index );
      retValue.add( co );
    }
    return retValue;
  }

  @Override
  public T find( long aKey ) {
    // ищем по ключу и получаем объект кэша
    S5CachedObject<T> co = findCachedObject( aKey );
    // возвращаем объект кэша или null
    return co != null ? co.obj() : null;
  }

  // ------------------------------------------------------------------------------------
  // IS5CacheEdit
  //
  @Override
  public IList<IS5CachedObject<T>> setCapacity( int aCapacity ) {
    TsIllegalArgumentRtException.checkFalse( aCapacity > 0 );

    // если размер не изменился, ничего не делаем - результат EMPTY
    int capacity = cacheIndex.capacity();
    if( capacity == aCapacity ) {
      return IList.EMPTY;
    }

    // индекс старого размера с отсортированным по ключа кэшом
    ILongElemIndex<S5CachedObject<T>> oldIndex = createIndex( aCapacity );

    // At this point cacheIndex is already the new empty index, and oldIndex still holds every
    // object in key order.
    if( aCapacity < capacity ) {
      // кэш сужается, самые старые объекты удаляются
      int count = oldIndex.watermark();
      int removedCount = Math.max( 0, count - aCapacity );
      // индекс времени
      S5CachedObject<T>[] cached = new S5CachedObject[count];
      // The array is sorted by access time, so the objects go from oldest to newest.
      // заполняем индекс времени
      for( int index = 0; index < count; index++ ) {
        cached[index] = oldIndex.value( index );
      }
      Arrays.sort( cached, ( a, b ) -> Long.compare( a.time(), b.time() ) );
      // переносим отсортированные по времени объекты в сам кэш
      for( int index = count - 1; index >= removedCount; index-- ) {
        // Taking indices from the top keeps the newest aCapacity objects; for capacity 10 shrunk
        // to 4, indices 9 to 6 are kept and 0 to 5 are returned.
        S5CachedObject<T> co = cached[index];
        // Adding by key restores key order in the new index regardless of the time order they come
        // in.
        cacheIndex.add( co.key(), co );
      }
      // формируем и возвращаем список удаленных объектов
      IListEdit<IS5CachedObject<T>> removed = new ElemArrayList<>( removedCount );
      for( int index = 0; index < removedCount; index++ ) {
        removed.add( cached[index] );
      }
      // возвращаем список удаленных объектов
      return removed;
    }

    // кэш расширен, все объекты старого индекса переносятся в новый индекс
    for( int index = 0; index < oldIndex.watermark(); index++ ) {
      // Keys are copied in their existing sorted order, so the new index receives them already
      // ordered.
      cacheIndex.add( oldIndex.longKey( index ), oldIndex.value( index ) );
    }
    return IList.EMPTY;
  }

  @Override
  public IS5CachedObject<T> put( long aKey, T aObject ) {
    TsNullArgumentRtException.checkNull( aObject );
    IS5CachedObject<T> removed = null;
    // кэш может переполниться?
    if( cacheIndex.watermark() == cacheIndex.capacity() ) {
      // When the cache is full, the oldest object is evicted before the add so the new object fits
      // into the fixed-size arrays.
      removed = removeOldest();
    }
    // добавлем в кэш новый объект
    S5CachedObject<T> co = new S5CachedObject<>( aKey, aObject );
    cacheIndex.add( aKey, co );
    // возвращаем удаленный или null, если ничего не удалялось
    return removed;
  }

  @Override
  public IList<IS5CachedObject<T>> remove( ILongList aKeys ) {
    TsNullArgumentRtException.checkNull( aKeys );
    IListEdit<IS5CachedObject<T>> retValue = new ElemArrayList<>( aKeys.size() );
    int n = aKeys.size();
    for( int index = 0; index < n; index++ ) {
      IS5CachedObject<T> removed = remove( aKeys.getItem( index ) );
      if( removed != null ) {
        retValue.add( removed );
      }
    }
    return retValue;
  }

  @Override
  public IS5CachedObject<T> remove( long aKey ) {
    // ищем по ключу индекс объекта кэша
    int objIndex = cacheIndex.findIndex( aKey );
    // если объект не найден, возвращаем null
    if( objIndex < 0 || cacheIndex.longKey( objIndex ) != aKey ) {
      // findIndex may point at a neighbouring slot, so both a negative result and a different key
      // mean the key is absent.
      return null;
    }
    // удаляем по индексу и возвращаем объект
    return removeByIndex( objIndex );
  }

  @Override
  public void clear() {
    // Only the watermark is reset; the arrays keep their old references until later adds overwrite
    // them.
    cacheIndex.setWatermark( 0 );
  }

  // ------------------------------------------------------------------------------------
  // Внутренние методы
  //
  /**
   * Ищет по ключу и возвращает объект кэша.
   * <p>
   * Если искомый ключ в кэше есть, то связанный с ним объект (его внутреннее свойство время) обновляется, иначе
   * возвращается null.
   *
   * @param aKey long - уникальное значение ключа
   * @return {@link S5CachedObject} - объект, содержащий ключ и значение или null
   */
  protected S5CachedObject<T> findCachedObject( long aKey ) {
    // ищем по ключу
    int objIndex = cacheIndex.findIndex( aKey );
    // The key check is needed because a non-negative index can still belong to a different key.
    if( objIndex >= 0 && cacheIndex.longKey( objIndex ) == aKey ) {
      S5CachedObject<T> co = cacheIndex.value( objIndex );
      // Storing the same object again only refreshes the access time, so every successful find
      // protects that object from eviction.
      co.update( co.obj() );
      return co;
    }
    return null;
  }

  /**
   * Создает новый пустой индекс доступа к кэшу указанной вместимости.
   *
   * @param aCapacity int - максимальное количество объектов в новом индексе, положительно
   * @return {@link ILongElemIndex} - старый поисковый индекс
   * @throws TsIllegalArgumentRtException аргумент не строго положителен: aCapacity <= 0
   */
  private ILongElemIndex<S5CachedObject<T>> createIndex( int aCapacity ) {
    // The constructors call this while cacheIndex is still null, so in that case the returned old
    // index is null.
    TsIllegalArgumentRtException.checkFalse( aCapacity > 0 );
    // получаем старый индекс
    ILongElemIndex<S5CachedObject<T>> oldIndex = cacheIndex;
    // создаем новый и берем его данные возможно приведенного размера
    cacheKeys = new long[aCapacity];
    // A raw array is created because Java does not allow creating a generic array directly.
    cacheObjects = new S5CachedObject[aCapacity];
    cacheIndex = BinaryIndexUtils.createUniqueLongElemIndex( cacheKeys, cacheObjects );
    // возвращаем старый индекс
    return oldIndex;
  }

  /**
   * Удаляет самый старый объект и возвращает его из кэша.
   * <p>
   * Если в кэше нет ни одного объекта ничего не удаляет и возвращает <b>null</b>.
   *
   * @return {@link IS5CachedObject} - удаленный самый старый объект в кэше или <b>null</b>, если кэш пуст
   */
  private IS5CachedObject<T> removeOldest() {
    // Starting from Long.MAX_VALUE lets the first object always qualify as the oldest.
    long oldestTime = Long.MAX_VALUE;
    int oldestIndex = -1;

    int n = cacheIndex.watermark();
    // This is a linear scan over all filled slots; because the comparison is >=, a later slot wins
    // when access times are equal.
    for( int index = 0; index < n; index++ ) {
      // текущий элемент
      S5CachedObject<T> co = cacheIndex.value( index );
      // проверяем на самый старый
      if( oldestTime >= co.time() ) {
        oldestIndex = index;
        oldestTime = co.time();
      }
    }

    // удаляем по индексу и возвращаем
    if( oldestIndex >= 0 ) {
      return removeByIndex( oldestIndex );
    }

    // в кэше нет ни одного объекта
    return null;
  }

  /**
   * Удаляет по значему внутреннего индекса кэша и возвращает из кэша.
   * <p>
   * Удаление идет, фактически, через перемещение последующих данных на место удаляемого: происходит уплотнение
   * индекса.
   *
   * @param aIndex int - внутренний индекс требуемого объекта кэша в пределах нуля и наполнения кэша
   * @return {@link IS5CachedObject} - указанный кэш-объект
   * @throws TsIllegalArgumentRtException индекс вне диапазона: aIndex < 0 или aIndex >= {@link #size()}
   */
  private IS5CachedObject<T> removeByIndex( int aIndex ) {
    final int watermark = cacheIndex.watermark();

    // проверяем диапазон индекса
    TsIllegalArgumentRtException.checkTrue( aIndex < 0 || aIndex >= watermark );

    // получаем возвращаемое значение
    IS5CachedObject<T> retValue = cacheIndex.value( aIndex );

    // сдвигаем все, что дальше удаляемого - т.е. копирование на место удаляемого
    if( aIndex + 1 < watermark ) {
      // For watermark 5 and aIndex 1, moved is 3 and slots 2 to 4 move down to 1 to 3; the shift
      // keeps the keys in sorted order.
      int moved = watermark - aIndex - 1;
      System.arraycopy( cacheKeys, aIndex + 1, cacheKeys, aIndex, moved );
      System.arraycopy( cacheObjects, aIndex + 1, cacheObjects, aIndex, moved );
    }
    // фактический размер индекса и кэша меньше на единицу
    cacheIndex.setWatermark( watermark - 1 );

    return retValue;
  }
}
