/*
 * Local view joining the edit-lock contract with the object interceptor callbacks.
 */
package ru.miverex.s5.server.services.objs;

import javax.ejb.Local;

@Local
public interface IS5ObjectEditsLockSingleton
    extends IS5ObjectEditsLock, IS5ObjectInterceptor {

}
