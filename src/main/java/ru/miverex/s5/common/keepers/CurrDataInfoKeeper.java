package ru.miverex.s5.common.keepers;

import ru.miverex.s5.common.services.currdata.IRtDataInfo;
import ru.miverex.s5.common.services.currdata.impl.S5RtDataInfo;
import ru.miverex.s5.common.services.histdata.Cod;
import ru.miverex.s5.common.services.objs.IObjectService;
import ru.miverex.tslib.datavalue.IDataType;
import ru.miverex.tslib.datavalue.IDvReader;
import ru.miverex.tslib.datavalue.IDvWriter;

/**
 * Saves {@link IRtDataInfo} instances to {@link IDvWriter} and reads them back.
 * <p>
 * Format:
 * <ul>
 * <li>[CurrDataInfo] see {@link AbstractRtDataInfoKeeper} <li>[EOL]
 * </ul>
 *
 */
public class CurrDataInfoKeeper
    extends AbstractRtDataInfoKeeper<IRtDataInfo> {

  /**
   * Constructor.
   *
   */
  public CurrDataInfoKeeper() {
  }

  /**
   * Constructor.
   *
   * @param aObjectService {@link IObjectService} - service for linking object identifiers to the corresponding objects
   *
   */
  public CurrDataInfoKeeper( IObjectService aObjectService ) {
    // The no-argument constructor leaves the object service unset. This one sets it before any
    // read or write.
    setObjectService( aObjectService );
  }

  @Override
  protected void doWrite( IDvWriter aDw, IRtDataInfo aEntity ) {
    // Writes the fields of the base format first, then an end-of-line, so each info ends its own
    // line.
    super.doWrite( aDw, aEntity );
    aDw.stridWriter().writeEol();
  }

  @Override
  protected IRtDataInfo doRead( IDvReader aDr, Cod aCod, IDataType aType ) {
    // The base keeper has already read the Cod and the type. This only builds the concrete
    // S5RtDataInfo from them.
    return new S5RtDataInfo( aCod, aType );
  }
}
