package ru.miverex.s5.server.impl.generators;

import ru.miverex.tslib.utils.collections.ILongList;

/**
 * Long generator.
 *
 * Generate unique long.
 */
public interface IObjIdGenerator {

  /**
   * Allocate long. Return allocated long.
   */
  public long alloc();

  /**
   * Allocate the given long.
   */
  public void alloc( long aId );

  /**
   * Allocates a set of longs. Return ILongList with allocated longs.
   *
   * @param aCount long count
   * @return ILongList with allocated longs
   */
  public ILongList allocRegion( long aCount );

  /**
   * Allocates a set of longs.
   *
   * @param aStartLong start long
   * @param aCount long count
   */
  public void allocRegion( long aStartLong, long aCount );

  /**
   * Checks whether or not long is free.
   *
   * @param aId - long
   * @return boolean - is current free
   */
  public boolean isFree( long aId );

  /**
   * Checks whether or not all longs between aRangeStartLong and aRangeStartLong+aRangeLength are free.
   *
   * @param aRangeStartLong Start range long
   * @param aRangeLength Length long range
   * @return boolean - is current free
  */
  public boolean isFreeRegion( long aRangeStartLong, long aRangeLength );

  /**
   * Return free longs quantity.
   *
   * @return long - free longs quantity
   */
  public long getFreeQtty();

  /**
   * Free long.
   *
   * @param aId The free long
   */
  public void free( long aId );

  /**
   * Free range of long.
   *
   * @param aRangeStartLong Start range long
   * @param aRangeLength Range length
   */
  public void freeRegion( long aRangeStartLong, long aRangeLength );

}
