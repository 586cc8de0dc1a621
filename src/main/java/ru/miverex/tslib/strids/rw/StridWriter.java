/*
 * Writes values as text to an ICharOutputStream in the format StridReader reads, and every
 * character, spaces and line breaks included, goes out through writeChar, which turns IOException
 * into StridRwIOErrorRtException. Numbers, booleans and formatted text go through writeAsIs. Times
 * are split into UTC fields. Quoted strings get backslash escapes, and binary data is optionally
 * deflated and then hex-encoded between quotes. Indentation is kept as a level and a step in
 * spaces, and writeEol emits the newline followed by level*step spaces, so a level change must
 * come before the line break it should affect, as incNewLine and decNewLine do.
 */
package ru.miverex.tslib.strids.rw;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.zip.Deflater;

import ru.miverex.tslib.error.TsNullArgumentRtException;

/**
 * Реализация {@link IStridWriter}.
 * <p>
 * Формат соответствует {@link StridReader}: метки времени пишутся как <code>YYYY-MM-DD_HH:MM:SS.mmm</code> (UTC),
 * строки - в двойных кавычках с экранированием символом '\', бинарные строки - как 16-ричная строка в кавычках,
 * перед которой стоит цифра типа сжатия (если сжатие есть).
 */
public class StridWriter
    extends StridRwBase
    implements IStridWriter {

  private static final char[] HEX_CHARS = "0123456789ABCDEF".toCharArray(); //$NON-NLS-1$

  private ICharOutputStream output;
  private int               indentSpaces   = 2;
  /**
   * Nesting depth, kept at 0 or above by setIndentLevel, so calling decIndentLevel at level 0
   * leaves it at 0.
   */
  private int               indentLevel    = 0;

  /**
   * Конструктор.
   *
   * @param aOutput {@link ICharOutputStream} - выходной поток
   * @throws TsNullArgumentRtException аргумент = null
   */
  public StridWriter( ICharOutputStream aOutput ) {
    setOutput( aOutput );
  }

  @SuppressWarnings( "nls" )
  private void writeTime( long aTime, boolean aWithTime, boolean aWithMsec ) {
    // Converting in UTC makes the text independent of the default time zone, e.g. 0 gives
    // 1970-01-01_00:00:00.000.
    LocalDateTime t = LocalDateTime.ofInstant( Instant.ofEpochMilli( aTime ), ZoneOffset.UTC );
    writeAsIs( String.format( "%04d-%02d-%02d", Integer.valueOf( t.getYear() ), Integer.valueOf( t.getMonthValue() ),
        Integer.valueOf( t.getDayOfMonth() ) ) );
    if( aWithTime ) {
      writeAsIs( String.format( "_%02d:%02d:%02d", Integer.valueOf( t.getHour() ), Integer.valueOf( t.getMinute() ),
          Integer.valueOf( t.getSecond() ) ) );
    }
    if( aWithMsec ) {
      // Nanoseconds divided by 1000000 give milliseconds 0..999, e.g. epoch time 1500 gives
      // ".500".
      writeAsIs( String.format( ".%03d", Integer.valueOf( t.getNano() / 1000000 ) ) );
    }
  }

  // ------------------------------------------------------------------------------------
  // ITsIndentedWriter
  //

  @Override
  public void setIndentSpaces( int aSpaces ) {
    // A negative step becomes 0, so writeEol then writes no indentation at all.
    indentSpaces = Math.max( 0, aSpaces );
  }

  @Override
  public int getIndentSpaces() {
    return indentSpaces;
  }

  @Override
  public void setIndentLevel( int aLevel ) {
    indentLevel = Math.max( 0, aLevel );
  }

  @Override
  public void incIndentLevel() {
    // Goes through setIndentLevel so the same clamp applies to both increment and decrement.
    setIndentLevel( indentLevel + 1 );
  }

  @Override
  public void incNewLine() {
    // The level is raised before writeEol, so the new line already starts at the deeper
    // indentation.
    incIndentLevel();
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
    writeChar( ' ' );
  }

  /**
   * Writes '\n' and the indentation of the next line.
   */
  @Override
  public void writeEol() {
    writeChar( '\n' );
    // n = level * step, e.g. level 3 with 2 spaces gives 6 spaces after '\n'.
    for( int i = 0, n = indentLevel * indentSpaces; i < n; i++ ) {
      writeSpace();
    }
  }

  @Override
  public void p( String aFormat, Object... aArgs ) {
    // The formatted result is written unescaped, so quotes or newlines in it reach the output
    // literally.
    writeAsIs( String.format( aFormat, aArgs ) );
  }

  @Override
  public void pl( String aFormat, Object... aArgs ) {
    p( aFormat, aArgs );
    writeEol();
  }

  // ------------------------------------------------------------------------------------
  // IStridWriter
  //

  @Override
  public void setOutput( ICharOutputStream aOutput ) {
    output = TsNullArgumentRtException.checkNull( aOutput );
  }

  @Override
  public ICharOutputStream getOutput() {
    return output;
  }

  @Override
  public void writeChar( char aCh ) {
    try {
      output.writeChar( aCh );
    }
    catch( IOException ex ) {
      // Wrapping the checked IOException lets every write method stay free of a throws clause.
      throw new StridRwIOErrorRtException( ex );
    }
  }

  @Override
  public void writeChars( char... aChars ) {
    writeChars( aChars, 0, aChars.length );
  }

  @Override
  public void writeChars( char[] aChars, int aOffset, int aLength ) {
    // Characters go out one at a time, so an exception part way through leaves the earlier
    // characters already written.
    for( int i = aOffset; i < aOffset + aLength; i++ ) {
      writeChar( aChars[i] );
    }
  }

  @Override
  public void writeSeparatorChar() {
    writeChar( ',' );
  }

  @Override
  public void writeBoolean( boolean aValue ) {
    writeAsIs( EBooleanNames.findByValue( aValue ).getCanonicalName() );
  }

  @Override
  public void writeInt( int aValue ) {
    writeAsIs( Integer.toString( aValue ) );
  }

  @Override
  public void writeIntHex( int aValue ) {
    // Negative values come out in two's complement without a sign or prefix, e.g. -1 gives
    // FFFFFFFF.
    writeAsIs( Integer.toHexString( aValue ).toUpperCase() );
  }

  @Override
  public void writeLong( long aValue ) {
    writeAsIs( Long.toString( aValue ) );
  }

  @Override
  public void writeLongHex( long aValue ) {
    writeAsIs( Long.toHexString( aValue ).toUpperCase() );
  }

  @Override
  public void writeFloat( float aValue ) {
    // Float.toString may yield exponent form such as 1.0E10, or NaN and Infinity.
    writeAsIs( Float.toString( aValue ) );
  }

  @Override
  public void writeDouble( double aValue ) {
    writeAsIs( Double.toString( aValue ) );
  }

  @Override
  public void writeDate( long aDate ) {
    writeTime( aDate, false, false );
  }

  @Override
  public void writeDateTime( long aDateTime ) {
    writeTime( aDateTime, true, false );
  }

  @Override
  public void writeTimestamp( long aTimestamp ) {
    writeTime( aTimestamp, true, true );
  }

  @Override
  public void writeAsIs( String aString ) {
    for( int i = 0; i < aString.length(); i++ ) {
      writeChar( aString.charAt( i ) );
    }
  }

  /**
   * Escapes '"', '\' and control characters with '\', as {@link StridReader#readQuotedString()} expects.
   */
  @Override
  public void writeQuotedString( String aString ) {
    writeChar( '"' );
    for( int i = 0; i < aString.length(); i++ ) {
      char ch = aString.charAt( i );
      switch( ch ) {
        case '"':
        case '\\':
          writeChar( '\\' );
          writeChar( ch );
          break;
        case '\n':
          writeChars( '\\', 'n' );
          break;
        case '\r':
          writeChars( '\\', 'r' );
          break;
        case '\t':
          writeChars( '\\', 't' );
          break;
        default:
          if( ch < ' ' ) {
            writeChars( '\\', 'u', '0', '0', HEX_CHARS[ch >> 4], HEX_CHARS[ch & 0xf] );
          }
          else {
            writeChar( ch );
          }
          break;
      }
    }
    writeChar( '"' );
  }

  @Override
  public void writeBinaryString( ByteBuffer aBuffer ) {
    // Covers absolute indexes 0 to limit, regardless of the buffer's current position.
    writeBinaryString( aBuffer, 0, aBuffer.limit(), EBinStringZipType.NONE );
  }

  @Override
  public void writeBinaryString( ByteBuffer aBuffer, int aStartPos, int aHowMany, EBinStringZipType aType ) {
    TsNullArgumentRtException.checkNulls( aBuffer, aType );
    byte[] bytes = new byte[aHowMany];
    for( int i = 0; i < aHowMany; i++ ) {
      // Absolute get leaves the buffer's position unchanged; an index past the limit throws
      // IndexOutOfBoundsException.
      bytes[i] = aBuffer.get( aStartPos + i );
    }
    if( aType == EBinStringZipType.ZIP ) {
      Deflater deflater = new Deflater();
      deflater.setInput( bytes );
      deflater.finish();
      ByteArrayOutputStream bos = new ByteArrayOutputStream();
      byte[] buf = new byte[4096];
      // After finish(), each deflate call fills buf with the next chunk of compressed bytes until
      // the stream is complete.
      while( !deflater.finished() ) {
        bos.write( buf, 0, deflater.deflate( buf ) );
      }
      // Releases the Deflater's native resources once the output has been collected.
      deflater.end();
      bytes = bos.toByteArray();
    }
    if( aType != EBinStringZipType.NONE ) {
      // The type digit precedes the opening quote and is omitted for NONE, e.g. zipType() = 1
      // gives '1'.
      writeChar( (char)('0' + aType.zipType()) );
    }
    writeChar( '"' );
    for( byte b : bytes ) {
      // High nibble first; masking after the shift drops sign extension, so byte -1 gives "FF".
      writeChars( HEX_CHARS[(b >> 4) & 0xf], HEX_CHARS[b & 0xf] );
    }
    writeChar( '"' );
  }

}
