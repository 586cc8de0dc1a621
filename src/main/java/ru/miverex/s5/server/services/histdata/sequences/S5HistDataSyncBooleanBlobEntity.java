package ru.miverex.s5.server.services.histdata.sequences;

import java.sql.ResultSet;

import javax.persistence.Entity;

import ru.miverex.s5.server.impl.sequences.impl.S5SequenceBlob;

/**
 * Persistent implementation of the BLOB of {@link EAtomicType#BOOLEAN} synchronous sequence
 */
@Entity
public class S5HistDataSyncBooleanBlobEntity
    extends S5SequenceBlob<S5HistDataSyncBooleanEntity, byte[], byte[]> {

  private static final long serialVersionUID = 157157L;

  protected S5HistDataSyncBooleanBlobEntity() {
  }

  /**
   * New instance
   *
   * @param aValues byte[] - values data
   */
  S5HistDataSyncBooleanBlobEntity( byte[] aValues ) {
    super( aValues );
  }

  /**
   * New instance. Implementation detail
   *
   * @param aResultSet {@link ResultSet} - with data
   */
  S5HistDataSyncBooleanBlobEntity( ResultSet aResultSet ) {
    super( aResultSet );
  }
}
