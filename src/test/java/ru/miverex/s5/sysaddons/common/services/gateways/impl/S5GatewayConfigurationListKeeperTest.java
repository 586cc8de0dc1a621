/*
 * Writes a one-entry gateway configuration list to text with
 * S5GatewayConfigurationListKeeper.KEEPER and reads it back. The read configuration must equal the
 * one written, with its id, type, remote ids, password and login role intact. The first test then
 * edits the stored text so that the remote id list holds one id fewer than the local list, and the
 * keeper must refuse to read it.
 */
package ru.miverex.s5.sysaddons.common.services.gateways.impl;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import ru.miverex.s5.client.connection.S5ConnectionInfo;
import ru.miverex.s5.sysaddons.common.services.gateways.EGatewayType;
import ru.miverex.s5.sysaddons.common.services.gateways.IGatewayConfiguration;
import ru.miverex.tslib.utils.collections.impl.LongArrayList;
import ru.miverex.tslib.utils.login.LoginInfo;

/**
 * The gateway list as the service configuration stores it: local and remote object ids stay paired.
 */
class S5GatewayConfigurationListKeeperTest {

  @Test
  void storedGatewaysReadBackPairedAndUnpairedIdsAreRefused() {
    S5ConnectionInfo remote = new S5ConnectionInfo( "s5", "ru.miverex.s5.server.IS5ServerApiRemote", "S5ServerApiSession" );
    remote.setHostName( "127.0.0.1" );
    S5GatewayConfiguration in = new S5GatewayConfiguration( "gw1", "d", "n", remote, new LoginInfo( "guest", "1" ) );
    in.setType( EGatewayType.IN );
    // Two local ids and two remote ids, the counts that the unpaired check later breaks.
    in.setObjIds( new LongArrayList( 10L, 11L ), new LongArrayList( 205L, 206L ) );
    S5GatewayConfigurationList list = new S5GatewayConfigurationList( in );

    String stored = S5GatewayConfigurationListKeeper.KEEPER.toStr( list );
    IGatewayConfiguration read = S5GatewayConfigurationListKeeper.KEEPER.fromStr( stored ).get( 0 );
    assertEquals( in, read );
    assertEquals( "gw1", read.id() );
    assertEquals( EGatewayType.IN, read.type() );
    assertEquals( 206L, read.remoteObjIds().getItem( 1 ) );
    // The password survives the round trip through the stored text.
    assertEquals( "1", read.loginInfo().password() );

    // Relies on the stored text writing the remote ids as "[205, 206]"; the next assertion proves
    // the replacement happened, so the refusal comes from the shortened list and not from
    // unchanged text.
    String unpaired = stored.replace( "[205, 206]", "[205]" );
    assertNotEquals( stored, unpaired );
    assertThrows( RuntimeException.class, () -> S5GatewayConfigurationListKeeper.KEEPER.fromStr( unpaired ) );
  }

  @Test
  void storedGatewayKeepsLoginRole() {
    S5ConnectionInfo remote = new S5ConnectionInfo( "s5", "ru.miverex.s5.server.IS5ServerApiRemote", "S5ServerApiSession" );
    // The three-argument LoginInfo carries the role "admin", which must survive storage.
    S5GatewayConfiguration in = new S5GatewayConfiguration( "gw2", "d", "n", remote, new LoginInfo( "guest", "1", "admin" ) );
    in.setObjIds( new LongArrayList( 10L ), new LongArrayList( 205L ) );
    String stored = S5GatewayConfigurationListKeeper.KEEPER.toStr( new S5GatewayConfigurationList( in ) );
    IGatewayConfiguration read = S5GatewayConfigurationListKeeper.KEEPER.fromStr( stored ).get( 0 );
    assertEquals( "admin", read.loginInfo().role() );
    assertEquals( in, read );
  }
}
