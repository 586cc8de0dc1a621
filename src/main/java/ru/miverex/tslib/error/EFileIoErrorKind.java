package ru.miverex.tslib.error;

import static ru.miverex.tslib.error.ITsLibResources.*;

/**
 * Kinds of file input/output errors, see {@link TsFileIoRtException}.
 */
@SuppressWarnings( "javadoc" )
public enum EFileIoErrorKind {

  GENERAL_ERROR( ERR_MSG_FILEIO_GENERAL_ERROR ),
  INV_NAME( ERR_MSG_FILEIO_INV_NAME ),
  NOT_FOUND( ERR_MSG_FILEIO_NOT_FOUND ),
  NO_READ_RIGHTS( ERR_MSG_FILEIO_NO_READ_RIGHTS ),
  NO_WRITE_RIGHTS( ERR_MSG_FILEIO_NO_WRITE_RIGHTS ),
  NOT_A_FILE( ERR_MSG_FILEIO_NOT_A_FILE ),
  NOT_A_DIR( ERR_MSG_FILEIO_NOT_A_DIR ),
  ALREADY_EXISTS( ERR_MSG_ALREADY_EXISTS ),
  CANT_CREATE( ERR_MSG_CANT_CREATE ),
  CLOSE_FAIL( ERR_MSG_CLOSE_FAIL ),
  IO_EXCEPTION( ERR_MSG_IO_EXCEPTION );

  private final String message;

  EFileIoErrorKind( String aMessage ) {
    message = aMessage;
  }

  /**
   * Returns the error message, the file name is expected to be appended.
   *
   * @return String - the message
   */
  public String message() {
    return message;
  }

}
