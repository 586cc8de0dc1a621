package ru.miverex.s5.sysaddons.common.services.wscfg;

import ru.miverex.s5.common.annotations.AS5Attribute;
import ru.miverex.s5.common.annotations.AS5Class;
import ru.miverex.s5.common.bsobj.IBsObject;
import ru.miverex.tslib.datavalue.EAtomicType;
import ru.miverex.tslib.strids.stridable.INameable;
import ru.miverex.tslib.utils.annotations.ADataType;
import ru.miverex.tslib.utils.annotations.ANameable;

/**
 * Действие
 */
@AS5Class( nm = @ANameable( //
    id = IWcAction.CLASS_ID, //
    nmName = "Действие", //
    description = "Информация о действий в пользовательском интерфейсе АРМ системы" //
) //
)
public interface IWcAction
    extends INameable, IBsObject {

  /**
   * Идентификатор класса
   */
  String CLASS_ID = "s5.sysaddons.wscfg.action";

  /**
   * Идентификатор атрибута
   */
  @AS5Attribute( nm = @ANameable( //
      id = IWcAction.ATTR_ID_DESCTIPTION, //
      nmName = "Описание", //
      description = "Описание действий, его предназначения и/или использования" //
  ), type = @ADataType( atomicType = EAtomicType.STRING ) )
  String ATTR_ID_DESCTIPTION = "description";
}
