/*
 * An unchecked exception for a rejected method argument, with guards that throw it when a boolean
 * has a given value. The forms without a message fall back to the shared ERR_MSG_ILLEGAL_ARG text
 * from ITsLibResources.
 */
package ru.miverex.tslib.error;

import static ru.miverex.tslib.error.ITsLibResources.*;

public class TsIllegalArgumentRtException
    extends TsRuntimeException {

  private static final long serialVersionUID = 157157L;

  public TsIllegalArgumentRtException( Throwable aCause, String aMessageFormat, Object... aMsgArgs ) {
    super( aCause, aMessageFormat, aMsgArgs );
  }

  public TsIllegalArgumentRtException( String aMessageFormat, Object... aMsgArgs ) {
    super( aMessageFormat, aMsgArgs );
  }

  /**
   * The fixed illegal-argument text is passed ahead of the cause to a two-argument superclass
   * constructor.
   */
  public TsIllegalArgumentRtException( Throwable aCause ) {

    super( ERR_MSG_ILLEGAL_ARG, aCause );
  }

  public TsIllegalArgumentRtException() {
    super( ERR_MSG_ILLEGAL_ARG );
  }

  public static void checkFalse( boolean aExpression, String aMessageFormat, Object... aMsgArgs )
      throws TsIllegalArgumentRtException {
    if( !aExpression ) {
      throw new TsIllegalArgumentRtException( aMessageFormat, aMsgArgs );
    }
  }

  /**
   * Throws with the standard text when aExpression is false; checkTrue below throws when it is
   * true.
   */
  public static void checkFalse( boolean aExpression )
      throws TsIllegalArgumentRtException {
    if( !aExpression ) {
      throw new TsIllegalArgumentRtException( ERR_MSG_ILLEGAL_ARG );
    }
  }

  public static void checkTrue( boolean aExpression, String aMessageFormat, Object... aMsgArgs )
      throws TsIllegalArgumentRtException {
    if( aExpression ) {
      throw new TsIllegalArgumentRtException( aMessageFormat, aMsgArgs );
    }
  }

  public static void checkTrue( boolean aExpression )
      throws TsIllegalArgumentRtException {
    if( aExpression ) {
      throw new TsIllegalArgumentRtException( ERR_MSG_ILLEGAL_ARG );
    }
  }

}
