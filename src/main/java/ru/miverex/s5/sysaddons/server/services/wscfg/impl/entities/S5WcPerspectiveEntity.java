/*
 * Persistent server entity for a workspace perspective that adds one stored description column to
 * the object attributes objId, strid, visName and classId, and exposes all five through
 * index-based accessors. A static initializer builds one shared map from attribute id to attribute
 * info, where each info carries a data type, a validator and a fixed index from 0 to 4. Instances
 * start by pointing at that shared map and take a private copy only when an extension attribute is
 * added. Generic writes look the info up by position, run its validator and then dispatch on the
 * index through the private switch, and the copy constructor uses the same index path to carry the
 * description over.
 */
package ru.miverex.s5.sysaddons.server.services.wscfg.impl.entities;

import javax.persistence.Access;
import javax.persistence.AccessType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Transient;

import ru.miverex.s5.common.annotations.AS5ObjectImpl;
import ru.miverex.s5.server.impl.instrument.IS5AttributeGetter$;
import ru.miverex.s5.server.impl.instrument.IS5AttributeInfo;
import ru.miverex.s5.server.impl.instrument.IS5AttributeSetter$;
import ru.miverex.s5.server.impl.instrument.S5AttributeInfo$;
import ru.miverex.s5.server.impl.instrument.S5SystemValidators$;
import ru.miverex.s5.server.impl.instrument.S5Transformed;
import ru.miverex.s5.server.services.objs.S5ObjectEntity;
import ru.miverex.s5.sysaddons.common.services.wscfg.IWcPerspective;
import ru.miverex.tslib.datavalue.EAtomicType;
import ru.miverex.tslib.datavalue.IDataType;
import ru.miverex.tslib.datavalue.impl.DvUtils;
import ru.miverex.tslib.error.TsIllegalArgumentRtException;
import ru.miverex.tslib.error.TsItemNotFoundRtException;
import ru.miverex.tslib.patterns.opset.IOptionSet;
import ru.miverex.tslib.patterns.opset.IOptionSetEdit;
import ru.miverex.tslib.patterns.opset.OptionSetUtils;
import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.collections.impl.StringMap;
import ru.miverex.tslib.utils.misc.StringUtils;

/**
 * Серверная сущность перспективы {@link IWcPerspective}.
 */
@AS5ObjectImpl
@Entity(name = "S5WcPerspectiveEntity")
@Access(AccessType.FIELD)
@S5Transformed(1510892601051L)
public class S5WcPerspectiveEntity
    extends S5ObjectEntity
    implements IWcPerspective, IS5AttributeGetter$, IS5AttributeSetter$ {

  /**
   * Value returned by id$(); it is the same number given to the S5Transformed annotation on the
   * class.
   */
  private static final transient long staticAttributesId$;
  private static final transient StringMap staticAttributesMap$;

  /**
   * Returned by getOwnerIndex$(). The value 4 equals the index of description, the only attribute
   * whose field is declared in this class.
   */
  private static transient int staticOwnerStartIndex$;
  /**
   * These per-instance views are transient, so an instance restored by Java serialization has them
   * null because field initializers do not run then; every accessor below re-points them at the
   * shared static map before using them.
   */
  private transient StringMap              attributesMap$  = staticAttributesMap$;
  private transient IList                  attributesList$ = staticAttributesMap$.values();
  /**
   * Set once the instance has replaced the shared map with its own copy, so later extensions add
   * to that copy instead of copying again.
   */
  private transient boolean                extAttributesAdded$;

  @Transient
  private static final long serialVersionUID = 157157L;

  /**
   * The constructors and setDescription keep this non-null by mapping null to the empty string,
   * but setAttributeValue$description stores whatever String it is given.
   */
  @Column(name = "description")
  private String description;

  static {
    staticAttributesId$ = 1510892601051L;
    staticAttributesMap$ = new StringMap();
    // setAttributeValue$ and setAttributesValues$ fetch infos by list position, so the order of
    // the puts below is kept in step with the index passed to each info, from 0 to 4.
    staticOwnerStartIndex$ = 4;
    // Описания системных атрибутов: опции типа передаются валидатору, описанию атрибута - пустой набор опций
    IOptionSetEdit objIdOptions, stridOptions, visNameOptions, classIdOptions, descriptionOptions;
    IOptionSetEdit objIdInfoOptions, stridInfoOptions, visNameInfoOptions, classIdInfoOptions, descriptionInfoOptions;
    IDataType objIdType, stridType, visNameType, classIdType, descriptionType;
    S5SystemValidators$ objIdValidator, stridValidator, visNameValidator, classIdValidator, descriptionValidator;
    S5AttributeInfo$ objIdInfo, stridInfo, visNameInfo, classIdInfo, descriptionInfo;

    objIdOptions = OptionSetUtils.createOpSet();
    // The same option set drives both the data type and the validator, while the attribute info
    // receives a separate empty option set.
    objIdOptions.setStr("ts.NullAllowed", "false");

    objIdType = DvUtils.dt(EAtomicType.findById("Integer"), objIdOptions);

    objIdInfoOptions = OptionSetUtils.createOpSet();
    objIdValidator = new S5SystemValidators$("java.lang.Long", objIdOptions);
    objIdInfo = new S5AttributeInfo$("objId", "ATTR_D_OBJID", "ATTR_N_OBJID", objIdType, objIdInfoOptions,
        "java.lang.Long", 0, objIdValidator);
    staticAttributesMap$.put("objId", objIdInfo);

    stridOptions = OptionSetUtils.createOpSet();
    stridOptions.setStr("ts.NullAllowed", "false");

    stridType = DvUtils.dt(EAtomicType.findById("String"), stridOptions);

    stridInfoOptions = OptionSetUtils.createOpSet();
    stridValidator = new S5SystemValidators$("java.lang.String", stridOptions);
    stridInfo = new S5AttributeInfo$("strid", "ATTR_D_STRID", "ATTR_N_STRID", stridType, stridInfoOptions,
        "java.lang.String", 1, stridValidator);
    staticAttributesMap$.put("strid", stridInfo);

    visNameOptions = OptionSetUtils.createOpSet();
    visNameOptions.setStr("ts.NullAllowed", "false");
    // visName is the only attribute given a default value option in addition to the non-null
    // option.
    visNameOptions.setStr("ts.DefaultValue", "\"\"");

    visNameType = DvUtils.dt(EAtomicType.findById("String"), visNameOptions);

    visNameInfoOptions = OptionSetUtils.createOpSet();
    visNameValidator = new S5SystemValidators$("java.lang.String", visNameOptions);
    visNameInfo = new S5AttributeInfo$("visName", "ATTR_D_VISNAME", "ATTR_N_VISNAME", visNameType,
        visNameInfoOptions, "java.lang.String", 2, visNameValidator);
    staticAttributesMap$.put("visName", visNameInfo);

    classIdOptions = OptionSetUtils.createOpSet();
    classIdOptions.setStr("ts.NullAllowed", "false");

    classIdType = DvUtils.dt(EAtomicType.findById("String"), classIdOptions);

    classIdInfoOptions = OptionSetUtils.createOpSet();
    classIdValidator = new S5SystemValidators$("java.lang.String", classIdOptions);
    classIdInfo = new S5AttributeInfo$("classId", "ATTR_D_CLASSID", "ATTR_N_CLASSID", classIdType,
        classIdInfoOptions, "java.lang.String", 3, classIdValidator);
    staticAttributesMap$.put("classId", classIdInfo);

    // description gets no options at all, so unlike the other four attributes it carries no
    // NullAllowed=false setting.
    descriptionOptions = OptionSetUtils.createOpSet();

    descriptionType = DvUtils.dt(EAtomicType.findById("String"), descriptionOptions);

    descriptionInfoOptions = OptionSetUtils.createOpSet();
    descriptionValidator = new S5SystemValidators$("java.lang.String", descriptionOptions);
    // Here the second and third arguments are literal display text, where the other four
    // attributes pass identifier strings.
    descriptionInfo = new S5AttributeInfo$("description",
        "Описание перспективы, его предназначения и/или содержания", "Описание", descriptionType,
        descriptionInfoOptions, "java.lang.String", 4, descriptionValidator);
    staticAttributesMap$.put("description", descriptionInfo);
  }

  /**
   * Конструктор копирования.
   *
   * @param aSource S5WcPerspectiveEntity - исходная сущность
   */
  public S5WcPerspectiveEntity(S5WcPerspectiveEntity aSource) {
    // The super call handles the inherited state; the description is first reset and then
    // overwritten from aSource by setAttributesValues$, which copies only index 4.
    super(aSource);
    description = StringUtils.EMPTY_STRING;
    setAttributesValues$(aSource);
  }

  /**
   * Конструктор по умолчанию.
   */
  public S5WcPerspectiveEntity() {
    description = StringUtils.EMPTY_STRING;
  }

  /**
   * Возвращает описание.
   *
   * @return String - описание
   */
  public String getDescription() {
    return description;
  }

  /**
   * Устанавливает описание.
   *
   * @param aDescription String - описание
   */
  public void setDescription(String aDescription) {
    // A null argument becomes the empty string, so getDescription() and description() do not
    // return null after this setter.
    description = aDescription == null ? StringUtils.EMPTY_STRING : aDescription;
  }

  @Override
  public String id() {
    // The perspective identifier is the object's strid, and the name shown below is its visName.
    return strid();
  }

  @Override
  public String nmName() {
    return visName();
  }

  @Override
  public String description() {
    return getDescription();
  }

  // ----------------------------------------------------------------------------------------------------
  //
  // IS5AttributeGetter$, IS5AttributeSetter$ и вспомогательные internal методы
  //
  // ----------------------------------------------------------------------------------------------------
  /**
   * Возвращает значение атрибута description.
   *
   * @return Object - значение атрибута
   */
  protected Object getAttributeValue$description() {
    return description;
  }

  /**
   * Устанавливает значение атрибута description.
   *
   * @param aValue Object - значение атрибута
   */
  protected void setAttributeValue$description(Object aValue) {
    description = (String) aValue;
  }

  @Override
  public Object getAttributeValue$(int aIndex) {
    // Indexes 0 to 4 map to fixed accessors. In the default branch, an index below the list size
    // can only be an extension attribute, for example index 5 after one extension, and it gets the
    // non-system message. An index at or past the size, such as 7 with six attributes, gets the
    // out-of-range message. A negative index is also below the size and takes the first message.
    Object retValue;
    switch (aIndex) {
      case 0:
        retValue = getAttributeValue$objId();
        break;
      case 1:
        retValue = getAttributeValue$strid();
        break;
      case 2:
        retValue = getAttributeValue$visName();
        break;
      case 3:
        retValue = getAttributeValue$classId();
        break;
      case 4:
        retValue = getAttributeValue$description();
        break;
      default:
        if (attributesList$ == null) {
          attributesMap$ = staticAttributesMap$;
          attributesList$ = attributesMap$.values();
        }
        if (aIndex < attributesList$.size()) {
          throw new TsIllegalArgumentRtException("Попытка запросить значение несистемного атрибута. class = " + //$NON-NLS-1$
              getClass().getName() + ", aIndex = " + aIndex, null); //$NON-NLS-1$
        }
        throw new TsIllegalArgumentRtException("Индекс выходит за границы набора атрибутов. class = " + //$NON-NLS-1$
            getClass().getName() + ", aIndex = " + aIndex, null); //$NON-NLS-1$
    }
    return retValue;
  }

  // Установка значения внутренней переменной, соответствующей
  // системному атрибуту по его индексу.
  private void setAttributeValue$$(int aIndex, Object aAttrValue) {
    // Performs no validation itself; setAttributeValue$ validates before calling it, and
    // setAttributesValues$ passes values read from another entity of the same class.
    switch (aIndex) {
      case 0:
        setAttributeValue$objId(aAttrValue);
        break;
      case 1:
        setAttributeValue$strid(aAttrValue);
        break;
      case 2:
        setAttributeValue$visName(aAttrValue);
        break;
      case 3:
        setAttributeValue$classId(aAttrValue);
        break;
      case 4:
        setAttributeValue$description(aAttrValue);
        break;
      default:
        if (attributesList$ == null) {
          attributesMap$ = staticAttributesMap$;
          attributesList$ = attributesMap$.values();
        }
        if (aIndex < attributesList$.size()) {
          throw new TsIllegalArgumentRtException("Попытка установить значение несистемного атрибута. class = " + //$NON-NLS-1$
              getClass().getName() + ", aIndex = " + aIndex, null); //$NON-NLS-1$
        }
        throw new TsIllegalArgumentRtException("Индекс выходит за границы набора атрибутов. class = " + //$NON-NLS-1$
            getClass().getName() + ", aIndex = " + aIndex, null); //$NON-NLS-1$
    }
  }

  @Override
  public long id$() {
    return staticAttributesId$;
  }

  @Override
  public int getOwnerIndex$() {
    return staticOwnerStartIndex$;
  }

  @Override
  public IList getAttributesInfoes$() {
    if (attributesMap$ == null) {
      attributesMap$ = staticAttributesMap$;
      attributesList$ = attributesMap$.values();
    }
    return attributesList$;
  }

  @Override
  public IS5AttributeInfo getAttributeInfo$(String aId) {
    if (attributesMap$ == null) {
      attributesMap$ = staticAttributesMap$;
      attributesList$ = attributesMap$.values();
    }
    // findByKey yields null for an unknown id, and that null becomes an exception here;
    // findAttributeInfo$ below returns the null instead.
    IS5AttributeInfo retValue = (IS5AttributeInfo) attributesMap$.findByKey(aId);
    if (retValue == null) {
      throw new TsItemNotFoundRtException("Попытка получить описание несуществующего атрибута. class = " + getClass()//$NON-NLS-1$
          .getName() + ", attrId = '" + aId + "'", null); //$NON-NLS-1$ //$NON-NLS-2$
    }
    return retValue;
  }

  @Override
  public IS5AttributeInfo findAttributeInfo$(final String aId) {
    if (attributesMap$ == null) {
      attributesMap$ = staticAttributesMap$;
      attributesList$ = attributesMap$.values();
    }
    return (IS5AttributeInfo) attributesMap$.findByKey(aId);
  }

  @Override
  public void setAttributeValue$(final int aAttrIndex, final Object aAttrValue) {
    if (attributesList$ == null) {
      attributesMap$ = staticAttributesMap$;
      attributesList$ = attributesMap$.values();
    }
    // The position selects the info, and the info's own index then selects the field. Only system
    // attributes are accepted: the validator runs first and may reject the value before any field
    // changes.
    final IS5AttributeInfo attrInfo = (IS5AttributeInfo) attributesList$.get(aAttrIndex);
    if (attrInfo.isSystem()) {
      attrInfo.getSystemAttributeValidators().validate(attrInfo, aAttrValue);
      setAttributeValue$$(attrInfo.index(), aAttrValue);
      return;
    }
    throw new TsIllegalArgumentRtException("Попытка установить значение несистемного атрибута. class = " + //$NON-NLS-1$
        getClass().getName() + ", aAttrIndex = " + aAttrIndex, null); //$NON-NLS-1$
  }

  @Override
  public void addExtensionAttribute$(final String aNewAttrId, final EAtomicType aNewAttrType) {
    if (attributesMap$ == null) {
      attributesMap$ = staticAttributesMap$;
      attributesList$ = attributesMap$.values();
    }
    // An id that already exists is ignored, even when aNewAttrType differs from the type already
    // registered.
    IS5AttributeInfo foundAttrInfo = findAttributeInfo$(aNewAttrId);
    if (foundAttrInfo != null) {
      return;
    }
    // Первое расширение: собственная копия карты, чтобы не менять общую статическую
    if (!extAttributesAdded$) {
      // The copy keeps the static map shared by all instances unchanged, so an extension added to
      // one entity is not visible to others.
      attributesMap$ = new StringMap(staticAttributesMap$);
      attributesList$ = attributesMap$.values();
      extAttributesAdded$ = true;
    }
    // The new index is the current count, so the first extension on a fresh entity gets index 5,
    // the next one 6.
    int index = attributesList$.size();
    IDataType attrType = DvUtils.dt(aNewAttrType, OptionSetUtils.createOpSet());
    // Extension infos use the id for all three text fields, an empty type option set and
    // IOptionSet.NULL, and are built without a validator.
    S5AttributeInfo$ attrInfo = new S5AttributeInfo$(aNewAttrId, aNewAttrId, aNewAttrId, attrType,
        IOptionSet.NULL, index);
    attributesMap$.put(aNewAttrId, attrInfo);
  }

  private void setAttributesValues$(S5WcPerspectiveEntity aData) {
    if (attributesMap$ == null) {
      attributesMap$ = staticAttributesMap$;
      attributesList$ = attributesMap$.values();
    }
    // Because size equals the start value, the loop runs once, for index 4 (description); objId,
    // strid, visName and classId are not touched here.
    int size = 4;
    for (int index = 4; index <= size; index++) {
      IS5AttributeInfo attrInfo = (IS5AttributeInfo) attributesList$.get(index);
      if (attrInfo.isSystem()) {
        Object value = aData.getAttributeValue$(index);
        this.setAttributeValue$$(index, value);
      }
    }
  }

}
