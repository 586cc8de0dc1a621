/*
 * Maps one persisted object of the S5 system: a numeric id, an optional hierarchical strid, a
 * reference to its class, a display name and the values of extended attributes kept as one
 * serialized string column. The four fixed attributes live in fields and are read and written by
 * index through the getAttributeValue$/setAttributeValue$ switches, using descriptions built once
 * in the static block. Extended attributes are parsed lazily from extAttrValuesString into the
 * attrValues cache, registered as extra descriptions on a per-instance copy of the static map, and
 * written back to the string after every change. init must run in its order: id, strid, class,
 * class defaults, then supplied values.
 */
package ru.miverex.s5.server.services.objs;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import javax.persistence.Access;
import javax.persistence.AccessType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ForeignKey;
import javax.persistence.Id;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.persistence.UniqueConstraint;

import ru.miverex.s5.common.IS5CommonResources;
import ru.miverex.s5.common.annotations.AS5ObjectImpl;
import ru.miverex.s5.common.bsobj.IBsObject;
import ru.miverex.s5.common.sysdescr.IAttrInfo;
import ru.miverex.s5.common.sysdescr.IClassInfo;
import ru.miverex.s5.server.impl.instrument.IS5AttributeGetter$;
import ru.miverex.s5.server.impl.instrument.IS5AttributeInfo;
import ru.miverex.s5.server.impl.instrument.IS5AttributeSetter$;
import ru.miverex.s5.server.impl.instrument.S5AttributeInfo$;
import ru.miverex.s5.server.impl.instrument.S5SystemValidators$;
import ru.miverex.s5.server.impl.instrument.S5Transformed;
import ru.miverex.s5.server.services.sysdescr.S5ClassEntity;
import ru.miverex.tslib.datavalue.EAtomicType;
import ru.miverex.tslib.datavalue.IAtomicValue;
import ru.miverex.tslib.datavalue.IDataType;
import ru.miverex.tslib.datavalue.constraints.ETsConstraintNames;
import ru.miverex.tslib.datavalue.errors.DvTypeCastRtException;
import ru.miverex.tslib.datavalue.impl.DvUtils;
import ru.miverex.tslib.datavalue.keepers.AtomicValueKeeper;
import ru.miverex.tslib.error.TsIllegalArgumentRtException;
import ru.miverex.tslib.error.TsInternalErrorRtException;
import ru.miverex.tslib.error.TsItemAlreadyExistsRtException;
import ru.miverex.tslib.error.TsItemNotFoundRtException;
import ru.miverex.tslib.error.TsNotAllEnumsUsedRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.error.TsUnderDevelopmentRtException;
import ru.miverex.tslib.patterns.opset.IOptionSet;
import ru.miverex.tslib.patterns.opset.IOptionSetEdit;
import ru.miverex.tslib.patterns.opset.OptionSetUtils;
import ru.miverex.tslib.strids.StridUtils;
import ru.miverex.tslib.strids.rw.StridRwUtils;
import ru.miverex.tslib.strids.stridable.IStridablesList;
import ru.miverex.tslib.strids.stridable.IStridablesListEdit;
import ru.miverex.tslib.strids.stridable.impl.StridablesList;
import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.collections.IStringList;
import ru.miverex.tslib.utils.collections.IStringListEdit;
import ru.miverex.tslib.utils.collections.IStringMap;
import ru.miverex.tslib.utils.collections.IStringMapEdit;
import ru.miverex.tslib.utils.collections.impl.StringArrayList;
import ru.miverex.tslib.utils.collections.impl.StringMap;
import ru.miverex.tslib.utils.misc.StringUtils;

/**
 * Базовый объект системы S5. <br>
 * Объекты, которые являются экземплярами классов, наследники данного класса.
 *
 * @see S5ObjectEntity#STRID_UNIQUE_INDEX
 * @see IBsObject
 */

@AS5ObjectImpl
@Inheritance(strategy = InheritanceType.JOINED)
@NamedQueries({ @NamedQuery(name = "S5ObjectEntity.get", query = "SELECT obj FROM S5ObjectEntity obj"),
    @NamedQuery(name = "S5ObjectEntity.getById",
        query = "SELECT obj FROM S5ObjectEntity obj WHERE (obj.objId = :id)"),
    @NamedQuery(name = "S5ObjectEntity.getByClassName",
        query = "SELECT obj FROM S5ObjectEntity obj WHERE (obj.classId = :classId AND obj.strid =:strid)"),
    @NamedQuery(name = "S5ObjectEntity.getByClass",
        query = "SELECT obj FROM S5ObjectEntity obj WHERE (obj.classId = :classId)"),
    @NamedQuery(name = "S5ObjectEntity.getIdMax", query = "SELECT MAX(objId) AS objId FROM S5ObjectEntity") } )
@Entity( name = "S5ObjectEntity" )
@Table( uniqueConstraints = {
    @UniqueConstraint( name = S5ObjectEntity.STRID_UNIQUE_INDEX, columnNames = { "classId",
        "strid" } ) } )
@Access( AccessType.FIELD )
@S5Transformed( 1510892598277L )
public class S5ObjectEntity
    implements IBsObject, Serializable, IS5AttributeGetter$, IS5AttributeSetter$ {

  /**
   * Версия сериализации
   */
  @Transient
  private static final long serialVersionUID = 157157L;

  /* **********************
   * Индексы
   * **********************/
  /**
   * Имя уникального индекса по полям classId и strid.
   */
  @Transient
  public static final String STRID_UNIQUE_INDEX      = "S5ObjectEntity_class_strid_unique";

  /**
   * Имя внешнего ключа поля classId на таблицу классов.
   */

  @Transient
  public static final String FK_CLASSID_TO_CLASS     = "S5ObjectEntity_classId_to_S5ClassEntity_fk";

  /* **********************
   * Поля
   * **********************/

  /**
   * Идентификатор объекта.
   */
  @Id
  @Column( insertable = true, updatable = false, nullable = false )
  protected Long            objId;

  /**
   * Иерархический идентификатор объекта.
   */
  @Column( nullable = true, unique = false, columnDefinition = "varchar(255) character set utf8 collate utf8_bin default null" )
  private String            strid;

  /**
   * Класс объекта.
   */
  @ManyToOne( targetEntity = S5ClassEntity.class, optional = false, fetch = FetchType.LAZY )
  @JoinColumn( name = "classId", nullable = false,
      foreignKey = @ForeignKey( name = FK_CLASSID_TO_CLASS ) )
  private IClassInfo         classInfo;

  /**
   * Идентификатор класса.
   */
  @Column( insertable = false, updatable = false, nullable = false,
      columnDefinition = "varchar(255) character set utf8 collate utf8_bin not null" )
  private String            classId;

  /**
   * Экранное название объекта.
   */
  @Column( nullable = true, unique = false )
  private String            visName           = "";

  /**
   * Строка со значениями расширенных атрибутов.
   */
  @Lob
  @Column( nullable = true )
  private String            extAttrValuesString;

  // Lazy cache of attribute values by id, null until checkAndInitAttrsCache parses
  // extAttrValuesString. It holds the extended values and also system values that attrValue
  // fetched on demand, so setStrid and setVisName drop their key to force a fresh read of the
  // field.
  @Transient
  private transient IStringMapEdit<IAtomicValue>
                            attrValues        = null;

  // Ids of extended attributes only; refreshExtAttrValueString serializes just these keys, which
  // keeps cached system values out of extAttrValuesString.
  @Transient
  private transient IStringListEdit
                            extAttrIds        = null;

  // Index-based attribute handler, normally this instance; being transient it is null after Java
  // deserialization, and getInstrument restores it.
  @Transient
  private transient IS5AttributeSetter$
                            instrument$       = this;

  // Constant returned by id$(); it holds the same number as the S5Transformed annotation on the
  // class.
  private static final transient long
                            staticAttributesId$    = 1510892598277L;
  // Shared descriptions of the four system attributes, filled by the static block with indices 0
  // to 3; instances read it directly until they add an extension attribute.
  private static final transient StringMap
                            staticAttributesMap$   = new StringMap<>();
  // Returned by getOwnerIndex$; nothing in this class changes it from 0.
  private static transient int
                            staticOwnerStartIndex$ = 0;
  // Set on the first addExtensionAttribute$ that really adds an id; from then on attributesMap$ is
  // a private copy, so the shared static map is never written by an instance.
  private transient boolean extAttributesAdded$;
  // Per-instance attribute descriptions; starts as the shared static map and is null after
  // deserialization, which every user checks for.
  private transient StringMap
                            attributesMap$         = staticAttributesMap$;
  // Descriptions as a list, read by index in setAttributeValue$ and setAttributesValues; a new
  // extension attribute gets the current size of this list as its index.
  private transient IList   attributesList$        = staticAttributesMap$.values();

  /**
   * Конструктор полного клона объекта.
   *
   * @param aSource S5ObjectEntity - оригинальный объект.
   */
  public S5ObjectEntity( S5ObjectEntity aSource ) {

    // Copies the persistent fields; the class description is shared by reference, not duplicated.
    objId = aSource.objId;
    classInfo = aSource.classInfo;
    classId = aSource.classId;
    strid = aSource.strid;
    visName = aSource.visName;
    extAttrValuesString = aSource.extAttrValuesString;

    // Caches are cleared so the clone parses extAttrValuesString itself on first access instead of
    // sharing the source's mutable map.
    attrValues = null;
    extAttrIds = null;

    // Copies indices 0 to 3 through the raw field setters, which here rewrites the same four
    // fields copied above.
    setAttributesValues( aSource );
  }

  /**
   * Конструктор по умолчанию.
   */
  public S5ObjectEntity() {

    // "{}" is the serialized empty map; setClassInfo skips its type check for exactly this string,
    // and checkAndInitAttrsCache parses it to an empty cache.
    objId = OBJID_NULL_LONG;
    classInfo = null;
    classId = "S5Object";
    strid = null;
    visName = StringUtils.EMPTY_STRING;
    extAttrValuesString = "{}";
    attrValues = null;
    extAttrIds = null;

  }

  /* **********************
   * Методы
   * **********************/

  /**
   * {@inheritDoc}
   */
  @Override
  public long objId() {
    // A null id is reported as Long.MIN_VALUE, so callers always get a primitive.
    return objId == null ? Long.MIN_VALUE : objId.longValue();
  }

  @Override
  public String classId() {
    // Null maps to the empty string here and in strid() and visName(), so an unset strid and an
    // empty one read the same.
    return classId == null ? StringUtils.EMPTY_STRING : classId;
  }

  @Override
  public String strid() {
    return strid == null ? StringUtils.EMPTY_STRING : strid;
  }

  @Override
  public String visName() {
    return visName == null ? StringUtils.EMPTY_STRING : visName;
  }

  @Override
  public IAtomicValue attrValue( final String aAttrId ) {
    // Parsing the cache first registers extension descriptions, so the fallback lookup below can
    // tell extension ids from unknown ones.
    checkAndInitAttrsCache();
    try {
      IAtomicValue value = attrValues.findByKey( aAttrId );
      // A miss is treated as a system attribute: the field is read by index, converted and cached
      // until a setter evicts it.
      if( value == null ) {
        value = getSystemAttributeValue( aAttrId );
        attrValues.put( aAttrId, value );
      }
      return value;
    }
    catch( Throwable e ) {

      // Any failure, including an unknown id from getAttributeInfo$, is rethrown as
      // TsIllegalArgumentRtException naming class id, object id, strid, display name and the
      // attribute.
      final Long id = objId();
      throw new TsIllegalArgumentRtException( "%s[%d,%s,%s]. Ошибка чтения атрибута %s. Причина: %s", classId, id,
          strid, visName, aAttrId, IS5CommonResources.cause( e ) );
    }
  }

  /**
   * Initialize object.
   *
   * @param aClassInfo {@link IClassInfo} - class of object.
   * @param aObjId {@link Long} - object id.
   * @param aStrid String - object's id.
   * @param aAttrValues {@link IStringMap} - values of object's attributes.
   */
  final void init( IClassInfo aClassInfo, Long aObjId, String aStrid, IStringMap<IAtomicValue> aAttrValues ) {
    // All four arguments must be non-null, otherwise nothing is changed.
    TsNullArgumentRtException.checkNulls( aClassInfo, aObjId, aStrid, aAttrValues );
    // Resetting to "{}" makes setClassInfo skip its check of whatever values the object held
    // before; the string is rebuilt by initBosObject right after.
    extAttrValuesString = "{}";

    setObjId( aObjId );
    setStrid( aStrid );

    // Class before defaults: setClassInfo fixes classId, then initBosObject writes the default
    // values of the class's non-system attributes, and only then are the supplied values applied
    // on top.
    setClassInfo( aClassInfo );
    initBosObject( aClassInfo );
    // The supplied map goes through setAttrValues, so objId and classId entries in it are ignored
    // and unassigned values keep the class defaults.
    setAttrValues( aAttrValues );
  }

  /**
   * Возвращает описание класса.
   *
   * @return IClassInfo класс.
   */
  final IClassInfo getClassInfo() {
    // Null after the default constructor and after deserialization until setClassInfo is called.
    return classInfo;
  }

  /**
   * Замещенное описание класса. <br>
   * Необходимо задавать описание класса после того, как описание класса было изменено.
   *
   * @param aClassInfo {@link IClassInfo} класс.
   */
  final void setClassInfo( final IClassInfo aClassInfo ) {
    // classId is taken from the description, keeping the column and the reference in step.
    TsNullArgumentRtException.checkNull( aClassInfo );
    classInfo = aClassInfo;
    classId = classInfo.id();

    // Проверка значений расширенных атрибутов по описанию класса
    if( extAttrValuesString.equals( "{}" ) ) {
      // пустая строка сериализации значений (пустая карта)
      return;
    }
    // Each described attribute is removed from a parsed copy of the stored values and its type
    // checked; the cache itself is not touched.
    final IStridablesList<IAttrInfo> attrInfoes = aClassInfo.allAttrInfoes();
    final IStringMapEdit<IAtomicValue> values = StridRwUtils.str2StringMap( extAttrValuesString, StringUtils.EMPTY_STRING,
        AtomicValueKeeper.KEEPER );
    for( int index = 0, n = attrInfoes.size(); index < n; index++ ) {
      IAttrInfo attrInfo = attrInfoes.get( index );
      String attrId = attrInfo.id();
      IAtomicValue value = values.remove( attrId );
      if( value != null ) {
        EAtomicType attrType = attrInfo.dataType().atomicType();
        EAtomicType valueType = value.atomicType();
        // Несоответствие типов игнорируется, если один из типов NONE
        if( (attrType != valueType) && (valueType != EAtomicType.NONE) && (attrType != EAtomicType.NONE) ) {
          throw new TsIllegalArgumentRtException(
              "Ошибка установки значения атрибута '%s'. Недопустимый тип значения %s. Тип должен быть '%s' или NONE.",
              attrId, valueType, attrType );
        }
      }
    }
    // Anything left in the copy has no description in the class; the ids are joined with commas,
    // for example "a,b", into the exception text.
    if( values.size() > 0 ) {
      final StringBuilder sb = new StringBuilder();
      for( int index = 0, n = values.size(); index < n; index++ ) {
        final String attrId = values.ids().get( index );
        sb.append( attrId );
        if( index + 1 < n ) {
          sb.append( ',' );
        }
      }
      throw new TsIllegalArgumentRtException(
          "Попытка установить в объекте %s значения атрибутов неописаных в классе: %s", this, sb.toString() );
    }
  }

  /**
   * Установить иерархический идентификатор.
   *
   * @param aStrid String иерархический идентификатор.
   */
  protected void setStrid( final String aStrid ) {
    // The cached "strid" entry is dropped so the next attrValue read takes the new field value.
    TsNullArgumentRtException.checkNull( aStrid );
    if( attrValues != null ) {
      attrValues.remove( "strid" );
    }
    // The empty string is stored as null in the nullable column; strid() still returns "" for it.
    if( aStrid.equals( StringUtils.EMPTY_STRING ) ) {
      strid = null;
      return;
    }

    // A non-empty value must pass StridUtils.checkValidIdPath, otherwise it throws and the field
    // keeps its old value.
    StridUtils.checkValidIdPath( aStrid );
    strid = aStrid;
  }

  /**
   * Установить экранное название.
   *
   * @param aVisName String экранное название.
   */
  protected void setVisName( final String aVisName ) {
    // Null is rejected; the cached "visName" entry is dropped so reads pick up the new field.
    TsNullArgumentRtException.checkNull( aVisName );
    visName = aVisName;
    if( attrValues != null ) {
      attrValues.remove( "visName" );
    }
  }

  /**
   * Установить значение атрибута.
   *
   * @param aAttrId String - идентификатор атрибута.
   * @param aValue {@link IAtomicValue} - значение атрибута.
   */
  protected void setAttrValue( String aAttrId, IAtomicValue aValue ) {

    // Both arguments are required; the check happens before the cache is parsed.
    if( (aAttrId == null) || (aValue == null) ) {
      throw new TsNullArgumentRtException();
    }

    // Parsing registers extension descriptions, without which getAttributeInfo$ would not find
    // extended ids.
    checkAndInitAttrsCache();

    // objId and classId are silently ignored rather than rejected.
    if( isInvariantAttribute( aAttrId ) ) {
      return;
    }

    IS5AttributeSetter$ instrument = getInstrument();
    // Throws TsItemNotFoundRtException for an id with no description.
    IS5AttributeInfo attrInfo = instrument.getAttributeInfo$( aAttrId );

    // The value's atomic type must be assignable to the described type.
    DvTypeCastRtException.checkCanAssign( attrInfo.dataType().atomicType(), aValue.atomicType() );

    attrValues.put( aAttrId, aValue );

    // System attributes are converted to their Java field type and validated by
    // setAttributeValue$; extended ones only need the string rebuilt.
    if( attrInfo.isSystem() ) {
      try {
        instrument.setAttributeValue$( attrInfo.index(), extraxtJavaObjFromAtomicValue( attrInfo, aValue ) );

      }
      catch( RuntimeException e ) {
        throw new TsIllegalArgumentRtException( e, "Недопустимое значение атрибута '%s' = '%s'.", aAttrId,
            aValue.toString() );
      }
    }
    else {
      refreshExtAttrValueString();
    }

    return;
  }

  /**
   * Установить значения атрибутов.
   *
   * @param aAttrValues {@link IStringMap}<{@link IAtomicValue}> - коллекция значений атрибутов.
   */
  protected void setAttrValues( IStringMap<IAtomicValue> aAttrValues ) {

    // Null is rejected before anything else; an empty map still parses the cache and then returns.
    if( aAttrValues == null ) {
      throw new TsNullArgumentRtException();
    }

    checkAndInitAttrsCache();

    if( aAttrValues.isEmpty() ) {
      return;
    }

    final IS5AttributeSetter$ instrument = getInstrument();

    boolean wasExtAttr = false;

    IList<IS5AttributeInfo> attrInfoes = instrument.getAttributesInfoes$();
    // Walks descriptions, not the supplied map, so keys in aAttrValues without a description are
    // skipped silently.
    for( IS5AttributeInfo attrInfo : attrInfoes ) {
      final String aid = attrInfo.id();

      if( isInvariantAttribute( aid ) ) {
        continue;
      }

      final IAtomicValue value = aAttrValues.findByKey( aid );
      // Missing and unassigned values are skipped, so this method cannot clear an attribute to an
      // unassigned value.
      if( (value == null) || !value.isAssigned() ) {
        // Отсутствующие атрибуты и атрибуты не имеющие значения пропускаются
        continue;
      }

      DvTypeCastRtException.checkCanAssign( attrInfo.dataType().atomicType(), value.atomicType() );

      if( attrInfo.isSystem() ) {

        try {
          instrument.setAttributeValue$( attrInfo.index(), extraxtJavaObjFromAtomicValue( attrInfo, value ) );
        }
        catch( RuntimeException e ) {
          throw new TsIllegalArgumentRtException( e, "Недопустимое значение атрибута '%s' = '%s'.", aid,
              value.toString() );
        }
      }
      else {
        // Extended values only set a flag, so the string is serialized once after the loop instead
        // of per attribute.
        wasExtAttr = true;
      }
      attrValues.put( aid, value );

    }

    if( wasExtAttr ) {
      refreshExtAttrValueString();
    }

    return;
  }

  /**
   * Перестроить расширенные атрибуты по описанию заданного класса.
   *
   * @param aNewClassInfo IClassInfo описание нового класса.
   */
  protected void rebuildExtAttrs( IClassInfo aNewClassInfo ) {
    // Null is rejected; the cache is parsed so extAttrIds reflects the stored values.
    TsNullArgumentRtException.checkNull( aNewClassInfo );
    checkAndInitAttrsCache();
    // Working copy of all attributes of the new class; entries kept below are removed from it,
    // leaving only attributes that still need adding.
    IStridablesListEdit<IAttrInfo> newAttrInfoes = new StridablesList<>( aNewClassInfo.allAttrInfoes() );

    // Удаление атрибутов отсутствующих в новом классе и смена типа на несовместимый с текущим
    for( int index = extAttrIds.size() - 1; index >= 0; index-- ) {
      // Walks backwards because entries are removed by index.
      String attrId = extAttrIds.get( index );
      IAttrInfo newAttrInfo = newAttrInfoes.findByKey( attrId );
      if( newAttrInfo == null ) {
        extAttrIds.remove( index );
        attrValues.remove( attrId );
        continue;
      }
      // Example: stored "temp" is FLOATING and the new class declares "temp" INTEGER, so it is
      // dropped here and added back below with the class default; a NONE value is kept whatever
      // the new type.
      EAtomicType type = attrValue( attrId ).atomicType();
      if( type == EAtomicType.NONE || type == newAttrInfo.dataType().atomicType() ) {
        newAttrInfoes.remove( newAttrInfo );
        continue;
      }
      extAttrIds.remove( index );
      attrValues.remove( attrId );
    }

    // Добавление новых атрибутов со значениями по умолчанию
    for( int index = 0, n = newAttrInfoes.size(); index < n; index++ ) {
      IAttrInfo attrInfo = newAttrInfoes.get( index );
      // System attributes of the new class are fields, not extended values, so they are never
      // added here.
      if( attrInfo.isSystem() ) {
        continue;
      }

      String id = attrInfo.id();
      IOptionSet typeContraints = attrInfo.dataType().typeConstraints();
      // The default comes from the DEFAULT_VALUE type constraint, or IAtomicValue.NULL when the
      // class gives none.
      IAtomicValue value = typeContraints.getValue( ETsConstraintNames.DEFAULT_VALUE, IAtomicValue.NULL );
      // addExtensionAttribute$ does nothing for ids it already describes, so a re-added id keeps
      // its existing description.
      getInstrument().addExtensionAttribute$( id, attrInfo.dataType().atomicType() );
      extAttrIds.add( id );
      attrValues.put( id, value );
    }

    refreshExtAttrValueString();
  }

  /**
   * Перестраивает расширенные атрибуты данного объекта.
   *
   * @param aRemovedAttrIds {@link IStringList} - список идентификаторов удаляемых атрибутов.
   * @param aAddedAttrIds {@link IStringList} - список идентификаторов добавляемых атрибутов.
   * @param aAttrValues {@link IStringMap}<{@link IAtomicValue}> - значения расширенных атрибутов.
   */
  protected void rebuildExtAttrs( IStringList aRemovedAttrIds, IStringList aAddedAttrIds,
      IStringMap<IAtomicValue> aAttrValues ) {
    // Removals are applied first, then additions, then values, and the string is rebuilt once at
    // the end.
    TsNullArgumentRtException.checkNulls( aRemovedAttrIds, aAttrValues );
    checkAndInitAttrsCache();
    for( String attrId : aRemovedAttrIds ) {
      // Each removed id must be listed, otherwise TsItemNotFoundRtException; its cached value goes
      // too.
      TsItemNotFoundRtException.checkFalse( extAttrIds.remove( attrId ),
          "В объекте класса '%s' запрошен несуществующий атрибут '%s'.", classId, attrId );
      attrValues.remove( attrId );
    }
    for( String attrId : aAddedAttrIds ) {
      // Each added id must not be listed yet, otherwise TsItemAlreadyExistsRtException; only the
      // id list changes here, no description is registered.
      TsItemAlreadyExistsRtException.checkTrue( extAttrIds.hasElem( attrId ),
          "В объекте класса '%s' уже есть атрибут '%s'.", classId, attrId );
      extAttrIds.add( attrId );
    }
    // Every supplied value enters the cache, but refreshExtAttrValueString serializes only ids in
    // extAttrIds, so values for unlisted ids are not persisted.
    for( String attrId : aAttrValues.ids() ) {
      attrValues.put( attrId, aAttrValues.get( attrId ) );
    }
    refreshExtAttrValueString();
  }

  /**
   * Возвращает признак того, что для аттрибута запрещена смена.
   *
   * @param aAttributeId String - идентификатор аттрибута.
   * @return boolean - признак того, что для аттрибута запрещена смена.
   */
  protected boolean isInvariantAttribute( String aAttributeId ) {
    // Only "objId" and "classId" are invariant; the setters skip them without error.
    switch( aAttributeId ) {
      case "objId":
        return true;
      case "classId":
        return true;
      default:
        return false;
    }
  }

  @Override
  public String toString() {
    // Prefers the display name, then strid, then the number; example: empty visName and null strid
    // with id 42 give "42".
    String s = visName();
    if( !s.isEmpty() ) {
      return s;
    }
    s = strid();
    if( !s.isEmpty() ) {
      return s;
    }
    return Long.toString( objId() );
  }

  /**
   * Объекты равны, если совпадают их идентификаторы objId.
   */
  @Override
  public boolean equals( final Object aObj ) {
    // Same instance, or any IBsObject with the same objId, counts as equal; other fields are
    // ignored.
    if( aObj == this ) {
      return true;
    }
    if( aObj instanceof IBsObject ) {
      IBsObject bso = (IBsObject)aObj;
      if( objId.longValue() == bso.objId() ) {
        return true;
      }
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Equal objId values give equal Long hash codes, matching equals.
    return objId.hashCode();
  }

  /**
   * @return обработчик аттрибутов.
   */
  private IS5AttributeSetter$ getInstrument() {
    // Restores the handler after deserialization, where the transient field comes back null.
    if( instrument$ == null ) {
      instrument$ = this;
    }
    return instrument$;
  }

  /**
   * Задать идентификатор БД.
   *
   * @param aObjId Long новый идентификатор БД.
   */
  private void setObjId( Long aObjId ) {
    // No null check here; init has already checked its argument.
    objId = aObjId;
  }

  /**
   * Возвращает значение системного атрибута.
   *
   * @param aAttrId String - идентификатор атрибута.
   * @return {@link IAtomicValue} - значение атрибута.
   */
  private IAtomicValue getSystemAttributeValue( String aAttrId ) {
    final IS5AttributeSetter$ instrument = getInstrument();
    // An unknown id throws TsItemNotFoundRtException; an extension id gets past this but makes
    // getAttributeValue$ throw, since only indices 0 to 3 are fields.
    final IS5AttributeInfo attrInfo = instrument.getAttributeInfo$( aAttrId );
    Object attributeValue = instrument.getAttributeValue$( attrInfo.index() );
    IAtomicValue value = IAtomicValue.NULL;
    // A null field yields IAtomicValue.NULL, so attrValue("strid") on an unset strid gives NULL
    // while strid() gives "".
    if( attributeValue != null ) {
      switch( attrInfo.dataType().atomicType() ) {
        case NONE:
          throw new TsInternalErrorRtException();
        case BOOLEAN:
          value = DvUtils.avBool( ((Boolean)attributeValue).booleanValue() );
          break;
        case INTEGER:
          // Casting to Number accepts any boxed integer type the field holds.
          value = DvUtils.avInt( ((Number)attributeValue).longValue() );
          break;
        case FLOATING:
          value = DvUtils.avFloat( ((Number)attributeValue).doubleValue() );
          break;
        case STRING:
          value = DvUtils.avStr( (String)attributeValue );
          break;
        case TIMESTAMP:
          // Timestamps are held as numbers and read through longValue.
          value = DvUtils.avTimestamp( ((Number)attributeValue).longValue() );
          break;
        case MIME:
          throw new TsUnderDevelopmentRtException();
        default:
          throw new TsNotAllEnumsUsedRtException();
      }
    }
    return value;
  }

  /**
   * Инициализирует значения расширенных атрибутов значениями по умолчанию из описания класса.
   *
   * @param aClassInfo {@link IClassInfo} - описание класса.
   */
  private void initBosObject( IClassInfo aClassInfo ) {

    if( aClassInfo == null ) {
      throw new TsNullArgumentRtException();
    }

    // The map is created only when the class has a non-system attribute; otherwise the string is
    // left as it was, "{}" when called from init.
    IStringMapEdit<IAtomicValue> eavMap = null;
    for( IAttrInfo ai : aClassInfo.allAttrInfoes() ) {
      if( !ai.isSystem() ) {
        if( eavMap == null ) {
          eavMap = new StringMap<>();
        }
        IAtomicValue value = ai.dataType().typeConstraints().getValue( ETsConstraintNames.DEFAULT_VALUE,
            IAtomicValue.NULL );
        // Each default comes from the DEFAULT_VALUE type constraint, or IAtomicValue.NULL.
        eavMap.put( ai.id(), value );
      }
    }
    if( eavMap != null ) {
      extAttrValuesString = StridRwUtils.stringMap2str( StringUtils.EMPTY_STRING, eavMap, AtomicValueKeeper.KEEPER,
          false );
    }
  }

  /**
   * Метод инициализации коллекции значений расширенных аттрибутов класса объекта.
   */
  private void checkAndInitAttrsCache() {
    // Runs once per instance; after the copy constructor or deserialization the cache is null
    // again and is rebuilt from the string.
    if( attrValues != null ) {
      return;
    }
    attrValues = StridRwUtils.str2StringMap( extAttrValuesString, StringUtils.EMPTY_STRING,
        AtomicValueKeeper.KEEPER );
    // The ids of the parsed map become the extended ids, in the order the map returns them.
    extAttrIds = new StringArrayList( attrValues.ids() );

    final IS5AttributeSetter$ instrument = getInstrument();
    for( String attrId : extAttrIds ) {
      final IAtomicValue value = attrValues.get( attrId );
      EAtomicType type = value.atomicType();
      // Each extension is described with the type of its stored value, so a NONE value yields a
      // NONE-typed description.
      instrument.addExtensionAttribute$( attrId, type );
    }
  }

  private void refreshExtAttrValueString() {

    // Built from extAttrIds only, so system values cached by attrValue are left out.
    IStringMapEdit<IAtomicValue> eavMap = new StringMap<>();

    for( String eaId : extAttrIds ) {
      eavMap.put( eaId, attrValues.get( eaId ) );
    }

    extAttrValuesString = StridRwUtils.stringMap2str( StringUtils.EMPTY_STRING, eavMap, AtomicValueKeeper.KEEPER,
        false );

  }

  /**
   * Сериализация объекта в поток.
   *
   * @param aOut {@link ObjectOutputStream} - поток.
   * @throws IOException - исключение ввода-вывода.
   */
  private void writeObject( ObjectOutputStream aOut )
      throws IOException {
    // The class description is kept out of the stream. The reference on this instance is restored
    // after writing.
    final IClassInfo savedClassInfo = classInfo;
    // The field is nulled so defaultWriteObject does not write the class description; finally
    // restores it even if writing fails.
    classInfo = null;
    try {
      aOut.defaultWriteObject();
    }
    finally {
      classInfo = savedClassInfo;
    }
  }

  /**
   * Десериализация объекта.
   *
   * @param aIn {@link ObjectInputStream} - поток.
   * @throws IOException
   * @throws ClassNotFoundException
   */
  private void readObject( ObjectInputStream aIn )
      throws IOException, ClassNotFoundException {
    // The stream holds no class description, so it stays null until setClassInfo; transient caches
    // are null too and rebuild lazily.
    aIn.defaultReadObject();
    classInfo = null;
  }

  /**
   * Создает и возвращает значение первичного ключа для заданного идентификатора записи.<br>
   * Возвращаемое значение используется в ассоциации с другими объектами, например, с классом.
   *
   * @param aObjId {@link Long} - заданный идентификатор записи
   * @return {@link S5ObjectEntity} - экземпляр первичного ключа
   */
  public static S5ObjectEntity createForeignKey( Long aObjId ) {
    // Only the id is set; all other fields keep the default constructor values.
    TsNullArgumentRtException.checkNull( aObjId );
    S5ObjectEntity key = new S5ObjectEntity();
    key.objId = aObjId;

    return key;
  }

  private static Object extraxtJavaObjFromAtomicValue( final IS5AttributeInfo aAttrInfo, final IAtomicValue aValue ) {
    // The Java type of the field decides the boxing below, not only the atomic type.
    final Class<?> javatype = aAttrInfo.getSystemMappedType();

    // Unassigned values, NONE, and integer or floating types with an unmatched Java type all fall
    // through to TsInternalErrorRtException.
    if( aValue.isAssigned() ) {
      switch( aAttrInfo.dataType().atomicType() ) {
        case NONE:
          break;
        case BOOLEAN:
          return Boolean.valueOf( aValue.asBool() );
        case INTEGER:
        case TIMESTAMP:
          if( javatype.equals( Integer.class ) ) {
            return Integer.valueOf( aValue.asInt() );
          }
          if( javatype.equals( Long.class ) ) {
            return Long.valueOf( aValue.asLong() );
          }
          if( javatype.equals( Short.class ) ) {
            // The cast keeps the low bits: 70000 as Short becomes 70000 - 65536 = 4464, and 200 as
            // Byte becomes -56.
            return Short.valueOf( (short)aValue.asInt() );
          }
          if( javatype.equals( Byte.class ) ) {
            return Byte.valueOf( (byte)aValue.asInt() );
          }
          break;
        case FLOATING:
          if( javatype.equals( Float.class ) ) {
            return Float.valueOf( aValue.asFloat() );
          }
          if( javatype.equals( Double.class ) ) {
            return Double.valueOf( aValue.asDouble() );
          }
          break;
        case STRING:
          return aValue.asString();
        case MIME:
          throw new TsUnderDevelopmentRtException();
        default:
          throw new TsNotAllEnumsUsedRtException();
      }
    }
    throw new TsInternalErrorRtException();
  }

  /* *****************************************************************************************************************
   * Синтезированные методы.
   */

  static {

    /* *************************************************************************************************************
     * Определение списка аттрибутов.
     */

    /**
     * Атрибут 'java.lang.Long objId': системный.
     */

    final IDataType objIdDt;
    // Builds the four system descriptions; each index given here must match its case in
    // getAttributeValue$ and setAttributeValue$$.
    IOptionSetEdit objIdOpts = OptionSetUtils.createOpSet();
    {

      /*
       * Ограничения типа данных атрибута.
       */
      {
        objIdOpts.setStr( "ts.NullAllowed", "false" );
      }

      // objId is typed as the Integer atomic type while its field is java.lang.Long.
      objIdDt = DvUtils.dt( EAtomicType.findById( "Integer" ), objIdOpts );

    }

    final S5SystemValidators$ objIdValidator;
    IOptionSetEdit objIdAttrOpts = OptionSetUtils.createOpSet();
    {
      // The validator receives the type options, so setAttributeValue$ checks values against the
      // null-allowed rule before writing the field.
      objIdValidator = new S5SystemValidators$( "java.lang.Long", objIdOpts );
    }

    // Index 0 ties this description to case 0, the objId field.
    S5AttributeInfo$ objIdAttrInfo = new S5AttributeInfo$( "objId", "ATTR_D_OBJID",
        "ATTR_N_OBJID",
        objIdDt,
        objIdAttrOpts,
        "java.lang.Long",
        0,
        objIdValidator );

    // Insertion order 0 to 3 lets setAttributeValue$ and setAttributesValues use list position as
    // the index.
    staticAttributesMap$.put( "objId", objIdAttrInfo );

    /**
     * Атрибут 'java.lang.String strid': системный.
     */

    final IDataType stridDt;
    IOptionSetEdit stridOpts = OptionSetUtils.createOpSet();
    {

      /*
       * Ограничения типа данных атрибута.
       */
      {
        stridOpts.setStr( "ts.NullAllowed", "false" );
      }

      stridDt = DvUtils.dt( EAtomicType.findById( "String" ), stridOpts );

    }

    final S5SystemValidators$ stridValidator;
    IOptionSetEdit stridAttrOpts = OptionSetUtils.createOpSet();
    {
      stridValidator = new S5SystemValidators$( "java.lang.String", stridOpts );
    }

    // Index 1 ties this description to case 1, the strid field.
    S5AttributeInfo$ stridAttrInfo = new S5AttributeInfo$( "strid", "ATTR_D_STRID",
        "ATTR_N_STRID",
        stridDt,
        stridAttrOpts,
        "java.lang.String",
        1,
        stridValidator );

    staticAttributesMap$.put( "strid", stridAttrInfo );

    /**
     * Атрибут 'java.lang.String visName': системный.
     */

    final IDataType visNameDt;
    IOptionSetEdit visNameOpts = OptionSetUtils.createOpSet();
    {

      /*
       * Ограничения типа данных атрибута.
       */
      {
        visNameOpts.setStr( "ts.NullAllowed", "false" );
        // visName is the only system attribute given a default-value constraint here.
        visNameOpts.setStr( "ts.DefaultValue", "\"\"" );
      }

      visNameDt = DvUtils.dt( EAtomicType.findById( "String" ), visNameOpts );

    }

    final S5SystemValidators$ visNameValidator;
    IOptionSetEdit visNameAttrOpts = OptionSetUtils.createOpSet();
    {
      visNameValidator = new S5SystemValidators$( "java.lang.String", visNameOpts );
    }

    // Index 2 ties this description to case 2, the visName field.
    S5AttributeInfo$ visNameAttrInfo = new S5AttributeInfo$( "visName", "ATTR_D_VISNAME",
        "ATTR_N_VISNAME",
        visNameDt,
        visNameAttrOpts,
        "java.lang.String",
        2,
        visNameValidator );

    staticAttributesMap$.put( "visName", visNameAttrInfo );

    /**
     * Атрибут 'java.lang.String classId': системный.
     */

    final IDataType classIdDt;
    IOptionSetEdit classIdOpts = OptionSetUtils.createOpSet();
    {

      /*
       * Ограничения типа данных атрибута.
       */
      {
        classIdOpts.setStr( "ts.NullAllowed", "false" );
      }

      classIdDt = DvUtils.dt( EAtomicType.findById( "String" ), classIdOpts );

    }

    final S5SystemValidators$ classIdValidator;
    IOptionSetEdit classIdAttrOpts = OptionSetUtils.createOpSet();
    {
      classIdValidator = new S5SystemValidators$( "java.lang.String", classIdOpts );
    }

    // Index 3 ties this description to case 3, the classId field.
    S5AttributeInfo$ classIdAttrInfo = new S5AttributeInfo$( "classId", "ATTR_D_CLASSID",
        "ATTR_N_CLASSID",
        classIdDt,
        classIdAttrOpts,
        "java.lang.String",
        3,
        classIdValidator );

    staticAttributesMap$.put( "classId", classIdAttrInfo );

  }

  /**
   * {@inheritDoc}
   */
  @SuppressWarnings( value = "unchecked" )
  @Override
  public Object getAttributeValue$( int aIndex ) {
    // Indices 0 to 3 read fields directly; any other index is an error.
    switch( aIndex ) {
      case 0:
        return getAttributeValue$objId();
      case 1:
        return getAttributeValue$strid();
      case 2:
        return getAttributeValue$visName();
      case 3:
        return getAttributeValue$classId();
    }
    // After deserialization the list is null and is reset to the static descriptions before the
    // bound check.
    if( attributesList$ == null ) {
      attributesMap$ = staticAttributesMap$;
      attributesList$ = attributesMap$.values();
    }
    // An index inside the list names a non-system attribute, which has no field; anything larger
    // is out of range.
    if( aIndex < attributesList$.size() ) {
      throw new TsIllegalArgumentRtException( "Попытка запросить значение несистемного атрибута. class = "
          + getClass().getName() + ", aIndex = " + aIndex, null );
    }
    throw new TsIllegalArgumentRtException( "Индекс выходит за границы набора атрибутов. class = "
        + getClass().getName() + ", aIndex = " + aIndex, null );
  }

  // Writes fields with no validation; a value of the wrong Java class throws ClassCastException
  // from the typed setter.
  private void setAttributeValue$$( int aIndex, Object aValue ) {
    switch( aIndex ) {
      case 0:
        setAttributeValue$objId( aValue );
        return;
      case 1:
        setAttributeValue$strid( aValue );
        return;
      case 2:
        setAttributeValue$visName( aValue );
        return;
      case 3:
        setAttributeValue$classId( aValue );
        return;
    }
    if( attributesList$ == null ) {
      attributesMap$ = staticAttributesMap$;
      attributesList$ = attributesMap$.values();
    }
    if( aIndex < attributesList$.size() ) {
      throw new TsIllegalArgumentRtException( "Попытка установить значение несистемного атрибута. class = "
          + getClass().getName() + ", aIndex = " + aIndex, null );
    }
    throw new TsIllegalArgumentRtException( "Индекс выходит за границы набора атрибутов. class = "
        + getClass().getName() + ", aIndex = " + aIndex, null );
  }

  /**
   * @return {@inheritDoc}
   */
  @Override
  public long id$() {
    // Same constant for every instance.
    return staticAttributesId$;
  }

  /**
   * @return {@inheritDoc}
   */
  @Override
  public int getOwnerIndex$() {
    return staticOwnerStartIndex$;
  }

  /**
   * @return {@inheritDoc}
   */
  @Override
  public IList getAttributesInfoes$() {
    // Restores the static descriptions after deserialization, when both map and list are null.
    if( attributesMap$ == null ) {
      attributesMap$ = staticAttributesMap$;
      attributesList$ = attributesMap$.values();
    }
    return attributesList$;
  }

  /**
   * @return {@inheritDoc}
   */
  @Override
  public IS5AttributeInfo getAttributeInfo$( String aAttrId ) {
    if( attributesMap$ == null ) {
      attributesMap$ = staticAttributesMap$;
      attributesList$ = attributesMap$.values();
    }
    // Throws for an unknown id, while findAttributeInfo$ returns null for the same case.
    IS5AttributeInfo info = (IS5AttributeInfo)attributesMap$.findByKey( aAttrId );
    if( info == null ) {
      throw new TsItemNotFoundRtException( "Попытка получить описание несуществующего атрибута. class = "
          + getClass().getName() + ", attrId = " + "'" + aAttrId + "'", null );
    }
    return info;
  }

  /**
   * @return {@inheritDoc}
   */
  @Override
  public IS5AttributeInfo findAttributeInfo$( String aAttrId ) {
    if( attributesMap$ == null ) {
      attributesMap$ = staticAttributesMap$;
      attributesList$ = attributesMap$.values();
    }
    return (IS5AttributeInfo)attributesMap$.findByKey( aAttrId );
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void setAttributeValue$( int aIndex, Object aValue ) {
    if( attributesList$ == null ) {
      attributesMap$ = staticAttributesMap$;
      attributesList$ = attributesMap$.values();
    }
    // The index is the list position; system descriptions are validated before the raw field
    // write.
    IS5AttributeInfo info = (IS5AttributeInfo)attributesList$.get( aIndex );
    if( info.isSystem() ) {
      info.getSystemAttributeValidators().validate( info, aValue );
      setAttributeValue$$( info.index(), aValue );
    }
    else {
      // Extended attributes have no field, so they can only be set through setAttrValue or
      // setAttrValues.
      throw new TsIllegalArgumentRtException( "Попытка установить значение несистемного атрибута. class = " + getClass()
          .getName() + ", aAttrIndex = " + aIndex, null );
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void addExtensionAttribute$( String aAttrId, EAtomicType aType ) {
    if( attributesMap$ == null ) {
      attributesMap$ = staticAttributesMap$;
      attributesList$ = attributesMap$.values();
    }
    // Ids that already have a description, including the four system ids, are left unchanged.
    if( findAttributeInfo$( aAttrId ) != null ) {
      return;
    }
    if( extAttributesAdded$ == false ) {
      // Copy-on-write: the first real addition copies the shared map so other instances do not see
      // it.
      attributesMap$ = new StringMap<>( staticAttributesMap$ );
      attributesList$ = attributesMap$.values();
      extAttributesAdded$ = true;
    }
    // Example: with the four system descriptions, the first extension gets index 4 and the next 5.
    int size = attributesList$.size();
    IDataType type = DvUtils.dt( aType, OptionSetUtils.createOpSet() );
    S5AttributeInfo$ o = new S5AttributeInfo$( aAttrId, aAttrId, aAttrId, type, IOptionSet.NULL, size );
    attributesMap$.put( aAttrId, o );
  }

  // Field accessors used by the index switches; each setter casts its argument, so a wrong type
  // throws ClassCastException.
  protected Object getAttributeValue$objId() {
    return objId;
  }

  protected void setAttributeValue$objId( Object aValue ) {
    objId = (java.lang.Long)aValue;
  }

  protected Object getAttributeValue$strid() {
    return strid;
  }

  protected void setAttributeValue$strid( Object aValue ) {
    strid = (java.lang.String)aValue;
  }

  protected Object getAttributeValue$visName() {
    return visName;
  }

  protected void setAttributeValue$visName( Object aValue ) {
    visName = (java.lang.String)aValue;
  }

  protected Object getAttributeValue$classId() {
    return classId;
  }

  protected void setAttributeValue$classId( Object aValue ) {
    classId = (java.lang.String)aValue;
  }

  /**
   * Устанавливает значения всех системных атрибутов.
   */
  private void setAttributesValues( S5ObjectEntity entity ) {

    // Restores the descriptions if the map is null, since the loop reads them by position.
    if( attributesMap$ == null ) {
      attributesMap$ = staticAttributesMap$;
      attributesList$ = attributesMap$.values();
    }

    // Copies indices 0 to 3 from the source through the raw setter, skipping the validators that
    // setAttributeValue$ applies.
    for( int i = 0; i <= 3; i++ ) {
      if( ((IS5AttributeInfo)attributesList$.get( i )).isSystem() ) {
        setAttributeValue$$( i, entity.getAttributeValue$( i ) );
      }
    }
  }

}
