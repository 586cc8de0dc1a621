package ru.miverex.s5.server.services.commands.sequences;

import java.sql.ResultSet;

import javax.persistence.Entity;

import ru.miverex.s5.server.impl.sequences.impl.S5SequenceAsyncBlobEntity;
import ru.miverex.s5.server.services.commands.S5Command;

/**
 * Command blob.
 */
@Entity
public class S5CommandBlobEntity
    extends S5SequenceAsyncBlobEntity<S5CommandBlockEntity, S5Command[], S5Command[]> {

  private static final long serialVersionUID = 157157L;

  /**
   * Constructor for hibernate.
   */
  protected S5CommandBlobEntity() {
    super();
  }

  /**
   * Creates new command blob.
   *
   * @param aTimestamps - timestamp array
   * @param aValues - values array
   */
  S5CommandBlobEntity( long[] aTimestamps, S5Command[] aValues ) {
    super( aTimestamps, aValues );
  }

  /**
   * Deserializes command blob from {@link ResultSet}.
   *
   * @param aResultSet {@link ResultSet} - command block data
   */
  S5CommandBlobEntity( ResultSet aResultSet ) {
    super( aResultSet );
  }

}
