package ru.miverex.s5.server.services.histdata.sequences;

import java.sql.ResultSet;

import javax.persistence.Entity;

import ru.miverex.s5.server.impl.sequences.impl.S5SequenceBlob;

/**
 * Persistent implementation of the BLOB of {@link EAtomicType#INTEGER} synchronous sequence
 */
@Entity
public class S5HistDataSyncIntegerBlobEntity
    extends S5SequenceBlob<S5HistDataSyncIntegerEntity, long[], long[]> {

  private static final long serialVersionUID = 157157L;

  protected S5HistDataSyncIntegerBlobEntity() {
  }

  /**
   * New instance
   *
   * @param aValues long[] - values data
   */
  S5HistDataSyncIntegerBlobEntity( long[] aValues ) {
    super( aValues );
  }

  /**
   * New instance. Implementation detail
   *
   * @param aResultSet {@link ResultSet} - with data
   */
  S5HistDataSyncIntegerBlobEntity( ResultSet aResultSet ) {
    super( aResultSet );
  }
}
