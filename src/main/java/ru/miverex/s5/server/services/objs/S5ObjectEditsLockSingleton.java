/*
 * Keeps an in-memory table of which sessions hold exclusive edit locks on which object IDs, and
 * blocks updates and deletions of locked objects by callers whose login owns none of those locks.
 * Under container-managed concurrency, the lock and unlock methods take the write lock. Queries
 * and the object life cycle handlers run under the class-wide read lock, so they may overlap with
 * each other but never with a change to the table. Updates and deletions are checked through the
 * before-update and before-delete handlers, while creation is not checked.
 */
package ru.miverex.s5.server.services.objs;

import javax.annotation.Resource;
import javax.ejb.ConcurrencyManagement;
import javax.ejb.ConcurrencyManagementType;
import javax.ejb.Lock;
import javax.ejb.LockType;
import javax.ejb.SessionContext;
import javax.ejb.Singleton;
import javax.ejb.Startup;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.ejb.TransactionManagement;
import javax.ejb.TransactionManagementType;

import ru.miverex.s5.common.bsobj.IBsObject;
import ru.miverex.s5.common.sessions.ISessionInfo;
import ru.miverex.s5.common.sysdescr.IClassInfo;
import ru.miverex.tslib.error.TsIllegalStateRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.collections.IListEdit;
import ru.miverex.tslib.utils.collections.ILongList;
import ru.miverex.tslib.utils.collections.ILongListEdit;
import ru.miverex.tslib.utils.collections.IMap;
import ru.miverex.tslib.utils.collections.IMapEdit;
import ru.miverex.tslib.utils.collections.IStringMap;
import ru.miverex.tslib.utils.collections.impl.ElemArrayList;
import ru.miverex.tslib.utils.collections.impl.ElemMap;
import ru.miverex.tslib.utils.collections.impl.LongArrayList;

/**
 * Lock table implementation
 *
 */
@Startup
@Singleton
@TransactionManagement( TransactionManagementType.CONTAINER )
@TransactionAttribute( TransactionAttributeType.SUPPORTS )
@ConcurrencyManagement( ConcurrencyManagementType.CONTAINER )
@Lock( LockType.READ )
public class S5ObjectEditsLockSingleton
    implements IS5ObjectEditsLockSingleton {

  /**
   * Supplies the caller principal whose name checkAccess compares with the lock owners' logins.
   */
  @Resource
  private SessionContext session;

  /**
   * Lock sessions map. The key is locked object ID value, the value is a list of sessions which lock corresponding
   * object.
   */
  private final IMapEdit<Long, IListEdit<ISessionInfo>> lockSessions = new ElemMap<>();

  /**
   * Only the first owner in the list is ever examined, because the loop ends on its first pass by
   * returning, breaking or throwing. The same session returns with no change, and another session
   * of the same login is added as a co-owner. Any other session gets an exception naming the first
   * owner. Example: with object 5 owned by [A of user u], session B of u makes it [A, B], but
   * session C of user v fails.
   */
  @Lock( LockType.WRITE )
  @Override
  public void lock( ISessionInfo aSession, long aObjId ) {
    TsNullArgumentRtException.checkNull( aSession );
    Long objId = Long.valueOf( aObjId );
    IListEdit<ISessionInfo> sessions = lockSessions.findByKey( objId );
    // Check the existing lock by its first owner - same session or same user is fine, otherwise - exception.
    if( sessions != null ) {
      for( ISessionInfo sessionInfo : sessions ) {
        if( sessionInfo.equals( aSession ) ) {
          return;
        }
        if( sessionInfo.login().equals( aSession.login() ) ) {
          break;
        }
        throw new TsIllegalStateRtException( "Монопольный доступ к редактированию объекта %s предоставлен сессии '%s'.", //$NON-NLS-1$
            objId, sessions.get( 0 ) );
      }
    }
    // No lock, create its entry
    if( sessions == null ) {
      // An entry is created only for a first owner, and unlock removes it once its list empties.
      sessions = new ElemArrayList<>( false );
      lockSessions.put( objId, sessions );
    }
    // Add session
    sessions.add( aSession );
  }

  /**
   * Locks the IDs one by one in list order, and if one throws, IDs already locked in this loop
   * stay locked. The inner call goes straight to this instance, so the container write lock is not
   * requested again.
   */
  @Lock( LockType.WRITE )
  @Override
  public void lock( ISessionInfo aSession, ILongList aObjIds ) {
    TsNullArgumentRtException.checkNulls( aSession, aObjIds );
    for( long objId : aObjIds ) {
      lock( aSession, objId );
    }
  }

  @Override
  public IList<ISessionInfo> lockOwners( long aObjId ) {
    Long objId = Long.valueOf( aObjId );
    IList<ISessionInfo> sessions = lockSessions.findByKey( objId );
    // Returns a copy, so the caller's list does not follow later lock or unlock calls, and an
    // unlocked ID gives the shared empty list.
    return sessions != null ? new ElemArrayList<>( sessions ) : IList.EMPTY;
  }

  /**
   * Inverts the table into session-to-object-IDs, walking keys() and values() by the same index,
   * which relies on both lists being in matching order. Example: 5 locked by [A, B] and 7 by [A]
   * gives A to [5, 7] and B to [5].
   */
  @Override
  public IMap<ISessionInfo, ILongList> lockedObjIds() {
    IMapEdit<ISessionInfo, ILongList> retValue = new ElemMap<>();
    IList<Long> objIds = lockSessions.keys();
    IList<IListEdit<ISessionInfo>> sessions = lockSessions.values();
    int n = objIds.size();
    for( int index = 0; index < n; index++ ) {
      long objId = objIds.get( index ).longValue();
      IList<ISessionInfo> objSessions = sessions.get( index );
      for( ISessionInfo sessionInfo : objSessions ) {
        // The cast holds because every value put into retValue is a LongArrayList created just
        // below.
        ILongListEdit retObjIds = (ILongListEdit)retValue.findByKey( sessionInfo );
        if( retObjIds == null ) {
          // Sized to the number of locked objects, which is the most that one session can own.
          retObjIds = new LongArrayList( objIds.size() );
          retValue.put( sessionInfo, retObjIds );
        }
        retObjIds.add( objId );
      }
    }
    return retValue;
  }

  /**
   * An ID with no entry in the table is ignored.
   */
  @Lock( LockType.WRITE )
  @Override
  public void unlock( ISessionInfo aSession, long aObjId ) {
    TsNullArgumentRtException.checkNull( aSession );
    Long objId = Long.valueOf( aObjId );
    IListEdit<ISessionInfo> sessions = lockSessions.findByKey( objId );
    // Object is not locked
    if( sessions == null ) {
      return;
    }
    // Remove session
    sessions.remove( aSession );
    // Remove entries without owner
    if( sessions.size() == 0 ) {
      // Dropping the empty entry keeps lockedObjIds and checkAccess from seeing objects with no
      // owners.
      lockSessions.remove( objId );
    }
  }

  @Lock( LockType.WRITE )
  @Override
  public void unlock( ISessionInfo aSession, ILongList aObjIds ) {
    TsNullArgumentRtException.checkNulls( aSession, aObjIds );
    for( long objId : aObjIds ) {
      unlock( aSession, objId );
    }
  }

  /**
   * Finds the session's objects by building the whole inverted table, then releases them through
   * the list overload, and a session that owns nothing is left alone.
   */
  @Lock( LockType.WRITE )
  @Override
  public void unlock( ISessionInfo aSession ) {
    TsNullArgumentRtException.checkNull( aSession );
    IMap<ISessionInfo, ILongList> locked = lockedObjIds();
    ILongList objIds = locked.findByKey( aSession );
    if( objIds != null ) {
      unlock( aSession, objIds );
    }
  }

  // ------------------------------------------------------------------------------------
  // Object life cycle handlers
  //
  @Override
  public void beforeCreateObject( IClassInfo aClassInfo, IBsObject aBsObject ) {
    // nop
  }

  @Override
  public void afterCreateObject( IClassInfo aClassInfo, IBsObject aBsObject ) {
    // nop
  }

  @Override
  public void beforeUpdateObject( IClassInfo aClassInfo, IBsObject aBsObject ) {
    // Rejects the update before the object is written when its lock belongs only to other users.
    checkAccess( aBsObject );
  }

  @Override
  public void afterUpdateObject( IClassInfo aClassInfo, IBsObject aBsObject ) {
    // nop
  }

  @Override
  public void beforeDeleteObjects( IStringMap<IList<IBsObject>> aObjsByClasses ) {
    // Checks every object of every class, and the first one locked by another user throws, so the
    // remaining objects are not checked.
    for( IList<IBsObject> objs : aObjsByClasses.values() ) {
      for( IBsObject obj : objs ) {
        checkAccess( obj );
      }
    }
  }

  @Override
  public void afterDeleteObjects( IStringMap<IList<IBsObject>> aObjsByClasses ) {
    // nop
  }

  /**
   * Unlike lock, this checks every owner and matches by login, not by session, so the caller
   * passes if any owner's login equals the EJB caller principal name. Unlocked objects pass at
   * once.
   */
  private void checkAccess( IBsObject aBsObject ) {
    long objId = aBsObject.objId();
    IList<ISessionInfo> sessions = lockSessions.findByKey( Long.valueOf( objId ) );
    if( sessions == null || sessions.size() == 0 ) {
      return;
    }
    String callerPrincipal = session.getCallerPrincipal().getName();
    for( ISessionInfo sessionInfo : sessions ) {
      if( sessionInfo.login().equals( callerPrincipal ) ) {
        return;
      }
    }
    throw new TsIllegalStateRtException( "Монопольный доступ к редактированию объекта %s предоставлен сессии '%s'.", //$NON-NLS-1$
        aBsObject, sessions.get( 0 ) );
  }

}
