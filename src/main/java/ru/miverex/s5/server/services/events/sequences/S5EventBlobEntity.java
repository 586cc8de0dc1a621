/*
 * JPA entity that stores a block of events as arrays of timestamps and S5Event values on the
 * asynchronous blob base class. Each constructor passes its arguments to the base, and one of them
 * reads a JDBC ResultSet row.
 */
package ru.miverex.s5.server.services.events.sequences;

import java.sql.ResultSet;

import javax.persistence.Entity;

import ru.miverex.s5.common.services.events.impl.S5Event;
import ru.miverex.s5.server.impl.sequences.impl.S5SequenceAsyncBlobEntity;

@Entity
public class S5EventBlobEntity
    extends S5SequenceAsyncBlobEntity<S5EventBlockEntity, S5Event[], S5Event[]> {

  private static final long serialVersionUID = 157157L;

  /**
   * JPA needs this no-argument constructor, and protected access is enough for that.
   */
  protected S5EventBlobEntity() {
    super();
  }

  S5EventBlobEntity( long[] aTimestamps, S5Event[] aValues ) {
    super( aTimestamps, aValues );
  }

  S5EventBlobEntity( ResultSet aResultSet ) {
    super( aResultSet );
  }

}
