/*
 * Saves and restores the whole gateway list by delegating to S5GatewayConfigurationKeeper.KEEPER.
 * doWrite writes the list as a collection of configurations. doRead fills a new, empty
 * S5GatewayConfigurationList with the configurations it reads back.
 */
package ru.miverex.s5.sysaddons.common.services.gateways.impl;

import ru.miverex.tslib.datavalue.IDvReader;
import ru.miverex.tslib.datavalue.IDvWriter;
import ru.miverex.tslib.patterns.keepers.AbstractEntityKeeper;
import ru.miverex.tslib.patterns.keepers.IEntityKeeper;

/**
 * Хранитель списка {@link S5GatewayConfigurationList}
 *
 *
 */
public class S5GatewayConfigurationListKeeper
    extends AbstractEntityKeeper<S5GatewayConfigurationList> {

  /**
   * Синглтон
   */
  public static final IEntityKeeper<S5GatewayConfigurationList> KEEPER = new S5GatewayConfigurationListKeeper();

  private S5GatewayConfigurationListKeeper() {
    super( true, null );
  }

  @Override
  protected void doWrite( IDvWriter aDw, S5GatewayConfigurationList aEntity ) {
    S5GatewayConfigurationKeeper.KEEPER.writeColl( aDw, aEntity, false );
  }

  @Override
  protected S5GatewayConfigurationList doRead( IDvReader aDr ) {
    S5GatewayConfigurationList retValue = new S5GatewayConfigurationList();
    // readColl adds the entries to the list it is given. Because of that, a new list is made on
    // each read rather than reusing the default option value.
    S5GatewayConfigurationKeeper.KEEPER.readColl( aDr, retValue );
    return retValue;
  }

}
