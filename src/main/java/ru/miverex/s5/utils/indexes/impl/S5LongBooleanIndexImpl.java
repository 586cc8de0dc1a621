/*
 * Keeps a fixed-capacity map from long keys to boolean values in two parallel arrays sorted by
 * key, with the inherited watermark counting the used leading slots. Each add binary-searches for
 * a position and inserts there, shifting later entries up when needed; in unique mode it
 * overwrites the value of an existing key instead. Key lookups go through the same search, which
 * yields a nearest position instead of a miss, so each lookup compares the key found there.
 */
package ru.miverex.s5.utils.indexes.impl;

import ru.miverex.s5.utils.indexes.ILongBooleanIndexEdit;
import ru.miverex.tslib.error.TsIllegalArgumentRtException;
import ru.miverex.tslib.error.TsIllegalStateRtException;
import ru.miverex.tslib.error.TsInternalErrorRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;

class S5LongBooleanIndexImpl
    extends S5AbstractIndex<Long, Boolean>
    implements ILongBooleanIndexEdit {

  private static final long serialVersionUID = 157157L;

  private static final String MSG_ERR =
      "\u041d\u0430\u0440\u0443\u0448\u0435\u043d\u0438\u0435 \u0446\u0435\u043b\u043e\u0441\u0442\u043d\u043e\u0441\u0442\u0438 \u043a\u043b\u044e\u0447\u0430. \u0418\u043d\u0434\u0435\u043a\u0441 \u043a\u043b\u044e\u0447\u0430: %d. \u041a\u043b\u044e\u0447: %s. \u041f\u0440\u0435\u0434\u044b\u0434\u0443\u0449\u0438\u0439 \u043a\u043b\u044e\u0447: %s";

  private static final String ERR_OVERFLOW_MULTIKEY =
      "\u041f\u0435\u0440\u0435\u043f\u043e\u043b\u043d\u0435\u043d\u0438\u0435 \u043f\u0440\u0438 \u0444\u043e\u0440\u043c\u0438\u0440\u043e\u0432\u0430\u043d\u0438\u0438 \u0431\u0438\u043d\u0430\u0440\u043d\u043e\u0433\u043e \u0438\u043d\u0434\u0435\u043a\u0441\u0430 %s. keysLength = %d, watemark = %d";

  private static final String ERR_OVERFLOW_UNIQUE =
      "\u041f\u0435\u0440\u0435\u043f\u043e\u043b\u043d\u0435\u043d\u0438\u0435 \u043f\u0440\u0438 \u0444\u043e\u0440\u043c\u0438\u0440\u043e\u0432\u0430\u043d\u0438\u0438 \u0443\u043d\u0438\u043a\u043b\u044c\u043d\u043e\u0433\u043e \u0431\u0438\u043d\u0430\u0440\u043d\u043e\u0433\u043e \u0438\u043d\u0434\u0435\u043a\u0441\u0430 %s. keysLength = %d, watemark = %d";

  private static final String ERR_BOUNDS_KEY_INDEX =
      "\u0418\u043d\u0434\u0435\u043a\u0441 \u043a\u043b\u044e\u0447\u0430 \u0437\u0430 \u0433\u0440\u0430\u043d\u0438\u0446\u0430\u043c\u0438 \u0438\u043d\u0434\u0435\u043a\u0441\u0430. key index = %d, watermark = %d";

  private static final String ERR_BOUNDS_VALUE_INDEX =
      "\u0418\u043d\u0434\u0435\u043a\u0441 \u0437\u043d\u0430\u0447\u0435\u043d\u0438\u044f \u0437\u0430 \u0433\u0440\u0430\u043d\u0438\u0446\u0430\u043c\u0438 \u0438\u043d\u0434\u0435\u043a\u0441\u0430. key index = %d, watermark = %d";

  private static final String MSG_ERR_KEY_NOT_FOUND2 =
      "\u041a\u043b\u044e\u0447= %s \u043d\u0435 \u043d\u0430\u0439\u0434\u0435\u043d";

  /**
   * Entry i is keys[i] paired with values[i]; only slots below watermark are entries, kept in
   * ascending key order. The caller's arrays are stored rather than copied, so both sides share
   * them.
   */
  private final long[]    keys;
  private final boolean[] values;

  S5LongBooleanIndexImpl( boolean aUnique, long[] aKeys, boolean[] aValues, boolean aRestore ) {
    // With aRestore every slot counts as an entry and the arrays must already be sorted. Otherwise
    // the index starts empty and slots are overwritten as entries are added.
    super( aUnique, aRestore ? aKeys.length : 0 );
    TsNullArgumentRtException.checkNulls( aKeys, aValues );
    checkSize( aKeys.length, aValues.length );
    this.keys = aKeys;
    this.values = aValues;
  }

  @Override
  public int capacity() {
    return keys.length;
  }

  @Override
  public void check() {
    // Only a key smaller than its predecessor is reported, so equal neighbours pass even in unique
    // mode. For keys {4, 8, 6}, the pass with i = 2 throws with index 2.
    for( int i = 1, n = watermark; i < n; i++ ) {
      if( keys[i - 1] > keys[i] ) {
        throw new TsIllegalStateRtException( MSG_ERR, Long.valueOf( i ), String.valueOf( keys[i] ),
            String.valueOf( keys[i - 1] ) );
      }
    }
  }

  @Override
  public void add( long[] aKeys, boolean[] aValues ) {
    TsNullArgumentRtException.checkNulls( aKeys, aValues );
    checkSize( aKeys.length, aValues.length );
    // Pairs are added one at a time, so a failure part-way through leaves the earlier pairs
    // already inserted.
    for( int i = 0, n = aKeys.length; i < n; i++ ) {
      add( aKeys[i], aValues[i] );
    }
  }

  @Override
  public void add( Long aKey, Boolean aValue ) {
    TsNullArgumentRtException.checkNulls( aKey, aValue );
    add( aKey.longValue(), aValue.booleanValue() );
  }

  @Override
  public void add( long aKey, boolean aValue ) {
    // Multi-key mode rejects a full index at once because every call inserts. Unique mode checks
    // fullness only once the key is known to be new, so overwriting a value still works when the
    // index is full.
    boolean completed = (watermark == keys.length);
    if( !unique ) {
      if( completed ) {
        throw new TsInternalErrorRtException( ERR_OVERFLOW_MULTIKEY, getClass().getSimpleName(),
            Long.valueOf( keys.length ), Long.valueOf( watermark ) );
      }
    }
    // The search returns -1 only for an empty index. Otherwise it returns the first slot holding
    // aKey, or a nearby slot between 0 and watermark-1.
    int nearest = binarySearch( aKey, false );
    if( nearest < 0 ) {
      keys[0] = aKey;
      values[0] = aValue;
      watermark++;
      return;
    }
    long nearestKey = keys[nearest];
    if( unique ) {
      if( nearestKey == aKey ) {
        values[nearest] = aValue;// replace
        return;
      }
      if( completed ) {
        throw new TsInternalErrorRtException( ERR_OVERFLOW_UNIQUE, getClass().getSimpleName(),
            Long.valueOf( keys.length ), Long.valueOf( watermark ) );
      }
    }
    // The loop skips keys not greater than aKey, so a duplicate goes after the equal keys, and it
    // stops at the first larger key or at watermark, where keys[watermark] is still in bounds
    // because a full index was rejected above. For keys {10, 20, 30} and aKey 25, the search gives
    // 2 and the loop does not run, since 30 > 25.
    while( nearestKey <= aKey && nearest < watermark ) {
      nearest++;
      nearestKey = keys[nearest];
    }
    // In that example nearest is watermark-1 and 30 > 25, so shifting is 3 - 2 = 1. The 30 moves
    // to slot 3 and 25 is written at slot 2, giving {10, 20, 25, 30}. When nearest equals
    // watermark nothing moves and the pair is appended.
    if( nearest < watermark - 1 || nearest == watermark - 1 && nearestKey > aKey ) {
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
    // Only slots below watermark are entries, so any later slot is refused.
    if( aIndex < 0 || aIndex >= watermark ) {
      throw new TsIllegalArgumentRtException( ERR_BOUNDS_KEY_INDEX, Long.valueOf( aIndex ), Long.valueOf( watermark ) );
    }
    return Long.valueOf( keys[aIndex] );
  }

  @Override
  public long longKey( int aIndex ) {
    if( aIndex < 0 || aIndex >= watermark ) {
      throw new TsIllegalArgumentRtException( ERR_BOUNDS_KEY_INDEX, Long.valueOf( aIndex ), Long.valueOf( watermark ) );
    }
    return keys[aIndex];
  }

  @Override
  public Boolean value( int aIndex ) {
    if( aIndex < 0 || aIndex >= watermark ) {
      throw new TsIllegalArgumentRtException( ERR_BOUNDS_VALUE_INDEX, Long.valueOf( aIndex ),
          Long.valueOf( watermark ) );
    }
    return Boolean.valueOf( values[aIndex] );
  }

  @Override
  public boolean booleanValue( int aIndex ) {
    if( aIndex < 0 || aIndex >= watermark ) {
      throw new TsIllegalArgumentRtException( ERR_BOUNDS_VALUE_INDEX, Long.valueOf( aIndex ),
          Long.valueOf( watermark ) );
    }
    return values[aIndex];
  }

  @Override
  public int findIndex( Long aKey ) {
    return findIndex( aKey.longValue() );
  }

  @Override
  public int findIndex( long aKey ) {
    // When the index is not empty, a missing key still gets a non-negative position, so callers
    // must compare the key at that position before trusting it.
    return binarySearch( aKey, false );
  }

  @Override
  public int getIndex( Long aKey ) {
    return getIndex( aKey.longValue() );
  }

  @Override
  public int getIndex( long aKey ) {
    int index = findIndex( aKey );
    if( index < 0 || keys[index] != aKey ) {
      throw new TsIllegalArgumentRtException( MSG_ERR_KEY_NOT_FOUND2, String.valueOf( aKey ) );
    }
    return index;
  }

  @Override
  public Boolean findValue( Long aKey ) {
    return Boolean.valueOf( findValue( aKey.longValue() ) );
  }

  @Override
  public boolean findValue( long aKey ) {
    int index = findIndex( aKey );
    if( index < 0 || keys[index] != aKey ) {
      // For an empty index or an absent key this returns false, the same as a stored false value.
      return false;
    }
    return values[index];
  }

  @Override
  public Boolean getValue( Long aKey ) {
    return Boolean.valueOf( getValue( aKey.longValue() ) );
  }

  @Override
  public boolean getValue( long aKey ) {
    int index = findIndex( aKey );
    if( index < 0 || keys[index] != aKey ) {
      throw new TsIllegalArgumentRtException( MSG_ERR_KEY_NOT_FOUND2, String.valueOf( aKey ) );
    }
    return values[index];
  }

  /**
   * Returns the index of the first occurrence of the key; when the key is absent returns -1 in strict mode,
   * otherwise the nearest position. Returns -1 for an empty index.
   */
  private int binarySearch( long aKey, boolean aStrict ) {
    if( watermark == 0 ) {
      return -1;
    }
    int lowIndex = 0;
    int highIndex = watermark - 1;
    while( lowIndex <= highIndex ) {
      // Taking the midpoint this way avoids int overflow of lowIndex + highIndex.
      int midIndex = lowIndex + (highIndex - lowIndex) / 2;
      long key = keys[midIndex];
      if( aKey < key ) {
        highIndex = midIndex - 1;
        continue;
      }
      if( aKey > key ) {
        // Stopping when the lower bound is already the last entry keeps the result within the used
        // slots. For keys {10, 20, 30} and aKey 40, this returns 2, not 3.
        if( lowIndex == watermark - 1 ) {
          break;
        }
        lowIndex = midIndex + 1;
        continue;
      }
      // Multi-key mode stores equal keys side by side, so this walks left to the first of them.
      while( midIndex > 0 ) {
        if( aKey == keys[midIndex - 1] ) {
          midIndex--;
        }
        else {
          break;
        }
      }
      return midIndex;
    }
    // For keys {10, 20, 30} and aKey 25, the loop ends with lowIndex 2, the slot of 30, which add
    // then shifts up.
    return aStrict ? -1 : lowIndex;
  }

}
