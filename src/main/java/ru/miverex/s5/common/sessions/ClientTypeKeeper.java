/*
 * Converts EClientType values to and from the data-value stream. Each type is stored only as its
 * id and is read back by looking that id up.
 */
package ru.miverex.s5.common.sessions;

import ru.miverex.tslib.datavalue.IDvReader;
import ru.miverex.tslib.datavalue.IDvWriter;
import ru.miverex.tslib.patterns.keepers.AbstractEntityKeeper;
import ru.miverex.tslib.patterns.keepers.IEntityKeeper;

/**
 * Keeper for sessions client types
 *
 */
public class ClientTypeKeeper
    extends AbstractEntityKeeper<EClientType> {

  /**
   * The entity keeper instance
   */
  public static IEntityKeeper<EClientType> KEEPER = new ClientTypeKeeper();

  private ClientTypeKeeper() {
    super( false, null );
  }

  @Override
  protected void doWrite( IDvWriter aDw, EClientType aEntity ) {
    aDw.stridWriter().writeAsIs( aEntity.id() );
  }

  @Override
  protected EClientType doRead( IDvReader aDr ) {
    // Reads the id that doWrite wrote as-is, parses it as an id path, and maps it back to the enum
    // constant.
    return EClientType.findById( aDr.stridReader().readIdPath() );
  }

}
