package ru.miverex.s5.common.services.events.impl;

import java.io.Serializable;

import ru.miverex.s5.common.services.events.INeededEventsDef;
import ru.miverex.tslib.utils.collections.ILongList;
import ru.miverex.tslib.utils.collections.IStringList;
import ru.miverex.tslib.utils.collections.impl.LongArrayList;
import ru.miverex.tslib.utils.collections.impl.StringArrayList;

/**
 * Стандартная реализация описателя требуемых событий {@link INeededEventsDef}.
 * <p>
 * Иммутабельный класс, в конструкторе переданные коллекции копируются.
 */
public class S5NeededEventsDef
    implements INeededEventsDef, Serializable {

  private static final long serialVersionUID = 157157L;

  /**
   * {@link #classId()}.
   */
  private final String classId;

  /**
   * {@link #objIds()}.
   */
  private final ILongList objIds;

  /**
   * {@link #eventIds()}.
   */
  private final IStringList eventIds;

  /**
   * Создает описатель со всеми заданными значениеми полей.
   * <p>
   * Поданные коллекции <b>копируются, а не ссылаются</b>.
   *
   * @param aClassId String - класс объекта, для которых требуются события
   * @param aObjIds {@link ILongList}&lt;{@link Long}&gt;, - список идентификаторов объектов или пустой список
   * @param aEventIds {@link IStringList}&lt;{@link String}&gt; - список идентификаторов событий или пустой список
   */
  public S5NeededEventsDef( String aClassId, ILongList aObjIds, IStringList aEventIds ) {
    // classId is not checked; S5EventUtils matches it against the event's class and its ancestors.
    classId = aClassId;
    // Both lists are copied, so the caller may reuse or change its own lists afterwards. Empty
    // lists mean any object or any event id.
    objIds = new LongArrayList( aObjIds );
    eventIds = new StringArrayList( aEventIds );
  }

  // ------------------------------------------------------------------------------------
  // INeededEventsDef
  //
  @Override
  public String classId() {
    return classId;
  }

  @Override
  public ILongList objIds() {
    return objIds;
  }

  @Override
  public IStringList eventIds() {
    return eventIds;
  }

}
