package ru.miverex.s5.common.services.sysdescr;

import ru.miverex.s5.common.sysdescr.IBasicClassInfo;
import ru.miverex.s5.common.sysdescr.IBasicClassInfoEdit;
import ru.miverex.s5.common.sysdescr.IClassInfo;
import ru.miverex.tslib.patterns.entityeditor.IEntityEditor;

/**
 * Редактор {@link IClassInfo}.
 */
public interface IClassInfoEditor
    extends IEntityEditor<IBasicClassInfo>,
    IBasicClassInfoEdit {

  /**
   * Возвращает родительский класс либо <code>null</code>, если родительский класс не найден.
   * <p>
   *
   * @return IClassInfo - класс, либо <code>null</code>.
   */
  IClassInfo parent();
}
