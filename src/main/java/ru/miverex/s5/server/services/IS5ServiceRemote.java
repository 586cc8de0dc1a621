package ru.miverex.s5.server.services;

import ru.miverex.s5.common.services.IS5Service;

/**
 * S5-сервер. Удаленный интерфейс сервиса.
 */
public interface IS5ServiceRemote
    extends IS5Service {

}
