package ru.miverex.s5.utils.caches;

import ru.miverex.tslib.utils.collections.IList;

/**
 * Кэш для одного вида сущностей.
 * <p>
 * Каждый кэш должен быть наделен некоторой логикой "устаревания" объектов и, в конечном итоге, "выталкивания" их за
 * рамки кэша.
 *
 * @param <T> - тип (класс) сущности кэша
 */
public interface IS5Cache<T> {

  /**
   * Возвращает текущую максимальную вместимость кэша, количество.
   *
   * @return int - вместимость кэша, количество
   */
  int capacity();

  /**
   * Возвращает текущее количество объектов в кэше.
   *
   * @return int - текущее количество объектов в кэше
   */
  int size();

  /**
   * Возвращает объект кэша с указанным номером.
   *
   * @param aIndex int - номер (порядковый, начинается с 0) объекта в кэше
   * @return {@link IS5CachedObject} - объект кэша
   * @throws TsIllegalArgumentRtException индекс вне диапазона: индекс (aIndex) < 0 или индекс (aIndex) >=
   *           {@link #size()}
   */
  IS5CachedObject<T> cachedObj( int aIndex );

  /**
   * Возвращает все объекты кэша.
   * <p>
   * Количество объектов в списке равно {@link #size()}, порядок следования объектов в списке соответствует порядку
   * объектов в кэше, т.е. {@link #cachedObj(int)}, где аргумент это порядковый номер объекта в списке.
   *
   * @return {@link IList}&lt;{@link IS5CachedObject}&gt; - список всех объектов в кэше
   */
  IList<IS5CachedObject<T>> allCachedObjs();

  /**
   * Возвращает объект кэша с указанным идентификатором (ключом).
   *
   * @param aKey long - идентификатор (ключ) объекта
   * @return Т - объект кэша или <b>null</b>, если объекта нет в кэше
   */
  T find( long aKey );

}
