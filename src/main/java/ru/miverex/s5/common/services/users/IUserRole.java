package ru.miverex.s5.common.services.users;

import ru.miverex.s5.common.annotations.AS5Class;
import ru.miverex.s5.common.bsobj.IBsObject;
import ru.miverex.tslib.utils.annotations.ANameable;

/**
 * Базовая сущность пользовательской роли в S5.
 */
@AS5Class( //
    nm = @ANameable( //
        id = IUserRole.CLASS_ID, //
        nmName = "STR_N_USER_ROLE ", //
        description = "STR_D_USER_ROLE" //
    ) //
)
public interface IUserRole
    extends IBsObject {

  /**
   * Идентификатор класса сущности.
   */
  String CLASS_ID = "s5.class.UserRole"; //$NON-NLS-1$

}
