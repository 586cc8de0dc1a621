package ru.miverex.tslib.error;

import ru.miverex.tslib.datavalue.validator.IValResList;
import ru.miverex.tslib.datavalue.validator.impl.ValidationResult;
import ru.miverex.tslib.utils.collections.IList;

/**
 * Runtime exception "validation failed", the message is the message of the validation result(s).
 */
public class TsValidationFailedRtException
    extends TsRuntimeException {

  private static final long serialVersionUID = 157157L;

  /**
   * Constructor.
   *
   * @param aResult {@link ValidationResult} - the failed validation result
   * @throws NullPointerException argument = <code>null</code>
   */
  public TsValidationFailedRtException( ValidationResult aResult ) {
    super( "%s", aResult.message() ); //$NON-NLS-1$
  }

  /**
   * Constructor, the message consists of messages of all results, one per line.
   *
   * @param aResults {@link IList}&lt;{@link ValidationResult}&gt; - the validation results
   * @throws NullPointerException argument = <code>null</code>
   */
  public TsValidationFailedRtException( IList<ValidationResult> aResults ) {
    super( "%s", joinMessages( aResults ) ); //$NON-NLS-1$
  }

  private static String joinMessages( IList<ValidationResult> aResults ) {
    StringBuilder sb = new StringBuilder();
    for( ValidationResult r : aResults ) {
      if( sb.length() > 0 ) {
        sb.append( '\n' );
      }
      sb.append( r.message() );
    }
    return sb.toString();
  }

  /**
   * Throws the exception if the result is an error.
   *
   * @param aResult {@link ValidationResult} - the result to check
   * @throws TsNullArgumentRtException argument = <code>null</code>
   * @throws TsValidationFailedRtException the result is an error
   */
  public static void checkError( ValidationResult aResult ) {
    if( TsNullArgumentRtException.checkNull( aResult ).isError() ) {
      throw new TsValidationFailedRtException( aResult );
    }
  }

  /**
   * Throws the exception if the results list is not OK.
   *
   * @param aResults {@link IValResList} - the results to check
   * @throws TsNullArgumentRtException argument = <code>null</code>
   * @throws TsValidationFailedRtException {@link IValResList#isOk()} = <code>false</code>
   */
  public static void checkError( IValResList aResults ) {
    if( !TsNullArgumentRtException.checkNull( aResults ).isOk() ) {
      throw new TsValidationFailedRtException( aResults.results() );
    }
  }

}
