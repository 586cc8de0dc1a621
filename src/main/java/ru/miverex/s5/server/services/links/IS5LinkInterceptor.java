package ru.miverex.s5.server.services.links;

import javax.ejb.Local;

import ru.miverex.s5.common.sysdescr.IClassInfo;
import ru.miverex.tslib.utils.collections.ILongList;
import ru.miverex.tslib.utils.collections.IStringMap;

/**
 * Интерсептор, срабатывающий вокруг обновления связей объекта.
 *
 */
@Local
public interface IS5LinkInterceptor {

  /**
   * Вызывается перед сохранением связей объекта.
   *
   * @param aObjId long: идентификатор объекта, к которому относятся связи
   * @param aClassInfo {@link IClassInfo} - класс редактируемого объекта
   * @param aLinks IStringMap&lt;ILongList&gt; - список редактируемых связей. Ключ - linkId
   */
  void beforeLink( long aObjId, IClassInfo aClassInfo, IStringMap<ILongList> aLinks );

  /**
   * Вызывается после сохранения связей объекта.
   *
   * @param aObjId long: идентификатор объекта, к которому относятся связи
   * @param aClassInfo {@link IClassInfo} - класс редактируемого объекта
   * @param aLinks IStringMap&lt;ILongList&gt; - список редактируемых связей. Ключ - linkId
   */
  void afterLink( long aObjId, IClassInfo aClassInfo, IStringMap<ILongList> aLinks );
}
