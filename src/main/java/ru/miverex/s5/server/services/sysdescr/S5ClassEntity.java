/*
 * Stores one class description as a JPA entity: plain properties sit in columns, while the class's
 * own attribute, link, data, command and event descriptions and its extra parameters are kept as
 * keeper text. The getters parse that text on first use into transient caches, and the all*()
 * getters build their lists by putting the parent's all*() list first and this class's own list
 * after it, recursing up the eagerly loaded parent chain. The caches stay until resetCache() is
 * called on the same instance. The static helpers walk parentClass() links, and writeObject swaps
 * a Hibernate proxy parent for the real entity before serialization.
 */
package ru.miverex.s5.server.services.sysdescr;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import javax.persistence.Access;
import javax.persistence.AccessType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ForeignKey;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQuery;

import org.hibernate.proxy.HibernateProxy;

import ru.miverex.s5.common.keepers.AttrInfoKeeper;
import ru.miverex.s5.common.keepers.CmdInfoKeeper;
import ru.miverex.s5.common.keepers.DataInfoKeeper;
import ru.miverex.s5.common.keepers.EventInfoKeeper;
import ru.miverex.s5.common.keepers.LinkInfoKeeper;
import ru.miverex.s5.common.sysdescr.IAttrInfo;
import ru.miverex.s5.common.sysdescr.IBasicClassInfo;
import ru.miverex.s5.common.sysdescr.IClassInfo;
import ru.miverex.s5.common.sysdescr.ICmdInfo;
import ru.miverex.s5.common.sysdescr.IDataInfo;
import ru.miverex.s5.common.sysdescr.IEventInfo;
import ru.miverex.s5.common.sysdescr.ILinkInfo;
import ru.miverex.s5.server.services.objs.S5ObjectEntity;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.patterns.keepers.IEntityKeeper;
import ru.miverex.tslib.patterns.opset.IOptionSet;
import ru.miverex.tslib.patterns.opset.OptionSetKeeper;
import ru.miverex.tslib.strids.stridable.IStridable;
import ru.miverex.tslib.strids.stridable.IStridablesList;
import ru.miverex.tslib.strids.stridable.impl.StridablesList;
import ru.miverex.tslib.utils.collections.IStringList;
import ru.miverex.tslib.utils.misc.StringUtils;

/**
 * Хранимое описание класса.
 * <p>
 * Собственные описания атрибутов, связей, данных, команд, событий и дополнительные параметры хранятся текстом
 * хранителей (keepers). Списки all*() включают описания всех предков.
 */
@NamedQuery( name = "get", query = "SELECT c FROM S5ClassEntity c" )
@Entity( name = "S5ClassEntity" )
@Access( AccessType.FIELD )
public class S5ClassEntity
    implements IClassInfo, Serializable {

  private static final long serialVersionUID = 157157L;

  /**
   * Имя внешнего ключа поля parentId на таблицу классов.
   */
  public static final String FK_PARENTID_TO_CLASS = "S5ClassEntity_parentId_to_S5ClassEntity_fk";

  /**
   * Column type shared by id and parentId; the binary utf8 collation compares identifiers byte by
   * byte, so ids that differ only in letter case are distinct keys.
   */
  private static final String STRID_COLUMN = "varchar(255) character set utf8 collate utf8_bin";

  /**
   * Primary key, not updatable, so an existing row cannot take a new identifier; the default
   * constructor sets it to an empty string and createForeignKey overwrites it.
   */
  @Id
  @Column( nullable = false, updatable = false, columnDefinition = STRID_COLUMN + " not null" )
  private String id;

  /**
   * Родительский класс. null для корневого класса. Цепочка предков загружается сразу: описания классов читаются и вне
   * транзакций.
   */
  @ManyToOne( targetEntity = S5ClassEntity.class, optional = true, fetch = FetchType.EAGER )
  @JoinColumn( name = "parentId", nullable = true, foreignKey = @ForeignKey( name = FK_PARENTID_TO_CLASS ) )
  private S5ClassEntity parent;

  /**
   * Идентификатор родительского класса (копия столбца parent). null для корневого класса.
   */
  @Column( insertable = false, updatable = false, nullable = true, columnDefinition = STRID_COLUMN + " default null" )
  private String parentId;

  @Column( nullable = false )
  private String name;

  @Lob
  @Column( nullable = false )
  private String description;

  @Column( nullable = false )
  private String javaClassName;

  @Column( nullable = false )
  private boolean isSystem;

  /**
   * Only this class's own attributes are stored here; inherited ones come from the parent chain
   * through allAttrInfoes().
   */
  @Lob
  @Column( nullable = false )
  private String attrInfoesString;

  @Lob
  @Column( nullable = false )
  private String linkInfoesString;

  @Lob
  @Column( nullable = false )
  private String dataInfoesString;

  @Lob
  @Column( nullable = false )
  private String cmdInfoesString;

  @Lob
  @Column( nullable = false )
  private String eventInfoesString;

  /**
   * The default constructor leaves this and the other keeper strings null, which is why
   * extraParams() and read() treat null as empty.
   */
  @Lob
  @Column( nullable = false )
  private String extraParamsString;

  // Кеши, сбрасываемые resetCache()
  private transient IStridablesList<IAttrInfo>  attrInfoes;
  private transient IStridablesList<ILinkInfo>  linkInfoes;
  private transient IStridablesList<IDataInfo>  dataInfoes;
  private transient IStridablesList<ICmdInfo>   cmdInfoes;
  private transient IStridablesList<IEventInfo> eventInfoes;
  private transient IOptionSet                  extraParams;
  /**
   * The all* caches hold lists built from the parent's all* lists at first use; resetCache()
   * clears only this instance, so each descendant keeps its old combined lists until it is reset
   * as well.
   */
  private transient IStridablesList<IAttrInfo>  allAttrInfoes;
  private transient IStridablesList<ILinkInfo>  allLinkInfoes;
  private transient IStridablesList<IDataInfo>  allDataInfoes;
  private transient IStridablesList<ICmdInfo>   allCmdInfoes;
  private transient IStridablesList<IEventInfo> allEventInfoes;

  /**
   * Конструктор для JPA и пустого описания класса.
   */
  public S5ClassEntity() {
    // Keeper strings are left null here, so the getters on such an instance return empty lists and
    // IOptionSet.NULL.
    id = StringUtils.EMPTY_STRING;
    name = StringUtils.EMPTY_STRING;
    description = StringUtils.EMPTY_STRING;
    javaClassName = S5ObjectEntity.class.getName();
  }

  /**
   * Конструктор корневого класса (без родителя).
   *
   * @param aInfo {@link IBasicClassInfo} описание класса
   * @throws TsNullArgumentRtException аргумент = null
   */
  S5ClassEntity( IBasicClassInfo aInfo ) {
    // The null check runs before aInfo.id() is read; setInfo then fills every field except id,
    // parent and parentId.
    TsNullArgumentRtException.checkNull( aInfo );
    id = aInfo.id();
    setInfo( aInfo );
  }

  /**
   * Конструктор класса-потомка.
   *
   * @param aParent {@link S5ClassEntity} родительский класс
   * @param aInfo {@link IBasicClassInfo} описание класса
   * @throws TsNullArgumentRtException аргумент = null
   */
  S5ClassEntity( S5ClassEntity aParent, IBasicClassInfo aInfo ) {
    // The this(aInfo) call must come first in Java, so aInfo is copied before aParent is checked.
    // parentId is set by hand because its column is read-only (insertable and updatable false) and
    // would otherwise stay null in memory until reload.
    this( aInfo );
    TsNullArgumentRtException.checkNull( aParent );
    parent = aParent;
    parentId = aParent.id();
  }

  /**
   * Создает ссылку на класс для внешних ключей: в ней задан только идентификатор.
   *
   * @param aClassId String идентификатор класса
   * @return {@link S5ClassEntity} ссылка на класс
   * @throws TsNullArgumentRtException аргумент = null
   */
  public static S5ClassEntity createForeignKey( String aClassId ) {
    TsNullArgumentRtException.checkNull( aClassId );
    // Only id differs from the default constructor, so all other properties of the returned object
    // are placeholders, not the stored class data.
    S5ClassEntity retValue = new S5ClassEntity();
    retValue.id = aClassId;
    return retValue;
  }

  /**
   * Проверяет, является ли указанный класс предком класса (сам класс предком не считается).
   *
   * @param aInfo {@link IClassInfo} описание класса
   * @param aParentId String идентификатор предполагаемого предка
   * @return boolean <b>true</b> aParentId - предок класса
   * @throws TsNullArgumentRtException аргумент = null
   */
  public static boolean hasParent( IClassInfo aInfo, String aParentId ) {
    TsNullArgumentRtException.checkNulls( aInfo, aParentId );
    // The walk starts at the parent, so the class itself never matches. For the chain C → B → A,
    // hasParent(C, "A") is true after two steps, and hasParent(C, "C") is false.
    for( IClassInfo p = aInfo.parentClass(); p != null; p = p.parentClass() ) {
      if( p.id().equals( aParentId ) ) {
        return true;
      }
    }
    return false;
  }

  /**
   * Проверяет, есть ли класс или один из его предков в списке.
   *
   * @param aClassIds {@link IStringList} идентификаторы допустимых классов
   * @param aInfo {@link IClassInfo} описание класса
   * @return boolean <b>true</b> класс или его предок есть в списке
   * @throws TsNullArgumentRtException аргумент = null
   */
  public static boolean hasAcceptable( IStringList aClassIds, IClassInfo aInfo ) {
    TsNullArgumentRtException.checkNulls( aClassIds, aInfo );
    // The walk starts at aInfo itself. For the list ["B"] and the chain C → B → A, C is checked
    // first, then B matches and true is returned without visiting A.
    for( IClassInfo c = aInfo; c != null; c = c.parentClass() ) {
      if( aClassIds.hasElem( c.id() ) ) {
        return true;
      }
    }
    return false;
  }

  /**
   * Сбрасывает кешированные описания (после изменения класса или его предка).
   */
  public void resetCache() {
    // Afterwards the next call to any getter re-parses the stored strings and rebuilds the
    // combined lists from the parent's current lists.
    attrInfoes = null;
    linkInfoes = null;
    dataInfoes = null;
    cmdInfoes = null;
    eventInfoes = null;
    extraParams = null;
    allAttrInfoes = null;
    allLinkInfoes = null;
    allDataInfoes = null;
    allCmdInfoes = null;
    allEventInfoes = null;
  }

  // ------------------------------------------------------------------------------------
  // IBasicClassInfo
  //
  @Override
  public String id() {
    return id;
  }

  @Override
  public String nmName() {
    return name;
  }

  @Override
  public String description() {
    return description;
  }

  @Override
  public boolean isSystem() {
    return isSystem;
  }

  @Override
  public String parentId() {
    // A root class gives an empty string rather than null.
    return (parentId != null ? parentId : StringUtils.EMPTY_STRING);
  }

  @Override
  public String javaClassName() {
    return javaClassName;
  }

  @Override
  public IOptionSet extraParams() {
    if( extraParams == null ) {
      // Parsed once and cached; a null string gives IOptionSet.NULL instead of parsing.
      extraParams = (extraParamsString != null ? OptionSetKeeper.KEEPER.fromStr( extraParamsString ) : IOptionSet.NULL);
    }
    return extraParams;
  }

  @Override
  public IStridablesList<IAttrInfo> attrInfoes() {
    if( attrInfoes == null ) {
      // After the first call the same cached list instance is returned until resetCache().
      attrInfoes = read( AttrInfoKeeper.KEEPER, attrInfoesString );
    }
    return attrInfoes;
  }

  @Override
  public IStridablesList<ILinkInfo> linkInfoes() {
    if( linkInfoes == null ) {
      linkInfoes = read( LinkInfoKeeper.KEEPER, linkInfoesString );
    }
    return linkInfoes;
  }

  @Override
  public IStridablesList<IDataInfo> dataInfoes() {
    if( dataInfoes == null ) {
      dataInfoes = read( DataInfoKeeper.KEEPER, dataInfoesString );
    }
    return dataInfoes;
  }

  @Override
  public IStridablesList<ICmdInfo> cmdInfoes() {
    if( cmdInfoes == null ) {
      cmdInfoes = read( CmdInfoKeeper.KEEPER, cmdInfoesString );
    }
    return cmdInfoes;
  }

  @Override
  public IStridablesList<IEventInfo> eventInfoes() {
    if( eventInfoes == null ) {
      eventInfoes = read( EventInfoKeeper.KEEPER, eventInfoesString );
    }
    return eventInfoes;
  }

  // ------------------------------------------------------------------------------------
  // IClassInfo
  //
  @Override
  public IClassInfo parentClass() {
    return parent;
  }

  @Override
  public IStridablesList<IAttrInfo> allAttrInfoes() {
    if( allAttrInfoes == null ) {
      // The parent's combined list is requested first, which fills every ancestor's cache
      // recursively; ancestor entries come first in the result and this class's own entries
      // follow.
      allAttrInfoes = all( parent != null ? parent.allAttrInfoes() : null, attrInfoes() );
    }
    return allAttrInfoes;
  }

  @Override
  public IStridablesList<ILinkInfo> allLinkInfoes() {
    if( allLinkInfoes == null ) {
      allLinkInfoes = all( parent != null ? parent.allLinkInfoes() : null, linkInfoes() );
    }
    return allLinkInfoes;
  }

  @Override
  public IStridablesList<IDataInfo> allDataInfoes() {
    if( allDataInfoes == null ) {
      allDataInfoes = all( parent != null ? parent.allDataInfoes() : null, dataInfoes() );
    }
    return allDataInfoes;
  }

  @Override
  public IStridablesList<ICmdInfo> allCmdInfoes() {
    if( allCmdInfoes == null ) {
      allCmdInfoes = all( parent != null ? parent.allCmdInfoes() : null, cmdInfoes() );
    }
    return allCmdInfoes;
  }

  @Override
  public IStridablesList<IEventInfo> allEventInfoes() {
    if( allEventInfoes == null ) {
      allEventInfoes = all( parent != null ? parent.allEventInfoes() : null, eventInfoes() );
    }
    return allEventInfoes;
  }

  @Override
  public String toString() {
    // Returns only the identifier, which is an empty string for an instance made by the default
    // constructor.
    return id;
  }

  // ------------------------------------------------------------------------------------
  // Внутренние методы
  //
  private void setInfo( IBasicClassInfo aInfo ) {
    // Converts each description list to keeper text; no cache is cleared here, so callers that
    // reuse an instance must call resetCache() themselves.
    name = aInfo.nmName();
    description = aInfo.description();
    javaClassName = aInfo.javaClassName();
    isSystem = aInfo.isSystem();
    attrInfoesString = AttrInfoKeeper.KEEPER.coll2str( aInfo.attrInfoes() );
    linkInfoesString = LinkInfoKeeper.KEEPER.coll2str( aInfo.linkInfoes() );
    dataInfoesString = DataInfoKeeper.KEEPER.coll2str( aInfo.dataInfoes() );
    cmdInfoesString = CmdInfoKeeper.KEEPER.coll2str( aInfo.cmdInfoes() );
    eventInfoesString = EventInfoKeeper.KEEPER.coll2str( aInfo.eventInfoes() );
    extraParamsString = OptionSetKeeper.KEEPER.toStr( aInfo.extraParams() );
  }

  private static <T extends IStridable> IStridablesList<T> read( IEntityKeeper<T> aKeeper, String aString ) {
    // A null string gives a new empty list rather than an error.
    return (aString != null ? new StridablesList<>( aKeeper.str2coll( aString ) ) : new StridablesList<>());
  }

  private static <T extends IStridable> IStridablesList<T> all( IStridablesList<T> aParentAll,
      IStridablesList<T> aOwn ) {
    // A fresh list is built, so the parent's cached list is never changed by adding this class's
    // entries.
    StridablesList<T> retValue = new StridablesList<>();
    if( aParentAll != null ) {
      retValue.addAll( aParentAll );
    }
    retValue.addAll( aOwn );
    return retValue;
  }

  private void writeObject( ObjectOutputStream aOut )
      throws IOException {
    // Клиенту передается сам родительский класс, а не прокси hibernate: ему нужна цепочка предков
    if( parent instanceof HibernateProxy ) {
      // The field is replaced in place, so later serializations of this instance need no
      // unwrapping. The transient caches are not written, and the receiver re-parses the keeper
      // strings on demand.
      parent = (S5ClassEntity)((HibernateProxy)parent).getHibernateLazyInitializer().getImplementation();
    }
    aOut.defaultWriteObject();
  }
}
