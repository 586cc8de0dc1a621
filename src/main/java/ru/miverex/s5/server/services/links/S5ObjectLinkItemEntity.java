/*
 * Maps one link row, recording that a source object of a given class holds a named link to a
 * target object. The source object, its class and the target object are each mapped twice. A lazy
 * many-to-one association writes the foreign key column. A read-only field (insertable and
 * updatable false) reads the same column, so the named queries and accessors get the raw id
 * without loading the related entity. The package-private constructor fills both forms; JPA needs
 * the protected no-argument one.
 */
package ru.miverex.s5.server.services.links;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ForeignKey;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;

import ru.miverex.s5.common.bsobj.IBsObject;
import ru.miverex.s5.common.sysdescr.IClassInfo;
import ru.miverex.s5.server.services.objs.S5ObjectEntity;
import ru.miverex.s5.server.services.sysdescr.S5ClassEntity;

@Entity
@NamedQueries( {
    // Matches on the read-only toObjId column, so finding the rows that point at an object does
    // not join the object table; the second query returns only source ids, not entities.
    @NamedQuery( name = "S5ObjectLinkItemEntity.getBy2Obj", query = "SELECT link FROM S5ObjectLinkItemEntity link WHERE (link.toObjId = :toObjId)" ),
    @NamedQuery( name = "S5ObjectLinkItemEntity.getObjByClassLink2Obj", query = "SELECT link.objId FROM S5ObjectLinkItemEntity link WHERE (link.classId = :classId) AND (link.linkId = :linkId) AND (link.toObjId = :toObjId)" )
} )
class S5ObjectLinkItemEntity
    implements Serializable {

  private static final long    serialVersionUID = 157157L;

  public static final String   FK_OBJID_TO_OBJ  = "S5ObjectLinkItemEntity_objId_to_S5ObjectEntity_fk";

  public static final String   FK_CLASSID_TO_CLASS = "S5ObjectLinkItemEntity_classId_to_S5ClassEntity_fk";

  public static final String   FK_2OBJID_TO_OBJ = "S5ObjectLinkItemEntity_toObjId_to_S5ObjectEntity_fk";

  @Id
  @GeneratedValue( strategy = GenerationType.AUTO )
  @Column( nullable = false )
  private Long                 id;

  // This association is what JPA writes to the objId column; the objId field below only mirrors
  // that column on reads.
  @ManyToOne( targetEntity = S5ObjectEntity.class, optional = false, fetch = FetchType.LAZY )
  @JoinColumn( name = "objId", nullable = false, foreignKey = @ForeignKey( name = FK_OBJID_TO_OBJ ) )
  private IBsObject            obj;

  @Column( insertable = false, updatable = false, nullable = false )
  private Long                 objId;

  @ManyToOne( targetEntity = S5ClassEntity.class, optional = false, fetch = FetchType.LAZY )
  @JoinColumn( name = "classId", nullable = false, foreignKey = @ForeignKey( name = FK_CLASSID_TO_CLASS ) )
  private IClassInfo           classInfo;

  // The utf8_bin collation compares class ids byte by byte, so ids differing only in letter case
  // are distinct.
  @Column( insertable = false, updatable = false, nullable = false, columnDefinition = "varchar(255) character set utf8 collate utf8_bin not null" )
  private String               classId;

  @Column( nullable = false )
  private String               linkId;

  @ManyToOne( targetEntity = S5ObjectEntity.class, optional = false, fetch = FetchType.LAZY )
  @JoinColumn( name = "toObjId", nullable = false, foreignKey = @ForeignKey( name = FK_2OBJID_TO_OBJ ) )
  private IBsObject            toObj;

  @Column( insertable = false, updatable = false, nullable = false )
  private Long                 toObjId;

  // Each id is set both on the association and on its mirror field. The mirror columns are not
  // inserted, so without the direct assignment objId(), classId() and toObjId() would fail on a
  // fresh, not yet reloaded instance.
  S5ObjectLinkItemEntity( Long aObjId, String aClassId, String aLinkId, Long aToObjId ) {
    obj = S5ObjectEntity.createForeignKey( aObjId );
    objId = aObjId;
    classInfo = S5ClassEntity.createForeignKey( aClassId );
    classId = aClassId;
    linkId = aLinkId;
    toObj = S5ObjectEntity.createForeignKey( aToObjId );
    toObjId = aToObjId;
  }

  protected S5ObjectLinkItemEntity() {
  }

  // Unboxing throws NullPointerException while id is still null, which is before the generated
  // value is assigned; ID() returns the boxed value and is null then.
  long id() {
    return id.longValue();
  }

  Long ID() {
    return id;
  }

  long objId() {
    return objId.longValue();
  }

  String classId() {
    return classId;
  }

  String linkId() {
    return linkId;
  }

  long toObjId() {
    return toObjId.longValue();
  }

}
