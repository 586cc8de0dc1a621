package ru.miverex.s5.server.services.histdata.sequences;

import ru.miverex.tslib.datavalue.IValueImporter;

/**
 * Importer of values with a timestamp.
 *
 */
public interface ITemporalValueImporter
    extends IValueImporter {

  /**
   * Shared constant instance; as an interface field it is implicitly public, static and final.
   */
  static final ITemporalValueImporter NULL = new InternalTemporalValueImporter();

  /**
   * Returns the value time.
   *
   * @return long - the value time
   */
  long timestamp();

  /**
   * Returns whether the importer is assigned.
   *
   * @return boolean - is assigned
   */
  boolean isAssigned();

}
