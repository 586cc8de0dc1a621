package ru.miverex.s5.common.keepers;

import ru.miverex.s5.common.services.histdata.impl.S5HistDataSetEdition;
import ru.miverex.s5.common.services.histdata.sequences.IHistDataInfo;
import ru.miverex.s5.common.services.objs.IObjectService;
import ru.miverex.tslib.utils.collections.IList;

/**
 * Saves {@link S5HistDataSetEdition} instances to {@link IDvWriter} and reads them back.
 * <p>
 * Format: see {@link AbstractRtDataSetEditionKeeper}.
 *
 */
public class HistDataSetEditionKeeper
    extends AbstractRtDataSetEditionKeeper<IHistDataInfo, S5HistDataSetEdition> {

  /**
   * Constructor.
   *
   * @param aObjectService {@link IObjectService} - service for linking object identifiers to the corresponding objects
   */
  public HistDataSetEditionKeeper( IObjectService aObjectService ) {
    // The only constructor, so an object service is always required. It goes to the
    // HistDataInfoKeeper.
    super( new HistDataInfoKeeper( aObjectService ) );
  }

  @Override
  protected S5HistDataSetEdition createEdition( long aEditionNumber, IList<IHistDataInfo> aInfoes ) {
    // Builds the concrete edition from the edition number and the info list passed in by the base
    // keeper.
    return new S5HistDataSetEdition( aEditionNumber, aInfoes );
  }
}
