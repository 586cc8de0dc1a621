/*
 * Remote EJB view of the object service, declaring nothing beyond IObjectService and
 * IS5ServiceRemote.
 */
package ru.miverex.s5.server.services.objs;

import javax.ejb.Remote;

import ru.miverex.s5.common.services.objs.IObjectService;
import ru.miverex.s5.server.services.IS5ServiceRemote;

@Remote
public interface IObjectServiceRemote
    extends IObjectService, IS5ServiceRemote {

}
