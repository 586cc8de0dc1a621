package ru.miverex.s5.utils.indexes.impl;

import java.io.Serializable;
import java.util.Iterator;

import ru.miverex.s5.utils.indexes.IIntElemIndexEdit;
import ru.miverex.s5.utils.indexes.IIntIntIndexEdit;
import ru.miverex.s5.utils.indexes.ILongElemIndex;
import ru.miverex.s5.utils.indexes.ILongElemIndexEdit;
import ru.miverex.s5.utils.indexes.ILongIntIndexEdit;
import ru.miverex.tslib.error.TsItemNotFoundRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.collections.IListEdit;
import ru.miverex.tslib.utils.collections.ILongList;
import ru.miverex.tslib.utils.collections.ILongListEdit;
import ru.miverex.tslib.utils.collections.ILongMap;
import ru.miverex.tslib.utils.collections.impl.ElemArrayList;
import ru.miverex.tslib.utils.collections.impl.LongArrayList;

/**
 * Создание бинарных индексов.
 * <p>
 * Индекс хранит ключи и значения в переданных массивах, без копирования; емкость индекса - длина массивов.
 * Создаваемый индекс пуст, восстанавливаемый считает заполненными все ячейки массивов (ключи в них уже
 * отсортированы).
 */
public final class BinaryIndexUtils {

  private BinaryIndexUtils() {
    // nop
  }

  /**
   * Создает пустой индекс long -&gt; V, в котором ключи могут повторяться.
   *
   * @param aKeys long[] массив ключей
   * @param aValues V[] массив значений той же длины
   * @return {@link ILongElemIndexEdit} индекс
   * @param <V> тип значения
   */
  public static <V> ILongElemIndexEdit<V> createLongElemIndex( long[] aKeys, V[] aValues ) {
    return new S5LongElemIndexImpl<>( false, aKeys, aValues, false );
  }

  /**
   * Создает пустой индекс long -&gt; V с уникальными ключами.
   *
   * @param aKeys long[] массив ключей
   * @param aValues V[] массив значений той же длины
   * @return {@link ILongElemIndexEdit} индекс
   * @param <V> тип значения
   */
  public static <V> ILongElemIndexEdit<V> createUniqueLongElemIndex( long[] aKeys, V[] aValues ) {
    return new S5LongElemIndexImpl<>( true, aKeys, aValues, false );
  }

  /**
   * Восстанавливает индекс long -&gt; V (ключи могут повторяться) над заполненными массивами.
   *
   * @param aKeys long[] отсортированные ключи
   * @param aValues V[] значения той же длины
   * @param aCheck boolean <b>true</b> проверить порядок ключей
   * @return {@link ILongElemIndexEdit} индекс
   * @param <V> тип значения
   * @throws ru.miverex.tslib.error.TsIllegalStateRtException ключи не отсортированы (при проверке)
   */
  public static <V> ILongElemIndexEdit<V> restoreLongElemIndex( long[] aKeys, V[] aValues, boolean aCheck ) {
    return checked( new S5LongElemIndexImpl<>( false, aKeys, aValues, true ), aCheck );
  }

  /**
   * Создает пустой индекс int -&gt; V, в котором ключи могут повторяться.
   *
   * @param aKeys int[] массив ключей
   * @param aValues V[] массив значений той же длины
   * @return {@link IIntElemIndexEdit} индекс
   * @param <V> тип значения
   */
  public static <V> IIntElemIndexEdit<V> createIntElemIndex( int[] aKeys, V[] aValues ) {
    return new S5IntElemIndexImpl<>( false, aKeys, aValues, false );
  }

  /**
   * Создает пустой индекс int -&gt; V с уникальными ключами.
   *
   * @param aKeys int[] массив ключей
   * @param aValues V[] массив значений той же длины
   * @return {@link IIntElemIndexEdit} индекс
   * @param <V> тип значения
   */
  public static <V> IIntElemIndexEdit<V> createUniqueIntElemIndex( int[] aKeys, V[] aValues ) {
    return new S5IntElemIndexImpl<>( true, aKeys, aValues, false );
  }

  /**
   * Восстанавливает индекс int -&gt; V с уникальными ключами над заполненными массивами.
   *
   * @param aKeys int[] отсортированные ключи
   * @param aValues V[] значения той же длины
   * @param aCheck boolean <b>true</b> проверить порядок ключей
   * @return {@link IIntElemIndexEdit} индекс
   * @param <V> тип значения
   * @throws ru.miverex.tslib.error.TsIllegalStateRtException ключи не отсортированы (при проверке)
   */
  public static <V> IIntElemIndexEdit<V> restoreUniqueIntElemIndex( int[] aKeys, V[] aValues, boolean aCheck ) {
    return checked( new S5IntElemIndexImpl<>( true, aKeys, aValues, true ), aCheck );
  }

  /**
   * Создает пустой индекс int -&gt; int, в котором ключи могут повторяться.
   *
   * @param aKeys int[] массив ключей
   * @param aValues int[] массив значений той же длины
   * @return {@link IIntIntIndexEdit} индекс
   */
  public static IIntIntIndexEdit createIntIntIndex( int[] aKeys, int[] aValues ) {
    return new S5IntIntIndexImpl( false, aKeys, aValues, false );
  }

  /**
   * Создает пустой индекс int -&gt; int с уникальными ключами.
   *
   * @param aKeys int[] массив ключей
   * @param aValues int[] массив значений той же длины
   * @return {@link IIntIntIndexEdit} индекс
   */
  public static IIntIntIndexEdit createUniqueIntIntIndex( int[] aKeys, int[] aValues ) {
    return new S5IntIntIndexImpl( true, aKeys, aValues, false );
  }

  /**
   * Создает пустой индекс long -&gt; int, в котором ключи могут повторяться.
   *
   * @param aKeys long[] массив ключей
   * @param aValues int[] массив значений той же длины
   * @return {@link ILongIntIndexEdit} индекс
   */
  public static ILongIntIndexEdit createLongIntIndex( long[] aKeys, int[] aValues ) {
    return new S5LongIntIndexImpl( false, aKeys, aValues, false );
  }

  /**
   * Возвращает карту только для чтения над индексом. Изменения индекса видны в карте.
   *
   * @param aIndex {@link ILongElemIndex} индекс
   * @return {@link ILongMap} карта
   * @param <V> тип значения
   * @throws TsNullArgumentRtException аргумент = null
   */
  public static <V> ILongMap<V> createLongMap( ILongElemIndex<V> aIndex ) {
    TsNullArgumentRtException.checkNull( aIndex );
    return new IndexLongMap<>( aIndex );
  }

  // ------------------------------------------------------------------------------------
  // Внутренние методы
  //
  private static <T extends S5AbstractIndex<?, ?>> T checked( T aIndex, boolean aCheck ) {
    if( aCheck ) {
      aIndex.check();
    }
    return aIndex;
  }

  /**
   * Карта {@link ILongMap} над индексом {@link ILongElemIndex}.
   *
   * @param <V> тип значения
   */
  private static class IndexLongMap<V>
      implements ILongMap<V>, Serializable {

    private static final long serialVersionUID = 157157L;

    private final ILongElemIndex<V> index;

    IndexLongMap( ILongElemIndex<V> aIndex ) {
      index = aIndex;
    }

    @Override
    public boolean hasId( long aId ) {
      int i = index.findIndex( aId );
      // The search is nonstrict, so the key of the slot found is compared.
      return i >= 0 && index.longKey( i ) == aId;
    }

    @Override
    public boolean hasElem( V aElem ) {
      return values().hasElem( aElem );
    }

    @Override
    public V get( long aId ) {
      if( !hasId( aId ) ) {
        throw new TsItemNotFoundRtException();
      }
      return index.getValue( aId );
    }

    @Override
    public V getOrNull( long aId ) {
      return index.findValue( aId );
    }

    @Override
    public ILongList ids() {
      ILongListEdit retValue = new LongArrayList( index.watermark() );
      for( int i = 0, n = index.watermark(); i < n; i++ ) {
        retValue.add( index.longKey( i ) );
      }
      return retValue;
    }

    @Override
    public IList<V> values() {
      IListEdit<V> retValue = new ElemArrayList<>( index.watermark() );
      for( int i = 0, n = index.watermark(); i < n; i++ ) {
        retValue.add( index.value( i ) );
      }
      return retValue;
    }

    @Override
    public boolean hasKey( Long aKey ) {
      return hasId( aKey.longValue() );
    }

    @Override
    public V findByKey( Long aKey ) {
      return getOrNull( aKey.longValue() );
    }

    @Override
    public boolean isEmpty() {
      return index.watermark() == 0;
    }

    @Override
    public int size() {
      return index.watermark();
    }

    @Override
    public Iterator<V> iterator() {
      return values().iterator();
    }
  }
}
