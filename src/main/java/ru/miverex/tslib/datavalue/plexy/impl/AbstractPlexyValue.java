package ru.miverex.tslib.datavalue.plexy.impl;

import java.io.Serializable;

import ru.miverex.tslib.datavalue.IAtomicValue;
import ru.miverex.tslib.datavalue.plexy.IPlexyType;
import ru.miverex.tslib.datavalue.plexy.IPlexyValue;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.error.TsUnsupportedFeatureRtException;
import ru.miverex.tslib.patterns.opset.IOptionSet;
import ru.miverex.tslib.utils.collections.IList;

/**
 * Base of {@link IPlexyValue} implementations.
 * <p>
 * Content getters throw {@link TsUnsupportedFeatureRtException}, {@link #getOpset()} returns <code>null</code>:
 * subclasses override the getters of their kind.
 */
public abstract class AbstractPlexyValue
    implements IPlexyValue, Serializable {

  private static final long serialVersionUID = 157157L;

  private final IPlexyType type;

  /**
   * Constructor.
   *
   * @param aType {@link IPlexyType} - the value type
   * @throws TsNullArgumentRtException argument = null
   */
  protected AbstractPlexyValue( IPlexyType aType ) {
    type = TsNullArgumentRtException.checkNull( aType );
  }

  @Override
  public IPlexyType type() {
    return type;
  }

  @Override
  public IAtomicValue singleValue() {
    throw new TsUnsupportedFeatureRtException();
  }

  @Override
  public IList<IAtomicValue> valueList() {
    throw new TsUnsupportedFeatureRtException();
  }

  @Override
  public IOptionSet getOpset() {
    return null;
  }

  @Override
  public Object singleRef() {
    throw new TsUnsupportedFeatureRtException();
  }

  @Override
  public IList<Object> refList() {
    throw new TsUnsupportedFeatureRtException();
  }

}
