package ru.miverex.s5.common.services.links;

import ru.miverex.tslib.utils.collections.ILongList;
import ru.miverex.tslib.utils.collections.IStringMap;

/**
 * Слушатель изменения состояния связей между объектами.
 */
public interface ILinkServiceListener {

  /**
   * Вызывается в случае, когда состояние связи одиного объекта с другими объектами изменилось.
   * <p>
   * Изменение состояния связи заключается в: <br>
   * 1. Добавлении связи с новыми объектами; <br>
   * 2. Удалении связи с несуществующими объектами; <br>
   * 3. Изменении состояния связи, при этом сами объекты, к которых ведет связь остаются неизменными
   *
   * @param aObjId long - идентификатор объекта (о котором оповещаем)
   * @param aChangedLinks {@link IStringMap} - Изменения всех связей объекта
   */
  public void onLinkChanged( long aObjId, IStringMap<ILongList> aChangedLinks );
}
