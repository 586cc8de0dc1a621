package ru.miverex.s5.common.keepers;

import ru.miverex.s5.common.services.histdata.sequences.IHistDataInfo;
import ru.miverex.s5.common.services.histdata.sequences.IHistDataInfoEdit;
import ru.miverex.s5.common.services.objs.IObjectService;
import ru.miverex.s5.server.services.histdata.sequences.S5HistDataSequencesUtils;
import ru.miverex.tslib.datavalue.IDvReader;
import ru.miverex.tslib.datavalue.IDvWriter;

/**
 * Saves {@link IHistDataInfo} instances to {@link IDvWriter} and reads them back.
 * <p>
 * Format: see {@link SequenceInfoKeeper}.
 *
 */
public class HistDataInfoKeeper
    extends SequenceInfoKeeper<IHistDataInfo> {

  /**
   * The keeper instance.
   */
  public static HistDataInfoKeeper KEEPER = new HistDataInfoKeeper();

  /**
   * Constructor.
   */
  public HistDataInfoKeeper() {
  }

  /**
   * Constructor.
   *
   * @param aObjectService {@link IObjectService} - service for linking object identifiers to the corresponding objects
   */
  public HistDataInfoKeeper( IObjectService aObjectService ) {
    // The no-argument constructor leaves the object service unset. This one sets it before use.
    setObjectService( aObjectService );
  }

  @Override
  protected void doWrite( IDvWriter aDw, IHistDataInfo aEntity ) {
    // Only delegates, so the stored format is exactly that of SequenceInfoKeeper.
    super.doWrite( aDw, aEntity );
  }

  @Override
  protected IHistDataInfo doRead( IDvReader aDr ) {
    return super.doRead( aDr );
  }

  @Override
  protected IHistDataInfoEdit createInfo( long aId, long aObjId ) {
    // Supplies the editable info that the base keeper fills while reading, using the ids it passes
    // in.
    return S5HistDataSequencesUtils.createInfo( aId, aObjId );
  }
}
