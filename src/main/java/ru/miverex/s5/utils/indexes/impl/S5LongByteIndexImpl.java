/*
 * Keeps a sorted map from long keys to byte values in two parallel arrays of fixed capacity, where
 * watermark counts the filled slots at the front. add finds a slot with binarySearch, shifts the
 * tail right by one and writes the pair, so keys stay non-decreasing. Lookups use the same search
 * and then compare the key found, because the search returns a nearby position rather than
 * failing. In unique mode an existing key has its value replaced; otherwise equal keys sit side by
 * side. check can re-verify the ordering afterwards.
 */
package ru.miverex.s5.utils.indexes.impl;

import ru.miverex.s5.utils.indexes.ILongByteIndexEdit;
import ru.miverex.tslib.error.TsIllegalArgumentRtException;
import ru.miverex.tslib.error.TsIllegalStateRtException;
import ru.miverex.tslib.error.TsInternalErrorRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;

/**
 * Базовая реализация ILongByteIndexEdit.
 */
class S5LongByteIndexImpl
    extends S5AbstractIndex<Long, Byte>
    implements ILongByteIndexEdit {

  private static final long serialVersionUID = 157157L;

  private final long[] keys;

  private final byte[] values;

  /**
   * Constructor
   *
   * @param aUnique boolean - if set, no duplicate keys are allowed
   * @param aKeys - long[]: the keys values
   * @param aValues - byte[]: corresponding values; the array length must be the same with the keys array
   * @param aRestore - if set, new index contains all elements from the given arrays
   * @throws TsNullArgumentRtException any argument = null
   * @throws TsIllegalArgumentRtException arrays are not the same size
   */
  S5LongByteIndexImpl( boolean aUnique, long[] aKeys, byte[] aValues, boolean aRestore ) {
    // With aRestore the base receives the full key length, so arrays that are already sorted and
    // filled are taken as they are; otherwise it receives zero and the arrays serve only as
    // storage. The arrays are stored directly, not copied, so the caller's arrays change as the
    // index grows.
    super( aUnique, aRestore ? aKeys.length : 0 );

    TsNullArgumentRtException.checkNulls( aKeys, aValues );
    checkSize( aKeys.length, aValues.length );

    keys = aKeys;
    values = aValues;
  }

  @Override
  public int capacity() {
    return keys.length;
  }

  @Override
  public void check() {
    // Only the filled prefix [0, watermark) is checked; each key must be no smaller than the one
    // before it, and equal neighbours are allowed.
    for( int index = 1, n = watermark; index < n; index++ ) {
      if( keys[index - 1] > keys[index] ) {
        Long indexL = Long.valueOf( index );
        String key0 = String.valueOf( keys[index] );
        String key1 = String.valueOf( keys[index - 1] );
        throw new TsIllegalStateRtException(
            "Нарушение целостности ключа. Индекс ключа: %d. Ключ: %s. Предыдущий ключ: %s", //$NON-NLS-1$
            indexL, key0, key1 );
      }
    }
  }

  @Override
  public void add( long[] aKeys, byte[] aValues ) {
    TsNullArgumentRtException.checkNulls( aKeys, aValues );
    checkSize( aKeys.length, aValues.length );

    for( int n = aKeys.length, i = 0; i < n; i++ ) {
      add( aKeys[i], aValues[i] );
    }
  }

  @Override
  public void add( Long aKey, Byte aValue ) {
    TsNullArgumentRtException.checkNulls( aKey, aValue );

    add( aKey.longValue(), aValue.byteValue() );
  }

  @Override
  public void add( long aKey, byte aValue ) {
    // Non-unique indexes fail at once when full, but unique ones first search, because overwriting
    // an existing key needs no free slot.
    boolean completed = watermark == keys.length;

    if( !unique && completed ) {
      Long keysLength = Long.valueOf( keys.length );
      Long watermarkL = Long.valueOf( watermark );
      throw new TsInternalErrorRtException(
          "Переполнение при формировании бинарного индекса %s. keysLength = %d, watemark = %d", //$NON-NLS-1$
          getClass().getSimpleName(), keysLength, watermarkL );
    }

    // поиск места в массиве ключей.
    int nearest = binarySearch( aKey, false );

    // особый случай - набор ключей/значений пустой
    if( nearest < 0 ) {
      // добавление первого
      keys[0] = aKey;
      values[0] = aValue;

      watermark++;
      return;
    }

    long nearest_key = keys[nearest];

    if( unique && nearest_key == aKey ) {
      values[nearest] = aValue;
      return; // экономия
    }

    if( completed ) {
      String indexClassName = getClass().getSimpleName();
      Long keysLength = Long.valueOf( keys.length );
      Long watermarkL = Long.valueOf( watermark );
      throw new TsInternalErrorRtException(
          "Переполнение при формировании уникального бинарного индекса %s. keysLength = %d, watemark = %d", //$NON-NLS-1$
          indexClassName, keysLength, watermarkL );
    }

    // Steps past every key not greater than aKey, so a new duplicate lands after its equals. With
    // 10,20,30 and aKey 20, the search gives 1, and this loop moves to 2, where 30 is found.
    for( ; (nearest_key <= aKey) && (nearest < watermark); nearest++, nearest_key = keys[nearest] ) {
      // поиск позиции вставки
    }

    // A shift is needed only when the slot lies inside the filled part. When aKey exceeds every
    // key, the loop ends at watermark, and the pair is written into the first free slot unshifted.
    if( (nearest < (watermark - 1)) || ((nearest == (watermark - 1)) && (nearest_key > aKey)) ) {
      // вставка во внутр(исходную)-й части массива
      int shifting = watermark + 1 - nearest - 1;

      if( shifting > 0 ) {
        // Освобождаем место в исходной-й части массива
        System.arraycopy( keys, nearest, keys, nearest + 1, shifting );
        System.arraycopy( values, nearest, values, nearest + 1, shifting );
      }
    }

    // сохранение результата

    keys[nearest] = aKey;
    values[nearest] = aValue;

    watermark++;
  }

  @Override
  public Long key( int aIndex ) {
    if( (aIndex >= 0) && (aIndex < watermark) ) {
      return Long.valueOf( keys[aIndex] );
    }
    Long keyIndex = Long.valueOf( aIndex );
    throw new TsIllegalArgumentRtException(
        "Индекс ключа за границами индекса. key index = %d, watermark = %d", keyIndex, Long.valueOf( watermark ) );
  }

  @Override
  public long longKey( int aIndex ) {
    if( (aIndex >= 0) && (aIndex < watermark) ) {
      return keys[aIndex];
    }
    Long keyIndex = Long.valueOf( aIndex );
    throw new TsIllegalArgumentRtException(
        "Индекс ключа за границами индекса. key index = %d, watermark = %d", keyIndex, Long.valueOf( watermark ) );
  }

  @Override
  public Byte value( int aIndex ) {
    if( (aIndex >= 0) && (aIndex < watermark) ) {
      return Byte.valueOf( values[aIndex] );
    }
    Long valueIndex = Long.valueOf( aIndex );
    throw new TsIllegalArgumentRtException(
        "Индекс значения за границами индекса. key index = %d, watermark = %d", valueIndex, Long.valueOf( watermark ) );
  }

  @Override
  public byte byteValue( int aIndex ) {
    if( (aIndex >= 0) && (aIndex < watermark) ) {
      return values[aIndex];
    }
    Long valueIndex = Long.valueOf( aIndex );
    throw new TsIllegalArgumentRtException(
        "Индекс значения за границами индекса. key index = %d, watermark = %d", valueIndex, Long.valueOf( watermark ) );
  }

  @Override
  public int findIndex( Long aKey ) {
    return findIndex( aKey.longValue() );
  }

  @Override
  public int findIndex( long aKey ) {
    // Non-strict, so a missing key gives a neighbouring position rather than -1, and the result is
    // -1 only when the index is empty; callers must compare keys[index] themselves.
    return binarySearch( aKey, false );
  }

  @Override
  public int getIndex( Long aKey ) {
    return getIndex( aKey.longValue() );
  }

  @Override
  public int getIndex( long aKey ) {
    int index = findIndex( aKey );

    if( (index >= 0) && (keys[index] == aKey) ) {
      return index;
    }

    String key = String.valueOf( aKey );
    throw new TsIllegalArgumentRtException( "Ключ= %s не найден", key ); //$NON-NLS-1$
  }

  @Override
  public Byte findValue( Long aKey ) {
    return Byte.valueOf( findValue( aKey.longValue() ) );
  }

  @Override
  public byte findValue( long aKey ) {
    int index = findIndex( aKey );

    // A missing key yields 0, which cannot be told apart from a stored 0; getValue throws instead.
    if( (index < 0) || (keys[index] != aKey) ) {
      return 0;
    }
    return values[index];
  }

  @Override
  public Byte getValue( Long aKey ) {
    return Byte.valueOf( getValue( aKey.longValue() ) );
  }

  @Override
  public byte getValue( long aKey ) {
    int index = findIndex( aKey );

    if( (index >= 0) && (keys[index] == aKey) ) {
      return values[index];
    }

    String key = String.valueOf( aKey );
    throw new TsIllegalArgumentRtException( "Ключ= %s не найден", key ); //$NON-NLS-1$
  }

  /**
   * Return the searched key position or potential keys[[key]] position
   *
   * @param aKey - key
   * @param aStrict - if set, the key should exist, otherwise no constraint imposed upon
   * @return - -1 if the index is empty; otherwise !(retval < 0) if (aStrict == false)
   */
  private int binarySearch( long aKey, boolean aStrict ) {
    if( watermark == 0 ) {
      return -1;
    }

    int low = 0, middleIndex, high = watermark - 1;
    long key;

    // On a miss the loop ends with low at the insertion point: searching 15 in 10,20,30 gives 1.
    while( low <= high ) {
      middleIndex = low + ((high - low) / 2);
      key = keys[middleIndex];

      if( aKey < key ) {
        high = middleIndex - 1;
      }
      else if( aKey > key ) {
        // check we're not at edge
        if( low == (watermark - 1) ) {
          break;
        }
        low = middleIndex + 1;
      }
      else {
        // если ключи не уникальны, на выходе - первый подходящий ключ индекса
        for( ; middleIndex > 0 && aKey == keys[middleIndex - 1]; middleIndex-- ) {
          continue;
        }
        return middleIndex;
      }
    }

    return aStrict ? -1 : low;
  }

}
