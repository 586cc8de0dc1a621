package ru.miverex.s5.common.error;

import javax.ejb.ApplicationException;

import ru.miverex.tslib.error.TsRuntimeException;
import ru.miverex.tslib.utils.misc.StringUtils;

/**
 * Changes to data operations due to exceptions of this class will not be rolled back in the transaction.
 */
@ApplicationException( rollback = false )
public class S5NonRollbackTransactionException
    extends TsRuntimeException {

  /**
   * @param aCause Throwable - exception cause
   */
  public S5NonRollbackTransactionException( final Throwable aCause ) {
    // Empty message format; only the cause describes the failure.
    super( aCause, StringUtils.EMPTY_STRING );
  }

  /**
   * @param aCause Throwable - exception cause
   * @param aMessageFormat String - detailed message format string
   * @param aMsgArgs Object[] - detailed message format arguments
   */
  public S5NonRollbackTransactionException( final Throwable aCause, final String aMessageFormat,
      final Object[] aMsgArgs ) {
    super( aCause, aMessageFormat, aMsgArgs );
  }

  /**
   * @param aMessageFormat String - detailed message format string
   * @param aMsgArgs Object[] - detailed message format arguments
   */
  public S5NonRollbackTransactionException( final String aMessageFormat, final Object... aMsgArgs ) {
    // Through rollback = false, the container keeps the transaction commit-able when this is
    // thrown, so earlier writes are not undone by it.
    super( aMessageFormat, aMsgArgs );
  }

}
