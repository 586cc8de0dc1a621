/*
 * Prints formatted text to standard output and pads each new line with spaces for the current
 * indent. Indent width and level are each clamped to 0..20. Padding is written right after every
 * newline, so whatever is printed next starts indented.
 */
package ru.miverex.tslib.utils.misc;

import java.io.PrintStream;

/**
 * {@link ITsIndentedWriter} writer for testing purposes.
 */
public class TsTestWriter
    implements ITsIndentedWriter {

  /**
   * Bound to System.out by the constructor; every method writes through it.
   */
  final private PrintStream printStream;

  private int indentSpaces = 2;
  private int indentLevel  = 0;

  /**
   * Default constructor.
   * <p>
   * Constructor sets <i>indentSpaces</i>=2 and <i>indentLevel</i>=0.
   */
  public TsTestWriter() {
    printStream = System.out;
  }

  // ------------------------------------------------------------------------------------
  // Implementation
  //

  @Override
  public void setIndentSpaces( int aSpacesCount ) {
    // Clamps to 0..20, for example -3 gives 0 and 25 gives 20.
    if( aSpacesCount < 0 ) {
      indentSpaces = 0;
    }
    else {
      if( aSpacesCount > 20 ) {
        indentSpaces = 20;
      }
      else {
        indentSpaces = aSpacesCount;
      }
    }
  }

  @Override
  public int getIndentSpaces() {
    return indentSpaces;
  }

  @Override
  public void setIndentLevel( int aLevel ) {
    // The same clamp means decIndentLevel at level 0 stays at 0.
    if( aLevel < 0 ) {
      indentLevel = 0;
    }
    else {
      if( aLevel > 20 ) {
        indentLevel = 20;
      }
      else {
        indentLevel = aLevel;
      }
    }
  }

  @Override
  public void incIndentLevel() {
    setIndentLevel( indentLevel + 1 );
  }

  @Override
  public void incNewLine() {
    incIndentLevel();
    // The level changes before the newline so that line's padding uses the new level.
    writeEol();
  }

  @Override
  public void decIndentLevel() {
    setIndentLevel( indentLevel - 1 );
  }

  @Override
  public void decNewLine() {
    decIndentLevel();
    writeEol();
  }

  @Override
  public int getIndentLevel() {
    return indentLevel;
  }

  @Override
  public void writeSpace() {
    printStream.print( ' ' );
  }

  @Override
  public void writeEol() {
    printStream.print( '\n' );
    // For example, level 3 with 2 spaces pads 6 spaces.
    int count = indentLevel * indentSpaces;
    for( int i = 0; i < count; i++ ) {
      writeSpace();
    }
  }

  @Override
  public void p( String aFormatString, Object... aArgs ) {
    // String.format throws on a bad pattern or mismatched arguments before anything is printed.
    String s = String.format( aFormatString, aArgs );
    printStream.print( s );
  }

  @Override
  public void pl( String aFormatString, Object... aArgs ) {
    p( aFormatString, aArgs );
    writeEol();
  }

}
