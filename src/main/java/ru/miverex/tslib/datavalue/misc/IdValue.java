package ru.miverex.tslib.datavalue.misc;

import java.io.Serializable;

import ru.miverex.tslib.datavalue.IAtomicValue;
import ru.miverex.tslib.error.TsNullArgumentRtException;

/**
 * Pair "identifier - atomic value".
 */
public class IdValue
    implements Serializable {

  private static final long serialVersionUID = 157157L;

  private final String       id;
  private final IAtomicValue value;

  /**
   * Constructor.
   *
   * @param aId String - the identifier
   * @param aValue {@link IAtomicValue} - the value
   * @throws TsNullArgumentRtException any argument = null
   */
  public IdValue( String aId, IAtomicValue aValue ) {
    TsNullArgumentRtException.checkNulls( aId, aValue );
    id = aId;
    value = aValue;
  }

  /**
   * Returns the identifier.
   *
   * @return String - the identifier
   */
  public String id() {
    return id;
  }

  /**
   * Returns the value.
   *
   * @return {@link IAtomicValue} - the value
   */
  public IAtomicValue value() {
    return value;
  }

}
