/*
 * JPA entity describing one event sequence, keyed by object id and by a data id that holds the
 * event class id. classId and setClassId map onto the base class's dataId. The unique lookupIndex
 * over objId and dataId therefore allows one row per object and class pair.
 */
package ru.miverex.s5.server.services.events.sequences;

import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.Table;

import ru.miverex.s5.common.services.events.sequences.IEventSequenceInfoEdit;
import ru.miverex.s5.server.impl.sequences.impl.S5SequenceInfoEntity;

@Entity
@Table( indexes = {
    @Index( name = "lookupIndex", columnList = "objId, dataId", unique = true )
} )
public class S5EventSequenceInfoEntity
    extends S5SequenceInfoEntity
    implements IEventSequenceInfoEdit {

  private static final long serialVersionUID = 157157L;

  // JPA needs this no-argument constructor; createForeignKey also uses it.
  protected S5EventSequenceInfoEntity() {
    super();
  }

  S5EventSequenceInfoEntity( long aObjId ) {
    super( aObjId );
  }

  S5EventSequenceInfoEntity( long aId, long aObjId ) {
    super( aId, aObjId );
  }

  @Override
  public String classId() {
    return dataId();
  }

  @Override
  public void setClassId( String aClassId ) {
    setDataId( aClassId );
  }

  public static S5EventSequenceInfoEntity createForeignKey( Long aId ) {
    // Builds an entity with only the id set, so it can serve as a foreign-key reference; all other
    // fields keep the values the no-argument constructor gives them.
    S5EventSequenceInfoEntity key = new S5EventSequenceInfoEntity();
    key.setId( aId );
    return key;
  }

}
