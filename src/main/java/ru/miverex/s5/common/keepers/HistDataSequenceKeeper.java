package ru.miverex.s5.common.keepers;

import ru.miverex.s5.common.sequences.ISequenceFactory;
import ru.miverex.s5.common.services.histdata.sequences.IHistDataInfo;
import ru.miverex.s5.common.services.histdata.sequences.IHistDataSequence;
import ru.miverex.s5.server.services.histdata.sequences.S5HistDataInfoEntity;
import ru.miverex.s5.server.services.histdata.sequences.S5HistDataSequencesUtils;
import ru.miverex.tslib.datavalue.IAtomicValue;
import ru.miverex.tslib.datavalue.IDvReader;
import ru.miverex.tslib.datavalue.IDvWriter;
import ru.miverex.tslib.datavalue.keepers.AtomicValueKeeper;
import ru.miverex.tslib.datavalue.temporal.TemporalAtomicValue;
import ru.miverex.tslib.error.TsNullArgumentRtException;

/**
 * Saves {@link IHistDataSequence} instances to {@link IDvWriter} and reads them back.
 * <p>
 * Format:
 * <ul>
 * <li>[{@link S5HistDataInfoEntity}&nbsp; {@link IHistData#info()}] - the property can be set only by
 * {@link #setInfo(S5HistDataInfoEntity)}
 * <li>[Long {@link ISequence#size()}]
 * <li>time values counted by {@link ISequence#size()} [Long {@link ITemporal#timestamp()}, Collective Record
 * {@link ITemporalAtomicValue#value()}]
 * </ul>
 *
 */
public class HistDataSequenceKeeper
    extends
    AbstractSequenceKeeper<IHistDataInfo, S5HistDataInfoEntity, IHistDataSequence, TemporalAtomicValue> {

  /**
   * The keeper instance.
   */
  public static HistDataSequenceKeeper KEEPER = new HistDataSequenceKeeper();

  /**
   * Each keeper instance creates its own factory.
   */
  private ISequenceFactory<IHistDataInfo, S5HistDataInfoEntity, TemporalAtomicValue> factory =
      S5HistDataSequencesUtils.createFactory();
  private S5HistDataInfoEntity                                                       info;

  /**
   * Constructor.
   */
  public HistDataSequenceKeeper() {
  }

  /**
   * Constructor.
   *
   * @param aInfo {@link S5HistDataInfoEntity} - history values sequence info.
   */
  public HistDataSequenceKeeper( S5HistDataInfoEntity aInfo ) {
    TsNullArgumentRtException.checkNull( aInfo );
    info = aInfo;
  }

  /**
   * Once set, info( aDr ) returns this object without reading from the stream. The stream must
   * then hold no info record.
   */
  public void setInfo( S5HistDataInfoEntity aInfo ) {
    TsNullArgumentRtException.checkNull( aInfo );
    info = aInfo;
  }

  /**
   * After clearing, each info( aDr ) reads the info from the stream, so each sequence in the
   * stream must be preceded by its info record.
   */
  public void clearInfo() {
    info = null;
  }

  @Override
  protected ISequenceFactory<IHistDataInfo, S5HistDataInfoEntity, TemporalAtomicValue> factory() {
    return factory;
  }

  @Override
  protected S5HistDataInfoEntity info( IDvReader aDr ) {
    // Without an info set, each sequence reads its own info from the stream. The read info is not
    // kept, so a reused keeper, including the shared KEEPER, reads the next info for the next one.
    if( info == null ) {
      // Throws ClassCastException if the read info is not an S5HistDataInfoEntity.
      return (S5HistDataInfoEntity)HistDataInfoKeeper.KEEPER.read( aDr );
    }
    return info;
  }

  @Override
  void doWriteValue( IDvWriter aDw, TemporalAtomicValue aSequenceValue ) {
    // Only the value is written. The timestamp arrives separately in doReadValue as aTimestamp.
    AtomicValueKeeper.KEEPER.write( aDw, aSequenceValue.value() );
  }

  @Override
  TemporalAtomicValue doReadValue( IDvReader aDr, long aTimestamp ) {
    IAtomicValue value = AtomicValueKeeper.KEEPER.read( aDr );
    return new TemporalAtomicValue( aTimestamp, value );
  }
}
