package ru.miverex.s5.sysaddons.common.services.wscfg;

import ru.miverex.s5.common.annotations.AS5Attribute;
import ru.miverex.s5.common.annotations.AS5Class;
import ru.miverex.s5.common.bsobj.IBsObject;
import ru.miverex.tslib.datavalue.EAtomicType;
import ru.miverex.tslib.strids.stridable.INameable;
import ru.miverex.tslib.utils.annotations.ADataType;
import ru.miverex.tslib.utils.annotations.ANameable;

/**
 * Перспектива (проекция)
 */
@AS5Class( nm = @ANameable( //
    id = IWcPerspective.CLASS_ID, //
    nmName = "Перспектива", //
    description = "Информация о перспективе (проекции) в пользовательском интерфейсе АРМ системы" //
) //
)
public interface IWcPerspective
    extends INameable, IBsObject {

  /**
   * Идентификатор класса
   */
  String CLASS_ID = "s5.sysaddons.wscfg.perspective";

  /**
   * Идентификатор атрибута
   */
  @AS5Attribute( nm = @ANameable( //
      id = IWcPerspective.ATTR_ID_DESCTIPTION, //
      nmName = "Описание", //
      description = "Описание перспективы, его предназначения и/или содержания" //
  ), type = @ADataType( atomicType = EAtomicType.STRING ), isSystem = true )
  String ATTR_ID_DESCTIPTION = "description";
}
