package ru.miverex.s5.utils.collections;

import java.io.Serializable;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

import ru.miverex.tslib.error.TsItemNotFoundRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.collections.IListEdit;
import ru.miverex.tslib.utils.collections.IMapEdit;
import ru.miverex.tslib.utils.collections.impl.ElemArrayList;

/**
 * Карта {@link IMapEdit} над картой {@link Map}. Хранилищем служит сама исходная карта, без копирования.
 *
 * @param <K> тип ключа
 * @param <V> тип значения
 */
public class WrapperMap<K, V>
    implements IMapEdit<K, V>, Serializable {

  private static final long serialVersionUID = 157157L;

  private final Map<K, V> map;

  /**
   * Конструктор.
   *
   * @param aMap {@link Map} исходная карта
   * @throws TsNullArgumentRtException аргумент = null
   */
  public WrapperMap( Map<K, V> aMap ) {
    TsNullArgumentRtException.checkNull( aMap );
    map = aMap;
  }

  // ------------------------------------------------------------------------------------
  // IMapEdit
  //
  @Override
  public boolean hasKey( K aKey ) {
    return map.containsKey( aKey );
  }

  @Override
  public boolean hasElem( V aElem ) {
    return map.containsValue( aElem );
  }

  @Override
  public V getByKey( K aKey ) {
    V retValue = map.get( aKey );
    if( retValue == null && !map.containsKey( aKey ) ) {
      throw new TsItemNotFoundRtException();
    }
    return retValue;
  }

  @Override
  public V findByKey( K aKey ) {
    return map.get( aKey );
  }

  @Override
  public IList<K> keys() {
    return list( map.keySet() );
  }

  @Override
  public IList<V> values() {
    // Iterates the same table as keys(), so the i-th value belongs to the i-th key.
    return list( map.values() );
  }

  @Override
  public boolean isEmpty() {
    return map.isEmpty();
  }

  @Override
  public int size() {
    return map.size();
  }

  @Override
  public Iterator<V> iterator() {
    return map.values().iterator();
  }

  @Override
  public V put( K aKey, V aElem ) {
    return map.put( aKey, aElem );
  }

  @Override
  public V remove( K aKey ) {
    return map.remove( aKey );
  }

  @Override
  public void clear() {
    map.clear();
  }

  // ------------------------------------------------------------------------------------
  // Внутренние методы
  //
  private static <E> IList<E> list( Collection<E> aSource ) {
    IListEdit<E> retValue = new ElemArrayList<>( aSource.size() );
    retValue.addAll( aSource );
    return retValue;
  }
}
