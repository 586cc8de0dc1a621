/*
 * Writes a 300-character string followed by "x" and reads back two strings, expecting both intact,
 * so a string longer than 255 characters must neither be cut nor shift where the next string
 * starts.
 */
package ru.miverex.s5.utils;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.jupiter.api.Test;

/**
 * Strings written by {@link S5SerializeUtils} read back unchanged.
 */
class S5SerializeUtilsTest {

  @Test
  void stringLongerThan255CharsKeepsLaterStrings() {
    String[] in = { "a".repeat( 300 ), "x" };
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    S5SerializeUtils.serializeStringArray( out, in );
    // The count 2 tells the reader how many strings to read.
    String[] read = S5SerializeUtils.deserializeStringArray( new ByteArrayInputStream( out.toByteArray() ), 2 );
    assertArrayEquals( in, read );
  }
}
