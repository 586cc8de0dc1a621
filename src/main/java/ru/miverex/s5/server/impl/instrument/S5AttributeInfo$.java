package ru.miverex.s5.server.impl.instrument;

import ru.miverex.s5.common.sysdescr.IAttrInfo;
import ru.miverex.tslib.datavalue.IDataType;
import ru.miverex.tslib.error.TsIllegalStateRtException;
import ru.miverex.tslib.error.TsInternalErrorRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.patterns.opset.IOptionSet;
import ru.miverex.tslib.patterns.opset.OptionSet;

/**
 * Реализация {@link IS5AttributeInfo}.
 *
 */
public class S5AttributeInfo$
    implements IS5AttributeInfo {

  private final String                  id;
  private final String                  description;
  private final String                  nmName;
  private final IDataType               type;
  private final boolean                 isSystem;
  private final IOptionSet              extraParams;
  private final Class<?>                mappedType;
  private final int                     index;
  private final IS5AttributeValidators  validators;

  /**
   * Конструктор.
   *
   * @param aId String - идентификатор атрибута
   * @param aDescr String - описание атрибута (может быть пустой строкой)
   * @param aName String - имя (отображаемое в пользовательском интерфейсе) атрибута (может быть пустой строкой)
   * @param aType {@link IDataType} - тип данных атрибута
   * @param aExtraParams {@link IOptionSet} - набор дополнительных свойств атрибута
   * @param aMappedTypeName String - полное имя типа аннотированного класса
   * @param aIndex int - позиция (индекс) атрибута
   * @param aValidators {@link IS5AttributeValidators} - валидаторы значений атрибута
   * @throws TsNullArgumentRtException аргумент = null
   * @throws TsInternalErrorRtException класс с именем aMappedTypeName не найден
   */
  public S5AttributeInfo$( String aId, String aDescr, String aName, IDataType aType, IOptionSet aExtraParams,
      String aMappedTypeName, int aIndex, IS5AttributeValidators aValidators ) {
    // The system constructor also requires description, name and validators. aMappedTypeName is
    // not part of this check and goes straight to Class.forName.
    TsNullArgumentRtException.checkNulls( aId, aDescr, aName, aType, aExtraParams, aValidators );
    id = aId;
    description = aDescr;
    nmName = aName;
    type = aType;
    // Only this constructor sets the flag. getSystemMappedType and getSystemAttributeValidators
    // work only for attributes built here.
    isSystem = true;
    extraParams = OptionSet.createCopy( aExtraParams );
    try {
      // The name is resolved with the class loader of this class. A missing class is rethrown as
      // TsInternalErrorRtException.
      this.mappedType = Class.forName( aMappedTypeName );
    }
    catch( ClassNotFoundException e ) {
      throw new TsInternalErrorRtException( e );
    }
    index = aIndex;
    validators = aValidators;
  }

  /**
   * Конструктор.
   *
   * @param aId String - идентификатор атрибута
   * @param aDescr String - описание атрибута (может быть пустой строкой)
   * @param aName String - имя (отображаемое в пользовательском интерфейсе) атрибута (может быть пустой строкой)
   * @param aType {@link IDataType} - тип данных атрибута
   * @param aExtraParams {@link IOptionSet} - набор дополнительных свойств атрибута
   * @param aIndex int - позиция (индекс) атрибута
   * @throws TsNullArgumentRtException аргумент = null
   */
  public S5AttributeInfo$( String aId, String aDescr, String aName, IDataType aType, IOptionSet aExtraParams,
      int aIndex ) {
    // Only id, type and extra parameters are checked here, so description and name may be null.
    TsNullArgumentRtException.checkNulls( aId, aType, aExtraParams );
    id = aId;
    description = aDescr;
    nmName = aName;
    type = aType;
    isSystem = false;
    extraParams = OptionSet.createCopy( aExtraParams );
    // Both system getters below throw TsIllegalStateRtException while these fields are null.
    mappedType = null;
    index = aIndex;
    validators = null;
  }

  @Override
  public String id() {
    return id;
  }

  @Override
  public String description() {
    return description;
  }

  @Override
  public String nmName() {
    return nmName;
  }

  // ------------------------------------------------------------------------------------
  // IAttrInfo
  //

  @Override
  public IDataType dataType() {
    return type;
  }

  @Override
  public boolean isSystem() {
    return isSystem;
  }

  @Override
  public IOptionSet extraParams() {
    return extraParams;
  }

  @Override
  public int index() {
    return index;
  }

  // ------------------------------------------------------------------------------------
  // IS5AttributeInfo
  //
  @Override
  public Class<?> getSystemMappedType() {
    // Non-null only for attributes built by the system constructor.
    if( mappedType == null ) {
      throw new TsIllegalStateRtException();
    }
    return mappedType;
  }

  @Override
  public IS5AttributeValidators getSystemAttributeValidators() {
    if( validators == null ) {
      throw new TsIllegalStateRtException();
    }
    return validators;
  }

  // ------------------------------------------------------------------------------------
  // Object
  //

  @Override
  public String toString() {
    return getClass().getSimpleName() + ": " + id(); //$NON-NLS-1$
  }

  @Override
  public boolean equals( Object aObj ) {
    if( aObj == this ) {
      return true;
    }
    // Equality uses only id and data type and accepts any IAttrInfo. Description, name, index and
    // the system flag are ignored.
    if( aObj instanceof IAttrInfo ) {
      IAttrInfo obj = (IAttrInfo)aObj;
      if( !id().equals( obj.id() ) || !type.equals( obj.dataType() ) ) {
        return false;
      }
      return true;
    }
    return false;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Uses the same two fields as equals, so equal objects hash alike. Since result starts at 1,
    // this is the id hash plus 31 plus the type hash.
    result = id().hashCode() + 31 * result + type.hashCode();
    return result;
  }
}
