package ru.miverex.s5.server.services.histdata.sequences;

import java.sql.ResultSet;

import javax.persistence.Entity;

import ru.miverex.s5.server.impl.sequences.impl.S5SequenceBlob;

/**
 * Persistent implementation of the BLOB of {@link EAtomicType#FLOATING} synchronous sequence
 */
@Entity
public class S5HistDataSyncFloatBlobEntity
    extends S5SequenceBlob<S5HistDataSyncFloatEntity, double[], double[]> {

  private static final long serialVersionUID = 157157L;

  protected S5HistDataSyncFloatBlobEntity() {
  }

  /**
   * New instance
   *
   * @param aValues double[] - values data
   */
  S5HistDataSyncFloatBlobEntity( double[] aValues ) {
    super( aValues );
  }

  /**
   * New instance. Implementation detail
   *
   * @param aResultSet {@link ResultSet} - with data
   */
  S5HistDataSyncFloatBlobEntity( ResultSet aResultSet ) {
    super( aResultSet );
  }
}
