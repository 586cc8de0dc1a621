/*
 * Holds the state of one client session: who opened it and when, its queue names, the remote
 * address, its statistics and the resources it must release. Services register closeable resources
 * through addResource and take them back with removeResource. close() detaches every remaining
 * resource and closes each one in turn. Resource list changes run under a write lock, while the
 * scalar fields are volatile and are set without the lock.
 */
package ru.miverex.s5.server.impl.session;

import java.io.Serializable;

import org.apache.log4j.Logger;

import ru.miverex.s5.common.IS5CommonResources;
import ru.miverex.s5.common.sessions.IClientInfo;
import ru.miverex.s5.common.sessions.ISessionInfo;
import ru.miverex.s5.common.sessions.ISessionStatistic;
import ru.miverex.s5.utils.WrapperLog4jLogger;
import ru.miverex.s5.utils.threads.impl.S5Lockable;
import ru.miverex.tslib.error.TsIllegalArgumentRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.patterns.ICloseable;
import ru.miverex.tslib.strids.StridUtils;
import ru.miverex.tslib.strids.stridable.IStridablesListEdit;
import ru.miverex.tslib.strids.stridable.impl.StridablesList;
import ru.miverex.tslib.utils.collections.IListEdit;
import ru.miverex.tslib.utils.collections.impl.ElemArrayList;
import ru.miverex.tslib.utils.logs.ILogger;
import ru.miverex.tslib.utils.misc.StringUtils;

/**
 * Реализация информации о сессии.
 *
 */
class S5SessionInfo
    implements IS5SessionInfoEdit, Serializable {

  private static final long serialVersionUID = 157157L;

  // ------------------------------------------------------------------------------------
  // Поля
  //

  private final long sessionId;
  private final long openTime;
  private final long userId;
  private final String login;
  private final IClientInfo clientInfo;
  /**
   * Stays at Long.MAX_VALUE until close() runs, so a session that is still open reports a close
   * time later than any real one.
   */
  private volatile long closeTime = Long.MAX_VALUE;

  /**
   * Resources are looked up by their string id. removeResource(id) relies on that, and the service
   * session passes its serviceId as the id.
   */
  private final transient IStridablesListEdit<S5SessionResource> resources = new StridablesList<>();

  /**
   * Empty until a setter supplies a value. The setters refuse the empty string, so once a value is
   * set it cannot be cleared.
   */
  private volatile String inQueueName = StringUtils.EMPTY_STRING;
  private volatile String outQueueName = StringUtils.EMPTY_STRING;

  private volatile String remoteIp = StringUtils.EMPTY_STRING;
  /**
   * Stays at -1 until setRemotePort gives it a positive port.
   */
  private volatile int remotePort = -1;

  private final transient S5Lockable lock = new S5Lockable();
  private final transient ILogger logger = new WrapperLog4jLogger( Logger.getLogger( getClass().getName() ) );

  private final IS5SessionStatisticEdit statistics = new S5SessionStatistic();

  /**
   * Конструктор.
   *
   * @param aSessionId long - ИД сессии
   * @param aUserLogin String - логин пользователя сессии
   * @param aUserId long - ИД пользователя сессии
   * @param aClientInfo {@link IClientInfo} - информация о клиенте
   */
  S5SessionInfo( final long aSessionId, final String aUserLogin,
      final long aUserId, final IClientInfo aClientInfo ) {
    TsNullArgumentRtException.checkNulls( aUserLogin, aClientInfo );
    sessionId = aSessionId;
    openTime = System.currentTimeMillis();
    login = aUserLogin;
    userId = aUserId;
    clientInfo = aClientInfo;
  }

  /**
   * Закрывает все ресурсы сессии и фиксирует время закрытия.
   */
  void close() {
    // Takes a copy of the list and clears it while holding the lock, then closes the copied
    // resources after the lock is released. A resource's close() can call back into
    // removeResource, as the service session does, and that call then runs without this lock held.
    IListEdit<S5SessionResource> closing = null;
    S5Lockable.tryLockWrite( lock );
    try {
      closing = new ElemArrayList<>( resources );
      resources.clear();
    }
    finally {
      S5Lockable.unlockWrite( lock );
    }
    // A failure in one resource is logged and the loop carries on, so every detached resource is
    // still tried.
    for( final ICloseable resource : closing ) {
      try {
        logger.debug(
            "\u0417\u0430\u043a\u0440\u044b\u0442\u0438\u0435 \u0440\u0435\u0441\u0443\u0440\u0441\u0430 \u0441\u0435\u0441\u0441\u0438\u0438: %s",
            resource );
        resource.close();
      }
      catch( final Exception e ) {
        logger.error(
            "\u041e\u0448\u0438\u0431\u043a\u0430 \u0437\u0430\u043a\u0440\u044b\u0442\u0438\u044f \u0440\u0435\u0441\u0443\u0440\u0441\u0430 \u0441\u0435\u0441\u0441\u0438\u0438 %s. \u041f\u0440\u0438\u0447\u0438\u043d\u0430: %s",
            resource, IS5CommonResources.cause( e ) );
        // отказоустойчивое поведение, продолжаем закрывать другие ресурсы
      }
    }
    // Set only after all resources have been tried, including when some of them failed.
    closeTime = System.currentTimeMillis();
  }

  // ------------------------------------------------------------------------------------
  // IS5SessionInfoEdit
  //

  @Override
  public void addResource( final S5SessionResource aResource ) {
    TsNullArgumentRtException.checkNulls( aResource );
    S5Lockable.tryLockWrite( lock );
    try {
      // A resource that is already in the list is skipped, so registering it twice does not close
      // it twice later.
      if( resources.hasElem( aResource ) ) {
        return;
      }
      resources.add( aResource );
    }
    finally {
      S5Lockable.unlockWrite( lock );
    }
  }

  @Override
  public void removeResource( final String aResourceId ) {
    // The id must be a valid id path. Removing an id that is not in the list has no effect here.
    StridUtils.checkValidIdPath( aResourceId );
    S5Lockable.tryLockWrite( lock );
    try {
      resources.remove( aResourceId );
    }
    finally {
      S5Lockable.unlockWrite( lock );
    }
  }

  @Override
  public void setInQueueName( final String aInQueueName ) {
    TsNullArgumentRtException.checkNulls( aInQueueName );
    // Refuses the empty string, which would be indistinguishable from the unset value.
    TsIllegalArgumentRtException.checkTrue( aInQueueName.equals( StringUtils.EMPTY_STRING ) );
    inQueueName = aInQueueName;
  }

  @Override
  public void setOutQueueName( final String aOutQueueName ) {
    TsNullArgumentRtException.checkNulls( aOutQueueName );
    TsIllegalArgumentRtException.checkTrue( aOutQueueName.equals( StringUtils.EMPTY_STRING ) );
    outQueueName = aOutQueueName;
  }

  @Override
  public void setRemoteIp( final String aIp ) {
    TsNullArgumentRtException.checkNulls( aIp );
    TsIllegalArgumentRtException.checkTrue( aIp.equals( StringUtils.EMPTY_STRING ) );
    remoteIp = aIp;
  }

  @Override
  public void setRemotePort( final int aPort ) {
    // Accepts only positive ports, so 0 and negative values are refused.
    TsIllegalArgumentRtException.checkFalse( aPort > 0 );
    remotePort = aPort;
  }

  @Override
  public IS5SessionStatisticEdit statisticEdit() {
    return statistics;
  }

  // ------------------------------------------------------------------------------------
  // ISessionInfo
  //

  @Override
  public long sessionId() {
    return sessionId;
  }

  @Override
  public long openTime() {
    return openTime;
  }

  @Override
  public long closeTime() {
    return closeTime;
  }

  @Override
  public long userId() {
    return userId;
  }

  @Override
  public String login() {
    return login;
  }

  @Override
  public IClientInfo client() {
    return clientInfo;
  }

  @Override
  public String inQueueName() {
    return inQueueName;
  }

  @Override
  public String outQueueName() {
    return outQueueName;
  }

  @Override
  public String remoteIp() {
    return remoteIp;
  }

  @Override
  public int remotePort() {
    return remotePort;
  }

  @Override
  public ISessionStatistic statistics() {
    return statistics;
  }

  // ------------------------------------------------------------------------------------
  // Наследуемые методы
  //

  @Override
  public String toString() {
    final Long id = Long.valueOf( sessionId );
    // Adds "addr = ip:port" only once a remote IP has been set. Before that, toString shows just
    // the id and the login.
    if( !remoteIp.equals( StringUtils.EMPTY_STRING ) ) {
      return String.format( "[sessionId = %s, login = %s, addr = %s:%d]", id, login, remoteIp, Integer.valueOf( remotePort ) );
    }
    return String.format( "[sessionId = %s, login = %s]", id, login );
  }

  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    // Folds the 64-bit id into an int. For example, id 5 gives 31 * 1 + 5 = 36, and id 2^32 gives
    // (2^32 ^ 1), which casts to 1, for a result of 32.
    result = prime * result + (int)( sessionId ^ ( sessionId >>> 32 ) );
    return result;
  }

  @Override
  public boolean equals( final Object aObject ) {
    if( this == aObject ) {
      return true;
    }
    if( aObject == null ) {
      return false;
    }
    // Two sessions are equal only if they are of the exact same class and have the same sessionId.
    // This matches hashCode, which also depends on nothing but the id.
    if( getClass() != aObject.getClass() ) {
      return false;
    }
    final ISessionInfo other = (ISessionInfo)aObject;
    if( sessionId != other.sessionId() ) {
      return false;
    }
    return true;
  }

}
