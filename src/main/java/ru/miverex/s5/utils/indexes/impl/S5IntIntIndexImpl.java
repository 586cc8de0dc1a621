/*
 * Stores int keys and int values in two caller-supplied parallel arrays, keeping the keys sorted
 * ascending within a fixed capacity equal to the array length. Insertion and lookup both rely on
 * binarySearch, which returns the first equal key's slot or a neighbouring one. add then walks
 * right past equal and smaller keys and shifts the tail. Lookups compare the key at the returned
 * slot. Only the first watermark slots are filled. findValue reports a miss with Integer.MIN_VALUE
 * instead of null.
 */
package ru.miverex.s5.utils.indexes.impl;

import ru.miverex.s5.utils.indexes.IIntIntIndexEdit;
import ru.miverex.tslib.error.TsIllegalArgumentRtException;
import ru.miverex.tslib.error.TsIllegalStateRtException;
import ru.miverex.tslib.error.TsInternalErrorRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.utils.collections.IIntList;

/**
 * Бинарный индекс с ключами типа int и полями целыми числами типа int
 */
class S5IntIntIndexImpl
    extends S5AbstractIndex<Integer, Integer>
    implements IIntIntIndexEdit {

  private static final long serialVersionUID = 157157L;

  /**
   * Sorted in [0, watermark) and shared with the caller that passed it. Slots past watermark hold
   * stale numbers that are never searched.
   */
  private final int[] keys;

  /**
   * values[i] belongs to keys[i]; shifts move both arrays by the same amount.
   */
  private final int[] values;

  /**
   * Restoring marks every slot filled without checking order; callers that need the check call
   * check afterwards. A fresh index starts with watermark 0.
   */
  S5IntIntIndexImpl( boolean aUnique, int[] aKeys, int[] aValues, boolean aRestore ) {
    super( aUnique, aRestore ? aKeys.length : 0 );
    TsNullArgumentRtException.checkNulls( aKeys, aValues );
    checkSize( aKeys.length, aValues.length );

    keys = aKeys;
    values = aValues;
  }

  // ------------------------------------------------------------------------------------
  // реализация S5AbstractIndex
  //
  @Override
  public int capacity() {
    return keys.length;
  }

  @Override
  public void check() {
    // Checks adjacent pairs only, which is enough for a sorted order; with 0 or 1 keys nothing is
    // compared.
    for( int i = 1, n = watermark; i < n; i++ ) {
      if( keys[i - 1] > keys[i] ) {
        throw new TsIllegalStateRtException( //
            "Нарушение целостности ключа. Индекс ключа: %d. Ключ: %s. Предыдущий ключ: %s", //$NON-NLS-1$
            Long.valueOf( i ), String.valueOf( keys[i] ), String.valueOf( keys[i - 1] ) );
      }

      // Equal neighbours break uniqueness, since a unique add replaces instead of storing a second
      // copy.
      if( unique && keys[i - 1] == keys[i] ) {
        throw new TsIllegalStateRtException( //
            "Нарушение целостности уникального ключа. Индекс ключа: %d. Ключ: %s. Предыдущий ключ: %s", //$NON-NLS-1$
            Long.valueOf( i ), String.valueOf( keys[i] ), String.valueOf( keys[i - 1] ) );
      }
    }
  }

  // ------------------------------------------------------------------------------------
  // реализация IS5IndexUpdate
  // реализация IIntIntIndexEdit
  //
  @Override
  public void add( IIntList aKeys, IIntList aValues ) {
    TsNullArgumentRtException.checkNulls( aKeys, aValues );
    checkSize( aKeys.size(), aValues.size() );

    // Inserts pairs in input order, each through the single-key add. An exception partway keeps
    // the earlier pairs.
    for( int i = 0, n = aKeys.size(); i < n; i++ ) {
      add( aKeys.get( i ), aValues.get( i ) );
    }
  }

  @Override
  public void add( int[] aKeys, int[] aValues ) {
    TsNullArgumentRtException.checkNulls( aKeys, aValues );
    checkSize( aKeys.length, aValues.length );

    for( int i = 0, n = aKeys.length; i < n; i++ ) {
      add( aKeys[i], aValues[i] );
    }
  }

  @Override
  public void add( Integer aKey, Integer aValue ) {
    // Both boxes are checked, because unboxing null would fail anyway and a null value has no int
    // form.
    TsNullArgumentRtException.checkNulls( aKey, aValue );
    add( aKey.intValue(), aValue.intValue() );
  }

  @Override
  public void add( int aKey, int aValue ) {
    // Taken before searching. A full unique index can still replace the value of an existing key
    // and throws only for a new key, while a full non-unique index throws at once.
    boolean completed = (watermark == keys.length);

    if( !unique && completed ) {
      throw new TsInternalErrorRtException( //
          "Переполнение при формировании бинарного индекса %s. keysLength = %d, watemark = %d", //$NON-NLS-1$
          getClass().getSimpleName(), Long.valueOf( keys.length ), Long.valueOf( watermark ) );
    }

    // Keys 10,20,20,30 give 0 for 5, 1 for 20 (the first equal), 3 for 25 and 3 for 99.
    int nearest = binarySearch( aKey, false );

    if( nearest < 0 ) { // индекс пуст
      keys[0] = aKey;
      values[0] = aValue;
      watermark++;
      return;
    }

    int nk = keys[nearest];
    // Unique keys keep one slot each, so an equal key only replaces the stored value and watermark
    // stays the same.
    if( unique && nk == aKey ) { // перезапись
      values[nearest] = aValue;
      return;
    }

    if( completed ) {
      throw new TsInternalErrorRtException( //
          "Переполнение при формировании уникльного бинарного индекса %s. keysLength = %d, watemark = %d", //$NON-NLS-1$
          getClass().getSimpleName(), Long.valueOf( keys.length ), Long.valueOf( watermark ) );
    }

    // For 20 in 10,20,20,30 this steps from slot 1 to slot 3, placing the new 20 after the
    // existing ones. When it runs to watermark, the key read there is stale but within bounds,
    // since the array is not full.
    while( nk <= aKey && nearest < watermark ) {
      nearest++;
      nk = keys[nearest];
    }

    // No shift happens when nearest equals watermark, which is an append. Example: inserting 20
    // into 10,20,20,30 gives nearest 3 and shifting 1; 30 moves to slot 4, and 20 is written at
    // slot 3.
    if( nearest < watermark - 1 || nearest == watermark - 1 && nk > aKey ) {
      // Reduces to watermark - nearest, the count of filled slots that move one step right.
      int shifting = (watermark + 1 - nearest - 1);
      if( shifting > 0 ) {
        System.arraycopy( keys, nearest, keys, nearest + 1, shifting );
        System.arraycopy( values, nearest, values, nearest + 1, shifting );
      }
    }

    keys[nearest] = aKey;
    values[nearest] = aValue;
    watermark++;
  }

  // ------------------------------------------------------------------------------------
  // реализация IS5IndexRandomAccess
  //
  @Override
  public Integer key( int aIndex ) {
    // Bounds follow the filled part, not the capacity, so freshly created indexes reject every
    // slot.
    if( aIndex >= 0 && aIndex < watermark ) {
      return Integer.valueOf( keys[aIndex] );
    }
    throw new TsIllegalArgumentRtException( //
        "Индекс ключа за границами индекса. key index = %d, watermark = %d", //$NON-NLS-1$
        Long.valueOf( aIndex ), Long.valueOf( watermark ) );
  }

  @Override
  public int intKey( int aIndex ) {
    if( aIndex >= 0 && aIndex < watermark ) {
      return keys[aIndex];
    }
    throw new TsIllegalArgumentRtException( //
        "Индекс ключа за границами индекса. key index = %d, watermark = %d", //$NON-NLS-1$
        Long.valueOf( aIndex ), Long.valueOf( watermark ) );
  }

  @Override
  public Integer value( int aIndex ) {
    if( aIndex >= 0 && aIndex < watermark ) {
      return Integer.valueOf( values[aIndex] );
    }
    throw new TsIllegalArgumentRtException( //
        "Индекс значения за границами индекса. key index = %d, watermark = %d", //$NON-NLS-1$
        Long.valueOf( aIndex ), Long.valueOf( watermark ) );
  }

  @Override
  public int intValue( int aIndex ) {
    if( aIndex >= 0 && aIndex < watermark ) {
      return values[aIndex];
    }
    throw new TsIllegalArgumentRtException( //
        "Индекс значения за границами индекса. key index = %d, watermark = %d", //$NON-NLS-1$
        Long.valueOf( aIndex ), Long.valueOf( watermark ) );
  }

  // ------------------------------------------------------------------------------------
  // реализация IS5IndexSearch
  // реализация IIntIntIndexEdit
  //
  @Override
  public int findIndex( Integer aKey ) {
    return findIndex( aKey.intValue() );
  }

  @Override
  public int findIndex( int aKey ) {
    return binarySearch( aKey, false );
  }

  @Override
  public int getIndex( Integer aKey ) {
    return getIndex( aKey.intValue() );
  }

  @Override
  public int getIndex( int aKey ) {
    int index = findIndex( aKey );
    if( index >= 0 && keys[index] == aKey ) {
      return index;
    }
    throw new TsIllegalArgumentRtException( "Ключ= %s не найден", String.valueOf( aKey ) ); //$NON-NLS-1$
  }

  @Override
  public Integer findValue( Integer aKey ) {
    // The boxed result is never null: a miss comes back as Integer.MIN_VALUE.
    return Integer.valueOf( findValue( aKey.intValue() ) );
  }

  @Override
  public int findValue( int aKey ) {
    int index = findIndex( aKey );
    // поиск нестрогий: индекс может указывать на ближайший другой ключ
    if( index < 0 || index >= watermark || keys[index] != aKey ) {
      return Integer.MIN_VALUE;
    }

    return values[index];
  }

  @Override
  public Integer getValue( Integer aKey ) {
    return Integer.valueOf( getValue( aKey.intValue() ) );
  }

  @Override
  public int getValue( int aKey ) {
    int index = findIndex( aKey );
    if( index >= 0 && keys[index] == aKey ) {
      return values[index];
    }
    throw new TsIllegalArgumentRtException( "Ключ= %s не найден", String.valueOf( aKey ) ); //$NON-NLS-1$
  }

  // ------------------------------------------------------------------------------------
  // внутренные методы
  //
  private int binarySearch( int aKey, boolean aStrict ) {
    // An empty index yields -1 for both add and lookup.
    if( watermark == 0 ) {
      return -1;
    }

    int lowIndex = 0;
    int highIndex = watermark - 1;

    while( lowIndex <= highIndex ) {
      // Halving the difference keeps the sum of two large slot numbers from overflowing.
      int midIndex = lowIndex + ((highIndex - lowIndex) / 2);
      int midVal = keys[midIndex];

      if( aKey < midVal ) {
        highIndex = midIndex - 1;
        continue;
      }

      if( aKey > midVal ) {
        // Keeps a nonstrict result inside the filled part: a key above all keys resolves to slot
        // watermark - 1, so keys[result] is always readable.
        if( lowIndex == watermark - 1 ) {
          break;
        }

        lowIndex = midIndex + 1;
        continue;
      }

      // найдено точное совпадение
      while( midIndex > 0 && aKey == keys[midIndex - 1] ) {
        midIndex--;
      }

      return midIndex;
    }

    // Otherwise lowIndex is the first slot with a larger key, or 0 when aKey is below all keys.
    return aStrict ? -1 : lowIndex;
  }
}
