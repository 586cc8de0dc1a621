package ru.miverex.s5.server.services.commands;

import javax.ejb.Local;

import ru.miverex.s5.common.services.commands.ICommandService;
import ru.miverex.s5.common.services.commands.ICommandStateEditor;
import ru.miverex.s5.server.services.IS5ServiceLocal;

/**
 * Command service local interface.
 *
 */
@Local
public interface ICommandServiceLocal
    extends ICommandService, IS5ServiceLocal, ICommandStateEditor {

}
