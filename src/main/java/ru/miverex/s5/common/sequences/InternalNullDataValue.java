/*
 * Stateless empty block: its size is 0, its time and index queries return -1, and both value
 * accessors throw TsIllegalArgumentRtException.
 */
package ru.miverex.s5.common.sequences;

import java.io.ObjectStreamException;
import java.io.Serializable;

import ru.miverex.tslib.error.TsIllegalArgumentRtException;
import ru.miverex.tslib.utils.time.ITemporal;

/**
 * Пустой блок {@link ISequenceBlock#NULL}.
 */
@SuppressWarnings( "rawtypes" )
class InternalNullDataValue
    implements ISequenceBlock, Serializable {

  private static final long serialVersionUID = 157157L;

  /**
   * Returns the shared ISequenceBlock.NULL in place of any deserialized instance, so identity
   * comparisons with NULL still hold after serialization.
   */
  private Object readResolve()
      throws ObjectStreamException {
    return ISequenceBlock.NULL;
  }

  @Override
  public long infoId() {
    // -1 marks "no id" and "no time or index" in all of these accessors.
    return -1;
  }

  @Override
  public boolean isSync() {
    return false;
  }

  @Override
  public int size() {
    return 0;
  }

  @Override
  public long timestamp( int aIndex ) {
    throw new TsIllegalArgumentRtException();
  }

  @Override
  public ITemporal<?> getValue( int aIndex ) {
    throw new TsIllegalArgumentRtException();
  }

  @Override
  public long startTime() {
    return -1;
  }

  @Override
  public long endTime() {
    return -1;
  }

  @Override
  public int firstByTime( long aTimestamp ) {
    return -1;
  }

  @Override
  public int lastByTime( long aTimestamp ) {
    return -1;
  }
}
