package ru.miverex.s5.sysaddons.common.services.wscfg;

import ru.miverex.s5.common.annotations.AS5Attribute;
import ru.miverex.s5.common.annotations.AS5Class;
import ru.miverex.s5.common.annotations.AS5Link;
import ru.miverex.s5.common.bsobj.IBsObject;
import ru.miverex.tslib.datavalue.EAtomicType;
import ru.miverex.tslib.strids.stridable.INameable;
import ru.miverex.tslib.utils.annotations.ADataType;
import ru.miverex.tslib.utils.annotations.ANameable;

/**
 * Конфигурация АРМ
 */
@AS5Class( nm = @ANameable( //
    id = IWcConfig.CLASS_ID, //
    nmName = "Перспектива", //
    description = "Информация о перспективе (проекции) в пользовательском интерфейсе АРМ системы" //
) //
)
public interface IWcConfig
    extends IBsObject, INameable {

  /**
   * Идентификатор класса
   */
  String CLASS_ID = "s5.sysaddons.wscfg.wsconfig";

  /**
   * Идентификатор атрибута
   */
  @AS5Attribute( nm = @ANameable( //
      id = IWcConfig.ATTR_ID_DESCTIPTION, //
      nmName = "Описание", //
      description = "Описание конфигурации АРМа" //
  ), type = @ADataType( atomicType = EAtomicType.STRING ) )
  String ATTR_ID_DESCTIPTION = "description";

  /**
   * Идентификатор связи
   */
  @AS5Link( nm = @ANameable( //
      id = IWcConfig.LINK_ID_PERSPECTIVES, //
      nmName = "Перспективы", //
      description = "Список перспектив" //
  ), classIds = {
      IWcPerspective.CLASS_ID, //
  }, isExactCount = false, isHistorical = false, isSystem = false, maxCount = 0 )
  String LINK_ID_PERSPECTIVES = "perspectives";

  /**
   * Идентификатор связи
   */
  @AS5Link( nm = @ANameable( //
      id = IWcConfig.LINK_ID_VIEWS, //
      nmName = "Вью", //
      description = "Список вью (зон)" //
  ), classIds = {
      "s5.sysaddons.wscfg.view", //
  }, isExactCount = false, isHistorical = false, isSystem = false, maxCount = 0 )
  String LINK_ID_VIEWS = "views";

  /**
   * Идентификатор связи
   */
  @AS5Link( nm = @ANameable( //
      id = IWcConfig.LINK_ID_ACTIONS, //
      nmName = "Действия", //
      description = "Список действий" //
  ), classIds = {
      IWcAction.CLASS_ID, //
  }, isExactCount = false, isHistorical = false, isSystem = false, maxCount = 0 )
  String LINK_ID_ACTIONS = "actions";

  /**
   * Идентификатор связи
   */
  @AS5Link( nm = @ANameable( //
      id = IWcConfig.LINK_ID_USERS, //
      nmName = "Пользователи", //
      description = "Пользователи, для которых используется эта конфигурация" //
  ), classIds = {
      "s5.class.User", //
  }, isExactCount = false, isHistorical = false, isSystem = false, maxCount = 0 )
  String LINK_ID_USERS = "users";

}
