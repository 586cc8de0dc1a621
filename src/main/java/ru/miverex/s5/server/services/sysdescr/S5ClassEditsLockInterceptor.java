/*
 * Enforces one server-wide exclusive lock on editing class descriptions by wrapping each
 * intercepted call and branching on the invoked method's name. The holder is a single static
 * principal shared by every interceptor instance. lockClassEdits claims it, unlockClassEdits
 * clears it, and isClassEditsLockOwner is answered without reaching the target. Any other method
 * runs only for the holder, or when nobody holds the lock. A claim is also refused while objects,
 * users or reference books are being edited, and that refusal clears the claim again.
 */
package ru.miverex.s5.server.services.sysdescr;

import javax.annotation.Resource;
import javax.ejb.EJB;
import javax.ejb.SessionContext;
import javax.interceptor.AroundInvoke;
import javax.interceptor.InvocationContext;

import ru.miverex.s5.common.sessions.ISessionInfo;
import ru.miverex.s5.server.services.objs.IS5ObjectEditsLockSingleton;
import ru.miverex.s5.server.services.refbooks.interceptors.S5RefbookEditsLockInterceptor;
import ru.miverex.s5.server.services.users.S5UserEditsLockInterceptor;
import ru.miverex.tslib.error.TsIllegalStateRtException;
import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.collections.ILongList;
import ru.miverex.tslib.utils.collections.IMap;

/**
 * Интерцептор начала редактирования описаний классов.
 */
public class S5ClassEditsLockInterceptor {

  /**
   * Supplies the caller principal whose name is compared with the stored lock holder.
   */
  @Resource
  SessionContext session;

  /**
   * Интерфейс блокировки на редактирование для сервисов.
   */
  @EJB
  private IS5ObjectEditsLockSingleton lockEditsSingleton;

  /**
   * Текущий монопольный редактор классов.
   */
  private static volatile String principal;

  /**
   * Возвращает пользователя, редактирующего классы в данный момент.
   *
   * @return String: пользователь редактирующий классы в данный момент или <b>null</b> - нет редактирующего
   */
  static public String getPrincipalOrNull() {
    return principal;
  }

  @AroundInvoke
  Object interceptor( final InvocationContext aContext )
      throws Exception {
    String invokedMethod = aContext.getMethod().getName();
    String invokedPrincipal = session.getCallerPrincipal().getName();
    // This is read without the class monitor, and only the lock branch recomputes it under
    // synchronization.
    boolean hasAccess = (principal == null) || principal.equals( invokedPrincipal );
    if( invokedMethod.equals( "lockClassEdits" ) ) {
      // Блокировка редактирования классов
      synchronized( S5ClassEditsLockInterceptor.class ) {
        // It is recomputed under the class monitor so that two sessions racing to lock cannot both
        // see a free lock; a holder that locks again passes and keeps the lock.
        hasAccess = (principal == null) || principal.equals( invokedPrincipal );
        TsIllegalStateRtException.checkFalse( hasAccess,
            "Монопольный доступ к редактированию классов предоставлен сессии '%s'.", principal );
        // The holder is set before the foreign-lock checks, and each checkServicesLocks overload
        // resets it to null before throwing, so a refused lock leaves nobody holding it.
        principal = invokedPrincipal;
        // проверка блокировок редактирования объектов s5-сервисов
        checkServicesLocks( lockEditsSingleton.lockedObjIds(),
            "Проводится редактирование объектов:\n%s" );
        // проверка блокировок редактирования описаний пользователей
        checkServicesLocks( S5UserEditsLockInterceptor.getPrincipals(), ILongList.EMPTY,
            "Проводится редактирование пользователей сессиями:\n%s" );
        // проверка блокировок редактирования справочников
        checkServicesLocks( S5RefbookEditsLockInterceptor.getPrincipals(), ILongList.EMPTY,
            "Проводится редактирование справочников сессиями:\n%s" );
        // проверка блокировок редактирования элементов справочников
        checkServicesLocks( S5RefbookEditsLockInterceptor.getPrincipals(), ILongList.EMPTY,
            "Проводится редактирование элементов справочников сессиями:\n%s" );
      }

      Object o = aContext.proceed();
      return o;
    }
    else
      if( invokedMethod.equals( "unlockClassEdits" ) ) {
        // Снятие блокировки редактирования классов
        synchronized( S5ClassEditsLockInterceptor.class ) {
          // Unlocking when no lock is held passes and still reaches the target; only a caller
          // other than the holder is rejected.
          TsIllegalStateRtException.checkFalse( (principal == null) || principal.equals( invokedPrincipal ),
              "Монопольный доступ к редактированию классов предоставлен сессии '%s'.", principal );
          principal = null;
        }
        Object o = aContext.proceed();
        return o;
      }
      else
        if( invokedMethod.equals( "isClassEditsLockOwner" ) ) {
          // The answer is returned without calling proceed, so the target method body never runs;
          // it is true only when a lock exists and the caller holds it.
          boolean result = (principal != null) && hasAccess;
          return result;
        }
        else {
          // Проверка (блокировки при редактировании нет в данном вызове)
          TsIllegalStateRtException.checkFalse( hasAccess,
              "Монопольный доступ к редактированию классов предоставлен сессии '%s'.", principal );
          Object o = aContext.proceed();
          return o;
        }
  }

  /**
   * Reports locks recorded as bare principal names. With the empty id list every caller passes,
   * the detail is each name followed by a comma, e.g. "u1,u2,", then the id header with nothing
   * after it.
   */
  private static void checkServicesLocks( final IList<String> aPrincipals, final ILongList aObjIds,
      final String aErrorMessage ) {
    if( aPrincipals.size() > 0 ) {
      principal = null;
      StringBuilder sb = new StringBuilder();
      for( String objectPrincipal : aPrincipals ) {
        sb.append( objectPrincipal );
        sb.append( "," );
      }
      sb.append( "\nИдентификаторы объектов над которыми проводятся операции редактирования:\n" );
      for( long objId : aObjIds ) {
        sb.append( objId );
        sb.append( "\n" );
      }
      throw new TsIllegalStateRtException( aErrorMessage, sb.toString() );
    }
  }

  /**
   * Reports object locks grouped by session. Keys and values are fetched as two lists and paired
   * by index, so both must come back in the same order. For session s holding ids 5 and 7, the
   * line is "Сессия s редактирует объекты: 5,7" followed by a newline.
   */
  private static void checkServicesLocks( IMap<ISessionInfo, ILongList> aLockedObjIds, String aErrorMessage ) {
    if( aLockedObjIds.size() > 0 ) {
      principal = null;
      StringBuilder sb = new StringBuilder();
      IList<ISessionInfo> sessions = aLockedObjIds.keys();
      IList<ILongList> sessionObjIds = aLockedObjIds.values();
      for( int sessionIndex = 0, n = sessions.size(); sessionIndex < n; sessionIndex++ ) {
        ISessionInfo session = sessions.get( sessionIndex );
        ILongList objIds = sessionObjIds.get( sessionIndex );
        sb.append( String.format( "Сессия %s редактирует объекты: ", session ) );
        for( int index = 0, m = objIds.size(); index < m; index++ ) {
          sb.append( objIds.getItem( index ) );
          // A comma is added only between ids, so no separator follows the last one.
          if( index + 1 < m ) {
            sb.append( "," );
          }
        }
        sb.append( "\n" );
      }
      throw new TsIllegalStateRtException( aErrorMessage, sb.toString() );
    }
  }
}
