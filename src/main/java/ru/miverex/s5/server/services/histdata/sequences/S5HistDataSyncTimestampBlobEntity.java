package ru.miverex.s5.server.services.histdata.sequences;

import java.sql.ResultSet;

import javax.persistence.Entity;

import ru.miverex.s5.server.impl.sequences.impl.S5SequenceBlob;

/**
 * Persistent implementation of the BLOB of timestamp sequence
 */
@Entity
public class S5HistDataSyncTimestampBlobEntity
    extends S5SequenceBlob<S5HistDataSyncTimestampEntity, long[], long[]> {

  private static final long serialVersionUID = 157157L;

  protected S5HistDataSyncTimestampBlobEntity() {
  }

  /**
   * New instance
   *
   * @param aValue long[] - values data
   */
  S5HistDataSyncTimestampBlobEntity( long[] aValue ) {
    // Value and stored forms are both long[], and unlike the MIME blob this class overrides no
    // serialize hooks.
    super( aValue );
  }

  /**
   * New instance. Implementation detail
   *
   * @param aResultSet {@link ResultSet} - with data
   */
  S5HistDataSyncTimestampBlobEntity( ResultSet aResultSet ) {
    super( aResultSet );
  }
}
