package ru.miverex.s5.server.services.histdata.sequences;

import java.sql.ResultSet;

import javax.persistence.Entity;

import ru.miverex.s5.server.impl.sequences.impl.S5SequenceAsyncBlobEntity;

/**
 * {@link S5SequenceAsyncBlobEntity} implementation for {@link EAtomicType#STRING}.
 */
@Entity
public class S5HistDataAsyncStringBlobEntity
    extends S5SequenceAsyncBlobEntity<S5HistDataAsyncStringEntity, String[], String[]> {

  /**
   * Keep this value fixed so that previously serialized instances stay readable.
   */
  private static final long serialVersionUID = 157157L;

  /**
   * Constructor for JPA.
   */
  protected S5HistDataAsyncStringBlobEntity() {
    // nop
  }

  /**
   * Constructor for blob entity create.
   *
   * @param aTimestamps long[] массив меток времени. Любое из значений aTimestamps или aValues не может быть null
   * @param aValues String[] массив значений. Любое из значений aTimestamps или aValues не может быть null
   */
  S5HistDataAsyncStringBlobEntity( long[] aTimestamps, String[] aValues ) {
    // The serialized type equals the value type (String[]), so no doSerialize() or doDeserialize()
    // override is declared here.
    super( aTimestamps, aValues );
  }

  /**
   * Constructor from {@link ResultSet}.
   *
   * @param aResultSet {@link ResultSet} AKA "requested row with requested columns".
   */
  S5HistDataAsyncStringBlobEntity( ResultSet aResultSet ) {
    // The row must carry the columns the base class reads.
    super( aResultSet );
  }

}
