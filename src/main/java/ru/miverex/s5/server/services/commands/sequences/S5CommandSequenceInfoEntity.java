package ru.miverex.s5.server.services.commands.sequences;

import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.Table;

import ru.miverex.s5.common.services.commands.sequences.ICommandSequenceInfoEdit;
import ru.miverex.s5.server.impl.sequences.impl.S5SequenceInfoEntity;

/**
 * Sequence info: stores class ID, object ID and other extra data.
 */
@Entity
@Table( indexes =
    @Index( name = "lookupIndex", columnList = "objId, dataId", unique = true ) )
public class S5CommandSequenceInfoEntity
    extends S5SequenceInfoEntity
    implements ICommandSequenceInfoEdit {

  private static final long serialVersionUID = 157157L;

  /**
   * Constructor for hibernate.
   */
  protected S5CommandSequenceInfoEntity() {
    super();
  }

  /**
   * Creates info for the owner object.
   *
   * @param aObjId long - owner object identifier
   */
  S5CommandSequenceInfoEntity( long aObjId ) {
    super( aObjId );
  }

  /**
   * Creates sequences info with given id.
   *
   * @param aId long - identifier of the sequence (instance of {@link S5CommandSequence})
   * @param aObjId long - owner object identifier
   */
  S5CommandSequenceInfoEntity( long aId, long aObjId ) {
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

  /**
   * Creates an entity with only the ID set, for use as a foreign key reference.
   *
   * @param aId {@link Long} - sequence ID, may by <code>null</code>
   * @return {@link S5CommandSequenceInfoEntity} - the newly created entity
   */
  public static S5CommandSequenceInfoEntity createForeignKey( Long aId ) {
    S5CommandSequenceInfoEntity ret = new S5CommandSequenceInfoEntity();
    ret.setId( aId );
    return ret;
  }

}
