package ru.miverex.s5.server.services.histdata.sequences;

import java.nio.ByteBuffer;
import java.sql.ResultSet;

import javax.persistence.Entity;

import ru.miverex.s5.server.impl.sequences.impl.S5SequenceAsyncBlobEntity;

/**
 * {@link S5SequenceAsyncBlobEntity} implementation for {@link EAtomicType#MIME}.
 */
@Entity
public class S5HistDataAsyncMIMEBlobEntity
    extends S5SequenceAsyncBlobEntity<S5HistDataAsyncMIMEEntity, ByteBuffer[], byte[]> {

  /**
   * Keep this value fixed so that previously serialized instances stay readable.
   */
  private static final long serialVersionUID = 157157L;

  /**
   * Constructor for JPA.
   */
  protected S5HistDataAsyncMIMEBlobEntity() {
    // nop
  }

  /**
   * Constructor for blob entity create.
   * <p>
   * Not serialized source array of {@link ByteBuffer} is used!
   *
   * @param aTimestamps long[] массив меток времени. Любое из значений aTimestamps или aValues не может быть null
   * @param aValues ByteBuffer[] массив значений. Любое из значений aTimestamps или aValues не может быть null
   */
  S5HistDataAsyncMIMEBlobEntity( long[] aTimestamps, ByteBuffer[] aValues ) {
    // The array is stored as is. Entries may be null where the source value was unassigned;
    // create() in the owning entity produces such entries.
    super( aTimestamps, aValues );
  }

  /**
   * Constructor from ResultSet.
   * <p>
   * Serialized source array is converted to array of {@link ByteBuffer}!
   *
   * @param aResultSet {@link ResultSet} AKA "requested row with requested columns".
   */
  S5HistDataAsyncMIMEBlobEntity( ResultSet aResultSet ) {
    super( aResultSet );
  }

  // ------------------------------------------------------------------------------------
  // S5SequenceBlockBaseEntity
  //

  @Override
  protected byte[] doSerialize( ByteBuffer[] aValues ) {
    // This must stay the exact inverse of doDeserialize(). Rows read through the ResultSet
    // constructor go back through it, and null entries must come back as null.
    return S5ByteBufferArrayS11n.serialize( aValues );
  }

  @Override
  protected ByteBuffer[] doDeserialize( byte[] aValues ) {
    return S5ByteBufferArrayS11n.deserialize( aValues );
  }

}
