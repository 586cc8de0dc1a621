/*
 * Persists a system user as a JPA entity with a unique login, password, description and active
 * flag, and exposes those fields as generic attributes addressed by integer index or string id. A
 * static table built once per class describes attributes 0 to 7: the four base attributes and this
 * class's four, each with a data type, options and validators. Index-based getters and setters
 * dispatch through switch statements to per-field accessors. Each instance shares the static table
 * until addExtensionAttribute$ gives it a private copy that can grow past index 7.
 */
package ru.miverex.s5.server.services.users;

import javax.persistence.Access;
import javax.persistence.AccessType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.persistence.UniqueConstraint;

import ru.miverex.s5.common.annotations.AS5ObjectImpl;
import ru.miverex.s5.common.services.users.IUser;
import ru.miverex.s5.server.impl.instrument.IS5AttributeGetter$;
import ru.miverex.s5.server.impl.instrument.IS5AttributeInfo;
import ru.miverex.s5.server.impl.instrument.IS5AttributeSetter$;
import ru.miverex.s5.server.impl.instrument.S5AttributeInfo$;
import ru.miverex.s5.server.impl.instrument.S5SystemValidators$;
import ru.miverex.s5.server.impl.instrument.S5Transformed;
import ru.miverex.s5.server.services.objs.S5ObjectEntity;
import ru.miverex.tslib.datavalue.EAtomicType;
import ru.miverex.tslib.datavalue.IDataType;
import ru.miverex.tslib.datavalue.impl.DvUtils;
import ru.miverex.tslib.error.TsIllegalArgumentRtException;
import ru.miverex.tslib.error.TsItemNotFoundRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.patterns.opset.IOptionSet;
import ru.miverex.tslib.patterns.opset.IOptionSetEdit;
import ru.miverex.tslib.patterns.opset.OptionSetUtils;
import ru.miverex.tslib.strids.StridUtils;
import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.collections.impl.StringMap;
import ru.miverex.tslib.utils.misc.StringUtils;

/**
 * Сущность пользователя (пользователь системы)
 *
 */
@AS5ObjectImpl
@Entity ( name = "S5UserEntity" )
@Table ( uniqueConstraints = {
    @UniqueConstraint ( name = "S5UserEntity_login_unique", columnNames = {
        "login"
        } )
} )
@S5Transformed ( 1510892598464L )
@Access ( AccessType.FIELD )
public class S5UserEntity
    extends S5ObjectEntity
    implements IUser, IS5AttributeGetter$, IS5AttributeSetter$ {

  @Transient
  private static final long serialVersionUID = 157157L;

  @Override
  public String login() {
    return login;
  }

  @Override
  public String password() {
    return password;
  }

  @Override
  public String description() {
    return description;
  }

  // Unboxes the Boolean field that JPA maps.
  @Override
  public boolean active() {
    return ((boolean)active);
  }

  // Starts with active set to true and an empty password and description, which matches the
  // defaults declared in the column definitions and in the attribute metadata below.
  public S5UserEntity() {
    super();
    active = Boolean.valueOf( "true" );
    description = ""; //$NON-NLS-1$
    password = StringUtils.EMPTY_STRING;
    description = StringUtils.EMPTY_STRING;
  }

  // The superclass copies the base state, and setAttributesValues$ then copies login, password,
  // description and active (indices 4 to 7) from aSource through the index dispatch.
  public S5UserEntity( S5UserEntity aSource ) {
    super( aSource );
    password = StringUtils.EMPTY_STRING;
    description = StringUtils.EMPTY_STRING;
    setAttributesValues$( aSource );
  }

  // The login is checked as an id path and also written as the strid, so the two stay equal when
  // set through this method.
  protected void setLogin( final String aLogin ) {
    StridUtils.checkValidIdPath( aLogin );
    this.setStrid( aLogin );
    this.login = aLogin;
  }

  // Null is rejected before the empty-string test runs, so equals is never called on a null
  // reference.
  protected void setPassword( final String aPassword ) {
    TsNullArgumentRtException.checkNull( aPassword );
    TsIllegalArgumentRtException.checkTrue( aPassword.equals( StringUtils.EMPTY_STRING ) );
    this.password = aPassword;
  }

  protected void setDescription( final String aDescription ) {
    TsNullArgumentRtException.checkNull( aDescription );
    this.description = aDescription;
  }

  protected void setActive( final boolean aActive ) {
    this.active = aActive;
  }

  /**
   * Создает сущность-ключ пользователя с указанным идентификатором объекта
   *
   * @param aId идентификатор объекта
   * @return сущность пользователя с установленным идентификатором
   */
  public static S5UserEntity createForeignKey( final Long aId ) {
    // The returned entity carries only the given objId and otherwise holds the defaults of the
    // no-arg constructor. aId is checked for null before use.
    TsNullArgumentRtException.checkNulls( aId );
    S5UserEntity retValue = new S5UserEntity();
    retValue.objId = aId;
    return retValue;
  }

  // Unique across the table through the S5UserEntity_login_unique constraint declared on the
  // class.
  @Column ( name = "login", nullable = false )
  private String login;

  // Raw accessor reached by index 4 in the dispatch methods. It does no validation, which the
  // public setAttributeValue$ performs before dispatching.
  protected Object getAttributeValue$login() {
    return this.login;
  }

  // The cast means a non-String value fails with ClassCastException here.
  protected void setAttributeValue$login( final Object value ) {
    this.login = (String)value;
  }

  @Column ( name = "password", nullable = false )
  private String password;

  protected Object getAttributeValue$password() {
    return this.password;
  }

  protected void setAttributeValue$password( final Object value ) {
    this.password = (String)value;
  }

  // The database default mirrors the ts.DefaultValue option given to the description attribute in
  // the static table.
  @Column ( name = "description", nullable = false, columnDefinition = "VARCHAR(64) DEFAULT '\"\"'" )
  private String description;

  protected Object getAttributeValue$description() {
    return this.description;
  }

  protected void setAttributeValue$description( final Object value ) {
    this.description = (String)value;
  }

  // BIT(1) DEFAULT 1 corresponds to the true default used by the constructor and by the attribute
  // metadata.
  @Column ( name = "active", nullable = false, columnDefinition = "BIT(1) DEFAULT 1" )
  private Boolean active;

  protected Object getAttributeValue$active() {
    return this.active;
  }

  protected void setAttributeValue$active( final Object value ) {
    // The cast means a non-Boolean value fails with ClassCastException here.
    this.active = (Boolean)value;
  }

  // Equals the value returned by id$() and the value in the S5Transformed annotation.
  private static final transient long staticAttributesId$ = 1510892598464L;
  private static final transient StringMap staticAttributesMap$ = new StringMap();
  // The first attribute index this class owns. Indices below 4 are the base attributes objId,
  // strid, visName and classId.
  private static transient int staticOwnerStartIndex$ = 4;
  static {
    Object objIdValidator = null;
    Object stridValidator = null;
    Object visNameValidator = null;
    Object classIdValidator = null;
    Object entityValidator = null;

    // Идентификатор объекта
    {
      // Each block below builds one attribute: a data type from an atomic type plus options, a
      // validator keyed by the Java class name, and an S5AttributeInfo$ carrying its id,
      // description and name keys, and the index the switch statements use.
      IOptionSetEdit opSet = OptionSetUtils.createOpSet();
      opSet.setStr( "ts.NullAllowed", "false" ); //$NON-NLS-1$
      IDataType type = DvUtils.dt( EAtomicType.findById( "Integer" ), opSet );
      IOptionSetEdit attrOpSet = OptionSetUtils.createOpSet();
      S5SystemValidators$ v = new S5SystemValidators$( "java.lang.Long", opSet );
      IS5AttributeInfo ai =
          new S5AttributeInfo$( "objId", "ATTR_D_OBJID", "ATTR_N_OBJID", type, attrOpSet, "java.lang.Long", 0, v ); //$NON-NLS-1$
      staticAttributesMap$.put( "objId", ai );
    }
    // Строковый идентификатор
    {
      IOptionSetEdit opSet = OptionSetUtils.createOpSet();
      opSet.setStr( "ts.NullAllowed", "false" ); //$NON-NLS-1$
      IDataType type = DvUtils.dt( EAtomicType.findById( "String" ), opSet );
      IOptionSetEdit attrOpSet = OptionSetUtils.createOpSet();
      S5SystemValidators$ v = new S5SystemValidators$( "java.lang.String", opSet );
      IS5AttributeInfo ai =
          new S5AttributeInfo$( "strid", "ATTR_D_STRID", "ATTR_N_STRID", type, attrOpSet, "java.lang.String", 1, v ); //$NON-NLS-1$
      staticAttributesMap$.put( "strid", ai );
    }
    // Название для пользователя
    {
      IOptionSetEdit opSet = OptionSetUtils.createOpSet();
      opSet.setStr( "ts.NullAllowed", "false" ); //$NON-NLS-1$
      opSet.setStr( "ts.DefaultValue", "\"\"" ); //$NON-NLS-1$
      IDataType type = DvUtils.dt( EAtomicType.findById( "String" ), opSet );
      IOptionSetEdit attrOpSet = OptionSetUtils.createOpSet();
      S5SystemValidators$ v = new S5SystemValidators$( "java.lang.String", opSet );
      IS5AttributeInfo ai =
          new S5AttributeInfo$( "visName", "ATTR_D_VISNAME", "ATTR_N_VISNAME", type, attrOpSet, "java.lang.String", 2, v ); //$NON-NLS-1$
      staticAttributesMap$.put( "visName", ai );
    }
    // Идентификатор класса
    {
      IOptionSetEdit opSet = OptionSetUtils.createOpSet();
      opSet.setStr( "ts.NullAllowed", "false" ); //$NON-NLS-1$
      IDataType type = DvUtils.dt( EAtomicType.findById( "String" ), opSet );
      IOptionSetEdit attrOpSet = OptionSetUtils.createOpSet();
      S5SystemValidators$ v = new S5SystemValidators$( "java.lang.String", opSet );
      IS5AttributeInfo ai =
          new S5AttributeInfo$( "classId", "ATTR_D_CLASSID", "ATTR_N_CLASSID", type, attrOpSet, "java.lang.String", 3, v ); //$NON-NLS-1$
      staticAttributesMap$.put( "classId", ai );
    }
    // Логин
    {
      // Index 4 equals staticOwnerStartIndex$, so login is the first attribute owned by this
      // class.
      IOptionSetEdit opSet = OptionSetUtils.createOpSet();
      opSet.setStr( "ts.NullAllowed", "false" ); //$NON-NLS-1$
      IDataType type = DvUtils.dt( EAtomicType.findById( "String" ), opSet );
      IOptionSetEdit attrOpSet = OptionSetUtils.createOpSet();
      S5SystemValidators$ v = new S5SystemValidators$( "java.lang.String", opSet );
      IS5AttributeInfo ai =
          new S5AttributeInfo$( "login", "STR_D_LOGIN", "STR_N_LOGIN", type, attrOpSet, "java.lang.String", 4, v ); //$NON-NLS-1$
      staticAttributesMap$.put( "login", ai );
    }
    // Пароль
    {
      IOptionSetEdit opSet = OptionSetUtils.createOpSet();
      opSet.setStr( "ts.NullAllowed", "false" ); //$NON-NLS-1$
      IDataType type = DvUtils.dt( EAtomicType.findById( "String" ), opSet );
      IOptionSetEdit attrOpSet = OptionSetUtils.createOpSet();
      S5SystemValidators$ v = new S5SystemValidators$( "java.lang.String", opSet );
      IS5AttributeInfo ai =
          new S5AttributeInfo$( "password", "STR_D_PASSWORD", "STR_N_PASSWORD", type, attrOpSet, "java.lang.String", 5,
              v );
      staticAttributesMap$.put( "password", ai );
    }
    // Описание для пользователя
    {
      IOptionSetEdit opSet = OptionSetUtils.createOpSet();
      opSet.setStr( "ts.DefaultValue", "\"\"" ); //$NON-NLS-1$
      opSet.setStr( "ts.NullAllowed", "false" ); //$NON-NLS-1$
      IDataType type = DvUtils.dt( EAtomicType.findById( "String" ), opSet );
      IOptionSetEdit attrOpSet = OptionSetUtils.createOpSet();
      S5SystemValidators$ v = new S5SystemValidators$( "java.lang.String", opSet );
      IS5AttributeInfo ai = new S5AttributeInfo$( "description", "STR_D_DESCRIPTION", "STR_N_DESCRIPTION", type, //$NON-NLS-1$
          attrOpSet, "java.lang.String", 6, v );
      staticAttributesMap$.put( "description", ai );
    }
    // Активность пользователя
    {
      IOptionSetEdit opSet = OptionSetUtils.createOpSet();
      // The default "true" matches the constructor's initial value and the column default.
      opSet.setStr( "ts.DefaultValue", "true" ); //$NON-NLS-1$
      opSet.setStr( "ts.NullAllowed", "false" ); //$NON-NLS-1$
      IDataType type = DvUtils.dt( EAtomicType.findById( "Boolean" ), opSet );
      IOptionSetEdit attrOpSet = OptionSetUtils.createOpSet();
      S5SystemValidators$ v = new S5SystemValidators$( "java.lang.Boolean", opSet );
      IS5AttributeInfo ai =
          new S5AttributeInfo$( "active", "STR_D_ACTIVE", "STR_N_ACTIVE", type, attrOpSet, "java.lang.Boolean", 7, v ); //$NON-NLS-1$
      staticAttributesMap$.put( "active", ai );
    }
  }

  // Becomes true once this instance has its own copy of the attribute map, so later extensions
  // reuse that copy instead of copying again.
  private transient boolean extAttributesAdded$;
  // Starts as the shared static map. Every instance points at the same object until an extension
  // attribute is added.
  private transient StringMap attributesMap$ = staticAttributesMap$;
  private transient IList attributesList$ = staticAttributesMap$.values();

  // @formatter:off
  @Override
  public Object getAttributeValue$( final int aIndex ) {
    // @formatter:on
    switch (aIndex) {
      // Fixed indices 0 to 7 map directly to field accessors. Any other index falls through to the
      // error handling below.
      case 0:
        return getAttributeValue$objId();
      case 1:
        return getAttributeValue$strid();
      case 2:
        return getAttributeValue$visName();
      case 3:
        return getAttributeValue$classId();
      case 4:
        return getAttributeValue$login();
      case 5:
        return getAttributeValue$password();
      case 6:
        return getAttributeValue$description();
      case 7:
        return getAttributeValue$active();
    }
    // Restores the shared table if the transient fields are null, so the size check below always
    // has a list to read.
    if (attributesList$ == null) {
      attributesMap$ = staticAttributesMap$;
      attributesList$ = attributesMap$.values();
    }
    // An index below the list size names an extension attribute, which has no field here. For
    // example, with one extension the size is 9: index 8 gets the non-system message and index 9
    // gets the out-of-range message.
    if (aIndex < attributesList$.size()) {
      throw new TsIllegalArgumentRtException(new StringBuffer("Попытка запросить значение несистемного атрибута. ")
          .append("class = ").append(getClass().getName()).append(", aIndex = ").append(aIndex).toString(), null);
    }
    throw new TsIllegalArgumentRtException(new StringBuffer("Индекс выходит за границы набора атрибутов. ")
        .append("class = ").append(getClass().getName()).append(", aIndex = ").append(aIndex).toString(), null);
  }

  // @formatter:off
  private void setAttributeValue$$( final int aIndex, final Object value ) {
    // @formatter:on
    switch (aIndex) {
      // Unchecked index dispatch for writes. Callers must validate first, as setAttributeValue$
      // and setAttributesValues$ do.
      case 0:
        setAttributeValue$objId( value );
        return;
      case 1:
        setAttributeValue$strid( value );
        return;
      case 2:
        setAttributeValue$visName( value );
        return;
      case 3:
        setAttributeValue$classId( value );
        return;
      case 4:
        setAttributeValue$login( value );
        return;
      case 5:
        setAttributeValue$password( value );
        return;
      case 6:
        setAttributeValue$description( value );
        return;
      case 7:
        setAttributeValue$active( value );
        return;
    }
    if (attributesList$ == null) {
      attributesMap$ = staticAttributesMap$;
      attributesList$ = attributesMap$.values();
    }
    // Same split as the getter: indices of extension attributes and indices past the end raise
    // different messages.
    if (aIndex < attributesList$.size()) {
      throw new TsIllegalArgumentRtException(
          new StringBuffer("Попытка установить значение несистемного атрибута. ").append("class = ")
              .append(getClass().getName()).append(", aIndex = ").append(aIndex).toString(), null);
    }
    throw new TsIllegalArgumentRtException(new StringBuffer("Индекс выходит за границы набора атрибутов. ")
        .append("class = ").append(getClass().getName()).append(", aIndex = ").append(aIndex).toString(), null);
  }

  @Override
  public long id$() {
    return 1510892598464L;
  }

  // Returns 4, the position where this class's own attributes begin in the index space.
  @Override
  public int getOwnerIndex$() {
    return staticOwnerStartIndex$;
  }

  // The list returned is the shared static one unless this instance has added extensions.
  @Override
  public IList getAttributesInfoes$() {
    if (attributesMap$ == null) {
      attributesMap$ = staticAttributesMap$;
      attributesList$ = attributesMap$.values();
    }
    return attributesList$;
  }

  @Override
  public IS5AttributeInfo getAttributeInfo$( final String attrId ) {
    if (attributesMap$ == null) {
      attributesMap$ = staticAttributesMap$;
      attributesList$ = attributesMap$.values();
    }
    // findByKey returns null for an unknown id, which is turned into TsItemNotFoundRtException.
    // findAttributeInfo$ below returns the null instead.
    IS5AttributeInfo ai = (IS5AttributeInfo)attributesMap$.findByKey( attrId );
    if (ai == null) {
      throw new TsItemNotFoundRtException(new StringBuffer("Попытка получить описание несуществующего атрибута. ")
          .append("class = ").append(getClass().getName()).append(", attrId = '").append(attrId).append("'")
          .toString(), null);
    }
    return ai;
  }

  @Override
  public IS5AttributeInfo findAttributeInfo$( final String attrId ) {
    if (attributesMap$ == null) {
      attributesMap$ = staticAttributesMap$;
      attributesList$ = attributesMap$.values();
    }
    IS5AttributeInfo ai = (IS5AttributeInfo)attributesMap$.findByKey( attrId );
    return ai;
  }

  @Override
  public void setAttributeValue$( final int aIndex, final Object value ) {

    if (attributesList$ == null) {
      attributesMap$ = staticAttributesMap$;
      attributesList$ = attributesMap$.values();
    }
    // The attribute is looked up by position in the instance list, so extension attributes are
    // found here too and then rejected as non-system.
    IS5AttributeInfo ai = (IS5AttributeInfo)attributesList$.get( aIndex );
    if (ai.isSystem()) {
      ai.getSystemAttributeValidators().validate( ai, value );
      // Dispatch uses the info's own index after its validators accept the value.
      setAttributeValue$$( ai.index(), value );
      return;
    }
    throw new TsIllegalArgumentRtException( new StringBuffer( "Попытка установить значение несистемного атрибута. " ) //$NON-NLS-1$
        .append( "class = " ).append( getClass().getName() ) //$NON-NLS-1$
        .append( ", aAttrIndex = " ) //$NON-NLS-1$
        .append( aIndex ).toString(), null );
  }

  // Adds a per-instance attribute with the given id and type. Adding an id that already exists
  // does nothing.
  @Override
  public void addExtensionAttribute$( final String attrId, final EAtomicType attrType ) {

    if (attributesMap$ == null) {
      attributesMap$ = staticAttributesMap$;
      attributesList$ = attributesMap$.values();
    }
    IS5AttributeInfo ai = findAttributeInfo$( attrId );
    if (ai != null) {
      return;
    }
    // Static map is shared by all instances, so copy it before adding extension attributes
    if (!extAttributesAdded$) {
      // Copying keeps the extension private to this instance instead of changing the static table
      // that every other instance shares.
      attributesMap$ = new StringMap( staticAttributesMap$ );
      attributesList$ = attributesMap$.values();
      extAttributesAdded$ = true;
    }
    // New attributes take the next free index, for example 8 for the first extension and 9 for the
    // second.
    int idx = attributesList$.size();
    IDataType type = DvUtils.dt( attrType, OptionSetUtils.createOpSet() );
    // The id is used for all three text fields, and no validator is passed.
    ai = new S5AttributeInfo$( attrId, attrId, attrId, type, IOptionSet.NULL, idx );
    attributesMap$.put( attrId, ai );
  }

  // Used by the copy constructor to copy only this class's attributes from the source entity.
  private void setAttributesValues$( final S5UserEntity source$ ) {
    if (attributesMap$ == null) {
      attributesMap$ = staticAttributesMap$;
      attributesList$ = attributesMap$.values();
    }
    // Loops over 4 to 7, the indices this class declares, starting at staticOwnerStartIndex$. Base
    // attributes are not copied here.
    for (int i = 4; i <= 7; ++i) {
      IS5AttributeInfo ai = (IS5AttributeInfo)attributesList$.get( i );
      if (ai.isSystem()) {
        setAttributeValue$$( i, source$.getAttributeValue$( i ) );
      }
    }
  }

}
