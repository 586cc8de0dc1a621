package ru.miverex.s5.server.services.histdata.sequences;

import java.nio.ByteBuffer;
import java.sql.ResultSet;

import javax.persistence.Entity;

import ru.miverex.s5.server.impl.sequences.impl.S5SequenceBlob;

/**
 * Persistent implementation of sync BLOB casted to {@link ByteBuffer} array
 */
@Entity
public class S5HistDataSyncMIMEBlobEntity
    extends S5SequenceBlob<S5HistDataSyncMIMEEntity, ByteBuffer[], byte[]> {

  private static final long serialVersionUID = 157157L;

  protected S5HistDataSyncMIMEBlobEntity() {
  }

  /**
   * New instance
   *
   * @param aValue ByteBuffer[] - values data
   */
  S5HistDataSyncMIMEBlobEntity( ByteBuffer[] aValue ) {
    super( aValue );
  }

  /**
   * New instance. Implementation detail
   *
   * @param aResultSet {@link ResultSet} - with data
   */
  S5HistDataSyncMIMEBlobEntity( ResultSet aResultSet ) {
    super( aResultSet );
  }

  /**
   * The whole array is stored as one byte[]. doSerialize and doDeserialize must stay exact
   * inverses, including null elements, which the block reads as unassigned.
   */
  @Override
  protected byte[] doSerialize( ByteBuffer[] aValues ) {
    return S5ByteBufferArrayS11n.serialize( aValues );
  }

  @Override
  protected ByteBuffer[] doDeserialize( byte[] aValues ) {
    return S5ByteBufferArrayS11n.deserialize( aValues );
  }

}
