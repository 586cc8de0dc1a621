/*
 * Parses the STRID text form from an ICharInputStream: booleans, integers, floating numbers, UTC
 * timestamps, quoted and hex binary strings, identifiers, lists and arrays. Every character comes
 * through readOne, which takes it from the put-back stack or from the input and records it with
 * its position in a ring of the last MAX_PUT_BACK characters; putCharBack moves the newest ring
 * entry onto the stack. nextChar applies the skip modes on top of readOne. Most readers read one
 * character past their token and put it back, so the next read starts at that character.
 * currentPosition feeds error, and setInput resets all of this state.
 */
package ru.miverex.tslib.strids.rw;

import static ru.miverex.tslib.strids.rw.ITsLibResources.*;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

import ru.miverex.tslib.error.TsNotAllEnumsUsedRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.strids.StridUtils;

/**
 * Реализация {@link IStridReader}.
 * <p>
 * Ошибки формата выдаются как {@link StridRwRtException} с номером позиции во входном потоке. Конец входных данных
 * читается как символ '\uffff'. По умолчанию режим пропуска {@link ESkipMode#SKIP_COMMENTS}, символ комментария '#'.
 */
public class StridReader
    extends StridRwBase
    implements IStridReader {

  /**
   * How many of the last read characters can be put back.
   */
  private static final int MAX_PUT_BACK = 64;

  /**
   * readOne casts the -1 end-of-input result to char, which gives this value, so end of input
   * compares equal to it.
   */
  private static final char EOF = '\uffff';

  private ICharInputStream input;
  /**
   * Used by the no-argument nextChar and by the peeks in readBegin, readLong, readTimestamp and
   * readBinaryString, so it decides where spaces and comments may come before a token.
   */
  private ESkipMode        skipMode       = ESkipMode.SKIP_COMMENTS;
  private char             commentChar    = '#';

  /**
   * Characters taken from the input so far (the end of input is not counted).
   */
  private int rawCount = 0;

  // ring of the last read characters with their positions
  private final char[] histCh  = new char[MAX_PUT_BACK];
  private final int[]  histPos = new int[MAX_PUT_BACK];
  /**
   * Index of the newest ring entry; histLen counts valid entries, at most MAX_PUT_BACK, and older
   * entries are overwritten.
   */
  private int          histTop = 0;
  private int          histLen = 0;

  // stack of characters put back
  private final char[] backCh  = new char[MAX_PUT_BACK];
  private final int[]  backPos = new int[MAX_PUT_BACK];
  /**
   * Number of entries on the put-back stack; readOne pops from it before it touches the input.
   */
  private int          backLen = 0;

  /**
   * Конструктор.
   *
   * @param aInput {@link ICharInputStream} - входной поток
   * @throws TsNullArgumentRtException аргумент = null
   */
  public StridReader( ICharInputStream aInput ) {
    setInput( aInput );
  }

  // ------------------------------------------------------------------------------------
  // implementation
  //

  private StridRwRtException error( String aFormat, Object... aArgs ) {
    // The position is the one of the next unread character when the error is made, so it may lie
    // after characters already consumed.
    return new StridRwRtException( FMT_ERR_AT_POSITION, String.format( aFormat, aArgs ),
        Integer.valueOf( currentPosition() ) );
  }

  private static boolean isDigit( char aCh ) {
    return aCh >= '0' && aCh <= '9';
  }

  /**
   * A character from the input gets rawCount as its position before the count grows; end of input
   * does not advance rawCount, so repeated end reads report the same position. A character popped
   * from the stack keeps its stored position and goes back into the ring, so it can be put back
   * again.
   */
  private char readOne() {
    char ch;
    int pos;
    if( backLen > 0 ) {
      ch = backCh[--backLen];
      pos = backPos[backLen];
    }
    else {
      int c;
      try {
        c = input.readChar();
      }
      catch( IOException ex ) {
        throw new StridRwIOErrorRtException( ex );
      }
      pos = rawCount;
      if( c != -1 ) {
        ++rawCount;
      }
      ch = (char)c;
    }
    // Advances the ring with wrap-around; once full, the oldest entry is lost.
    histTop = (histTop + 1) % MAX_PUT_BACK;
    histCh[histTop] = ch;
    histPos[histTop] = pos;
    if( histLen < MAX_PUT_BACK ) {
      ++histLen;
    }
    return ch;
  }

  /**
   * Reads digits of aRadix: at least one, and all of them when aCount is 0, else exactly aCount.
   */
  private long readDigits( int aRadix, int aCount, boolean aNegative ) {
    // Accumulates as a negative number so that Long.MIN_VALUE, whose magnitude has no positive
    // long, can be read; for "12" val goes 0, -1, -12 and 12 is returned.
    long val = 0;
    int n = 0;
    char ch = nextChar( ESkipMode.SKIP_NONE );
    while( Character.digit( ch, aRadix ) >= 0 && (aCount == 0 || n < aCount) ) {
      int d = Character.digit( ch, aRadix );
      // val * aRadix - d >= Long.MIN_VALUE holds exactly when val is at least the ceiling of
      // (Long.MIN_VALUE + d) / aRadix, and Java division of a negative number rounds toward zero,
      // which is that ceiling, so the product can never overflow.
      if( val < (Long.MIN_VALUE + d) / aRadix ) {
        throw error( MSG_ERR_TOO_BIG_LONG );
      }
      val = val * aRadix - d;
      ++n;
      ch = nextChar( ESkipMode.SKIP_NONE );
    }
    // The loop always reads one character too many (a non-digit, or the one after aCount digits),
    // and it is returned to the input here.
    putCharBack();
    if( n == 0 || (aCount != 0 && n != aCount) ) {
      throw error( aCount == 0 ? MSG_ERR_INV_INTEGER : aRadix == 16 ? MSG_ERR_INV_HEX_DIGIT : MSG_ERR_INV_TIMESTAMP );
    }
    // Reached for "9223372036854775808" without a minus: the magnitude fits only as a negative
    // value.
    if( !aNegative && val == Long.MIN_VALUE ) {
      throw error( MSG_ERR_TOO_BIG_LONG );
    }
    return aNegative ? val : -val;
  }

  private boolean readListNext( char aSeparator, char aEnd, String aMessage ) {
    // Called after a list or array element: the separator means another element follows, the end
    // char means the collection is closed and consumed.
    char ch = nextChar();
    if( ch == aSeparator ) {
      return true;
    }
    if( ch == aEnd ) {
      return false;
    }
    throw error( aMessage );
  }

  private boolean readBegin( char aBegin, char aEnd ) {
    ensureChar( aBegin );
    // Returns false and consumes the end char for an empty collection, such as "{ }"; true leaves
    // the first element unread.
    if( peekChar( skipMode ) == aEnd ) {
      nextChar();
      return false;
    }
    return true;
  }

  private void ensureTsChar( char aCh ) {
    // Timestamp parts are read with SKIP_NONE, so no space or comment may appear inside a
    // timestamp.
    if( nextChar( ESkipMode.SKIP_NONE ) != aCh ) {
      throw error( MSG_ERR_INV_TIMESTAMP );
    }
  }

  // ------------------------------------------------------------------------------------
  // IStridReader
  //

  @Override
  public void setInput( ICharInputStream aInput ) {
    input = TsNullArgumentRtException.checkNull( aInput );
    rawCount = 0;
    // Clearing the ring and the stack keeps characters of a previous input from being put back
    // into the new one.
    histLen = 0;
    backLen = 0;
  }

  @Override
  public ICharInputStream getInput() {
    return input;
  }

  @Override
  public int currentPosition() {
    // Position of the next character to be read: the top of the put-back stack if any, otherwise
    // the input count.
    return backLen > 0 ? backPos[backLen - 1] : rawCount;
  }

  @Override
  public ESkipMode getSkipMode() {
    return skipMode;
  }

  @Override
  public void setSkipMode( ESkipMode aSkipMode ) {
    skipMode = TsNullArgumentRtException.checkNull( aSkipMode );
  }

  @Override
  public char getLineCommentChar() {
    return commentChar;
  }

  @Override
  public void setLineCommentChar( char aChar ) {
    commentChar = aChar;
  }

  @Override
  public void putCharBack() {
    if( histLen == 0 ) {
      // The ring is empty either because nothing was read or because MAX_PUT_BACK characters are
      // already on the stack; a full stack tells the second case.
      throw error( backLen >= MAX_PUT_BACK ? MSG_ERR_PUTING_BACK_TOO_MANY_CHARS : MSG_ERR_PUTING_BACK_UNREAD_CHAR,
          Integer.valueOf( MAX_PUT_BACK ) );
    }
    backCh[backLen] = histCh[histTop];
    backPos[backLen++] = histPos[histTop];
    // Adding MAX_PUT_BACK before the modulo keeps the index non-negative when stepping back from
    // 0.
    histTop = (histTop + MAX_PUT_BACK - 1) % MAX_PUT_BACK;
    --histLen;
  }

  @Override
  public char nextChar() {
    return nextChar( skipMode );
  }

  @Override
  public char nextChar( ESkipMode aSkipMode ) {
    while( true ) {
      char ch = readOne();
      // End of input is returned in every mode, which also ends the skip loops.
      if( ch == EOF ) {
        return ch;
      }
      switch( aSkipMode ) {
        case SKIP_NONE:
          return ch;
        case SKIP_SPACES:
          if( !isSpaceChar( ch ) ) {
            return ch;
          }
          break;
        case SKIP_COMMENTS:
          if( ch == commentChar ) {
            // The comment is consumed up to and including its '\n', then the outer loop keeps
            // skipping.
            while( ch != '\n' && ch != EOF ) {
              ch = readOne();
            }
            break;
          }
          //$FALL-THROUGH$
        case SKIP_BYPASSED:
          // With SKIP_COMMENTS, characters other than commentChar fall through to this check.
          if( !isBypassedChar( ch ) ) {
            return ch;
          }
          break;
        default:
          throw new TsNotAllEnumsUsedRtException();
      }
    }
  }

  @Override
  public char peekChar( ESkipMode aSkipMode ) {
    // Skipped characters stay consumed; only the returned character, end of input included, is put
    // back, so a following SKIP_NONE read gets it at once.
    char ch = nextChar( aSkipMode );
    putCharBack();
    return ch;
  }

  @Override
  public char ensureChar( char aCh ) {
    char ch = nextChar();
    if( ch != aCh ) {
      if( ch == EOF ) {
        throw error( MSG_ERR_EOF_INSETEAD_CH, Character.valueOf( aCh ) );
      }
      throw error( MSG_ERR_CHAR_EXPECTED, Character.valueOf( ch ), Character.valueOf( aCh ) );
    }
    return ch;
  }

  @Override
  public char ensureSeparatorChar() {
    return ensureChar( ',' );
  }

  @Override
  public char skipLine() {
    // Returns '\n' or EOF, so callers can tell whether a line or the input ended.
    char ch = nextChar( ESkipMode.SKIP_NONE );
    while( ch != '\n' && ch != EOF ) {
      ch = nextChar( ESkipMode.SKIP_NONE );
    }
    return ch;
  }

  @Override
  public boolean readBoolean() {
    StringBuilder sb = new StringBuilder();
    char ch = nextChar();
    // Only the first character may follow skipped text; an empty or unknown word is rejected
    // below.
    while( Character.isLetterOrDigit( ch ) ) {
      sb.append( ch );
      ch = nextChar( ESkipMode.SKIP_NONE );
    }
    putCharBack();
    EBooleanNames bn = EBooleanNames.findByNameOrNull( sb.toString() );
    if( bn == null ) {
      throw error( MSG_ERR_INV_BOOL_NAME, sb.toString() );
    }
    return bn.booleanValue();
  }

  @Override
  public int readInt() {
    long val = readLong();
    // readLong has already rejected values outside long, so only the int range is checked here.
    if( val < Integer.MIN_VALUE || val > Integer.MAX_VALUE ) {
      throw error( MSG_ERR_TOO_BIG_INT );
    }
    return (int)val;
  }

  @Override
  public long readLong() {
    return readLong( 10, true );
  }

  @Override
  public long readLong( int aRadix, boolean aSigned ) {
    // The minus is taken only for signed reads; an unsigned read that meets '-' finds no digits
    // and fails. The peek has already consumed any skipped text, so readDigits can read with
    // SKIP_NONE, and no space may come between '-' and the digits.
    boolean negative = peekChar( skipMode ) == '-' && aSigned;
    if( negative ) {
      nextChar();
    }
    return readDigits( aRadix, 0, negative );
  }

  @Override
  public float readFloat() {
    return (float)readDouble();
  }

  @Override
  public double readDouble() {
    StringBuilder sb = new StringBuilder();
    char ch = nextChar();
    if( ch == '-' || ch == '+' ) {
      sb.append( ch );
      ch = nextChar( ESkipMode.SKIP_NONE );
    }
    // A letter after the sign is read as a word such as NaN or Infinity; Double.parseDouble
    // decides whether it is valid.
    if( Character.isLetter( ch ) ) { // NaN, Infinity
      while( Character.isLetter( ch ) ) {
        sb.append( ch );
        ch = nextChar( ESkipMode.SKIP_NONE );
      }
    }
    else {
      char prev = 0;
      // Collects characters loosely and leaves the grammar to Double.parseDouble; a sign is taken
      // only right after an exponent letter, so "1.5e-3" is read whole while "1-2" stops before
      // '-'.
      while( isDigit( ch ) || ch == '.' || ch == 'e' || ch == 'E'
          || ((ch == '-' || ch == '+') && (prev == 'e' || prev == 'E')) ) {
        sb.append( ch );
        prev = ch;
        ch = nextChar( ESkipMode.SKIP_NONE );
      }
    }
    putCharBack();
    try {
      return Double.parseDouble( sb.toString() );
    }
    catch( NumberFormatException ex ) {
      throw error( MSG_ERR_INV_FLOATING_NUM );
    }
  }

  @Override
  public String readLine() {
    StringBuilder sb = new StringBuilder();
    char ch = nextChar( ESkipMode.SKIP_NONE );
    while( ch != '\n' && ch != EOF ) {
      // Dropping '\r' makes CRLF lines read like LF lines.
      if( ch != '\r' ) {
        sb.append( ch );
      }
      ch = nextChar( ESkipMode.SKIP_NONE );
    }
    return sb.toString();
  }

  /**
   * Reads the form written by {@link StridWriter}: <code>YYYY-MM-DD[_HH:MM[:SS[.mmm]]]</code> in UTC.
   */
  @Override
  public long readTimestamp() {
    // A negative year is read as its magnitude with the sign applied by readDigits; month, day and
    // the time fields need exactly two digits and milliseconds three, so "1970-01-01_00:00:01.500"
    // gives 1500.
    boolean negative = peekChar( skipMode ) == '-';
    if( negative ) {
      nextChar();
    }
    int year = (int)readDigits( 10, 0, negative );
    ensureTsChar( '-' );
    int month = (int)readDigits( 10, 2, false );
    ensureTsChar( '-' );
    int day = (int)readDigits( 10, 2, false );
    int hour = 0, min = 0, sec = 0, msec = 0;
    // Each optional part is peeked with SKIP_NONE, so text after the date that is not '_' stays
    // unread.
    if( peekChar( ESkipMode.SKIP_NONE ) == '_' ) {
      nextChar();
      hour = (int)readDigits( 10, 2, false );
      ensureTsChar( ':' );
      min = (int)readDigits( 10, 2, false );
      if( peekChar( ESkipMode.SKIP_NONE ) == ':' ) {
        nextChar();
        sec = (int)readDigits( 10, 2, false );
        if( peekChar( ESkipMode.SKIP_NONE ) == '.' ) {
          nextChar();
          msec = (int)readDigits( 10, 3, false );
        }
      }
    }
    try {
      // Milliseconds are scaled to nanoseconds for LocalDateTime, which rejects fields out of
      // range such as month 13.
      return LocalDateTime.of( year, month, day, hour, min, sec, msec * 1000000 ).toInstant( ZoneOffset.UTC )
          .toEpochMilli();
    }
    catch( RuntimeException ex ) {
      throw error( MSG_ERR_INV_TIMESTAMP );
    }
  }

  @Override
  public String readQuotedString() {
    char ch = nextChar();
    if( ch != '"' ) {
      throw error( MSG_ERR_QUOTE_EXPECTED, Character.valueOf( ch ) );
    }
    StringBuilder sb = new StringBuilder();
    // Contents are read raw, so spaces and comment chars inside quotes are kept.
    while( (ch = nextChar( ESkipMode.SKIP_NONE )) != '"' ) {
      if( ch == EOF ) {
        throw error( MSG_ERR_UNEXPECTED_EOF );
      }
      if( ch == '\\' ) {
        ch = nextChar( ESkipMode.SKIP_NONE );
        switch( ch ) {
          case 'n':
            ch = '\n';
            break;
          case 'r':
            ch = '\r';
            break;
          case 't':
            ch = '\t';
            break;
          case 'u':
            // Exactly four hex digits form the char; the character after them is put back by
            // readDigits and read next.
            ch = (char)readDigits( 16, 4, false );
            break;
          case EOF:
            throw error( MSG_ERR_UNEXPECTED_EOF );
          // Any other escaped char is taken literally, which covers \" and \\.
          default: // \" and \\
            break;
        }
      }
      sb.append( ch );
    }
    return sb.toString();
  }

  /**
   * Reads the form written by {@link StridWriter}: an optional zip type digit and the bytes as a quoted hex string.
   */
  @Override
  public ByteBuffer readBinaryString( ByteBuffer aBuffer ) {
    EBinStringZipType zipType = EBinStringZipType.NONE;
    char ch = peekChar( skipMode );
    // A digit right before the quote selects the zip type; without it the bytes are taken as they
    // are.
    if( isDigit( ch ) ) {
      nextChar();
      zipType = EBinStringZipType.findByZipTypeOrNull( ch - '0' );
      if( zipType == null ) {
        throw error( MSG_ERR_INV_BIN_STRING );
      }
    }
    String hex = readQuotedString();
    if( hex.length() % 2 != 0 ) {
      throw error( MSG_ERR_INV_BIN_STRING );
    }
    byte[] bytes = new byte[hex.length() / 2];
    for( int i = 0; i < hex.length(); i++ ) {
      int d = Character.digit( hex.charAt( i ), 16 );
      if( d < 0 ) {
        throw error( MSG_ERR_INV_HEX_DIGIT );
      }
      // Even indexes give the high nibble: "A5" yields 0xA0, then 0xA5.
      bytes[i / 2] |= (byte)(i % 2 == 0 ? d << 4 : d);
    }
    if( zipType == EBinStringZipType.ZIP ) {
      Inflater inflater = new Inflater();
      inflater.setInput( bytes );
      ByteArrayOutputStream bos = new ByteArrayOutputStream();
      byte[] buf = new byte[4096];
      try {
        while( !inflater.finished() ) {
          int n = inflater.inflate( buf );
          // Zero output while the inflater wants more input or a dictionary cannot progress, so
          // the loop would never finish without this check.
          if( n == 0 && (inflater.needsInput() || inflater.needsDictionary()) ) {
            throw error( MSG_ERR_INV_BIN_STRING );
          }
          bos.write( buf, 0, n );
        }
      }
      catch( DataFormatException ex ) {
        throw error( MSG_ERR_INV_BIN_STRING );
      }
      finally {
        // Frees the inflater's native resources on every path.
        inflater.end();
      }
      bytes = bos.toByteArray();
    }
    ByteBuffer bb = aBuffer;
    // The caller's buffer is reused only if it has room for all bytes; flip leaves it ready to be
    // read from position 0 up to the end of the written bytes.
    if( bb == null || bb.remaining() < bytes.length ) {
      bb = ByteBuffer.allocate( bytes.length );
    }
    bb.put( bytes );
    bb.flip();
    return bb;
  }

  @Override
  public String readIdName() {
    char ch = nextChar();
    if( !StridUtils.isIdStart( ch ) ) {
      // End of input gets its own message, separate from a wrong first char.
      throw error( ch == EOF ? MSG_ERR_CANT_READ_ID_NAME : MSG_ERR_INV_ID_PATH_START, Character.valueOf( ch ) );
    }
    StringBuilder sb = new StringBuilder();
    while( StridUtils.isIdStart( ch ) || isDigit( ch ) ) {
      sb.append( ch );
      ch = nextChar( ESkipMode.SKIP_NONE );
    }
    putCharBack();
    return sb.toString();
  }

  @Override
  public String readIdPath() {
    StringBuilder sb = new StringBuilder( readIdName() );
    while( peekChar( ESkipMode.SKIP_NONE ) == '.' ) {
      nextChar();
      // A dot must be followed at once by an IDname start, so "a." and "a.1" fail here.
      if( !StridUtils.isIdStart( peekChar( ESkipMode.SKIP_NONE ) ) ) {
        throw error( MSG_ERR_CANT_READ_ID_PATH );
      }
      sb.append( '.' ).append( readIdName() );
    }
    return sb.toString();
  }

  @Override
  public boolean readListBegin() {
    return readBegin( '{', '}' );
  }

  @Override
  public void readListSeparator() {
    ensureChar( ',' );
  }

  @Override
  public void readListEnd() {
    ensureChar( '}' );
  }

  @Override
  public boolean readListNext() {
    return readListNext( ',', '}', MSG_ERR_INV_LIST_NEXT );
  }

  @Override
  public boolean readArrayBegin() {
    return readBegin( '[', ']' );
  }

  @Override
  public void readArraySeparator() {
    ensureChar( ',' );
  }

  @Override
  public void readArrayEnd() {
    ensureChar( ']' );
  }

  @Override
  public boolean readArrayNext() {
    return readListNext( ',', ']', MSG_ERR_INV_ARRAY_NEXT );
  }

  @Override
  public void ensureString( String aFixedConstant ) {
    TsNullArgumentRtException.checkNull( aFixedConstant );
    for( int i = 0; i < aFixedConstant.length(); i++ ) {
      // Only the first char may follow skipped text; characters matched before a mismatch stay
      // consumed.
      if( (i == 0 ? nextChar() : nextChar( ESkipMode.SKIP_NONE )) != aFixedConstant.charAt( i ) ) {
        throw error( MSG_ERR_STRING_EXPECTED, aFixedConstant );
      }
    }
  }

  @Override
  public String readUntilDelimiter() {
    StringBuilder sb = new StringBuilder();
    char ch = nextChar();
    // Stops before a delimiter or end of input and leaves it unread; the result may be empty.
    while( ch != EOF && !isDelimiterChar( ch ) ) {
      sb.append( ch );
      ch = nextChar( ESkipMode.SKIP_NONE );
    }
    putCharBack();
    return sb.toString();
  }

  @Override
  public String readUntilChar( char aChar ) {
    StringBuilder sb = new StringBuilder();
    // Reads from the next char with no skipping; aChar itself is put back, not consumed.
    char ch = nextChar( ESkipMode.SKIP_NONE );
    while( ch != EOF && ch != aChar ) {
      sb.append( ch );
      ch = nextChar( ESkipMode.SKIP_NONE );
    }
    putCharBack();
    return sb.toString();
  }

}
