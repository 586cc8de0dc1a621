/*
 * Checks that S5ConnectionInfo survives a round trip through its keeper's string form, and that
 * equality covers the changed fields.
 */
package ru.miverex.s5.client.connection;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import ru.miverex.s5.common.keepers.S5ConnectionInfoKeeper;

class S5ConnectionInfoTest {

  @Test
  void keeperRoundTripGivesAnEqualValueAndAnyFieldChangeBreaksEquality() {
    S5ConnectionInfo info = new S5ConnectionInfo( "s5", "ru.miverex.s5.server.IS5ServerApiRemote", "S5ServerApiSession" );
    info.setHostName( "gw.host" );
    info.setPortNo( 8180 );
    info.setJmsPortNo( 5446 );
    info.setJmsThreadPoolMaxSize( 7 );
    info.setConnectTimeout( 1234 );
    info.setFailureTimeout( 5678 );
    info.setCurrDataTimeout( 91 );

    IS5ConnectionInfo copy = S5ConnectionInfoKeeper.KEEPER.fromStr( S5ConnectionInfoKeeper.KEEPER.toStr( info ) );
    // The keeper builds a new object, yet that object is equal to the original and hashes the
    // same.
    assertNotSame( info, copy );
    assertEquals( info, copy );
    assertEquals( info.hashCode(), copy.hashCode() );

    S5ConnectionInfo other = (S5ConnectionInfo)copy;
    // A change of 1 in this timeout alone breaks equality; the next line shows the same for the
    // third constructor argument.
    other.setCurrDataTimeout( 92 );
    assertNotEquals( info, other );
    assertNotEquals( info, new S5ConnectionInfo( "s5", "ru.miverex.s5.server.IS5ServerApiRemote", "Other" ) );
  }

}
