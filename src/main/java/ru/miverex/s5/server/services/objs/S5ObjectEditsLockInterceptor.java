/*
 * Intercepts calls to guard per-object edit locks. It keeps a static map, shared by all instances,
 * from object id to the name of the caller principal holding the lock. Calls named
 * lockObjectEdits, unlockObjectEdits and isObjectEditsLockOwner are handled specially. Any other
 * intercepted call proceeds only if its object is unlocked or locked by the caller. The object id
 * comes from the first argument that is a Long or an IBsObject. Taking a lock fails while
 * S5ClassEditsLockInterceptor reports a session editing classes.
 */
package ru.miverex.s5.server.services.objs;

import javax.annotation.Resource;
import javax.ejb.SessionContext;
import javax.interceptor.AroundInvoke;
import javax.interceptor.InvocationContext;

import ru.miverex.s5.common.bsobj.IBsObject;
import ru.miverex.s5.server.services.sysdescr.S5ClassEditsLockInterceptor;
import ru.miverex.tslib.error.TsIllegalStateRtException;
import ru.miverex.tslib.error.TsInternalErrorRtException;
import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.collections.ILongList;
import ru.miverex.tslib.utils.collections.ILongListEdit;
import ru.miverex.tslib.utils.collections.IMapEdit;
import ru.miverex.tslib.utils.collections.impl.ElemArrayList;
import ru.miverex.tslib.utils.collections.impl.ElemMap;
import ru.miverex.tslib.utils.collections.impl.LongArrayList;
import ru.miverex.tslib.utils.collections.wrappers.sync.SynchronizedMap;

/**
 * Перехватчик обеспечения публичной блокировки редактирования объектов одним клиентом.
 */
public class S5ObjectEditsLockInterceptor {

  private static final String FMT_PRINCIPAL_OWNS_LOCK =
      "\u041c\u043e\u043d\u043e\u043f\u043e\u043b\u044c\u043d\u044b\u0439 \u0434\u043e\u0441\u0442\u0443\u043f \u043a \u0440\u0435\u0434\u0430\u043a\u0442\u0438\u0440\u043e\u0432\u0430\u043d\u0438\u044e \u043e\u0431\u044a\u0435\u043a\u0442\u0430 %s \u043f\u0440\u0435\u0434\u043e\u0441\u0442\u0430\u0432\u043b\u0435\u043d \u0441\u0435\u0441\u0441\u0438\u0438 '%s'.";

  private static final String FMT_CLASS_PRINCIPAL_OWNS =
      "\u041f\u0440\u043e\u0432\u043e\u0434\u0438\u0442\u0441\u044f \u0440\u0435\u0434\u0430\u043a\u0442\u0438\u0440\u043e\u0432\u0430\u043d\u0438\u0435 \u043a\u043b\u0430\u0441\u0441\u043e\u0432 \u0441\u0435\u0441\u0441\u0438\u0435\u0439: '%s''.";

  @Resource
  SessionContext session;

  /**
   * Key is object id, value is the principal name. The synchronized wrapper also serves as the
   * monitor for the lock step below.
   */
  private static IMapEdit<Long, String> principals = new SynchronizedMap<>( new ElemMap<>() );

  public static ILongList getObjIds() {
    // Builds a separate list of the current keys; later map changes do not alter it.
    ILongListEdit retValue = new LongArrayList( principals.keys().size() );
    for( Long key : principals.keys() ) {
      retValue.add( key );
    }
    return retValue;
  }

  public static IList<String> getPrincipals() {
    return principals.values();
  }

  @AroundInvoke
  Object interceptor( InvocationContext aContext )
      throws Exception {
    // Locks are keyed by this caller name, so two sessions under the same principal name share
    // lock ownership.
    String invokedPrincipal = session.getCallerPrincipal().getName();
    String invokedMethod = aContext.getMethod().getName();

    // An unlock with no arguments releases every lock held by the caller. It loops over a copy of
    // the keys, so removing entries does not disturb the iteration.
    if( invokedMethod.equals( "unlockObjectEdits" ) && aContext.getParameters().length == 0 ) { //$NON-NLS-1$
      IList<Long> objIds = new ElemArrayList<>( principals.keys() );
      for( Long lockObjId : objIds ) {
        Object lockClient = principals.findByKey( lockObjId );
        if( invokedPrincipal.equals( lockClient ) ) {
          principals.remove( lockObjId );
        }
      }
      return aContext.proceed();
    }

    // Throws an internal error when no argument is a Long or an IBsObject.
    Long objId = getObjId( aContext.getParameters() );
    String principal = principals.findByKey( objId );
    // Access means the object is unlocked or already locked by this caller.
    boolean hasAccess = principal == null || principal.equals( invokedPrincipal );

    if( invokedMethod.equals( "lockObjectEdits" ) ) { //$NON-NLS-1$

      // The check and the put are repeated under the map's monitor, since the read above may be
      // stale. If two sessions both saw null, only the first to enter succeeds and the second
      // fails the check.
      synchronized( principals ) {
        principal = principals.findByKey( objId );
        hasAccess = principal == null || principal.equals( invokedPrincipal );
        TsIllegalStateRtException.checkFalse( hasAccess, FMT_PRINCIPAL_OWNS_LOCK, objId, principal );
        principals.put( objId, invokedPrincipal );
      }

      // Если классы редактируются какой-либо сессией, то снимаем блокировку объекта и выдаем ошибку
      String classPrincipal = S5ClassEditsLockInterceptor.getPrincipalOrNull();
      // The lock is already taken here, so a lock taken by this call is removed before throwing. The
      // call then ends with an error, keeping only a lock the caller held before.
      if( classPrincipal != null ) {
        if( principal == null ) {
          principals.remove( objId );
        }
        throw new TsIllegalStateRtException( FMT_CLASS_PRINCIPAL_OWNS, classPrincipal );
      }

      return aContext.proceed();
    }

    // An unlock with arguments is allowed only for the owner or for an unlocked object, and it
    // removes that entry.
    if( invokedMethod.equals( "unlockObjectEdits" ) ) { //$NON-NLS-1$
      TsIllegalStateRtException.checkFalse( hasAccess, FMT_PRINCIPAL_OWNS_LOCK, objId, principal );
      principals.remove( objId );
      return aContext.proceed();
    }

    if( invokedMethod.equals( "isObjectEditsLockOwner" ) ) { //$NON-NLS-1$
      // Answers without calling the target method: true only when the object is locked and the
      // caller holds the lock.
      return principal != null && hasAccess;
    }

    // Every other method is blocked while another principal holds the object's lock.
    TsIllegalStateRtException.checkFalse( hasAccess, FMT_PRINCIPAL_OWNS_LOCK, objId, principal );
    return aContext.proceed();
  }

  private static Long getObjId( Object... aParametrs ) {
    // The first non-null Long or IBsObject argument wins; for arguments (String "a", Long 7) the
    // id is 7.
    for( int index = 0; index < aParametrs.length; index++ ) {
      Object parametr = aParametrs[index];
      if( parametr != null ) {
        Class<?> type = parametr.getClass();
        if( type == long.class || type == Long.class ) {
          return (Long)parametr;
        }
        if( parametr instanceof IBsObject ) {
          return ((IBsObject)parametr).objId();
        }
      }
    }
    throw new TsInternalErrorRtException();
  }
}
