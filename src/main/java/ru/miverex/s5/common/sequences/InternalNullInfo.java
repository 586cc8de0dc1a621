/*
 * Supplies the shared empty sequence description held in ISequenceInfo.NULL: each accessor returns
 * a fixed placeholder, and deserialization hands back that same constant so identity checks
 * against NULL still hold.
 */
package ru.miverex.s5.common.sequences;

import java.io.ObjectStreamException;
import java.io.Serializable;

import ru.miverex.tslib.datavalue.plexy.IPlexyType;
import ru.miverex.tslib.utils.misc.StringUtils;

/**
 * Пустое описание последовательности.
 *
 */
class InternalNullInfo
    implements ISequenceInfo, Serializable {

  private static final long serialVersionUID = 157157L;

  @Override
  public Long id() {
    // A null id matches the rule in ISequenceInfoEdit that a null id marks a description not yet
    // saved.
    return null;
  }

  @Override
  public long objId() {
    return Long.MIN_VALUE;
  }

  @Override
  public String dataId() {
    return StringUtils.EMPTY_STRING;
  }

  @Override
  public IPlexyType type() {
    return IPlexyType.NONE;
  }

  @Override
  public boolean isSync() {
    return false;
  }

  @Override
  public long syncDataDelta() {
    return 0;
  }

  @Override
  public int blockSizeMax() {
    // Zero here and in the size accessors below means the placeholder describes no values.
    return 0;
  }

  @Override
  public int valueSizeMax() {
    return 0;
  }

  @Override
  public int expectedValuesCount() {
    return 0;
  }

  // keeps the singleton after deserialization
  private Object readResolve()
      throws ObjectStreamException {
    return ISequenceInfo.NULL;
  }
}
