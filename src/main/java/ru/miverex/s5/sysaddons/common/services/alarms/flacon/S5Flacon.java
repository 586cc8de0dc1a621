package ru.miverex.s5.sysaddons.common.services.alarms.flacon;

import java.io.Serializable;

import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.patterns.opset.IOptionSet;
import ru.miverex.tslib.patterns.opset.OptionSetKeeper;

/**
 * {@link IFlacon} value, passed between client and server.
 */
public class S5Flacon
    implements IFlacon, Serializable {

  private static final long serialVersionUID = 157157L;

  /**
   * The params kept as {@link OptionSetKeeper} text, as the flacon entity stores them.
   */
  private final String params;

  /**
   * Constructor.
   *
   * @param aParams {@link IOptionSet} - flacon contents
   * @throws TsNullArgumentRtException argument = null
   */
  public S5Flacon( IOptionSet aParams ) {
    TsNullArgumentRtException.checkNull( aParams );
    params = OptionSetKeeper.KEEPER.toStr( aParams );
  }

  @Override
  public IOptionSet params() {
    return OptionSetKeeper.KEEPER.fromStr( params );
  }

}
