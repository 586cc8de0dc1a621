/*
 * A checked exception whose message is built with String.format from a pattern and its arguments,
 * stamped with its creation time in milliseconds, plus static guards that throw it when a
 * condition or reference has the value they check for.
 */
package ru.miverex.tslib.error;

public class TsException
    extends Exception
    implements ITsExceptionBase {

  private static final long serialVersionUID = 157157L;

  private final long timeStamp;

  /**
   * The message is formatted before the object exists, so a malformed pattern makes String.format
   * throw its own format error instead of this exception.
   */
  public TsException( Throwable aCause, String aMessageFormat, Object... aMsgArgs ) {
    super( String.format( aMessageFormat, aMsgArgs ), aCause );
    timeStamp = System.currentTimeMillis();
  }

  public TsException( String aMessageFormat, Object... aMsgArgs ) {
    super( String.format( aMessageFormat, aMsgArgs ) );
    timeStamp = System.currentTimeMillis();
  }

  @Override
  public long getTimeStamp() {
    return timeStamp;
  }

  /**
   * Throws when aExpression is false; for example, checkFalse( n > 0, "n=%d", -2 ) throws with the
   * message "n=-2".
   */
  public static void checkFalse( boolean aExpression, String aMessageFormat, Object... aMsgArgs )
      throws TsException {
    if( !aExpression ) {
      throw new TsException( aMessageFormat, aMsgArgs );
    }
  }

  public static void checkTrue( boolean aExpression, String aMessageFormat, Object... aMsgArgs )
      throws TsException {
    if( aExpression ) {
      throw new TsException( aMessageFormat, aMsgArgs );
    }
  }

  /**
   * Throws when aReference is not null and otherwise returns it, so the returned value is always
   * null; checkNull below does the reverse and returns a non-null reference.
   */
  public static <E> E checkNoNull( E aReference, String aMessageFormat, Object... aMsgArgs )
      throws TsException {
    if( aReference != null ) {
      throw new TsException( aMessageFormat, aMsgArgs );
    }
    return aReference;
  }

  public static <E> E checkNull( E aReference, String aMessageFormat, Object... aMsgArgs )
      throws TsException {
    if( aReference == null ) {
      throw new TsException( aMessageFormat, aMsgArgs );
    }
    return aReference;
  }

}
