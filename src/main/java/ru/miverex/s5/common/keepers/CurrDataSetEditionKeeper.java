package ru.miverex.s5.common.keepers;

import ru.miverex.s5.common.services.currdata.IRtDataInfo;
import ru.miverex.s5.common.services.currdata.impl.S5CurrDataSetEdition;
import ru.miverex.s5.common.services.objs.IObjectService;
import ru.miverex.tslib.utils.collections.IList;

/**
 * Saves {@link S5CurrDataSetEdition} instances to {@link IDvWriter} and reads them back.
 * <p>
 * Format: see {@link AbstractRtDataSetEditionKeeper}.
 *
 */
public class CurrDataSetEditionKeeper
    extends AbstractRtDataSetEditionKeeper<IRtDataInfo, S5CurrDataSetEdition> {

  /**
   * Constructor.
   */
  public CurrDataSetEditionKeeper() {
    // Each edition keeper gets its own CurrDataInfoKeeper instance rather than a shared one.
    super( new CurrDataInfoKeeper() );
  }

  /**
   * Constructor.
   *
   * @param aObjectService {@link IObjectService} - service for linking object identifiers to the corresponding objects
   */
  public CurrDataSetEditionKeeper( IObjectService aObjectService ) {
    // The object service goes to the info keeper, the part that handles object identifiers.
    super( new CurrDataInfoKeeper( aObjectService ) );
  }

  @Override
  protected S5CurrDataSetEdition createEdition( long aEditionNumber, IList<IRtDataInfo> aInfoes ) {
    // Builds the concrete edition from the edition number and the info list passed in by the base
    // keeper.
    return new S5CurrDataSetEdition( aEditionNumber, aInfoes );
  }
}
