/*
 * Persistent JPA entity for one refbook item. It extends the generic object entity with a
 * description string and a lazily loaded, required link to its refbook, whose id is mirrored in a
 * read-only refBookId column. It also implements an index-based attribute access protocol: a
 * static map describes six system attributes at indices 0 to 5, and index switches route reads and
 * writes to per-attribute accessors. Each instance can add extension attribute descriptions after
 * copying the shared map. Custom writeObject and readObject keep the refbook association out of
 * the serialized form.
 */
package ru.miverex.s5.server.services.refbooks;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import javax.persistence.Access;
import javax.persistence.AccessType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ForeignKey;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Transient;

import ru.miverex.s5.common.annotations.AS5ObjectImpl;
import ru.miverex.s5.common.services.refbooks.IRefbook;
import ru.miverex.s5.common.services.refbooks.IRefbookItem;
import ru.miverex.s5.server.impl.instrument.IS5AttributeGetter$;
import ru.miverex.s5.server.impl.instrument.IS5AttributeInfo;
import ru.miverex.s5.server.impl.instrument.IS5AttributeSetter$;
import ru.miverex.s5.server.impl.instrument.S5AttributeInfo$;
import ru.miverex.s5.server.impl.instrument.S5SystemValidators$;
import ru.miverex.s5.server.impl.instrument.S5Transformed;
import ru.miverex.s5.server.services.objs.S5ObjectEntity;
import ru.miverex.tslib.datavalue.EAtomicType;
import ru.miverex.tslib.datavalue.IAtomicValue;
import ru.miverex.tslib.datavalue.IDataType;
import ru.miverex.tslib.datavalue.impl.DvUtils;
import ru.miverex.tslib.error.TsIllegalArgumentRtException;
import ru.miverex.tslib.error.TsItemNotFoundRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.patterns.opset.IOptionSet;
import ru.miverex.tslib.patterns.opset.IOptionSetEdit;
import ru.miverex.tslib.patterns.opset.OptionSetUtils;
import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.collections.IStringList;
import ru.miverex.tslib.utils.collections.IStringMap;
import ru.miverex.tslib.utils.collections.impl.StringMap;

/**
 * S5 implementation of refbook item model.
 *
 */
@AS5ObjectImpl
@Entity( name = "S5RefbookItemEntity" )
@Access( AccessType.FIELD )
@S5Transformed( 1510892598395L )
@SuppressWarnings( { "nls", "javadoc" } )
public class S5RefbookItemEntity
    extends S5ObjectEntity
    implements IRefbookItem, IS5AttributeGetter$, IS5AttributeSetter$ {

  @Transient
  private static final long   serialVersionUID         = 157157L;

  // Name of the foreign key constraint on the refBookId join column declared below.
  @Transient
  public static final String  FK_REFBOOKID_TO_REFBOOK  = "S5RefbookItemEntity_refBookId_to_S5RefbookEntity_fk";

  // Not nullable and capped at 1024 characters; the no-arg constructor sets an empty string so a
  // new entity meets the constraint, and the description attribute info repeats the limit as
  // ts.MaxChars.
  @Column( name = "description", nullable = false, length = 1024,
      columnDefinition = "VARCHAR(1024) DEFAULT '\"\"'" )
  private String              description;

  // The refBookId join column is written through this association, which is required and loaded
  // lazily; setRefbook keeps it and the refBookId field in step.
  @ManyToOne( targetEntity = S5RefbookEntity.class, optional = false, fetch = FetchType.LAZY )
  @JoinColumn( name = "refBookId", referencedColumnName = "refBookId", nullable = false,
      foreignKey = @ForeignKey( name = FK_REFBOOKID_TO_REFBOOK ) )
  private IRefbook            refbook;
  // Maps the same refBookId column as the join column but with insertable and updatable false, so
  // JPA writes that column only through the refbook association; this field lets refbookId()
  // answer without loading the refbook. The utf8_bin collation makes id comparisons in the
  // database case-sensitive.
  @Column( insertable = false, updatable = false, nullable = false,
      columnDefinition = "varchar(255) character set utf8 collate utf8_bin not null" )
  private String              refBookId;

  /*************************************************************************************************
   * Attributes staff
   *************************************************************************************************/

  private static final transient long      staticAttributesId$        = 1510892598395L;
  // Shared descriptions of the system attributes, keyed by attribute id; each entry's index
  // argument must match the case numbers in getAttributeValue$ and setAttributeValue$$, and every
  // instance reads this map until it adds an extension attribute.
  private static final transient StringMap staticAttributesMap$       = new StringMap<>();
  // Index of the first attribute this class declares: refBookId is 4, so indices 0 to 3 are the
  // inherited object attributes.
  private static transient int             staticOwnerStartIndex$     = 4;
  static {
    // Each attribute gets its own option set, so options such as a default value stay with that
    // attribute; the same set feeds both its data type and its system validators.
    IOptionSetEdit objIdOps = OptionSetUtils.createOpSet();
    objIdOps.setStr( "ts.NullAllowed", "false" );
    staticAttributesMap$.put( "objId", new S5AttributeInfo$( //
        "objId", //
        "ATTR_D_OBJID", //
        "ATTR_N_OBJID", //
        DvUtils.dt( EAtomicType.findById( "Integer" ), objIdOps ), //
        OptionSetUtils.createOpSet(), //
        "java.lang.Long", //
        0, //
        new S5SystemValidators$( "java.lang.Long", objIdOps ) //
    ) );
    IOptionSetEdit stridOps = OptionSetUtils.createOpSet();
    stridOps.setStr( "ts.NullAllowed", "false" );
    staticAttributesMap$.put( "strid", new S5AttributeInfo$( //
        "strid", //
        "ATTR_D_STRID", //
        "ATTR_N_STRID", //
        DvUtils.dt( EAtomicType.findById( "String" ), stridOps ), //
        OptionSetUtils.createOpSet(), //
        "java.lang.String", //
        1, //
        new S5SystemValidators$( "java.lang.String", stridOps ) //
    ) );
    IOptionSetEdit visNameOps = OptionSetUtils.createOpSet();
    visNameOps.setStr( "ts.NullAllowed", "false" );
    visNameOps.setStr( "ts.DefaultValue", "\"\"" );
    staticAttributesMap$.put( "visName", new S5AttributeInfo$( //
        "visName", //
        "ATTR_D_VISNAME", //
        "ATTR_N_VISNAME", //
        DvUtils.dt( EAtomicType.findById( "String" ), visNameOps ), //
        OptionSetUtils.createOpSet(), //
        "java.lang.String", //
        2, //
        new S5SystemValidators$( "java.lang.String", visNameOps ) //
    ) );
    IOptionSetEdit classIdOps = OptionSetUtils.createOpSet();
    classIdOps.setStr( "ts.NullAllowed", "false" );
    staticAttributesMap$.put( "classId", new S5AttributeInfo$( //
        "classId", //
        "ATTR_D_CLASSID", //
        "ATTR_N_CLASSID", //
        DvUtils.dt( EAtomicType.findById( "String" ), classIdOps ), //
        OptionSetUtils.createOpSet(), //
        "java.lang.String", //
        3, //
        new S5SystemValidators$( "java.lang.String", classIdOps ) //
    ) );
    // refBookId sits at index 4, the owner start index, and isInvariantAttribute also reports it
    // as invariant.
    IOptionSetEdit refBookIdOps = OptionSetUtils.createOpSet();
    refBookIdOps.setStr( "ts.NullAllowed", "false" );
    staticAttributesMap$.put( "refBookId", new S5AttributeInfo$( //
        "refBookId", //
        "STR_D_REFBOOK_ID", //
        "STR_N_REFBOOK_ID", //
        DvUtils.dt( EAtomicType.findById( "String" ), refBookIdOps ), //
        OptionSetUtils.createOpSet(), //
        "java.lang.String", //
        4, //
        new S5SystemValidators$( "java.lang.String", refBookIdOps ) //
    ) );
    IOptionSetEdit descriptionOps = OptionSetUtils.createOpSet();
    descriptionOps.setStr( "ts.NullAllowed", "false" );
    descriptionOps.setStr( "ts.DefaultValue", "\"\"" );
    // Mirrors the 1024-character length of the description column.
    descriptionOps.setStr( "ts.MaxChars", "1024" );
    staticAttributesMap$.put( "description", new S5AttributeInfo$( //
        "description", //
        "STR_D_REFBOOK_ITEM_DESCRIPTION", //
        "STR_N_REFBOOK_ITEM_DESCRIPTION", //
        DvUtils.dt( EAtomicType.findById( "String" ), descriptionOps ), //
        OptionSetUtils.createOpSet(), //
        "java.lang.String", //
        5, //
        new S5SystemValidators$( "java.lang.String", descriptionOps ) //
    ) );
  }

  // Set once this instance holds its own copy of the attribute map; while false, the map and list
  // below are the shared static ones and must not be changed.
  private transient boolean     extAttributesAdded$;
  // These initializers run on construction but not on Java deserialization, which leaves both
  // fields null; each accessor below re-points them at the static map in that case.
  private transient StringMap   attributesMap$             = staticAttributesMap$;
  private transient IList       attributesList$            = staticAttributesMap$.values();

  public S5RefbookItemEntity() {
    description = ""; //$NON-NLS-1$
  }

  // The superclass copies the inherited state, then setAttributesValues$ copies refBookId and
  // description through the attribute accessors; the refbook association itself is not copied, so
  // the copy carries only the refbook id.
  public S5RefbookItemEntity( final S5RefbookItemEntity aSource ) {
    super( aSource );
    setAttributesValues$( aSource );
  }

  // ------------------------------------------------------------------------------------
  // IRefbookItem
  //
  @Override
  public String id() {
    // The item id is the object's strid attribute, index 1.
    return strid();
  }

  @Override
  public String description() {
    return description;
  }

  @Override
  public String nmName() {
    return visName();
  }

  @Override
  public String refbookId() {
    // Read from the mirrored column field, so it works without touching the lazy association and
    // also after deserialization, when refbook is null.
    return refBookId;
  }

  @Override
  protected void setAttrValue( final String aAttrId, final IAtomicValue aValue ) {
    super.setAttrValue( aAttrId, aValue );
  }

  @Override
  protected void setAttrValues( final IStringMap<IAtomicValue> aAttrValues ) {
    super.setAttrValues( aAttrValues );
  }

  @Override
  protected void rebuildExtAttrs( final IStringList aRemovedAttrIds, final IStringList aAddedAttrIds,
      final IStringMap<IAtomicValue> aAttrValues ) {
    super.rebuildExtAttrs( aRemovedAttrIds, aAddedAttrIds, aAttrValues );
  }

  // ------------------------------------------------------------------------------------
  // S5RefbookItemEntity
  //
  protected void setDescription( String aDescription ) {
    // The description column is not nullable, so null is refused with TsNullArgumentRtException.
    TsNullArgumentRtException.checkNull( aDescription );
    this.description = aDescription;
  }

  protected void setRefbook( final IRefbook aRefbook ) {
    TsNullArgumentRtException.checkNull( aRefbook );
    // JPA never inserts or updates the refBookId field, so without this copy it would get a value
    // only when the entity is loaded.
    refbook = aRefbook;
    refBookId = refbook.id();
  }

  @Override
  protected boolean isInvariantAttribute( String aAttributeId ) {
    // refBookId is invariant in addition to whatever the superclass treats as such; every other id
    // falls through to it.
    switch( aAttributeId ) {
      case "refBookId":
        return true;
      default:
        return super.isInvariantAttribute( aAttributeId );
    }
  }

  private void writeObject( ObjectOutputStream aOut )
      throws IOException {
    // Clears the lazy refbook association before default serialization, so only the refBookId
    // string is written. The association is put back afterwards, so this instance keeps its
    // refbook; refbookId() still works.
    IRefbook savedRefbook = refbook;
    refbook = null;
    try {
      aOut.defaultWriteObject();
    }
    finally {
      refbook = savedRefbook;
    }
  }

  private void readObject( ObjectInputStream aIn )
      throws IOException, ClassNotFoundException {
    aIn.defaultReadObject();
    // writeObject clears refbook before writing, so the stream holds none; the deserialized item
    // has no association, and refbookId() answers from the deserialized refBookId.
    refbook = null;
  }

  //@formatter:off

//
// ------------------------------------------------------------------------------------
// Attributes implementation
//

//@formatter:on
  protected Object getAttributeValue$refBookId() {
    // Raw-object accessors used by the index switches; the setters cast to String, so a value of
    // another type fails with ClassCastException, and setAttributeValue$ runs the attribute's
    // validators before reaching them.
    return refBookId;
  }

  protected void setAttributeValue$refBookId( Object aValue ) {
    refBookId = (String)aValue;
  }

  protected Object getAttributeValue$description() {
    return description;
  }

  protected void setAttributeValue$description( Object aValue ) {
    description = (String)aValue;
  }

  @Override
  public Object getAttributeValue$( int aIndex ) {
    // Indices 0 to 5 go to the accessor of the attribute declared with that index, and any other
    // index fails. An index inside the attribute list is an extension attribute, which has no
    // field here; one at or beyond the list size is out of range. With one extension attribute
    // added the list has 7 entries, so index 6 raises the first exception and index 9 the second.
    switch( aIndex ) {
      case 0:
        return getAttributeValue$objId();
      case 1:
        return getAttributeValue$strid();
      case 2:
        return getAttributeValue$visName();
      case 3:
        return getAttributeValue$classId();
      case 4:
        return getAttributeValue$refBookId();
      case 5:
        return getAttributeValue$description();
      default:
        if( attributesList$ == null ) {
          attributesMap$ = staticAttributesMap$;
          attributesList$ = attributesMap$.values();
        }
        if( aIndex < attributesList$.size() ) {
          throw new TsIllegalArgumentRtException(
              "\u041f\u043e\u043f\u044b\u0442\u043a\u0430 \u0437\u0430\u043f\u0440\u043e\u0441\u0438\u0442\u044c \u0437\u043d\u0430\u0447\u0435\u043d\u0438\u0435 \u043d\u0435\u0441\u0438\u0441\u0442\u0435\u043c\u043d\u043e\u0433\u043e \u0430\u0442\u0440\u0438\u0431\u0443\u0442\u0430. class = "
                  + getClass().getName() + ", aIndex = " + aIndex,
              null );
        }
        throw new TsIllegalArgumentRtException(
            "\u0418\u043d\u0434\u0435\u043a\u0441 \u0432\u044b\u0445\u043e\u0434\u0438\u0442 \u0437\u0430 \u0433\u0440\u0430\u043d\u0438\u0446\u044b \u043d\u0430\u0431\u043e\u0440\u0430 \u0430\u0442\u0440\u0438\u0431\u0443\u0442\u043e\u0432. class = "
                + getClass().getName() + ", aIndex = " + aIndex,
            null );
    }
  }

  // Write counterpart of getAttributeValue$, with the same index mapping and the same two failure
  // cases; callers reach it through setAttributeValue$ or through the copy constructor.
  private void setAttributeValue$$( final int aIndex, final Object aValue ) {
    switch( aIndex ) {
      case 0:
        setAttributeValue$objId( aValue );
        break;
      case 1:
        setAttributeValue$strid( aValue );
        break;
      case 2:
        setAttributeValue$visName( aValue );
        break;
      case 3:
        setAttributeValue$classId( aValue );
        break;
      case 4:
        setAttributeValue$refBookId( aValue );
        break;
      case 5:
        setAttributeValue$description( aValue );
        break;
      default:
        if( attributesList$ == null ) {
          attributesMap$ = staticAttributesMap$;
          attributesList$ = attributesMap$.values();
        }
        if( aIndex < attributesList$.size() ) {
          throw new TsIllegalArgumentRtException(
              "\u041f\u043e\u043f\u044b\u0442\u043a\u0430 \u0443\u0441\u0442\u0430\u043d\u043e\u0432\u0438\u0442\u044c \u0437\u043d\u0430\u0447\u0435\u043d\u0438\u0435 \u043d\u0435\u0441\u0438\u0441\u0442\u0435\u043c\u043d\u043e\u0433\u043e \u0430\u0442\u0440\u0438\u0431\u0443\u0442\u0430. class = "
                  + getClass().getName() + ", aIndex = " + aIndex,
              null );
        }
        throw new TsIllegalArgumentRtException(
            "\u0418\u043d\u0434\u0435\u043a\u0441 \u0432\u044b\u0445\u043e\u0434\u0438\u0442 \u0437\u0430 \u0433\u0440\u0430\u043d\u0438\u0446\u044b \u043d\u0430\u0431\u043e\u0440\u0430 \u0430\u0442\u0440\u0438\u0431\u0443\u0442\u043e\u0432. class = "
                + getClass().getName() + ", aIndex = " + aIndex,
            null );
    }
  }

  // Returns the same constant as the S5Transformed annotation, shared by all instances.
  @Override
  public long id$() {
    return staticAttributesId$;
  }

  @Override
  public int getOwnerIndex$() {
    return staticOwnerStartIndex$;
  }

  // Returns the shared static list until this instance adds an extension attribute, and its own
  // list after that.
  @Override
  public IList getAttributesInfoes$() {
    if( attributesMap$ == null ) {
      attributesMap$ = staticAttributesMap$;
      attributesList$ = attributesMap$.values();
    }
    return attributesList$;
  }

  @Override
  public IS5AttributeInfo getAttributeInfo$( String aAttrId ) {
    if( attributesMap$ == null ) {
      attributesMap$ = staticAttributesMap$;
      attributesList$ = attributesMap$.values();
    }
    // An unknown id raises TsItemNotFoundRtException here, whereas findAttributeInfo$ returns null
    // for it.
    IS5AttributeInfo info = (IS5AttributeInfo)attributesMap$.findByKey( aAttrId );

    if( info == null ) {
      throw new TsItemNotFoundRtException(
          "\u041f\u043e\u043f\u044b\u0442\u043a\u0430 \u043f\u043e\u043b\u0443\u0447\u0438\u0442\u044c \u043e\u043f\u0438\u0441\u0430\u043d\u0438\u0435 \u043d\u0435\u0441\u0443\u0449\u0435\u0441\u0442\u0432\u0443\u044e\u0449\u0435\u0433\u043e \u0430\u0442\u0440\u0438\u0431\u0443\u0442\u0430. class = "
              + getClass().getName() + ", attrId = '" + aAttrId + "'",
          null );
    }
    return info;
  }

  @Override
  public IS5AttributeInfo findAttributeInfo$( String aAttrId ) {
    if( attributesMap$ == null ) {
      attributesMap$ = staticAttributesMap$;
      attributesList$ = attributesMap$.values();
    }
    return (IS5AttributeInfo)attributesMap$.findByKey( aAttrId );
  }

  @Override
  public void setAttributeValue$( int aIndex, Object aValue ) {
    if( attributesList$ == null ) {
      attributesMap$ = staticAttributesMap$;
      attributesList$ = attributesMap$.values();
    }
    // The info at this list position supplies its declared index. Infos reporting isSystem are
    // checked by their system validators and then written through setAttributeValue$$; any other
    // info is refused with an exception.
    IS5AttributeInfo info = (IS5AttributeInfo)attributesList$.get( aIndex );
    if( info.isSystem() ) {
      info.getSystemAttributeValidators().validate( info, aValue );
      setAttributeValue$$( info.index(), aValue );
      return;
    }
    throw new TsIllegalArgumentRtException(
        "\u041f\u043e\u043f\u044b\u0442\u043a\u0430 \u0443\u0441\u0442\u0430\u043d\u043e\u0432\u0438\u0442\u044c \u0437\u043d\u0430\u0447\u0435\u043d\u0438\u0435 \u043d\u0435\u0441\u0438\u0441\u0442\u0435\u043c\u043d\u043e\u0433\u043e \u0430\u0442\u0440\u0438\u0431\u0443\u0442\u0430. class = "
            + getClass().getName() + ", aAttrIndex = " + aIndex,
        null );
  }

  @Override
  public void addExtensionAttribute$( final String aAttrId, final EAtomicType aType ) {
    if( attributesMap$ == null ) {
      attributesMap$ = staticAttributesMap$;
      attributesList$ = attributesMap$.values();
    }

    // An id already present, whether system or extension, is left as it is, with its existing
    // description.
    if( findAttributeInfo$( aAttrId ) != null ) {
      return;
    }
    // the shared static map is copied before the first extension attribute is added
    if( !extAttributesAdded$ ) {
      attributesMap$ = new StringMap<>( staticAttributesMap$ );
      attributesList$ = attributesMap$.values();
      extAttributesAdded$ = true;
    }

    // The new attribute's index is the list size before insertion, so the first extension
    // attribute on an entity gets index 6.
    final int size = attributesList$.size();

    // Extension attributes use their id for all three text arguments, an empty option set for the
    // data type, and IOptionSet.NULL.
    IDataType dataType = DvUtils.dt( aType, OptionSetUtils.createOpSet() );
    S5AttributeInfo$ attrInfo = new S5AttributeInfo$( aAttrId, aAttrId, aAttrId, dataType,
        IOptionSet.NULL, size );
    attributesMap$.put( aAttrId, attrInfo );
  }

  // Copies only indices 4 and 5, the attributes this class declares; list positions 4 and 5 are
  // taken to be the refBookId and description entries. Values are read through the source's
  // getAttributeValue$ and written through setAttributeValue$$, which runs no validators.
  private void setAttributesValues$( S5RefbookItemEntity aSourceEntity ) {
    if( attributesMap$ == null ) {
      attributesMap$ = staticAttributesMap$;
      attributesList$ = attributesMap$.values();
    }
    IS5AttributeInfo info;
    for( int i = 4; i <= 5; i++ ) {
      info = (IS5AttributeInfo)attributesList$.get( i );
      if( info.isSystem() ) {
        setAttributeValue$$( i, aSourceEntity.getAttributeValue$( i ) );
      }
    }
  }

}
