package ru.miverex.s5.server.services.events;

import javax.ejb.Local;

import ru.miverex.s5.common.services.events.IEventService;
import ru.miverex.s5.server.services.IS5ServiceLocal;

/**
 * Интерфейс локального сервиса трансляции и хранения комманд и событий.
 *
 */
@Local
public interface IEventServiceLocal
    extends IEventService, IS5ServiceLocal {

  // nop
}
