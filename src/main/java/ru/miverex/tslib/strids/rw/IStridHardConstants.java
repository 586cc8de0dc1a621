package ru.miverex.tslib.strids.rw;

/**
 * Constants of the STRID textual representation.
 */
public interface IStridHardConstants {

  /**
   * Empty string, for example, the "no keyword" value.
   */
  String EMPTY_STRING = ""; //$NON-NLS-1$

}
