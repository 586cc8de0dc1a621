/*
 * Converts time-stamped atomic values to and from the data-value text stream: doWrite emits the
 * timestamp, a separator and then the atomic value, and doRead consumes them in that same order to
 * build a new TemporalAtomicValue. One shared instance is exposed, built with
 * ITemporalAtomicValue.NULL as the keeper's null object.
 */
package ru.miverex.tslib.datavalue.temporal;

import ru.miverex.tslib.datavalue.IAtomicValue;
import ru.miverex.tslib.datavalue.IDvReader;
import ru.miverex.tslib.datavalue.IDvWriter;
import ru.miverex.tslib.patterns.keepers.AbstractEntityKeeper;
import ru.miverex.tslib.patterns.keepers.IEntityKeeper;
import ru.miverex.tslib.strids.rw.IStridReader;
import ru.miverex.tslib.strids.rw.IStridWriter;

/**
 * Temporal atomic value keeper.
 */
public class TemporalAtomicValueKeeper
    extends AbstractEntityKeeper<ITemporalAtomicValue> {

  /**
   * Precreated and shared instance.
   */
  public static final IEntityKeeper<ITemporalAtomicValue> KEEPER = new TemporalAtomicValueKeeper();

  private TemporalAtomicValueKeeper() {
    super( true, ITemporalAtomicValue.NULL );
  }

  @Override
  protected void doWrite( IDvWriter aDw, ITemporalAtomicValue aEntity ) {
    IStridWriter sw = aDw.stridWriter();
    sw.writeTimestamp( aEntity.timestamp() );
    // doRead expects this separator between timestamp and value, so both methods must change
    // together.
    sw.writeSeparatorChar();
    aDw.writeAtomicValue( aEntity.value() );
  }

  @Override
  protected ITemporalAtomicValue doRead( IDvReader aDr ) {
    IStridReader sr = aDr.stridReader();
    long timestamp = sr.readTimestamp();
    sr.ensureSeparatorChar();
    IAtomicValue value = aDr.readAtomicValue();
    // The constructor throws TsNullArgumentRtException if the reader returned a null value.
    return new TemporalAtomicValue( timestamp, value );
  }
}
