/*
 * Checks that cause renders each throwable of the chain as class name and message, outer first,
 * joined by " <- ". The ": " part is left out when the message is null, and a null argument gives
 * an empty string.
 */
package ru.miverex.s5.common;

import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;

import org.junit.jupiter.api.Test;

class IS5CommonResourcesTest {

  @Test
  void causeListsTheChainFromOuterToRoot() {
    Exception e = new IllegalStateException( "outer", new IOException( "disk" ) );
    assertEquals( "java.lang.IllegalStateException: outer <- java.io.IOException: disk", IS5CommonResources.cause( e ) );
    assertEquals( "java.lang.NullPointerException", IS5CommonResources.cause( new NullPointerException() ) );
    assertEquals( "", IS5CommonResources.cause( null ) );
  }

}
