/*
 * Declares the business-object class for a view (zone) in the workstation user interface: a
 * nameable object with one string description attribute. Annotations bind the class id and the
 * attribute to the object model.
 */
package ru.miverex.s5.sysaddons.common.services.wscfg;

import ru.miverex.s5.common.annotations.AS5Attribute;
import ru.miverex.s5.common.annotations.AS5Class;
import ru.miverex.s5.common.bsobj.IBsObject;
import ru.miverex.tslib.datavalue.EAtomicType;
import ru.miverex.tslib.strids.stridable.INameable;
import ru.miverex.tslib.utils.annotations.ADataType;
import ru.miverex.tslib.utils.annotations.ANameable;

/**
 * Информация о вью (зоне) в пользовательском интерфейсе АРМ системы.
 */
@AS5Class ( nm = @ANameable ( id = IWcView.CLASS_ID, description = "Информация о вью (зоне) в пользовательском интерфейсе АРМ системы", nmName = "Вью (зона)" ) )
public interface IWcView
    extends INameable, IBsObject {

  // The configuration helper also uses this id to list every view object when it creates a
  // configuration.
  String CLASS_ID = "s5.sysaddons.wscfg.view";

  /**
   * Описание вью (зоны), его предназначения и/или содержания: {@link EAtomicType#STRING}
   */
  @AS5Attribute ( nm = @ANameable ( id = "description", description = "Описание вью (зоны), его предназначения и/или содержания", nmName = "Описание" ), type = @ADataType ( atomicType = EAtomicType.STRING ) )
  String ATTR_ID_DESCTIPTION = "description";

}
