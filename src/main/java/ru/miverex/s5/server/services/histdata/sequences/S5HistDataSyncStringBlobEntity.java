package ru.miverex.s5.server.services.histdata.sequences;

import java.sql.ResultSet;

import javax.persistence.Entity;

import ru.miverex.s5.server.impl.sequences.impl.S5SequenceBlob;

/**
 * Persistent implementation of sync BLOB casted to String array
 */
@Entity
public class S5HistDataSyncStringBlobEntity
    extends S5SequenceBlob<S5HistDataSyncStringEntity, String[], String[]> {

  private static final long serialVersionUID = 157157L;

  protected S5HistDataSyncStringBlobEntity() {
  }

  /**
   * New instance
   *
   * @param aValues {@link String}[] - values data
   */
  S5HistDataSyncStringBlobEntity( String[] aValues ) {
    // Value and stored forms are both String[], and this class overrides no serialize hooks. Null
    // elements mark unassigned slots of the owning block.
    super( aValues );
  }

  /**
   * New instance. Implementation detail
   *
   * @param aResultSet {@link ResultSet} - with data
   */
  S5HistDataSyncStringBlobEntity( ResultSet aResultSet ) {
    super( aResultSet );
  }

}
