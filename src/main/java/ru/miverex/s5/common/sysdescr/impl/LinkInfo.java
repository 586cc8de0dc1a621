package ru.miverex.s5.common.sysdescr.impl;

import ru.miverex.s5.common.sysdescr.ILinkInfo;
import ru.miverex.tslib.error.ErrorUtils;
import ru.miverex.tslib.error.TsIllegalArgumentRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.patterns.opset.IOptionSet;
import ru.miverex.tslib.utils.collections.IStringList;
import ru.miverex.tslib.utils.collections.impl.StringArrayList;

/**
 * Реализация "информации о связи".
 */
public final class LinkInfo
    extends SysdescrInfoBase
    implements ILinkInfo {

  private static final long    serialVersionUID = 157_157L;

  private final boolean        systemFlag;
  private final boolean        historical;
  private final int            maxCount;
  private final boolean        exactCount;
  private final IStringList classIds;

  /**
   * Создает экземпляр информации {@link ILinkInfo} с переданными параметрами.
   *
   * @param aId String - идентификатор связи
   * @param aDescription String - описание связи
   * @param aName String - имя связи
   * @param aIsSystem boolean - признак системной связи. true - связь является системной, false иначе
   * @param aHistorical boolean - признак историзированности связи
   * @param aMaxCount int - максимально возможное количество объектов, хранимых в связи
   * @param aExactCount boolean - флаг точного количества объектов связи
   * @param aExtraParams {@link IOptionSet} - набор дополнительных параметров связи
   * @param aClassIds {@link IStringList} - список идентификаторов классов объектов, которые можно хранить, используя эту
   *          связь. Если список пуст, значит на связь не наложено ограничение на классы хранимых объектов.
   * @throws TsNullArgumentRtException аргумент = null
   * @throws TsIllegalArgumentRtException aMaxCount < 0
   * @throws TsIllegalArgumentRtException aMaxCount = 0 при aExactCount = true
   */
  public LinkInfo( String aId, String aDescription, String aName, boolean aIsSystem, boolean aHistorical,
      int aMaxCount, boolean aExactCount, IOptionSet aExtraParams, IStringList aClassIds ) {
    // Passes false for aAllowIdPath, so a link id is never accepted as a path. The base class
    // takes its own copy of aExtraParams.
    super( aId, aDescription, aName, false, aExtraParams );
    // The int is boxed as Long only to fill the %d placeholder. A negative count is rejected
    // before any field is set.
    TsIllegalArgumentRtException.checkTrue( aMaxCount < 0,
        "Максимальное кол-во связанных объектов не может быть < 0. maxCount = %d.", Long.valueOf( aMaxCount ) );
    // A count of zero is accepted only when exactCount is false. An exact count of zero objects is
    // refused.
    TsIllegalArgumentRtException.checkTrue( aMaxCount == 0 && aExactCount,
        "Не указано точное количество объектов для связи. maxCount = 0" );
    // The list is null-checked after the count checks, so a bad count is reported first even when
    // the list is also null.
    TsNullArgumentRtException.checkNull( aClassIds );
    systemFlag = aIsSystem;
    historical = aHistorical;
    maxCount = aMaxCount;
    exactCount = aExactCount;
    // The class ids are held in a new StringArrayList built from the argument. An empty list means
    // the link puts no limit on object classes.
    classIds = new StringArrayList( aClassIds );
  }

  /**
   * Создает экземпляр информации {@link ILinkInfo} с переданными параметрами.
   *
   * @param aId String - идентификатор связи
   * @param aDescription String - описание связи
   * @param aName String - имя связи
   * @param aIsSystem boolean - признак системной связи. true - связь является системной, false иначе
   * @param aHistorical boolean - признак историзированности связи
   * @param aMaxCount int - максимально возможное количество объектов, хранимых в связи
   * @param aExactCount boolean - флаг точного количества объектов связи
   * @param aExtraParams {@link IOptionSet} - набор дополнительных параметров связи
   * @param aClassIds String[] - массив идентификаторов классов объектов, которые можно хранить, используя эту связь.
   *          Если массив пуст, значит на связь не наложено ограничение на классы хранимых объектов.
   * @throws TsNullArgumentRtException любой аргумент = null
   * @throws TsIllegalArgumentRtException aMaxCount < 0
   * @throws TsIllegalArgumentRtException aMaxCount = 0 при aExactCount = true
   */
  public LinkInfo( String aId, String aDescription, String aName, boolean aIsSystem, boolean aHistorical,
      int aMaxCount, boolean aExactCount, IOptionSet aExtraParams, String... aClassIds ) {
    super( aId, aDescription, aName, false, aExtraParams );
    TsIllegalArgumentRtException.checkTrue( aMaxCount < 0,
        "Максимальное кол-во связанных объектов не может быть < 0. maxCount = %d.", Long.valueOf( aMaxCount ) );
    TsIllegalArgumentRtException.checkTrue( aMaxCount == 0 && aExactCount,
        "Не указано точное количество объектов для связи. maxCount = 0" );
    // This validates the varargs array itself. Passing no ids gives an empty array, which means no
    // class limit.
    ErrorUtils.checkArrayArg( aClassIds );
    systemFlag = aIsSystem;
    historical = aHistorical;
    maxCount = aMaxCount;
    exactCount = aExactCount;
    classIds = new StringArrayList( aClassIds );
  }

  // ------------------------------------------------------------------------------------
  // Реализация ILinkInfo
  //
  @Override
  public boolean isSystem() {
    return systemFlag;
  }

  @Override
  public boolean isHistorical() {
    return historical;
  }

  @Override
  public int maxCount() {
    return maxCount;
  }

  @Override
  public boolean isExactCount() {
    return exactCount;
  }

  @Override
  public IStringList classIds() {
    // Returns the held list object itself on every call. It is exposed only through IStringList.
    return classIds;
  }

  // ------------------------------------------------------------------------------------
  // Переопределение Object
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
    // Base state (id, name, description, extra params) is compared before any link field.
    if( !super.equals( aObj ) ) {
      return false;
    }
    // Needed before the cast below, since passing the base comparison does not prove the object is
    // a LinkInfo.
    if( !(aObj instanceof LinkInfo) ) {
      return false;
    }
    LinkInfo obj = (LinkInfo)aObj;
    if( systemFlag != obj.systemFlag ) {
      return false;
    }
    if( historical != obj.historical ) {
      return false;
    }
    if( maxCount != obj.maxCount ) {
      return false;
    }
    if( exactCount != obj.exactCount ) {
      return false;
    }
    if( !classIds.equals( obj.classIds ) ) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Only classIds feeds the hash. This stays consistent with equals, because equal links always
    // have equal classIds. Links that share a class list collide, e.g. every link with an empty
    // list gets 31 + the empty list's hash.
    int result = 1;
    result = 31 * result + classIds.hashCode();
    return result;
  }

}
