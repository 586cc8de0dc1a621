/*
 * Keeps a sorted long-to-long index in two parallel fixed-size arrays: the first watermark slots
 * hold keys in ascending order, and values[i] belongs to keys[i]. Each insertion ends in add(long,
 * long). It uses the non-strict binarySearch to find the nearest slot, then shifts the tail right
 * to open a gap, so order is kept without re-sorting. Lookups also go through binarySearch and
 * then compare the key at the returned slot, because a non-strict result may point at a
 * neighbouring key. In unique mode an existing key has its value replaced; otherwise equal keys
 * are stored side by side in insertion order.
 */
package ru.miverex.s5.utils.indexes.impl;

import ru.miverex.s5.utils.indexes.ILongLongIndexEdit;
import ru.miverex.tslib.error.TsIllegalArgumentRtException;
import ru.miverex.tslib.error.TsIllegalStateRtException;
import ru.miverex.tslib.error.TsInternalErrorRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.utils.collections.ILongList;

/**
 * Boxed Long lookup methods only unbox and delegate to the primitive overloads, so a null key
 * passed to findIndex, getIndex, findValue or getValue fails on unboxing rather than on a
 * checkNulls call.
 */
class S5LongLongIndexImpl
    extends S5AbstractIndex<Long, Long>
    implements ILongLongIndexEdit {

  private static final long serialVersionUID = 157157L;

  /**
   * Keys in ascending order over indexes 0 to watermark - 1; slots from watermark up to capacity
   * are free room for insertions and are not returned by the accessors.
   */
  final private long[] keys;

  /**
   * Parallel to keys: values[i] belongs to keys[i], and each shift in add moves both arrays by the
   * same span.
   */
  final private long[] values;

  S5LongLongIndexImpl( boolean aUnique, long[] aKeys, long[] aValues, boolean aRestore ) {

    super( aUnique, aRestore ? aKeys.length : 0 );

    TsNullArgumentRtException.checkNulls( aKeys, aValues );
    checkSize( aKeys.length, aValues.length );
    // The arrays are kept by reference, not copied, so later changes by the caller through them
    // change the index, and their lengths fix the capacity for the life of the index.
    keys = aKeys;
    values = aValues;
  }

  @Override
  public int capacity() {
    // Returns the array length, the most entries the index can hold, not the number currently
    // stored, which is watermark.
    return keys.length;
  }

  @Override
  public void check() {
    // Compares each filled key with its predecessor; an empty or one-entry index passes without
    // checks. Example: keys 10, 30, 20 fail at index 2, while keys 10, 10 fail only in unique
    // mode.
    for( int index = 1, n = watermark; index < n; index++ ) {
      if( keys[index - 1] > keys[index] ) {
        Long indexL = Long.valueOf( index );
        String key0 = String.valueOf( keys[index] );
        String key1 = String.valueOf( keys[index - 1] );
        throw new TsIllegalStateRtException(
            "\u041d\u0430\u0440\u0443\u0448\u0435\u043d\u0438\u0435 \u0446\u0435\u043b\u043e\u0441\u0442\u043d\u043e\u0441\u0442\u0438 \u043a\u043b\u044e\u0447\u0430. \u0418\u043d\u0434\u0435\u043a\u0441 \u043a\u043b\u044e\u0447\u0430: %d. \u041a\u043b\u044e\u0447: %s. \u041f\u0440\u0435\u0434\u044b\u0434\u0443\u0449\u0438\u0439 \u043a\u043b\u044e\u0447: %s",
            indexL, key0, key1 );
      }

      if( unique && keys[index - 1] == keys[index] ) {
        Long indexL = Long.valueOf( index );
        String key0 = String.valueOf( keys[index] );
        String key1 = String.valueOf( keys[index - 1] );
        throw new TsIllegalStateRtException(
            "\u041d\u0430\u0440\u0443\u0448\u0435\u043d\u0438\u0435 \u0446\u0435\u043b\u043e\u0441\u0442\u043d\u043e\u0441\u0442\u0438 \u0443\u043d\u0438\u043a\u0430\u043b\u044c\u043d\u043e\u0433\u043e \u043a\u043b\u044e\u0447\u0430. \u0418\u043d\u0434\u0435\u043a\u0441 \u043a\u043b\u044e\u0447\u0430: %d. \u041a\u043b\u044e\u0447: %s. \u041f\u0440\u0435\u0434\u044b\u0434\u0443\u0449\u0438\u0439 \u043a\u043b\u044e\u0447: %s",
            indexL, key0, key1 );
      }
    }
  }

  @Override
  public void add( ILongList aKeys, ILongList aValues ) {
    // Pairs are inserted one by one through add(long, long); if one fails, for example on
    // overflow, the pairs before it stay in the index.
    TsNullArgumentRtException.checkNulls( aKeys, aValues );
    checkSize( aKeys.size(), aValues.size() );
    for( int index = 0, n = aKeys.size(); index < n; index++ ) {
      add( aKeys.get( index ), aValues.get( index ) );
    }
  }

  @Override
  public void add( long[] aKeys, long[] aValues ) {
    // As with the list overload, earlier pairs remain inserted if a later one fails.
    TsNullArgumentRtException.checkNulls( aKeys, aValues );
    checkSize( aKeys.length, aValues.length );
    for( int index = 0, n = aKeys.length; index < n; index++ ) {
      add( aKeys[index], aValues[index] );
    }
  }

  @Override
  public void add( Long aKey, Long aValue ) {
    // Nulls are checked here before unboxing, so a null never reaches longValue().
    TsNullArgumentRtException.checkNulls( aKey, aValue );
    add( aKey.longValue(), aValue.longValue() );
  }

  @Override
  public void add( long aKey, long aValue ) {
    // completed means every slot is used. A non-unique add always needs a new slot, so it fails at
    // once; a unique add may still replace the value of an existing key, so its overflow check
    // waits until after the search.
    boolean completed = watermark == keys.length;
    if( !unique && completed ) {
      Long keysLength = Long.valueOf( keys.length );
      Long watermarkL = Long.valueOf( watermark );
      throw new TsInternalErrorRtException(
          "\u041f\u0435\u0440\u0435\u043f\u043e\u043b\u043d\u0435\u043d\u0438\u0435 \u043f\u0440\u0438 \u0444\u043e\u0440\u043c\u0438\u0440\u043e\u0432\u0430\u043d\u0438\u0438 \u0431\u0438\u043d\u0430\u0440\u043d\u043e\u0433\u043e \u0438\u043d\u0434\u0435\u043a\u0441\u0430 %s. keysLength = %d, watemark = %d",
          getClass().getSimpleName(), keysLength, watermarkL );
    }

    // The non-strict search returns -1 only for an empty index; otherwise it gives the first slot
    // holding aKey, the first slot with a larger key, or watermark - 1 when aKey is larger than
    // all keys.
    int nearest = binarySearch( aKey, false );
    if( nearest < 0 ) {
      keys[0] = aKey;
      values[0] = aValue;
      watermark++;
      return;
    }
    long nearestKey = keys[nearest];
    if( unique && nearestKey == aKey ) {
      values[nearest] = aValue;
      return;
    }
    if( completed ) {
      String indexClassName = getClass().getSimpleName();
      Long keysLength = Long.valueOf( keys.length );
      Long watermarkL = Long.valueOf( watermark );
      throw new TsInternalErrorRtException(
          "\u041f\u0435\u0440\u0435\u043f\u043e\u043b\u043d\u0435\u043d\u0438\u0435 \u043f\u0440\u0438 \u0444\u043e\u0440\u043c\u0438\u0440\u043e\u0432\u0430\u043d\u0438\u0438 \u0443\u043d\u0438\u043a\u043b\u044c\u043d\u043e\u0433\u043e \u0431\u0438\u043d\u0430\u0440\u043d\u043e\u0433\u043e \u0438\u043d\u0434\u0435\u043a\u0441\u0430 %s. keysLength = %d, watemark = %d",
          indexClassName, keysLength, watermarkL );
    }
    // Moves past each key not larger than aKey, so duplicates land after existing equal keys and a
    // key above all others ends at watermark. Reading keys[watermark] stays in bounds because a
    // full array was rejected above. Example: keys 10, 20, 30 and aKey 40 give nearest 2, then 3.
    while( nearestKey <= aKey && nearest < watermark ) {
      nearestKey = keys[++nearest];
    }
    // Shift only when the target slot holds a live key. Example: keys 10, 20, 30 and aKey 25 give
    // nearest 2 with key 30 > 25, shifting = 3 - 2 = 1, so 30 moves to slot 3 and 25 goes to slot
    // 2.
    if( nearest < watermark - 1 || (nearest == watermark - 1 && nearestKey > aKey) ) {
      int shifting = watermark + 1 - nearest - 1;
      if( shifting > 0 ) {
        System.arraycopy( keys, nearest, keys, nearest + 1, shifting );
        System.arraycopy( values, nearest, values, nearest + 1, shifting );
      }
    }
    keys[nearest] = aKey;
    values[nearest] = aValue;
    watermark++;
  }

  @Override
  public Long key( int aIndex ) {
    // Only filled slots are reachable; a free slot below capacity is rejected like a negative
    // index.
    if( aIndex >= 0 && aIndex < watermark ) {
      return Long.valueOf( keys[aIndex] );
    }
    else {
      Long keyIndex = Long.valueOf( aIndex );
      throw new TsIllegalArgumentRtException(
          "\u0418\u043d\u0434\u0435\u043a\u0441 \u043a\u043b\u044e\u0447\u0430 \u0437\u0430 \u0433\u0440\u0430\u043d\u0438\u0446\u0430\u043c\u0438 \u0438\u043d\u0434\u0435\u043a\u0441\u0430. key index = %d, watermark = %d",
          keyIndex, Long.valueOf( watermark ) );
    }
  }

  @Override
  public long longKey( int aIndex ) {
    if( aIndex >= 0 && aIndex < watermark ) {
      return keys[aIndex];
    }
    else {
      Long keyIndex = Long.valueOf( aIndex );
      throw new TsIllegalArgumentRtException(
          "\u0418\u043d\u0434\u0435\u043a\u0441 \u043a\u043b\u044e\u0447\u0430 \u0437\u0430 \u0433\u0440\u0430\u043d\u0438\u0446\u0430\u043c\u0438 \u0438\u043d\u0434\u0435\u043a\u0441\u0430. key index = %d, watermark = %d",
          keyIndex, Long.valueOf( watermark ) );
    }
  }

  @Override
  public Long value( int aIndex ) {
    if( aIndex >= 0 && aIndex < watermark ) {
      return Long.valueOf( values[aIndex] );
    }
    else {
      Long valueIndex = Long.valueOf( aIndex );
      throw new TsIllegalArgumentRtException(
          "\u0418\u043d\u0434\u0435\u043a\u0441 \u0437\u043d\u0430\u0447\u0435\u043d\u0438\u044f \u0437\u0430 \u0433\u0440\u0430\u043d\u0438\u0446\u0430\u043c\u0438 \u0438\u043d\u0434\u0435\u043a\u0441\u0430. key index = %d, watermark = %d",
          valueIndex, Long.valueOf( watermark ) );
    }
  }

  @Override
  public long longValue( int aIndex ) {
    if( aIndex >= 0 && aIndex < watermark ) {
      return values[aIndex];
    }
    else {
      Long valueIndex = Long.valueOf( aIndex );
      throw new TsIllegalArgumentRtException(
          "\u0418\u043d\u0434\u0435\u043a\u0441 \u0437\u043d\u0430\u0447\u0435\u043d\u0438\u044f \u0437\u0430 \u0433\u0440\u0430\u043d\u0438\u0446\u0430\u043c\u0438 \u0438\u043d\u0434\u0435\u043a\u0441\u0430. key index = %d, watermark = %d",
          valueIndex, Long.valueOf( watermark ) );
    }
  }

  @Override
  public int findIndex( Long aKey ) {
    return findIndex( aKey.longValue() );
  }

  @Override
  public int findIndex( long aKey ) {
    return binarySearch( aKey, false );
  }

  @Override
  public int getIndex( Long aKey ) {
    return getIndex( aKey.longValue() );
  }

  @Override
  public int getIndex( long aKey ) {
    int index = findIndex( aKey );
    // The non-strict search may return a neighbouring slot, so the key there is compared before
    // the index is accepted.
    if( index >= 0 && keys[index] == aKey ) {
      return index;
    }
    String key = String.valueOf( Long.valueOf( aKey ) );
    throw new TsIllegalArgumentRtException( "\u041a\u043b\u044e\u0447= %s \u043d\u0435 \u043d\u0430\u0439\u0434\u0435\u043d", key );
  }

  @Override
  public Long findValue( Long aKey ) {
    // An absent key comes back boxed as Long.MIN_VALUE, not as null.
    return Long.valueOf( findValue( aKey.longValue() ) );
  }

  @Override
  public long findValue( long aKey ) {
    // The search is non-strict, so the key found at the nearest position is compared. Long.MIN_VALUE
    // is returned for an empty index or an absent key.
    int index = findIndex( aKey );
    if( index < 0 || keys[index] != aKey ) {
      return Long.MIN_VALUE;
    }
    return values[index];
  }

  @Override
  public Long getValue( Long aKey ) {
    return Long.valueOf( getValue( aKey.longValue() ) );
  }

  @Override
  public long getValue( long aKey ) {
    int index = findIndex( aKey );
    // Same exact-match test as getIndex, so a neighbouring slot from the non-strict search is not
    // mistaken for a hit.
    if( index >= 0 && keys[index] == aKey ) {
      return values[index];
    }
    String key = String.valueOf( Long.valueOf( aKey ) );
    throw new TsIllegalArgumentRtException( "\u041a\u043b\u044e\u0447= %s \u043d\u0435 \u043d\u0430\u0439\u0434\u0435\u043d", key );
  }

  /**
   * With aStrict false a miss yields a nearest slot instead of -1; each caller in this class
   * passes false.
   */
  private int binarySearch( long aKey, boolean aStrict ) {
    if( watermark == 0 ) {
      return -1;
    }
    int lowIndex = 0;
    int highIndex = watermark - 1;
    for( ; lowIndex <= highIndex; ) {
      // Midpoint written this way keeps lowIndex + highIndex from overflowing int.
      int middleIndex = lowIndex + (highIndex - lowIndex) / 2;
      long key = keys[middleIndex];
      if( aKey < key ) {
        highIndex = middleIndex - 1;
      }
      else {
        if( aKey > key ) {
          // When aKey exceeds the last key the loop stops at watermark - 1 rather than returning
          // watermark, so a non-strict result never points past the last filled slot. Example:
          // keys 10, 20, 30 and aKey 40 return 2.
          if( lowIndex == watermark - 1 ) {
            break;
          }
          lowIndex = middleIndex + 1;
        }
        else {
          // search for first occurrence of the key value
          while( middleIndex > 0 && aKey == keys[middleIndex - 1] ) {
            middleIndex--;
          }
          return middleIndex;
        }
      }
    }
    // On a miss lowIndex is the first slot with a larger key: keys 10, 20, 30 with aKey 25 end
    // with lowIndex 2, and aKey 5 gives 0.
    return aStrict ? -1 : lowIndex;
  }

}
