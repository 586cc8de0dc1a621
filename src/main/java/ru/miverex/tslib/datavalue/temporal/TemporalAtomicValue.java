package ru.miverex.tslib.datavalue.temporal;

import ru.miverex.tslib.datavalue.IAtomicValue;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.utils.time.TemporalValueBase;

/**
 * A time stamped atomic value.
 */
public final class TemporalAtomicValue
    extends TemporalValueBase<IAtomicValue>
    implements ITemporalAtomicValue {

  /**
   * Changing this number makes previously serialized instances fail to deserialize.
   */
  private static final long serialVersionUID = 157157L;

  /**
   * Constructor.
   *
   * @param aTimestamp      long - timestamp
   * @param aValue {@link IAtomicValue} - timestamped value
   * @throws TsNullArgumentRtException aValue = <b>null</b>
   */
  public TemporalAtomicValue( long aTimestamp, IAtomicValue aValue ) {
    // The null check runs inside the super call, so a null value is rejected before the base class
    // ever stores it.
    super( aTimestamp, TsNullArgumentRtException.checkNull( aValue ) );
  }

}
