package ru.miverex.s5.server.services.histdata.sequences;

import ru.miverex.s5.common.sequences.ISequenceBlock;
import ru.miverex.tslib.datavalue.temporal.TemporalAtomicValue;

/**
 * Блок хранимых данных со значениями {@link TemporalAtomicValue}.
 *
 */
public interface IHistDataBlock
    extends ISequenceBlock<TemporalAtomicValue> {

  /**
   * Sets the time for the import of values.
   *
   * @param aTime long - the time
   */
  void setImportTime( long aTime );

  /**
   * Returns whether there are more values to import.
   *
   * @return boolean - has more values to import
   */
  boolean hasImport();

  /**
   * Returns the next importer.
   *
   * @return {@link ITemporalValueImporter} - next importer
   */
  ITemporalValueImporter nextImport();

}
