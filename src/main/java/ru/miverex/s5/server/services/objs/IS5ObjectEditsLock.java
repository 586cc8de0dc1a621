/*
 * Per-session edit locks on object ids. Sessions lock and unlock one id or a list, and can drop
 * all of their locks at once. lockOwners returns a list, so one object may have several owning
 * sessions.
 */
package ru.miverex.s5.server.services.objs;

import javax.ejb.Local;

import ru.miverex.s5.common.sessions.ISessionInfo;
import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.collections.ILongList;
import ru.miverex.tslib.utils.collections.IMap;

@Local
public interface IS5ObjectEditsLock {

  void lock( ISessionInfo aSessionInfo, long aObjId );

  void lock( ISessionInfo aSessionInfo, ILongList aObjIds );

  IList<ISessionInfo> lockOwners( long aObjId );

  IMap<ISessionInfo, ILongList> lockedObjIds();

  void unlock( ISessionInfo aSessionInfo, long aObjId );

  void unlock( ISessionInfo aSessionInfo, ILongList aObjIds );

  void unlock( ISessionInfo aSessionInfo );

}
