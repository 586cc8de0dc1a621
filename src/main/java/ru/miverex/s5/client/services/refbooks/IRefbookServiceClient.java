package ru.miverex.s5.client.services.refbooks;

import ru.miverex.s5.common.services.refbooks.IRefbookService;

/**
 * Клиентская служба справочников
 *
 * @see IRefbookService
 */
public interface IRefbookServiceClient
    extends IRefbookService {

  // nop

}
