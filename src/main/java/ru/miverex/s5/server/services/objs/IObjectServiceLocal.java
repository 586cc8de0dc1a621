/*
 * Local EJB view of the object service, adding no methods to its two parents.
 */
package ru.miverex.s5.server.services.objs;

import javax.ejb.Local;

import ru.miverex.s5.common.services.objs.IObjectService;
import ru.miverex.s5.server.services.IS5ServiceLocal;

@Local
public interface IObjectServiceLocal
    extends IObjectService, IS5ServiceLocal {

}
