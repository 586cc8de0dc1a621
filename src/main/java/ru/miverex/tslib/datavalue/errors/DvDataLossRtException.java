package ru.miverex.tslib.datavalue.errors;

import ru.miverex.tslib.error.TsRuntimeException;

/**
 * Indicates that a value can not be converted or stored without loss of data (out of range).
 */
public class DvDataLossRtException
    extends TsRuntimeException {

  private static final long serialVersionUID = 157157L;

  /**
   * Constructor with the error message.
   *
   * @param aMessageFormat String - message format as in {@link String#format(String, Object...)}
   * @param aMsgArgs Object[] - message arguments
   */
  public DvDataLossRtException( String aMessageFormat, Object... aMsgArgs ) {
    super( aMessageFormat, aMsgArgs );
  }

  /**
   * Constructor with the default message.
   */
  public DvDataLossRtException() {
    super( "Value conversion loses data" ); //$NON-NLS-1$
  }

}
