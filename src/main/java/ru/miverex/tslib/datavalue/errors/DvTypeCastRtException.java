package ru.miverex.tslib.datavalue.errors;

import ru.miverex.tslib.datavalue.EAtomicType;
import ru.miverex.tslib.error.TsRuntimeException;

/**
 * Indicates an attempt to use a value as a value of an incompatible atomic type.
 */
public class DvTypeCastRtException
    extends TsRuntimeException {

  private static final long serialVersionUID = 157157L;

  private static final String MSG_ERR_TYPE_CAST   = "Incompatible atomic value type";               //$NON-NLS-1$
  private static final String FMT_ERR_CANT_ASSIGN = "Value of type %s can not be assigned to type %s"; //$NON-NLS-1$

  /**
   * Constructor with the error message.
   *
   * @param aMessageFormat String - message format as in {@link String#format(String, Object...)}
   * @param aMsgArgs Object[] - message arguments
   */
  public DvTypeCastRtException( String aMessageFormat, Object... aMsgArgs ) {
    super( aMessageFormat, aMsgArgs );
  }

  /**
   * Constructor with the default message.
   */
  public DvTypeCastRtException() {
    super( MSG_ERR_TYPE_CAST );
  }

  /**
   * Throws the exception if the expression is <code>false</code>.
   *
   * @param aExpression boolean - the condition that must hold
   * @param aMessageFormat String - message format as in {@link String#format(String, Object...)}
   * @param aMsgArgs Object[] - message arguments
   * @throws DvTypeCastRtException aExpression = <code>false</code>
   */
  public static void checkFalse( boolean aExpression, String aMessageFormat, Object... aMsgArgs )
      throws DvTypeCastRtException {
    if( !aExpression ) {
      throw new DvTypeCastRtException( aMessageFormat, aMsgArgs );
    }
  }

  /**
   * Checks that a value of atomic type aFrom may be assigned to the type aTo.
   * <p>
   * {@link EAtomicType#NONE} on either side means "any type" or "no value" and is always assignable.
   *
   * @param aTo {@link EAtomicType} - the target type
   * @param aFrom {@link EAtomicType} - the type of the assigned value
   * @throws DvTypeCastRtException the types are incompatible
   */
  public static void checkCanAssign( EAtomicType aTo, EAtomicType aFrom )
      throws DvTypeCastRtException {
    if( aTo != aFrom && aTo != EAtomicType.NONE && aFrom != EAtomicType.NONE ) {
      throw new DvTypeCastRtException( FMT_ERR_CANT_ASSIGN, aFrom.id(), aTo.id() );
    }
  }

}
