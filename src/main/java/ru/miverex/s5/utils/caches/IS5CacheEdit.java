package ru.miverex.s5.utils.caches;

import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.collections.ILongList;

/**
 * Расширение кэша, операции изменений состояния.
 *
 * @param <T> - тип (класс) сущности кэша
 */
public interface IS5CacheEdit<T>
    extends IS5Cache<T> {

  /**
   * Устанавливает максимальную вместимость кэша.
   * <p>
   * Если текущее количество объектов {@link #size()} превышает указанную вместимость, объекты, вышедшие за
   * рамки, удаляеются из кэша, а их список возвращаемый методом.
   *
   * @param aCapacity int - максимальная вместимость кэша, количество
   * @return List<{@link IS5CachedObject}> - список удаленных объектов или пустой список, если объекты не удалялись или
   *         {@link IList#EMPTY}, если вместимость кэша не изменилась
   * @throws TsIllegalArgumentRtException аргумент не строго положителен: aCapacity <= 0
   */
  IList<IS5CachedObject<T>> setCapacity( int aCapacity );

  /**
   * Добавляет в кэш новый объект для указанного значения ключа.
   * <p>
   * Объекту назначается актуальная метка времени. Если кэш заполнен, из него удаляется объект с самым старым временем
   * обращения и возвращается методом.
   *
   * @param aKey long - уникальное значение ключа
   * @param aObject &lt;T&gt; - новый объект, не null
   * @return {@link IS5CachedObject} - удаленный из кэша объект или <b>null</b>, если ничего не удалялось
   * @throws TsNullArgumentRtException аргумент = null
   */
  IS5CachedObject<T> put( long aKey, T aObject );

  /**
   * Удаляет из кэша объекты с указанными ключами.
   * <p>
   * В результате работы метода, количество объектов в кэше может только уменьшиться или не измениться, если уазанных
   * ключей нет в кэше.
   *
   * @param aKeys {@link ILongList} - набор уникальных ключей объектов
   * @return {@link IList}&lt;{@link IS5CachedObject}&gt; - список удаленных из кэша объектов
   * @throws TsNullArgumentRtException аргумент = null
   */
  IList<IS5CachedObject<T>> remove( ILongList aKeys );

  /**
   * Удаляет из кэша объект с указанным ключом.
   * <p>
   * В результате работы метода, количество объектов в кэше может только уменьшиться или не измениться, если уазанного
   * ключа нет в кэше.
   *
   * @param aKey long - уникальные ключ объекта
   * @return {@link IS5CachedObject} - удаленный объект из кэша или <b>null</b>, если уазанного ключа нет в кэше
   */
  IS5CachedObject<T> remove( long aKey );

  /**
   * Удаляет все объекты из кэша.
   */
  void clear();

}
