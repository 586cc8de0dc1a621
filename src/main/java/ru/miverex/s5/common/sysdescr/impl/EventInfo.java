package ru.miverex.s5.common.sysdescr.impl;

import ru.miverex.s5.common.sysdescr.IEventInfo;
import ru.miverex.tslib.datavalue.misc.INamedDataType;
import ru.miverex.tslib.error.ErrorUtils;
import ru.miverex.tslib.patterns.opset.IOptionSet;
import ru.miverex.tslib.strids.stridable.IStridablesList;
import ru.miverex.tslib.strids.stridable.IStridablesListEdit;
import ru.miverex.tslib.strids.stridable.impl.StridablesList;

/**
 * Описание события.
 * <p>
 *
 */
public class EventInfo
    extends SysdescrInfoBase
    implements IEventInfo {

  private static final long             serialVersionUID = 157157L;

  private final boolean                 isHistEvent;
  /**
   * Filled once by a constructor. paramInfoes returns this same list, typed as read-only.
   */
  private final IStridablesListEdit<INamedDataType> params           = new StridablesList<>();

  /**
   * Конструктор.
   *
   * @param aId - идентификатор описываемого элемента системного описания
   * @param aDescription - человекочитаемое описание описываемого элемента системного описания
   * @param aName - человекочитаемое имя описываемого элемента системного описания
   * @param aIsHistEvent boolean - признак исторического события
   * @param aExtraParams {@link IOptionSet} - набор специфических параметров
   * @param aParams {@link IStridablesList}&lt;{@link INamedDataType}&gt; - параметры события
   * @throws TsNullArgumentRtException любой аргумент = null
   */
  public EventInfo( String aId, String aDescription, String aName, boolean aIsHistEvent, IOptionSet aExtraParams,
      IStridablesList<INamedDataType> aParams ) {
    super( aId, aDescription, aName, false, aExtraParams );
    isHistEvent = aIsHistEvent;
    params.addAll( aParams );
  }

  /**
   * Конструктор.
   *
   * @param aId - идентификатор описываемого элемента системного описания
   * @param aDescription - человекочитаемое описание описываемого элемента системного описания
   * @param aName - человекочитаемое имя описываемого элемента системного описания
   * @param aIsHistEvent boolean - признак исторического события
   * @param aExtraParams {@link IOptionSet} - набор специфических параметров
   * @param aParams {@link INamedDataType}[] - параметры события
   * @throws TsNullArgumentRtException любой аргумент = null
   */
  public EventInfo( String aId, String aDescription, String aName, boolean aIsHistEvent, IOptionSet aExtraParams,
      INamedDataType... aParams ) {
    super( aId, aDescription, aName, false, aExtraParams );
    // The varargs array is checked before the flag is set or any parameter is added.
    ErrorUtils.checkArrayArg( aParams );
    isHistEvent = aIsHistEvent;
    params.addAll( aParams );
  }

  // ------------------------------------------------------------------------------------
  // Методы интерфейса IEventInfo
  //

  @Override
  public IStridablesList<INamedDataType> paramInfoes() {
    return params;
  }

  @Override
  public boolean isHistEvent() {
    return isHistEvent;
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
    // Only EventInfo and its subclasses can be equal. The id, the parameter list and the history
    // flag must all match.
    if( aObj instanceof EventInfo ) {
      EventInfo obj = (EventInfo)aObj;
      if( id().equals( obj.id() ) && params.equals( obj.params ) && isHistEvent == obj.isHistEvent ) {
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
    // Computes id hash + 31 + parameter-list hash, then multiplies by 31 and adds 1 if the event
    // is historical. For example, 100 and 7 give 138, then 4279 if historical or 4278 if not.
    result = id().hashCode() + prime * result + params.hashCode();
    result = prime * result + (isHistEvent ? 1 : 0);
    return result;
  }

}
