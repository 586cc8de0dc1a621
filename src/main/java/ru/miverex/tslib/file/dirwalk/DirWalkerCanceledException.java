package ru.miverex.tslib.file.dirwalk;

import ru.miverex.tslib.error.TsException;

/**
 * The {@link DirWalkerStandard#walk(File, IDirWalkerCallback)} call exception.
 * <p>
 * The exception can be raised by the callback implementation if it needs to stop all the walking process.
 * 
 */
public class DirWalkerCanceledException
    extends TsException {

  /**
   * Thrown from a walker callback to stop the whole walk.
   */
  public DirWalkerCanceledException( String aReason ) {
    super( aReason );
  }

  /**
   * aCause keeps the underlying failure that forced the stop.
   */
  public DirWalkerCanceledException( String aReason, Throwable aCause ) {
    super( aReason, aCause );
  }

}
