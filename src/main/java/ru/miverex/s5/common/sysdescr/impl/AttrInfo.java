package ru.miverex.s5.common.sysdescr.impl;

import ru.miverex.s5.common.sysdescr.IAttrInfo;
import ru.miverex.tslib.datavalue.IDataType;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.patterns.opset.IOptionSet;

/**
 * Реализация интерфейса {@link IAttrInfo}.
 * <p>
 *
 */
public final class AttrInfo
    extends SysdescrInfoBase
    implements IAttrInfo {

  private static final long serialVersionUID = 157157L;

  private final boolean     isSystem;
  private final IDataType   dataType;

  /**
   * Конструктор.
   *
   * @param aId - идентификатор описываемого элемента системного описания
   * @param aDescription - человекочитаемое описание описываемого элемента системного описания
   * @param aName - человекочитаемое имя описываемого элемента системного описания
   * @param aIsSystem - признак системного атрибута
   * @param aDataType {@link IDataType} - тип значений атрибута
   * @param aExtraParams {@link IOptionSet} - набор специфических параметров
   * @throws TsNullArgumentRtException любой аргумент = null
   */
  public AttrInfo( String aId, String aDescription, String aName, boolean aIsSystem, IDataType aDataType,
      IOptionSet aExtraParams ) {
    super( aId, aDescription, aName, false, aExtraParams );
    isSystem = aIsSystem;
    // A null data type is rejected only after the base constructor has checked its own arguments.
    dataType = TsNullArgumentRtException.checkNull( aDataType );
  }

  // ------------------------------------------------------------------------------------
  // Методы интерфейса IAttrInfo
  //

  @Override
  public boolean isSystem() {
    return isSystem;
  }

  @Override
  public IDataType dataType() {
    return dataType;
  }

  // ------------------------------------------------------------------------------------
  // Object
  //

  @Override
  public String toString() {
    return getClass().getSimpleName() + ": " + id();
  }

  @Override
  public boolean equals( Object aObj ) {
    if( aObj == this ) {
      return true;
    }
    // Any IAttrInfo implementation qualifies. Equality rests on id and data type alone, so
    // isSystem, name and description are not compared.
    if( aObj instanceof IAttrInfo ) {
      IAttrInfo obj = (IAttrInfo)aObj;
      if( id().equals( obj.id() ) && dataType.equals( obj.dataType() ) ) {
        return true;
      }
      return false;
    }
    return false;
  }

  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    // Uses the same two fields as equals and gives idHash + 31 + typeHash. For example, 100 and 7
    // give 138.
    result = id().hashCode() + prime * result + dataType.hashCode();
    return result;
  }

}
