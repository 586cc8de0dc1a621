package ru.miverex.s5.server.services.users;

import javax.annotation.Resource;
import javax.ejb.SessionContext;
import javax.interceptor.AroundInvoke;
import javax.interceptor.InvocationContext;

import ru.miverex.s5.common.services.users.IUser;
import ru.miverex.s5.server.services.sysdescr.S5ClassEditsLockInterceptor;
import ru.miverex.tslib.error.TsIllegalStateRtException;
import ru.miverex.tslib.error.TsInternalErrorRtException;
import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.collections.IMapEdit;
import ru.miverex.tslib.utils.collections.impl.ElemArrayList;
import ru.miverex.tslib.utils.collections.impl.ElemMap;
import ru.miverex.tslib.utils.collections.wrappers.sync.SynchronizedMap;

/**
 * Interceptor обеспечивает монопольность доступа к пользователям. {@link IUser}.
 */
public class S5UserEditsLockInterceptor {

  /**
   * "Контекст" методов не связанных с состоянием.
   */
  @Resource
  SessionContext session;

  /**
   * Таблица захваченных логинов пользователей. Ключ: логин пользователя; значение: принципал пользователя захвативший
   * пользователя на редактирование
   */
  private static IMapEdit<String, String> principals = new SynchronizedMap<>( new ElemMap<>() );

  /**
   * Конструктор по умолчанию.
   */
  public S5UserEditsLockInterceptor() {
  }

  /**
   * Возвращает принципалы захвативших пользователей.
   *
   * @return IList&lt;String&gt; коллекция принципалов
   */
  public static IList<String> getPrincipals() {
    // Static map, shared by every interceptor instance, so locks are visible to all sessions.
    return principals.values();
  }

  /**
   * Суть перехвата следующая: если метод вызывается для пользователя, с которым работает другая сессия, то вызвавшая
   * сессия получает исключение.
   *
   * @param aContext {@link InvocationContext} состояние вызова метода
   * @return Object вызываемый метод
   * @throws Exception - ошибка выполнения
   */
  @AroundInvoke
  Object interceptor( InvocationContext aContext )
      throws Exception {
    // Логин вызывающего принципала
    String invokedPrincipal = session.getCallerPrincipal().getName();
    // Вызываемый метод
    String invokedMethod = aContext.getMethod().getName();

    // A parameterless unlockUserEdits releases every lock held by the calling principal.
    if( invokedMethod.equals( "unlockUserEdits" ) && aContext.getParameters().length == 0 ) {
      // Снятие всех блокировок сессии
      IList<String> lockLogins = new ElemArrayList<>( principals.keys() );
      for( String lockLogin : lockLogins ) {
        Object lockClient = principals.findByKey( lockLogin );
        if( invokedPrincipal.equals( lockClient ) ) {
          principals.remove( lockLogin );
        }
      }
      return aContext.proceed();
    }
    // A method without an IUser or String parameter ends with an internal error.
    String login = getLogin( aContext.getParameters() );
    String principal = principals.findByKey( login );
    boolean hasAccess = (principal == null) || (principal.equals( invokedPrincipal ));

    if( invokedMethod.equals( "lockUserEdits" ) ) { // метод запрашивающий доступ к пользователю
                                                    // на редактирование
      synchronized( principals ) {
        principal = principals.findByKey( login );
        hasAccess = (principal == null) || (principal.equals( invokedPrincipal ));
        // Нельзя получить доступ к пользователю, если доступ уже предоставлен другому принциалу!
        TsIllegalStateRtException.checkFalse( hasAccess,
            "Монопольный доступ к редактированию пользователя '%s' предоставлен сессии '%s'.", login, principal );
        // The lock is recorded before the class-editing check; if that check fails, the entry is
        // removed again so the login is not left locked.
        principals.put( login, invokedPrincipal );
      }
      // Проверим на отсутствие блокировки работы с редактированием классов
      String classPrincipal = S5ClassEditsLockInterceptor.getPrincipalOrNull();
      if( classPrincipal != null ) {
        // Нельзя редактировать пользователей, когда работают с редактированием классов
        if( principal == null ) {
          principals.remove( login );
        }
        throw new TsIllegalStateRtException( "Проводится редактирование классов сессией: '%s''.", classPrincipal );
      }
      return aContext.proceed();
    }
    if( invokedMethod.equals( "unlockUserEdits" ) ) { // метод снимающий блокировку доступа к
      // пользователю
      TsIllegalStateRtException.checkFalse( hasAccess,
          "Монопольный доступ к редактированию пользователя '%s' предоставлен сессии '%s'.", login, principal );
      principals.remove( login );
      return aContext.proceed();
    }
    // Answered here without calling the target method; true only when the caller itself holds the
    // lock.
    if( invokedMethod.equals( "isUserEditsLockOwner" ) ) {
      // Метод проверки является ли текущий принципал блокировщиком редактирования пользователя
      return principal != null && hasAccess;
    }
    // Any other method runs only if the login is unlocked or locked by the caller.
    TsIllegalStateRtException.checkFalse( hasAccess,
        "Монопольный доступ к редактированию пользователя '%s' предоставлен сессии '%s'.", login, principal );
    return aContext.proceed();
  }

  /**
   * Returns the login of the first IUser parameter, or the first String parameter, whichever comes
   * first; null parameters are skipped.
   */
  private static String getLogin( Object... aParametrs ) {
    for( int index = 0; index < aParametrs.length; index++ ) {
      Object parametr = aParametrs[index];
      if( parametr == null ) {
        continue;
      }
      if( parametr instanceof IUser ) {
        return ((IUser)parametr).login();
      }
      Class<?> type = parametr.getClass();
      if( type == String.class ) {
        return (String)parametr;
      }
    }
    throw new TsInternalErrorRtException();
  }
}
