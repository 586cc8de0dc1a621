package ru.miverex.s5.common.sysdescr.impl;

import ru.miverex.s5.common.sysdescr.ICmdInfo;
import ru.miverex.tslib.datavalue.misc.INamedDataType;
import ru.miverex.tslib.error.ErrorUtils;
import ru.miverex.tslib.patterns.opset.IOptionSet;
import ru.miverex.tslib.strids.stridable.IStridablesList;
import ru.miverex.tslib.strids.stridable.IStridablesListEdit;
import ru.miverex.tslib.strids.stridable.impl.StridablesList;

/**
 * Описание команды.
 * <p>
 *
 */
public class CmdInfo
    extends SysdescrInfoBase
    implements ICmdInfo {

  private static final long             serialVersionUID = 157157L;

  /**
   * Filled once by a constructor. argInfoes hands out this same list, typed as read-only.
   */
  private final IStridablesListEdit<INamedDataType> args             = new StridablesList<>();

  /**
   * Конструктор.
   *
   * @param aId - идентификатор описываемого элемента системного описания
   * @param aDescription - человекочитаемое описание описываемого элемента системного описания
   * @param aName - человекочитаемое имя описываемого элемента системного описания
   * @param aExtraParams {@link IOptionSet} - набор специфических параметров
   * @param aArgs {@link IStridablesList}&lt;{@link INamedDataType}&gt; - список аргументов команды
   * @throws TsNullArgumentRtException любой аргумент = null
   */
  public CmdInfo( String aId, String aDescription, String aName, IOptionSet aExtraParams,
      IStridablesList<INamedDataType> aArgs ) {
    super( aId, aDescription, aName, false, aExtraParams );
    args.addAll( aArgs );
  }

  /**
   * Конструктор.
   *
   * @param aId - идентификатор описываемого элемента системного описания
   * @param aDescription - человекочитаемое описание описываемого элемента системного описания
   * @param aName - человекочитаемое имя описываемого элемента системного описания
   * @param aExtraParams {@link IOptionSet} - набор специфических параметров
   * @param aArgs {@link INamedDataType}[] - массив аргументов команды
   * @throws TsNullArgumentRtException любой аргумент = null
   */
  public CmdInfo( String aId, String aDescription, String aName, IOptionSet aExtraParams, INamedDataType... aArgs ) {
    super( aId, aDescription, aName, false, aExtraParams );
    // The varargs array is checked before any argument is added. The list-taking constructor makes
    // no such call.
    ErrorUtils.checkArrayArg( aArgs );
    args.addAll( aArgs );
  }

  // ------------------------------------------------------------------------------------
  // Методы интерфейса ICmdInfo
  //

  @Override
  public IStridablesList<INamedDataType> argInfoes() {
    return args;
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
    // Only CmdInfo and its subclasses can compare equal, so other ICmdInfo implementations never
    // do. Equality uses the id and the argument list.
    if( aObj instanceof CmdInfo ) {
      CmdInfo obj = (CmdInfo)aObj;
      if( id().equals( obj.id() ) && args.equals( obj.args ) ) {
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
    // Computes id hash + 31 + argument-list hash. For example, 100 and 7 give 138.
    result = id().hashCode() + prime * result + args.hashCode();
    return result;
  }

}
