package ru.miverex.s5.common.services.sysdescr;

import ru.miverex.tslib.utils.collections.IStringList;
import ru.miverex.tslib.utils.misc.ECrudOperation;

/**
 * Интерфейс слушателя сообщений о изменении в иерархии классов.
 */
public interface IClassServiceListener {

  /**
   * Извещает приемник сообщения о изменении в системном описании (классе).
   * <p>
   * На изменении *всегда* указываются конкретные идентификаторы классов.
   * <ul>
   * <li>для {@link ECrudOperation#CREATE}, указываются идентификаторы созданных классов;</li>
   * <li>для {@link ECrudOperation#EDIT}, указываются идентификаторы отредактированных классов;</li>
   * <li>для {@link ECrudOperation#REMOVE}, указываются идентификаторы удаленных классов;</li>
   * <li>для {@link ECrudOperation#LIST}, указывается <code>null</code>.</li>
   * </ul>
   *
   * @param aOp {@link ECrudOperation} - тип операции изменения.
   * @param aClassIds {@link IStringList} - список идентификаторов затронутых изменением классов.
   */
  void onSysDescrChanged( ECrudOperation aOp, IStringList aClassIds );

}
